/*
 * Activity screen for publishing a cargo offer. It collects origin and destination locations,
 * their detail text, freight, a remark and auto-resend settings, then hands a PublishData to the
 * presenter. onCreate picks a starting origin from a static cached route, the user profile or the
 * saved location preference, then reads the mode (fresh input or resend of a PublishHistory) and
 * builds the form. The location ids fromLocId and toLocId are shared state, set by autocomplete
 * clicks, picker dialogs or a text lookup at publish time, and most of these changes refresh the
 * distance line. On success, onPublished caches the route, records the publish time, may start the
 * resend service and clears the form.
 */
package com.cyderia.message.common;

import com.cyderia.common.service.RePublishService;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.adapter.LocationAutoCompleteAdapter;
import com.cyderia.message.common.mvp.PublishHistoryView;
import com.cyderia.message.common.presenter.PublishPresenter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class PublishMTActivity extends UIActivity<PublishPresenter>
implements PublishHistoryView {

  /**
   * The main fields only get autocomplete adapters once onLocationsLoaded runs; the detail fields
   * take free text or a remembered entry from showCityPicker.
   */
  private AutoCompleteTextView fromView, fromDetailView;
  private AutoCompleteTextView toView, toDetailView;
  private LinearLayout distanceLayout;
  private TextView distanceText;
  private EditText remarkView;
  private EditText freightView;
  private TextView freightUnitView;
  private TextView resendIntervalView;
  private TextView resendTimesView;

  private LocationAutoCompleteAdapter fromAdapter;
  private LocationAutoCompleteAdapter toAdapter;

  /**
   * Static so that later instances reuse the loaded list, and the presenter's findLocation runs
   * only while this is null.
   */
  public static List<LocationItem> locationList;
  private List<LocationItem> locationBuffer = new ArrayList<>();

  /**
   * A value of 0 means no location chosen yet; publish then tries to look one up from the typed
   * text.
   */
  private int fromLocId, toLocId;
  private User currentUser;

  /**
   * These fixed goods values are copied into every PublishData; nothing here lets the user edit
   * them.
   */
  private String goodsName = "煤炭";
  private String goodsUnit = "吨";
  private float goodsNumberFrom = 35;
  private float goodsNumberTo = 38;

  /**
   * Holds TYPE_INPUT or TYPE_RESEND; resend mode needs publishHistory, and onCreate finishes
   * without it.
   */
  private int whereMode;
  private PublishHistory publishHistory;

  /**
   * The interval is in milliseconds, as initViews divides by 60 and 1000 to show minutes;
   * resendTimes is a plain count.
   */
  private int resendInterval;
  private int resendTimes;

  // Route of the last successful publish, reused when the screen is opened again
  private static int cachedFromLocId, cachedToLocId;

  /**
   * Order matters: the user check, the location ids and the mode must be settled before initViews,
   * which reads all of them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(MessageLayoutIds.activity_publish_mt);

    currentUser = CurrentUser.get();
    // Without a user the session is cleared and no view is built, so none of the fields below is
    // ever set.
    if (currentUser == null) {
      SessionManager.clearSession(this); return;
    }

    // The origin comes from the last successful publish first, then the user's loc_id, then the
    // fallbacks below.
    fromLocId = cachedFromLocId == 0 ? currentUser.loc_id : cachedFromLocId;
    if (fromLocId == 0) {
      // The nationwide value names no single place, so it is not looked up.
      if (!LocationPrefs.getLocationAddress().equals("全国")) {
        // Every 省 and 市 character is removed before the lookup, for example "河北省石家庄市" becomes
        // "河北石家庄".
        fromLocId = MpcApi.getLocId(stripRegionSuffix(LocationPrefs.getLocationAddress()));
      }
      if (fromLocId == 0) {
        // Last fallback; a code with a city part is normalized before use.
        fromLocId = currentUser.msgloc;
        if (LocationCodes.hasCityPart(fromLocId))
          fromLocId = LocationCodes.normalizeCode(fromLocId);
      }
    }
    // Without a cached route the destination stays 0 until the user picks one.
    if (cachedToLocId != 0)
      toLocId = cachedToLocId;

    // Saved state wins over the intent, so a recreated activity keeps the mode and history it
    // already had.
    if (savedInstanceState != null) {
      whereMode = savedInstanceState.getInt("where_field");
      publishHistory = (PublishHistory) savedInstanceState.getSerializable("publish_history_field");
    } else {
      whereMode = getIntent().getIntExtra("where_field", TYPE_INPUT);
      publishHistory = (PublishHistory) getIntent().getSerializableExtra("publish_history_field");
    }

    setActivityTitle("发布货源");

    if (whereMode == TYPE_RESEND && publishHistory == null) {
      finish();
      return;
    }

    // initRemarkViews must run before fillForm, which writes into the remark, freight and unit
    // views.
    initViews();
    initRemarkViews();
    fillForm(false);

    // A loaded list is applied at once; otherwise the presenter loads it and calls
    // onLocationsLoaded later.
    if (locationList == null) {
      present.findLocation();
    } else {
      onLocationsLoaded(locationList);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private String stripRegionSuffix(String address) {
    return address.replace("省", "").replace("市", "");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The mode and history are saved so onCreate can restore them ahead of the intent extras.
    outState.putInt("where_field", whereMode);
    outState.putSerializable("publish_history_field", publishHistory);
    super.onSaveInstanceState(outState);
  }

  /// 初始化 View

  private void initViews() {
    fromView = (AutoCompleteTextView) findViewById(MessageViewIds.publish_from);
    fromDetailView = (AutoCompleteTextView) findViewById(MessageViewIds.publish_from_detail);
    toView = (AutoCompleteTextView) findViewById(MessageViewIds.publish_to);
    toDetailView = (AutoCompleteTextView) findViewById(MessageViewIds.publish_to_detail);
    // In input mode the labels show the ids settled in onCreate.
    if (whereMode == TYPE_INPUT) {
      fromView.setText(MpcApi.getSiteLabel(fromLocId));
      toView.setText(MpcApi.getSiteLabel(toLocId));
    } else if (whereMode == TYPE_RESEND) {
      // Resend mode replaces those ids with the history's route; the destination is stored as a
      // string and parsed back to an int here.
      PublishData data = publishHistory.getFormatData();
      fromLocId = data.from;
      fromView.setText(MpcApi.getSiteLabel(fromLocId));
      fromDetailView.setText(data.fromEx);
      toLocId = MoneyFormatter.toInt(data.to);
      toView.setText(MpcApi.getSiteLabel(toLocId));
      toDetailView.setText(data.toEx);
    }

    distanceLayout = (LinearLayout) findViewById(MessageViewIds.publish_distance_layout);
    distanceText = (TextView) findViewById(MessageViewIds.publish_distance);
    // Only resend mode has both ends known at this point; in input mode the distance appears after
    // a selection.
    if (whereMode == TYPE_RESEND) updateDistance();

    resendIntervalView = (TextView) findViewById(MessageViewIds.publish_resend_time_interval);
    resendInterval = RecentPrefs.getPublishResendInterval();
    // A stored interval of 0 shows the first catalog label.
    String text = CargoCatalog.rebroadcastIntervals[0];
    if (resendInterval != 0) {
      // For example, 1800000 ms gives 30, shown as "30分钟发一次".
      int minutes = (resendInterval / 60 / 1000);
      text = minutes + "分钟发一次";
    }
    resendIntervalView.setText(text);

    resendTimesView = (TextView) findViewById(MessageViewIds.publish_resend_times);
    resendTimes = RecentPrefs.getPublishResendTimes();
    resendTimesView.setText("共发" + resendTimes + "条");
  }

  private void initRemarkViews() {
    remarkView = (EditText) findViewById(MessageViewIds.publish_goods_remark);
    freightView = (EditText) findViewById(MessageViewIds.publish_goods_freight);
    freightUnitView = (TextView) findViewById(MessageViewIds.publish_goods_freight_unit);
  }

  /**
   * With restoreFromDefault true, or in input mode, this only clears the fields; resend mode then
   * refills them from the history.
   */
  private void fillForm(boolean restoreFromDefault) {
    remarkView.setText("");
    freightView.setText("");
    freightUnitView.setText(CargoCatalog.unitSuffixes[1]);
    if (whereMode != TYPE_RESEND || restoreFromDefault) return;
    PublishData data = publishHistory.getFormatData();
    remarkView.setText(data.remark);
    freightView.setText(formatFreight(data.goodsFreight));
    // An empty stored unit means total freight; otherwise a "/" is put back in front, so "吨" shows
    // as "/吨", the reverse of the stripping in publish.
    String unit = ("".equals(data.goodsFreightUint)) ? "总运费" : "/" + data.goodsFreightUint;
    freightUnitView.setText(unit);
  }

  private void updateDistance() {
    // Both ends are needed; with either id 0 the distance row is hidden.
    if (fromLocId == 0 || toLocId == 0) {
      distanceLayout.setVisibility(View.GONE);
      return;
    }
    // Index 0 is shown as the ordinary-road distance and index 1 as the highway distance.
    int[] distances = MpcApi.getDistances(fromLocId, toLocId);
    distanceText.setText(Html.fromHtml("里程 : " +
        "<font color='#45c01a'>" + distances[0] + "公里</font>(普通) " +
        "<font color='#45c01a'>" + distances[1] + "公里</font>(高速)"));
    distanceLayout.setVisibility(View.VISIBLE);
  }

  /**
   * A second value of 0 means no upper bound, so only the first is shown; otherwise the two form a
   * range such as "35-38".
   */
  private String formatFreight(float... number) {
    if (number.length == 1) {
      return formatNumber(number[0]);
    } else if (number.length == 2) {
      if (number[1] == 0) {
        return formatNumber(number[0]);
      } else {
        return formatNumber(number[0]) + "-" + formatNumber(number[1]);
      }
    } else {
      return "";
    }
  }

  private String formatNumber(float number) {
    // Zero becomes an empty string, so an unset freight leaves the field blank.
    if (number == 0) {
      return "";
    } else if (number * 10 % 10 == 0) {
      return String.valueOf((int) number);
    } else {
      return String.valueOf(number);
    }
  }

  /**
   * Public handlers that take a View; each opens the location picker or the detail picker for one
   * end of the route.
   */
  public void selectFrom(View v) {
    showLocationPicker(true, true, TYPE_INPUT_FROM);
  }

  public void selectFromDetail(View v) {
    showCityPicker(fromDetailView);
  }

  public void selectTo(View v) {
    showLocationPicker(true, true, TYPE_INPUT_TO);
  }

  public void selectToDetail(View v) {
    showCityPicker(toDetailView);
  }

  private static final int TYPE_INPUT = 1;
  private static final int TYPE_INPUT_FROM = 1;
  private static final int TYPE_INPUT_TO = 2;
  private static final int TYPE_RESEND = 2;

  private void showLocationPicker(boolean picker, boolean jump, final int target) {
    // Until onLocationsLoaded has built both adapters the picker does nothing, since the callback
    // below re-attaches them.
    if (fromAdapter == null || toAdapter == null) return;
    SelectLocationDialog.Builder builder = SelectLocationDialog.cityBuilder(this);
    if (picker) builder.setRequireCity();
    if (jump) builder.setShowCounty();
    builder.setScope(target).setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
      @Override public void onCitySelected(int id, String name) {
        if (target == TYPE_INPUT_FROM) {
          // The adapter is detached while the text is set and then re-attached, so the
          // programmatic text does not filter or pop up suggestions.
          fromView.setAdapter(null);
          fromView.setText(name);
          fromView.setSelection(name.length());
          fromView.setAdapter(fromAdapter);
          fromLocId = id;
          updateDistance();
        } else {
          toView.setAdapter(null);
          toView.setText(name);
          toView.setSelection(name.length());
          toView.setAdapter(toAdapter);
          toLocId = id;
          updateDistance();
        }
      }
    });
    builder.build().show();
  }

  private void showCityPicker(final TextView target) {
    // Entries are detail texts saved by earlier publishes; with none saved no dialog is shown.
    String[] items = DataPrefs.getLocationDetails();
    if (items.length == 0) return;
    OptionDialog.create(this, "选择地名", items, TYPE_INPUT)
        .setListener(new OptionDialog.OnOptionSelectedListener() {
          @Override public void onSelected(String item, int position) {
            target.setText(item);
          }
        }).show();
  }

  /**
   * Opens a driving-route web page between the labels of the two current ids.
   */
  public void showLine(View v) {
    String url = "http://api.map.baidu.com/direction?origin=%s&destination=%s&" +
        "mode=driving&region=全国&output=html&src=CET";
    url = String.format(url, MpcApi.getSiteLabel(fromLocId), MpcApi.getSiteLabel(toLocId));
    WebActivity.start(this, "查看路线", url);
  }

  public void selectRemark(View v) {
    showPhrasePicker(remarkView);
  }

  private void showPhrasePicker(final TextView target) {
    OptionDialog.create(this, "常用短语", CargoCatalog.freightRemarks, TYPE_INPUT)
        .setListener(new OptionDialog.OnOptionSelectedListener() {
          @Override public void onSelected(String item, int position) {
            // Appends rather than replaces, so several phrases can be combined in one remark.
            target.append(item);
          }
        }).show();
  }

  public void selectFreightUnit(View v) {
    OptionDialog.create(this, "选择运费单位", CargoCatalog.unitSuffixes, TYPE_INPUT)
        .setListener(new OptionDialog.OnOptionSelectedListener() {
          @Override public void onSelected(String item, int position) {
            freightUnitView.setText(item);
          }
        }).show();
  }

  public void selectReSendTimeInterval(View v) {
    OptionDialog.create(this, "选择自动重发时间间隔", CargoCatalog.rebroadcastIntervals, TYPE_INPUT)
        .setListener(new OptionDialog.OnOptionSelectedListener() {
          @Override public void onSelected(String item, int position) {
            resendIntervalView.setText(item);
            // The dialog position indexes a parallel array, so rebroadcastIntervals and
            // rebroadcastDelays must stay aligned; the same holds for quantityLabels and
            // quantityValues below.
            resendInterval = CargoCatalog.rebroadcastDelays[position];
          }
        }).show();
  }

  public void selectReSendTimes(View v) {
    OptionDialog.create(this, "选择自动重发次数", CargoCatalog.quantityLabels, TYPE_INPUT)
        .setListener(new OptionDialog.OnOptionSelectedListener() {
          @Override public void onSelected(String item, int position) {
            resendTimesView.setText(item);
            resendTimes = CargoCatalog.quantityValues[position];
          }
        }).show();
  }

  /// 发布货源

  public void publish(View v) {
    // Rate limit: newmsginterval is in seconds, so 60 blocks any publish within 60000 ms of the
    // time recorded by onPublished.
    long diff = System.currentTimeMillis() - DataPrefs.getPublishTime();
    if (diff < currentUser.newmsginterval * 1000) {
      toast("您重发太频繁了，请稍后重试");
      return;
    }
    PublishData data = new PublishData();
    // When no id was picked, the typed text is looked up; if that also yields 0, publishing stops
    // with a prompt.
    if (fromLocId == 0) {
      String location = fromView.getText().toString();
      if (location.length() != 0) {
        fromLocId = MpcApi.getLocId(location);
      }
      if (fromLocId == 0) {
        toast("请选择出发地"); return;
      }
    }
    if (toLocId == 0) {
      String location = toView.getText().toString();
      if (location.length() != 0) {
        toLocId = MpcApi.getLocId(location);
      }
      if (toLocId == 0) {
        toast("请选择目的地"); return;
      }
    }
    // These fixed values and zeroed vehicle fields are sent on every publish from this screen.
    data.type     = 2;
    data.put      = currentUser.msgsite;
    data.from     = fromLocId;
    data.fromEx   = fromDetailView.getText().toString();
    data.to       = String.valueOf(toLocId);
    data.toEx     = toDetailView.getText().toString();
    data.goodsName    = goodsName;
    data.goodsNumber  = goodsNumberFrom;
    data.goodsNumberTo= goodsNumberTo;
    data.goodsUint          = goodsUnit;
    data.goodsSizeLength    = 0f;
    data.goodsSizeWidth     = 0f;
    data.goodsSizeHeight    = 0f;
    data.goodsFreight       = readFreight(freightView);
    String unit = freightUnitView.getText().toString();
    // The first unit label means total freight and is sent as empty; other labels lose their first
    // character, so "/吨" becomes "吨".
    if (CargoCatalog.unitSuffixes[0].equals(unit)) {
      unit = "";
    } else if (unit.length() > 1) {
      unit = unit.substring(1);
    }
    data.goodsFreightUint   = unit;
    data.carLengthString    = "";
    data.carLoad            = 0;
    data.carLoadTo          = 0;
    data.carName            = "";
    data.carNumber          = 0;
    data.remark             = remarkView.getText().toString();
    data.phone              = UserPrefs.getOftenUseMobile();
    data.reSendTimeInterval = resendInterval;
    data.reSendTimes        = resendTimes;
    data.timeMillis         = System.currentTimeMillis();
    data.first              = 1;
    data.isSimple           = true;

    // The steps after this call run at once, without waiting for onPublished, so the resend
    // settings and detail texts are stored even if the publish later fails.
    present.publish(data, currentUser);

    RecentPrefs.setPublishResendConfig(resendInterval, resendTimes);

    // Non-empty detail texts are remembered so showCityPicker can offer them later.
    if (fromDetailView.getText().length() > 0)
      DataPrefs.addLocationDetail(fromDetailView.getText().toString());

    if (toDetailView.getText().length() > 0)
      DataPrefs.addLocationDetail(toDetailView.getText().toString());
  }

  private float readFreight(EditText view) {
    return MoneyFormatter.toFloat(view.getText().toString());
  }

  /// 重置

  public void resetData(View view) {
    // Only the remark, freight and unit are reset; the locations, details and resend settings stay
    // as they are.
    fillForm(true);
  }

  @Override public void onPublished(PublishHistory history) {
    // Cached in static fields so the next opening of this screen starts from the same route.
    cachedFromLocId = fromLocId;
    cachedToLocId = toLocId;

    // Sets the reference time for the rate limit in publish.
    DataPrefs.markPublishTime();
    // The resend service starts only when an interval was chosen.
    if (history.getFormatData().reSendTimeInterval != 0) RePublishService.start(this, history);

    resetData(null);
  }

  @Override public void onLocationsLoaded(List<LocationItem> locations) {
    // Stored statically so later instances skip loading; building the adapters here also enables
    // showLocationPicker.
    PublishMTActivity.locationList = locations;

    fromAdapter = new LocationAutoCompleteAdapter(this, locationList);
    fromView.setAdapter(fromAdapter);
    fromView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent,
          View view, int position, long id) {
        // Choosing a suggestion sets the id directly, so publish does not need a text lookup for
        // that end.
        LocationItem item = (LocationItem) fromAdapter.getItem(position);
        fromView.setText(item.fullName);
        fromView.setSelection(item.fullName.length());
        fromLocId = item.id;
        updateDistance();
      }
    });
    toAdapter = new LocationAutoCompleteAdapter(this, locationList);
    toView.setAdapter(toAdapter);
    toView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent,
          View view, int position, long id) {
        LocationItem item = (LocationItem) toAdapter.getItem(position);
        toView.setText(item.fullName);
        toView.setSelection(item.fullName.length());
        toLocId = item.id;
        updateDistance();
      }
    });
  }
}
