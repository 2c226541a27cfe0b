/*
 * Drives a freight-posting form in two modes chosen at launch: publishType 2 posts cargo that
 * needs a truck, and publishType 1 posts a truck that needs cargo. With sourceMode 2, either form
 * is prefilled from a PublishHistory. onCreate resolves a default origin id, builds the shared
 * views and the views of the current mode, then wires location autocomplete once the location list
 * is available, either from the static cache or from the presenter. Pickers, typed text and, in
 * cargo mode, hold-to-talk speech parsed off the main thread all write into the same fields and
 * location ids. publish validates these and packs them into a PublishData for the presenter, and
 * onPublished records the origin and publish time, may start a resend service, and clears the
 * form.
 */
package com.cyderia.message.common;

import android.Manifest;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.service.RePublishService;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.common.adapter.LocationAutoCompleteAdapter;
import com.cyderia.message.common.mvp.PublishHistoryView;
import com.cyderia.message.common.popup.CarInfoWindow;
import com.cyderia.message.common.popup.RangeWindow;
import com.cyderia.message.common.popup.SpeechTipWindow;
import com.cyderia.message.common.presenter.PublishPresenter;
import com.cyderia.message.res.MessageDrawableIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;
import com.soltevio.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.cyderia.message.res.MessageLayoutIds.activity_publish;
import static com.cyderia.message.res.MessageViewIds.*;

/**
 * Activity hosting the form. It is its own TextWatcher for the three cargo size fields, and it
 * receives presenter results through the PublishHistoryView callbacks onLocationsLoaded and
 * onPublished.
 */
public class PublishActivity extends UIActivity<PublishPresenter> implements TextWatcher, PublishHistoryView {

    /** 位置列表，共享list */
    public static List<LocationItem> locationList;

    /** 暂存上次用户选择的 loc_id */
    private static int savedLocId;

    /** 发布类型 1: 车找货, 2：货找车 */
    private int publishType;
    /** 数据来源 1: 默认数据, 2： 历史记录 */
    private int sourceMode;

    /** 历史记录 */
    private PublishHistory history;

    /**
     * Origin and destination text boxes. publish resolves typed origin text to an id in both
     * modes, but resolves destination text only in cargo mode, and only while the matching id is
     * still 0.
     */
    private AutoCompleteTextView fromEdit;
    private AutoCompleteTextView toEdit;
    /**
     * Cargo-mode count. It holds a single number or a range such as "3-5", is filled from the
     * range window, history or speech, and is split by parseRange in publish.
     */
    private TextView goodsNumberView;
    private TextView goodsUnitView;
    private EditText goodsRemarkEdit;
    /**
     * Truck-mode views. Only initCarViews looks them up, so they stay null in cargo mode.
     */
    private EditText carLengthEdit;
    private EditText carLoadEdit;
    private TextView carNameView;
    private EditText carNumberInput;
    private EditText carGoodsNumberEdit;
    private TextView carGoodsUnitView;
    private EditText carGoodsNameEdit;
    private EditText carRemarkEdit;
    /**
     * The size fields share this activity as their TextWatcher, and every edit trims all three
     * through trimDecimal.
     */
    private EditText goodsLengthEdit;
    private EditText goodsWidthEdit;
    private EditText goodsHeightEdit;
    private EditText goodsFreightEdit;
    /**
     * Truck count requested in cargo mode. This is a separate view from carNumberInput, which is
     * the truck-mode count.
     */
    private EditText carNumberEdit;
    private EditText goodsNameEdit;
    private EditText goodsModelEdit;
    private TextView freightUnitView;

    /**
     * Row containers that onPostExecute marks as selected, to highlight which fields speech
     * filled.
     */
    private LinearLayout fromLayout;
    private LinearLayout toLayout;
    private LinearLayout goodsModelLayout;
    private LinearLayout goodsNameLayout;
    private LinearLayout goodsNumberLayout;
    private LinearLayout carInfoLayout;
    private LinearLayout carNumberLayout;
    private LinearLayout freightLayout;
    private LinearLayout remarkLayout;
    /**
     * Created lazily by selectGoodsNumber and dropped in resetData, so the next use builds a fresh
     * window.
     */
    private RangeWindow goodsNumberPicker;
    /**
     * updateDistance shows this row only when both location ids are known.
     */
    private LinearLayout distanceLayout;
    private TextView distanceView;
    private TextView fromTip;
    private TextView toTip;
    private EditText toDetailEdit;
    /**
     * Toggled by clickFromMore and clickToMore together with the detail edits. publish sends
     * detail text only while the detail edit is visible.
     */
    private ImageView fromMoreIcon;
    private ImageView volumeImage;
    private Button speechButton;
    private ImageView toMoreIcon;
    /**
     * Region id of the origin, where 0 means unresolved. onCreate sets it first; history, the
     * picker, autocomplete, speech or publish's text lookup can then overwrite it.
     */
    private int fromLocId;
    /**
     * Destination id, 0 until chosen. In truck mode it may stay 0 and is then sent as "0".
     */
    private int toLocId;
    private EditText fromDetailEdit;
    /**
     * Built by onLocationsLoaded. showLocationPicker does nothing while either adapter is still
     * null.
     */
    private LocationAutoCompleteAdapter fromAdapter;
    private LocationAutoCompleteAdapter toAdapter;
    private LinearLayout carLayout;
    private LinearLayout goodsLayout;
    /**
     * Created on the first press of the speech button and released in onDestroy.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * The most recent speech parsing task. A new result cancels the previous task, and onDestroy
     * cancels it too.
     */
    private AsyncTask parseTask;
    private SpeechTipWindow speechTipDialog;
    private ScrollView scrollView;
    private TextView carInfoView;
    /**
     * Created lazily by selectCarInfo and cleared by resetData.
     */
    private CarInfoWindow carInfoPicker;
    // set by carInfoPicker, used for restore
    private String carName;
    /**
     * Display strings for the cargo-mode truck requirement, such as "6.8/9.6米". buildCarInfoText
     * joins them, and publish converts them back into PublishData fields.
     */
    private String carLengthText;
    private String carLoadText;
    private TextView resendIntervalView;
    private TextView resendTimesView;
    private int resendInterval; // ms
    /**
     * Number of automatic resends. It is loaded from RecentPrefs and saved back after each
     * publish, together with resendInterval.
     */
    private int resendTimes;
    /**
     * Signed-in user from CurrentUser. onCreate stops early when it is null, and the other methods
     * dereference it directly.
     */
    private User user;

    /**
     * The origin id is resolved before the mode is read, because initViews uses fromLocId as the
     * cargo form's default origin. With no signed-in user, this clears the session and returns
     * before any view setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(activity_publish);
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }
        // Origin id fallback order: the origin kept by onPublished in this process
        // (savedLocId), then user.loc_id, then the stored location address resolved by MpcApi
        // (skipped for 全国), then user.msgloc normalized through LocationCodes. Zero means
        // unresolved at each step.
        int loc_id = savedLocId == 0 ? user.loc_id : savedLocId;
        if (loc_id == 0) {
            if (! LocationPrefs.getLocationAddress().equals("全国")) {
                // Every 省 and 市 is removed from the stored address before lookup, so "A省B市" is
                // queried as "AB".
                loc_id = MpcApi.getLocId(stripRegionSuffix(LocationPrefs.getLocationAddress()));
            }
            if (loc_id == 0) {
                loc_id = user.msgloc;
                // Only codes that have a city part go through normalizeCode; any other code is
                // used as stored.
                if (LocationCodes.hasCityPart(loc_id)) {
                    loc_id = LocationCodes.normalizeCode(loc_id);
                }
            }
        }
        fromLocId = loc_id;

        // A restored state takes priority over the launch intent. Both use the same keys, which
        // onSaveInstanceState writes back. Without extras, the form defaults to cargo mode (2) and
        // default data (1).
        if (savedInstanceState != null) {
            publishType = savedInstanceState.getInt("type_field");
            sourceMode = savedInstanceState.getInt("where_field");
            history = (PublishHistory) savedInstanceState.getSerializable("publish_history_field");
        } else {
            publishType = getIntent().getIntExtra("type_field", 2);
            sourceMode = getIntent().getIntExtra("where_field", 1);
            history = (PublishHistory) getIntent().getSerializableExtra("publish_history_field");
        }
        // header
        if (publishType == 1) {
            setActivityTitle("发布车源");
        } else {
            setActivityTitle("发布货源");
        }

        // History mode cannot work without its record, so the activity closes before any view is
        // built.
        if (sourceMode  == 2 && history == null) {
            finish();
            return;
        }
        initViews();
        if (publishType == 2) {
            initGoodsViews();
            resetGoodsForm(false);
            // The idle handler runs once, after pending startup messages have been handled, and
            // returning false unregisters it. The tip window appears only while
            // DataPrefs.checkSpeechTip() returns false.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (! DataPrefs.checkSpeechTip()) {
                        speechTipDialog = new SpeechTipWindow(PublishActivity.this);
                        speechTipDialog.showAt(findViewById(android.R.id.content));
                    }
                    return false;
                }
            });
        } else if (publishType == 1) {
            initCarViews();
            resetCarForm(false);
            // Speech results only fill cargo fields, so truck mode hides the speech button and its
            // tip.
            findViewById(publish_speech_layout).setVisibility(View.GONE);
            findViewById(publish_speech_tip).setVisibility(View.GONE);
        }
        // The location list is cached in a static field, so only an instance that finds it null
        // asks the presenter through findLocation; later instances wire the adapters immediately.
        if (locationList == null) {
            present.findLocation();
        } else {
            onLocationsLoaded(locationList);
        }
        // Audio permission is requested up front with request code 100. The touch listener still
        // checks it on every touch.
        if (! this.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            requestPermissions(100, new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }
    /**
     * Releases the recognizer and cancels any running parse, so its onPostExecute does not update
     * views of a destroyed activity. It also closes the tip window.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.release();
        }
        if (parseTask != null && ! parseTask.isCancelled()) {
            parseTask.cancel(true);
        }
        if (speechTipDialog != null && speechTipDialog.isShowing()) {
            speechTipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Removes every 省 and 市 anywhere in the string, not only a trailing one.
     */
    private String stripRegionSuffix(String str) {
        return str.replace("省", "").replace("市", "");
    }

    /**
     * This runs after onCreate, so the car strings it restores replace the empty or history values
     * that resetGoodsForm set. A missing value falls back to "", so buildCarInfoText gets no null
     * from here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        carName = savedInstanceState.getString("goods.car.name.field", "");
        carLengthText = savedInstanceState.getString("goods.car.length.field", "");
        carLoadText = savedInstanceState.getString("goods.car.load.field", "");
    }

    /**
     * Saves the mode, source and history under the keys onCreate reads, plus the cargo-mode truck
     * strings that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type_field", publishType);
        outState.putInt("where_field", sourceMode);
        outState.putSerializable("publish_history_field", history);
        outState.putString("goods.car.name.field", carName);
        outState.putString("goods.car.length.field", carLengthText);
        outState.putString("goods.car.load.field", carLoadText);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the views both modes share, shows only the section for the current mode, fills origin
     * and destination, and loads the resend settings. It must run after publishType, sourceMode,
     * history and fromLocId are set.
     */
    private void initViews() {
        scrollView = findViewById(publish_scroll_view);
        fromLayout = findViewById(publish_from_layout);
        toLayout = findViewById(publish_to_layout);
        goodsLayout = findViewById(publish_goods_layout);
        carLayout = findViewById(publish_car_layout);
        if(publishType == 2) {
            carLayout.setVisibility(View.GONE);
            goodsLayout.setVisibility(View.VISIBLE);
        } else if (publishType == 1) {
            carLayout.setVisibility(View.VISIBLE);
            goodsLayout.setVisibility(View.GONE);
        }
        // from
        fromTip = findViewById(publish_from_tip);
        fromEdit = findViewById(publish_from);
        fromDetailEdit = findViewById(publish_from_detail);
        fromMoreIcon = findViewById(publish_from_more);
        // to
        toTip = findViewById(publish_to_tip);
        toEdit = findViewById(publish_to);
        toDetailEdit = findViewById(publish_to_detail);
        toMoreIcon = findViewById(publish_to_more);
        // With default data, cargo mode shows the label of the id resolved in onCreate, while
        // truck mode replaces it with the user's own location id and name.
        if (sourceMode == 1) {
            if(publishType == 2) { // 货找车
                fromEdit.setText(MpcApi.getSiteLabel(fromLocId));
            } else if (publishType == 1) { // 车找货
                fromLocId = user.loc_id;
                fromEdit.setText(user.loc_name);
            }
        } else if (sourceMode == 2) {
            // History mode takes both ends from the record. The destination is stored as a string
            // and converted with MoneyFormatter.toInt.
            PublishData data = history.getFormatData();
            fromLocId = data.from;
            fromEdit.setText(MpcApi.getSiteLabel(fromLocId));
            toLocId = MoneyFormatter.toInt(data.to);
            toEdit.setText(MpcApi.getSiteLabel(toLocId));
        }
        // distance
        distanceLayout = findViewById(publish_distance_layout);
        distanceView = findViewById(publish_distance);
        // Only history mode has both ids at this point, so only it can show a distance here.
        if (sourceMode == 2) {
            updateDistance();
        }
        // resend config
        resendIntervalView = findViewById(publish_resend_time_interval);
        // resendInterval is in ms. A stored 300000 becomes 300000/60/1000 = 5, shown as "5分钟发一次",
        // while 0 shows the first interval label.
        resendInterval = RecentPrefs.getPublishResendInterval();
        String text = CargoCatalog.rebroadcastIntervals[0];
        if (resendInterval != 0) {
            text = (resendInterval / 60 / 1000) + "分钟发一次";
        }
        resendIntervalView.setText(text);
        resendTimesView = findViewById(publish_resend_times);
        resendTimes = RecentPrefs.getPublishResendTimes();
        // Shown as "共发N条"; for example, 3 gives "共发3条".
        text = "共发" + resendTimes + "条";
        resendTimesView.setText(text);
        // voice
        findViewById(publish_speech).setOnTouchListener(speechTouchListener);
        volumeImage = findViewById(publish_speech_volume);
        speechButton = findViewById(publish_speech);
    }

    /**
     * Looks up the cargo-mode views and registers this activity as the watcher of the three size
     * fields. resetGoodsForm relies on these lookups.
     */
    private void initGoodsViews() {
        goodsModelLayout = findViewById(publish_goods_model_layout);
        goodsModelEdit = findViewById(publish_goods_model);
        goodsNameEdit = findViewById(publish_goods_name);
        goodsNumberView = findViewById(publish_goods_number);
        goodsUnitView = findViewById(publish_goods_unit);
        goodsRemarkEdit = findViewById(publish_goods_remark);
        goodsLengthEdit = findViewById(publish_goods_size_length);
        goodsLengthEdit.addTextChangedListener(this);
        goodsWidthEdit = findViewById(publish_goods_size_width);
        goodsWidthEdit.addTextChangedListener(this);
        goodsHeightEdit = findViewById(publish_goods_size_height);
        goodsHeightEdit.addTextChangedListener(this);
        goodsFreightEdit = findViewById(publish_goods_freight);
        freightUnitView = findViewById(publish_goods_freight_unit);
        carInfoView = findViewById(publish_goods_car_info);
        carNumberEdit = findViewById(publish_goods_car_number);
        goodsNameLayout = findViewById(publish_goods_name_layout);
        goodsNumberLayout = findViewById(publish_goods_number_layout);
        carInfoLayout = findViewById(publish_goods_car_info_layout);
        carNumberLayout = findViewById(publish_goods_car_number_layout);
        freightLayout = findViewById(publish_goods_freight_layout);
        remarkLayout = findViewById(publish_goods_remark_layout);
    }

    /**
     * Clears every cargo field to its default. In history mode, unless ignoreHistory is set, it
     * then refills the fields from the record. resetData passes true, so clearing after a publish
     * does not bring the history back.
     */
    private void resetGoodsForm(boolean ignoreHistory) {
        // The model row is shown only when AppLike.getKind() returns 11. The model text is still
        // cleared here, and publish still prefixes it to the name.
        if (AppLike.getKind() != 11) {
            goodsModelLayout.setVisibility(View.GONE);
        }
        goodsModelEdit.setText("");
        goodsNameEdit.setText("");
        goodsNumberView.setText("");
        goodsUnitView.setText(CargoCatalog.unitNames[0]);
        goodsRemarkEdit.setText("");
        goodsLengthEdit.setText("");
        goodsWidthEdit.setText("");
        goodsHeightEdit.setText("");
        goodsFreightEdit.setText("");
        freightUnitView.setText(CargoCatalog.unitSuffixes[1]);
        carInfoView.setText("");
        // Reset to empty strings rather than null, because buildCarInfoText calls length() on all
        // three.
        carName = carLengthText = carLoadText = "";
        carNumberEdit.setText("");
        if (sourceMode == 2 && ! ignoreHistory) {
            PublishData data = history.getFormatData();
            // publish stores the model digits followed by the name as one string, so the stored
            // name is split back here.
            String[] parts = splitGoodsName(data.goodsName);
            goodsModelEdit.setText(parts[0]);
            goodsNameEdit.setText(parts[1]);
            goodsNumberView.setText(formatFloats(data.goodsNumber, data.goodsNumberTo));
            goodsUnitView.setText(data.goodsUint);
            goodsRemarkEdit.setText(data.remark);
            goodsLengthEdit.setText(formatFloats(data.goodsSizeLength));
            goodsWidthEdit.setText(formatFloats(data.goodsSizeWidth));
            goodsHeightEdit.setText(formatFloats(data.goodsSizeHeight));
            goodsFreightEdit.setText(formatFloats(data.goodsFreight));
            // An empty stored unit shows as 总运费. Any other unit gets a leading slash, so "吨"
            // becomes "/吨"; publish strips the slash again.
            freightUnitView.setText("".equals(data.goodsFreightUint) ? "总运费" : "/" + data.goodsFreightUint);
            carName = data.carName;
            // A length range is shown with a slash: 6.8 and 9.6 give "6.8/9.6米", a single 6.8
            // gives "6.8米", and 0 stays empty with no 米. A non-empty carLengthString replaces this
            // text.
            carLengthText = formatFloats(data.carLength, data.carLengthTo).replace("-", "/");
            if (carLengthText.length() != 0) {
                carLengthText += "米";
            }
            if (! "".equals(data.carLengthString)) {
                carLengthText = data.carLengthString;
            }
            // Load is shown without a unit, so 10 and 20 give "10-20". publish removes any 吨 and
            // splits on the dash.
            carLoadText = formatFloats(data.carLoad, data.carLoadTo);
            carInfoView.setText(buildCarInfoText());
            carNumberEdit.setText(formatFloats(data.carNumber));
        }
    }

    /**
     * Splits a leading run of ASCII digits off as the model, so "123ABC" gives ["123", "ABC"] and
     * "ABC" gives ["", "ABC"]. The returned array always has two non-null entries.
     */
    private String[] splitGoodsName(String name) {
        int end = 0;
        for(int i=0; i<name.length(); i++) {
            char ch = name.charAt(i);
            if (ch < '0' || ch > '9') {
                break;
            }
            ++end;
        }
        // a name made only of digits has no model prefix
        if (end == name.length()) {
            end = 0;
        }
        String[] names = new String[2];
        if (end == 0) {
            names[0] = "";
            names[1] = name;
        } else {
            names[0] = name.substring(0, end);
            names[1] = name.substring(end);
        }
        return names;
    }

    /**
     * Truck-mode counterpart of initGoodsViews; it must run before resetCarForm.
     */
    private void initCarViews() {
        carLengthEdit = findViewById(publish_car_length);
        carLoadEdit = findViewById(publish_car_load);
        carNameView = findViewById(publish_car_name);
        carNumberInput = findViewById(publish_car_number);
        carRemarkEdit = findViewById(publish_car_remark);
        carGoodsNameEdit = findViewById(publish_car_goods_name);
        carGoodsNumberEdit = findViewById(publish_car_goods_number);
        carGoodsUnitView = findViewById(publish_car_goods_unit);
    }

    /**
     * Fills truck length, load and name from DataPrefs, which the last truck-mode publish wrote.
     * It falls back to the user's profile when a preference is 0 or empty, then clears the other
     * fields and focuses the truck count. History mode overrides these values unless ignoreHistory
     * is true.
     */
    private void resetCarForm(boolean ignoreHistory) {
        float value = DataPrefs.getCarLen() == 0 ? user.carlen : DataPrefs.getCarLen();
        if (value == 0) {
            carLengthEdit.setText("");
        } else {
            // Non-zero values go through String.valueOf, so 9.6f shows as "9.6" and 6f as "6.0".
            carLengthEdit.setText(String.valueOf(value));
        }
        value = DataPrefs.getCarLoad() == 0 ? user.carload : DataPrefs.getCarLoad();
        if (value == 0) {
            carLoadEdit.setText("");
        } else {
            carLoadEdit.setText(String.valueOf(value));
        }
        String text = "".equals(DataPrefs.getCarName()) ? user.carname : DataPrefs.getCarName();
        carNameView.setText(text);
        carNumberInput.setText("");
        carNumberInput.requestFocus();
        carRemarkEdit.setText("");
        carGoodsNameEdit.setText("");
        carGoodsNumberEdit.setText("");
        carGoodsUnitView.setText(CargoCatalog.unitNames[0]);
        // From history, only the lower bounds of length and load are filled, while the goods count
        // gets both bounds.
        if (sourceMode == 2 && ! ignoreHistory) {
            PublishData data = history.getFormatData();
            carLengthEdit.setText(formatFloats(data.carLength));
            carLoadEdit.setText(formatFloats(data.carLoad));
            carNameView.setText(data.carName);
            carNumberInput.setText(formatFloats(data.carNumber));
            carRemarkEdit.setText(data.remark);
            carGoodsNameEdit.setText(data.goodsName);
            carGoodsNumberEdit.setText(formatFloats(data.goodsNumber, data.goodsNumberTo));
            carGoodsUnitView.setText(data.goodsUint);
        }
    }

    /**
     * Asks MpcApi for two distances between the ids. Element 0 is shown as 普通 (ordinary road) and
     * element 1 as 高速 (expressway), in kilometres and coloured through Html.fromHtml. If either id
     * is 0, the row is hidden.
     */
    private void updateDistance() {
        if (fromLocId != 0 && toLocId != 0) {
            int[] distances = MpcApi.getDistances(fromLocId, toLocId);
            distanceView.setText(Html.fromHtml("里程 : <font color='#45c01a'>"+distances[0]+"公里</font>(普通) " +
                    "<font color='#45c01a'>"+distances[1]+"公里</font>(高速)"));
            distanceLayout.setVisibility(View.VISIBLE);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats one value, or a lower and upper bound joined by a dash, where an upper bound of 0
     * means no range. For example, (3, 5) gives "3-5", (3, 0) gives "3" and (0, 0) gives "". Any
     * other argument count gives "".
     */
    private String formatFloats(float... args) {
        if (args.length == 1) {
            return formatFloat(args[0]);
        } else if (args.length == 2) {
            if (args[1] == 0) {
                return formatFloat(args[0]);
            }
            return formatFloat(args[0]) + "-" + formatFloat(args[1]);
        }
        return "";
    }

    /**
     * Whole values drop the decimal and 0 becomes empty text. 5.0 gives "5" because 50 % 10 is 0,
     * while 5.5 gives 55 % 10 = 5 and stays "5.5".
     */
    private String formatFloat(float value) {
        if(value != 0) {
            if (value * 10 % 10 == 0) {
                return String.valueOf((int) value);
            }
            return String.valueOf(value);
        }
        return "";
    }

    // limit goods size to 1 pos decimal value.
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    /**
     * Fires for any of the three size fields but trims all three. The setText inside trimDecimal
     * re-enters this method, and that nested pass leaves the already trimmed text unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        trimDecimal(goodsLengthEdit);
        trimDecimal(goodsWidthEdit);
        trimDecimal(goodsHeightEdit);
    }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Keeps at most one decimal digit, and at most two digits when there is no point. "12.34"
     * becomes "12.3", "123" becomes "12", and ".5" is cleared because the point comes first. Text
     * containing a point is not cut in its integer part, so "123.4" stays as it is.
     */
    private void trimDecimal(EditText view) {
        String text = view.getText().toString();
        if (text.contains(".")) {
            int pos = text.indexOf(".");
            if (pos == 0) {
                view.setText("");
            } else {
                pos = pos + 2;
                if (pos < text.length()) {
                    view.setText(text.substring(0, pos));
                }
            }
        } else {
            if (text.length() > 2) {
                view.setText(text.subSequence(0, 2));
            }
        }
    }

    /**
     * Toggles the speech tip window, reusing the one that onCreate's idle handler may already have
     * created.
     */
    public void speechTip(View view) {
        if (speechTipDialog == null) {
            speechTipDialog = new SpeechTipWindow(this);
        }
        if (speechTipDialog.isShowing()) {
            speechTipDialog.dismiss();
        } else {
            speechTipDialog.showAt(findViewById(android.R.id.content));
        }
    }

    /**
     * Opens the city picker for the origin with scope 1. Both modes require a city and show
     * counties.
     */
    public void selectFrom(View view) {
        showLocationPicker(true, true, 1); // 货找车 + 车找货
    }

    /**
     * Toggles the origin detail box. While it is visible, the tip is hidden, the city text is
     * centered and the icon shows more_open. Its visibility decides whether publish sends fromEx.
     */
    public void clickFromMore(View view) {
        if (fromDetailEdit.getVisibility() == View.VISIBLE) {
            fromTip.setVisibility(View.VISIBLE);
            fromEdit.setGravity(Gravity.LEFT);
            fromDetailEdit.setVisibility(View.GONE);
            fromMoreIcon.setImageResource(MessageDrawableIds.more_close);
        } else {
            fromTip.setVisibility(View.GONE);
            fromEdit.setGravity(Gravity.CENTER);
            fromDetailEdit.setVisibility(View.VISIBLE);
            fromMoreIcon.setImageResource(MessageDrawableIds.more_open);
        }
    }

    /**
     * Destination picker with scope 2; only cargo mode requires a city here.
     */
    public void selectTo(View view) {
        if(publishType == 2) { // 货找车
            showLocationPicker(true, true, 2);
        } else if (publishType == 1) { // 车找货
            showLocationPicker(false, true, 2);
        }
    }

    /**
     * Same toggle as clickFromMore, for the destination. publish reads toEx only while this detail
     * box is visible.
     */
    public void clickToMore(View view) {
        if (toDetailEdit.getVisibility() == View.VISIBLE) {
            toTip.setVisibility(View.VISIBLE);
            toEdit.setGravity(Gravity.LEFT);
            toDetailEdit.setVisibility(View.GONE);
            toMoreIcon.setImageResource(MessageDrawableIds.more_close);
        } else {
            toTip.setVisibility(View.GONE);
            toEdit.setGravity(Gravity.CENTER);
            toDetailEdit.setVisibility(View.VISIBLE);
            toMoreIcon.setImageResource(MessageDrawableIds.more_open);
        }
    }

    /**
     * Scope 1 writes the origin and any other scope writes the destination. It returns silently
     * until onLocationsLoaded has built both adapters, because the callback reattaches them.
     */
    private void showLocationPicker(boolean requireCity, boolean showCounty, final int scope) {
        if (fromAdapter == null || toAdapter == null) {
            return;
        }
        SelectLocationDialog.Builder builder = SelectLocationDialog.cityBuilder(this);
        if (requireCity) {
            builder.setRequireCity();
        }
        if (showCounty) {
            builder.setShowCounty();
        }
        builder.setScope(scope).setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
            @Override
            public void onCitySelected(int locId, String text) {
                if (scope == 1) {
                    // The adapter is detached around setText, so the programmatic text does not
                    // start a filter and open the suggestion list. The cursor is moved to the end
                    // before the adapter is reattached.
                    fromEdit.setAdapter(null);
                    fromEdit.setText(text);
                    fromEdit.setSelection(text.length());
                    fromEdit.setAdapter(fromAdapter);
                    fromLocId = locId;
                    // The picker callback refreshes the distance only in cargo mode.
                    if (publishType == 2) {
                        updateDistance();
                    }
                } else {
                    toEdit.setAdapter(null);
                    toEdit.setText(text);
                    toEdit.setSelection(text.length());
                    toEdit.setAdapter(toAdapter);
                    toLocId = locId;
                    if (publishType == 2) {
                        updateDistance();
                    }
                }
            }
        });
        builder.build().show();
    }

    /**
     * Opens an in-app web page titled 查看路线, showing a driving route from the origin label to the
     * destination label.
     */
    public void showLine(View view) {
        WebActivity.start(this, "查看路线", "http://api.map.baidu.com/direction" +
                "?origin=" + MpcApi.getSiteLabel(fromLocId) + "&destination=" + MpcApi.getSiteLabel(toLocId) +
                "&mode=driving&region=全国&output=html&src=CET");
    }

    /**
     * Sends the goods-name picker to the name field of the current mode.
     */
    public void selectGoodsName(View view) {
        if(publishType == 2) { // 货找车
            pickGoodsName(goodsNameEdit);
        } else if (publishType == 1) { // 车找货
            pickGoodsName(carGoodsNameEdit);
        }
    }

    /**
     * Offers the cargo types along with recent picks from RecentPrefs. When AppLike.isYdt() is
     * true, the last option (highlighted in that case) opens the goods manager screen instead of
     * filling the field. Any other pick fills the target, puts the cursor at its end and is
     * recorded as a recent pick.
     */
    private void pickGoodsName(final EditText target) {
        OptionDialog.create(this, "选择货物", CargoCatalog.getCargoTypes(), 2).setRecent(RecentPrefs.getRecentGoods())
                .setHighlightLast(AppLike.isYdt())
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String selected, int index) {
                        if (AppLike.isYdt() && index == CargoCatalog.getCargoTypes().length - 1) {
                            Router.create(MessageApi.class).goodsManager().start(PublishActivity.this);
                        } else {
                            target.setText(selected);
                            target.setSelection(selected.length());
                            RecentPrefs.addRecentGoods(selected);
                        }
                    }
                }).show();
    }

    /**
     * Creates the range window once; its confirm callback writes only the right argument into the
     * count view. The title is rebuilt on every open, so it names the unit chosen at that moment,
     * for example "数量 (吨)".
     */
    public void selectGoodsNumber(View view) {
        if (goodsNumberPicker == null) {
            goodsNumberPicker = new RangeWindow(this);
            goodsNumberPicker.setCallback(new RangeWindow.RangeCallback() {
                @Override
                public void onConfirm(String range, String left, String right) {
                    goodsNumberView.setText(right);
                }
            });
        }
        goodsNumberPicker.setTitle("数量 (" + goodsUnitView.getText().toString() + ")");
        goodsNumberPicker.showAtLocation((View) findViewById(publish_layout), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Writes the unit chosen from unitNames into the unit view of the current mode.
     */
    public void selectUnit(View view) {
        if(publishType == 2) { // 货找车
            pickUnit(goodsUnitView);
        } else if (publishType == 1) { // 车找货
            pickUnit(carGoodsUnitView);
        }
    }

    private void pickUnit(final TextView target) {
        OptionDialog.create(this, "选择单位", CargoCatalog.unitNames, 1)
            .setListener(new OptionDialog.OnOptionSelectedListener() {
                @Override
                public void onSelected(String selected, int index) {
                    target.setText(selected);
                }
            }).show();
    }

    public void selectRemark(View view) {
        if (publishType == 2) {
            pickRemark((TextView)goodsRemarkEdit);
        } else if (publishType == 1) {
            pickRemark((TextView)carRemarkEdit);
        }
    }

    /**
     * Appends rather than replaces, so each chosen phrase is added after the current remark text.
     */
    private void pickRemark(final TextView target) {
        OptionDialog.create(this, "常用短语", CargoCatalog.freightRemarks, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selected, int index) {
                target.append(selected);
            }
        }).show();
    }

    /**
     * Only truck mode uses this picker; cargo mode sets the truck through selectCarInfo.
     */
    public void selectCarName(View view) {
        if (publishType == 1) {
            pickCarType(carNameView);
        }
    }

    /**
     * 车型选择
     *
     * @param target 报单时, 需要解析填充 [车长] [载重] 字段
     */
    public void pickCarType(final TextView target) {
        // Options that contain a length or a weight are split. "6.8米" sets the target to 货车 and,
        // when the target is the car-name view, puts "6.8" into carLengthEdit; "10吨" likewise puts
        // "10" into carLoadEdit. Any other option becomes the name as it is.
        OptionDialog.create(this, "选择车型", CargoCatalog.getTruckTypes(), 2).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selected, int index) {
                if (selected.contains("米")) {
                    target.setText("货车");
                    selected = selected.substring(0, selected.indexOf("米"));
                    if (target.getId() == publish_car_name) {
                        carLengthEdit.setText(selected);
                    }
                } else if (selected.contains("吨")) {
                    target.setText("货车");
                    selected = selected.substring(0, selected.indexOf("吨"));
                    if (target.getId() == publish_car_name) {
                        carLoadEdit.setText(selected);
                    }
                } else {
                    target.setText(selected);
                }
            }
        }).show();
    }

    /**
     * The window's confirm callback stores name, length and load in the fields that are saved
     * across recreation, then rebuilds the summary text.
     */
    public void selectCarInfo(View view) {
        if (carInfoPicker == null) {
            carInfoPicker = new CarInfoWindow(this);
            carInfoPicker.setCallback(new CarInfoWindow.CarInfoCallback() {
                @Override
                public void onConfirm(String name, String length, String load) {
                    carName = name;
                    carLengthText = length;
                    carLoadText = load;
                    carInfoView.setText(buildCarInfoText());
                }
            });
        }
        carInfoPicker.showAtLocation((View) findViewById(publish_layout), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Joins length, name and load in that order, each followed by a space and skipped when empty.
     * "9.6米", "平板" and "30" give "9.6米 平板 30 ". All three fields must be non-null.
     */
    private String buildCarInfoText() {
        StringBuilder builder = new StringBuilder();
        if (carLengthText.length() > 0) {
            builder.append(carLengthText).append(" ");
        }
        if (carName.length() > 0) {
            builder.append(carName).append(" ");
        }
        if (carLoadText.length() > 0) {
            builder.append(carLoadText).append(" ");
        }
        return builder.toString();
    }

    /**
     * Shows the unitSuffixes options and displays the chosen text as it is; publish maps it back
     * to a unit.
     */
    public void selectFreightUnit(View view) {
        OptionDialog.create(this, "选择运费单位", CargoCatalog.unitSuffixes, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selected, int index) {
                freightUnitView.setText(selected);
            }
        }).show();
    }

    /**
     * Turns recognized text into a PublishDraft off the main thread, then applies it to the cargo
     * form in onPostExecute. Any earlier parse still running is cancelled, so only the newest
     * result is applied.
     */
    private void parseSpeech(String text) {
        if (parseTask != null && ! parseTask.isCancelled()) {
            parseTask.cancel(true);
        }
        parseTask = new AsyncTask<Void, Void, PublishDraft>() {
            @Override
            protected PublishDraft doInBackground(Void... params) {
                // The first pass normalizes the text. 。 is dropped, each numeral character from 一
                // to 十 becomes its digit value (两 also becomes 2), and the full-width comma
                // becomes a | separator that is never doubled or leading. For example,
                // "两吨鸡蛋，，备注代煤" becomes "2吨鸡蛋|备注代煤".
                StringBuilder builder = new StringBuilder();
                Map<Character, Integer> mapping = new HashMap<>();
                mapping.put('一', 1);
                mapping.put('二', 2);
                mapping.put('两', 2);
                mapping.put('三', 3);
                mapping.put('四', 4);
                mapping.put('五', 5);
                mapping.put('六', 6);
                mapping.put('七', 7);
                mapping.put('八', 8);
                mapping.put('九', 9);
                mapping.put('十', 10);
                for(int i=0; i<text.length(); i++) {
                    char ch = text.charAt(i);
                    if (ch == '。') {
                        continue;
                    }
                    if (ch == '一' || ch == '二' || ch == '两' || ch == '三' || ch == '四' ||
                            ch == '五' || ch == '六' || ch == '七' || ch == '八' || ch == '九' || ch == '十') {
                        builder.append(mapping.get(ch));
                        continue;
                    }
                    if (ch == '，') {
                        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '|') { // ignore repeated |
                            builder.append("|");
                        }
                    } else {
                        builder.append(ch);
                    }
                }
                PublishDraft draft = new PublishDraft();
                draft.sourceText = text;
                // Each clause is matched against the patterns below in order. The route, quantity
                // and freight patterns end their clause with continue.
                String[] parts = builder.toString().split("\\|");
                for(int i=0; i<parts.length; i++) {
                    String part = parts[i];
                    if (part.length() == 0) {
                        continue;
                    }
                    // In a route clause, the text before the first 到 is the origin and the text
                    // after it is the destination. Each is turned into a code by
                    // LocationCodes.getCodeByName, so "A到B" looks up "A" and "B".
                    if (Pattern.compile(".+到.+").matcher(part).matches()) { // 从史家到宝丰
                        int pos = part.indexOf("到");
                        String fromText = part.substring(0, pos);
                        String toText = part.substring(pos + 1);
                        draft.fromCode = LocationCodes.getCodeByName(fromText);
                        draft.toCode = LocationCodes.getCodeByName(toText);
                        continue;
                    }
                    // Quantity clause, e.g. "2吨鸡蛋". The pattern has four groups, so group(count -
                    // 1) is the unit 吨. The text before the unit's first occurrence is the number
                    // "2", and the rest, "鸡蛋", is mapped through CargoCatalog.matchCargoName.
                    Matcher matcher = Pattern.compile("(\\d+(\\.\\d+)?)(吨|方|件|车|张|台|节|个)(.+)").matcher(part);
                    if (matcher.matches()) { // 2吨鸡蛋, 0.5吨大豆
                        int count = matcher.groupCount();
                        if (count > 3) {
                            String unitText = matcher.group(count - 1);
                            draft.goodsUnitText = unitText;
                            int pos = part.indexOf(unitText);
                            String numText = part.substring(0, pos);
                            draft.goodsNumberText = numText;
                            if (pos != part.length() - 1) {
                                draft.goodsNameText = part.substring(pos + 1);
                                draft.goodsNameText = CargoCatalog.matchCargoName(draft.goodsNameText);
                            }
                        }
                        continue;
                    }
                    // Freight clause. "运费每吨1000元" loses 运费 and becomes "每吨1000元"; 吨 is taken as
                    // the unit, "1000元" is kept, and cutting the final 元 or 块 gives "1000".
                    // Without 每, "运费500块" gives "500" and no unit.
                    if (Pattern.compile("运费(每(吨|方|件|车|张|台|节|个))?\\d+(元|块)").matcher(part).matches()) { // 运费每吨1000元
                        part = part.substring(2);
                        int pos = part.indexOf("每");
                        if (pos != -1) {
                            String unitText = part.substring(pos + 1, pos + 2);
                            draft.freightUnitText = unitText;
                            part = part.substring(pos + 2);
                        }
                        draft.freightText = part.substring(0, part.length() - 1);
                        continue;
                    }
                    // In a remark clause, everything after 备注 becomes the remark.
                    if (Pattern.compile("备注.+").matcher(part).matches()) { // 备注代煤
                        draft.remarkText = part.substring(2);
                    }
                    // Vehicle clause, e.g. "5辆5米平板车". The text before 辆 is the count "5", the text
                    // up to and including 米 is the length "5米", and the rest, "平板车", is the name.
                    // Every part of this pattern is optional, but empty clauses were already
                    // skipped above.
                    if (Pattern.compile("(\\d+辆)?((\\d+(\\.\\d+)?)米)?(货|大货|小货|平板|\u655e|高栏|厢式|厢|罐|半挂|挂|集装箱|高低板|单桥|双桥|笼子|油罐|危险品|前四后八|前四后四|后八轮|前四后六|二拖三|二拖四|冷藏|保温|棉被|半封闭|全封闭|自卸)?(车)?").matcher(part).matches()) { // 3辆货车,5辆5米平板
                        int pos = part.indexOf("辆");
                        if (pos != -1) {
                            draft.carNumberText = part.substring(0, pos);
                            part = part.substring(pos + 1);
                        }
                        pos = part.indexOf("米");
                        if (pos != -1) {
                            draft.carLengthText = part.substring(0, pos + 1);
                            part = part.substring(pos + 1);
                        }
                        draft.carNameText = part;
                    }
                }
                return draft;
            }
            // Runs on the main thread and first ends the waiting state that onEnd showed.
            @Override
            protected void onPostExecute(PublishDraft draft) {
                hideWaiting();
                if (draft != null) {
                    boolean success = false; // 有识别成功的情况
                    boolean scrollTop = true; // stays true until car, freight or remark info is recognized; true scrolls to the top, false to the bottom
                    Set<LinearLayout> activatedLayouts = new HashSet<>(); // 高亮的布局集合
                    // The route is applied only when both ends resolved. Both dropdowns are
                    // dismissed because setText with an attached adapter can open suggestions.
                    if (draft.fromCode != 0 && draft.toCode != 0) {
                        success = true;
                        fromLocId = draft.fromCode;
                        toLocId = draft.toCode;
                        fromEdit.setText(MpcApi.getSiteLabel(fromLocId));
                        fromEdit.dismissDropDown();
                        toEdit.setText(MpcApi.getSiteLabel(toLocId));
                        toEdit.dismissDropDown();
                        activatedLayouts.add(fromLayout);
                        activatedLayouts.add(toLayout);
                    }
                    if (draft.goodsNameText != null) {
                        success = true;
                        goodsNameEdit.setText(draft.goodsNameText);
                        activatedLayouts.add(goodsNameLayout);
                    }
                    if (draft.goodsNumberText != null) {
                        success = true;
                        goodsNumberView.setText(draft.goodsNumberText);
                        activatedLayouts.add(goodsNumberLayout);
                    }
                    // The unit highlights the same count row as the number.
                    if (draft.goodsUnitText != null) {
                        success = true;
                        goodsUnitView.setText(draft.goodsUnitText);
                        activatedLayouts.add(goodsNumberLayout);
                    }
                    if (draft.carLengthText != null) {
                        scrollTop = false;
                        success = true;
                        carLengthText = draft.carLengthText;
                        activatedLayouts.add(carInfoLayout);
                    }
                    if (draft.carNameText != null) {
                        scrollTop = false;
                        success = true;
                        carName = draft.carNameText;
                        activatedLayouts.add(carInfoLayout);
                    }
                    // Rebuilt even when speech found no vehicle, so the summary matches the
                    // current carName and carLengthText.
                    carInfoView.setText(buildCarInfoText());
                    if (draft.carNumberText != null) {
                        scrollTop = false;
                        success = true;
                        carNumberEdit.setText(draft.carNumberText);
                        activatedLayouts.add(carNumberLayout);
                    }
                    if (draft.freightText != null) {
                        scrollTop = false;
                        success = true;
                        goodsFreightEdit.setText(draft.freightText);
                        activatedLayouts.add(freightLayout);
                    }
                    // A freight amount with no unit is shown as the total 总运费, the same label
                    // resetGoodsForm uses for an empty stored unit.
                    if (draft.freightText != null && draft.freightUnitText == null) {
                        scrollTop = false;
                        success = true;
                        freightUnitView.setText("总运费");
                        activatedLayouts.add(freightLayout);
                    }
                    if (draft.freightUnitText != null) {
                        scrollTop = false;
                        success = true;
                        freightUnitView.setText("/" + draft.freightUnitText);
                        activatedLayouts.add(freightLayout);
                    }
                    if (draft.remarkText != null) {
                        scrollTop = false;
                        success = true;
                        goodsRemarkEdit.setText(draft.remarkText);
                        activatedLayouts.add(remarkLayout);
                    }
                    // highlight
                    List<LinearLayout> layouts = new ArrayList<>();
                    layouts.add(fromLayout);
                    layouts.add(toLayout);
                    layouts.add(goodsNameLayout);
                    layouts.add(goodsNumberLayout);
                    layouts.add(carInfoLayout);
                    layouts.add(carNumberLayout);
                    layouts.add(freightLayout);
                    layouts.add(remarkLayout);
                    for (LinearLayout layout : layouts) {
                        layout.setSelected(activatedLayouts.contains(layout));
                    }
                    if (scrollTop) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    } else {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                    // When nothing was recognized, the raw recognized text is shown so the user
                    // can see what was heard.
                    if (! success) {
                        tip("识别失败", "识别内容：" + draft.sourceText);
                    }
                }
            }
        }.execute();
    }

    /**
     * Hold-to-talk: pressing starts recording and releasing stops it, after which the recognizer's
     * callbacks lead to parseSpeech. Returning true on ACTION_DOWN makes the view deliver the
     * matching ACTION_UP. Without permission, every touch is consumed and only shows a tip.
     */
    private View.OnTouchListener speechTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (! hasPermissions(Manifest.permission.RECORD_AUDIO)) {
                tip("提示", "没有输入语音的权限，请在应用设置页打开相应权限");
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (speechRecognizer == null) {
                        speechRecognizer = new SpeechRecognizer(PublishActivity.this);
                        speechRecognizer.setListener(speechCallback);
                    }
                    speechRecognizer.start();
                    speechButton.setBackgroundColor(Color.parseColor("#da8c05"));
                    break;
                case MotionEvent.ACTION_UP:
                    if (speechRecognizer != null) {
                        speechRecognizer.stop();
                    }
                    speechButton.setBackgroundColor(Color.parseColor("#faa003"));
                    break;
            }
            return true;
        }
    };

    /**
     * onEnd shows a waiting indicator, which onPostExecute hides after parsing or onError hides
     * when recognition fails. Partial results are ignored.
     */
    private SpeechRecognizer.RecognitionListener speechCallback = new SpeechRecognizer.RecognitionListener() {
        @Override
        public void onPartialResult(String[] keys, String value) {

        }
        @Override
        public void onFinalResult(String[] keys, String value) {
            parseSpeech(value);
        }
        @Override
        public void onBegin() {
            volumeImage.setVisibility(View.VISIBLE);
        }
        @Override
        public void onEnd() {
            volumeImage.setVisibility(View.GONE);
            showWaiting();
        }
        @Override
        public void onVolume(int value) {
            // Volume is capped at 9 and mapped by name to a drawable, so 12 shows volume_9 and 4
            // shows volume_4.
            if (value > 9) {
                value = 9;
            }
            int id = getResources().getIdentifier("volume_"+value, "drawable", getPackageName());
            volumeImage.setImageResource(id);
        }
        @Override
        public void onError() {
            volumeImage.setVisibility(View.GONE);
            hideWaiting();
        }
    };

    /**
     * Validates the form of the current mode, builds a PublishData and hands it to the presenter
     * with the user, then stores the resend settings. Any failed check shows a toast and returns
     * without publishing. Ids resolved from the text boxes during the checks stay in fromLocId and
     * toLocId.
     */
    public void publish(View sender) {
        // Throttle: user.newmsginterval is in seconds and is compared with the ms since the time
        // onPublished marked. With 30 and a last publish 20000 ms ago, 20000 < 30000, so the
        // publish is blocked.
        long timeDiff = System.currentTimeMillis() - DataPrefs.getPublishTime();
        if (timeDiff < user.newmsginterval * 1000) {
            toast("您重发太频繁了，请稍后重试");
            return;
        }
        PublishData data = new PublishData();
        if(publishType == 2) { // 货找车
            // A typed place name that was never picked is looked up with MpcApi.getLocId. Only
            // when that also gives 0 is the user asked to choose.
            if (fromLocId == 0) {
                String enterCity = fromEdit.getText().toString();
                if (enterCity.length() != 0) {
                    fromLocId = MpcApi.getLocId(enterCity);
                }
                if (fromLocId == 0) {
                    toast("请选择出发地");
                    return;
                }
            }
            // Same typed-text fallback for the destination, which is required in cargo mode.
            if (toLocId == 0) {
                String enterCity = toEdit.getText().toString();
                if (enterCity.length() != 0) {
                    toLocId = MpcApi.getLocId(enterCity);
                }
                if (toLocId == 0) {
                    toast("请选择目的地");
                    return;
                }
            }
            // The count is required in cargo mode; focus and the soft keyboard move to it.
            if (goodsNumberView.getText().length() == 0) {
                toast("请输入数量");
                goodsNumberView.requestFocus();
                ToastUtils.showSoftInput(this, goodsNumberView);
                return;
            }
            // The count may be a range, and either bound above 9999 is refused. Both bounds are
            // then rounded to one decimal, so 2.46 becomes 2.5.
            float[] goodsNumber = parseFloatRange(goodsNumberView);
            if (goodsNumber[0] > 9999 || goodsNumber[1] > 9999) {
                toast("数量不能超过9999");
                goodsNumberView.requestFocus();
                ToastUtils.showSoftInput(this, goodsNumberView);
                return;
            }
            goodsNumber[0] = roundOneDecimal(goodsNumber[0]);
            goodsNumber[1] = roundOneDecimal(goodsNumber[1]);

            // Size is optional, but once any dimension is typed, all three are required.
            if(goodsLengthEdit.getText().length() > 0 || goodsWidthEdit.getText().length() > 0 || goodsHeightEdit.getText().length() > 0) {
                if(goodsLengthEdit.getText().length() == 0) {
                    toast("请输入尺寸长");
                    goodsLengthEdit.requestFocus();
                    ToastUtils.showSoftInput(this, goodsLengthEdit);
                    return;
                }
                if(goodsWidthEdit.getText().length() == 0) {
                    toast("请输入尺寸宽");
                    goodsWidthEdit.requestFocus();
                    ToastUtils.showSoftInput(this, goodsWidthEdit);
                    return;
                }
                if(goodsHeightEdit.getText().length() == 0) {
                    toast("请输入尺寸高");
                    goodsHeightEdit.requestFocus();
                    ToastUtils.showSoftInput(this, goodsHeightEdit);
                    return;
                }
            }
            // carLoadText such as "10-20吨" loses 吨 and splits into bounds 10 and 20; an empty
            // string gives 0 and 0.
            float[] carLoad = parseRange(carLoadText.replace("吨", ""));
            carLoad[0] = roundOneDecimal(carLoad[0]);
            carLoad[1] = roundOneDecimal(carLoad[1]);

            data.type = 2;
            data.put = user.msgsite;
            data.from = fromLocId;
            // Detail text is sent only while its box is open, so closing the box drops typed text
            // without clearing it.
            data.fromEx = fromDetailEdit.getVisibility() == View.VISIBLE ? fromDetailEdit.getText().toString() : "";
            data.to = String.valueOf(toLocId);
            data.toEx = toDetailEdit.getVisibility() == View.VISIBLE ? toDetailEdit.getText().toString() : "";
            // Model and name are concatenated, and splitGoodsName reverses this when the record is
            // reloaded.
            data.goodsName = goodsModelEdit.getText().toString() + goodsNameEdit.getText().toString();
            data.goodsNumber = goodsNumber[0];
            data.goodsNumberTo = goodsNumber[1];
            // The unit is sent only with a non-zero count.
            if (goodsNumber[0] != 0) {
                data.goodsUint = goodsUnitView.getText().toString();
            }
            data.goodsSizeLength = parseFloatField(goodsLengthEdit);
            data.goodsSizeWidth = parseFloatField(goodsWidthEdit);
            data.goodsSizeHeight = parseFloatField(goodsHeightEdit);
            data.goodsFreight = parseFloatField(goodsFreightEdit);
            // The displayed freight unit is mapped back. The first unitSuffixes entry becomes an
            // empty unit, and any other text longer than one character loses its first character,
            // so "/吨" is sent as "吨".
            String unit = freightUnitView.getText().toString();
            if (CargoCatalog.unitSuffixes[0].equals(unit)) {
                unit = "";
            } else if (unit.length() > 1){
                unit = unit.substring(1);
            }
            data.goodsFreightUint = unit;
            // The cargo-mode length is sent as text with 米 removed, so "6.8/9.6米" becomes
            // "6.8/9.6".
            data.carLengthString = carLengthText.replace("米","");
            data.carLoad = carLoad[0];
            data.carLoadTo = carLoad[1];
            data.carName = carName;
            data.carNumber = parseIntField(carNumberEdit);
            data.remark = goodsRemarkEdit.getText().toString();
            data.phone = UserPrefs.getOftenUseMobile();
            data.reSendTimeInterval = resendInterval;
            data.reSendTimes = resendTimes;
            data.timeMillis = System.currentTimeMillis();
            data.first = 1;
        } else if (publishType == 1) { // 车找货
            // Truck mode requires only the origin; the destination may stay 0.
            if (fromLocId == 0) {
                String enterCity = fromEdit.getText().toString();
                if (enterCity.length() != 0) {
                    fromLocId = MpcApi.getLocId(enterCity);
                }
                if (fromLocId == 0) {
                    toast("请选择出发地");
                    return;
                }
            }
            // At least one of length, load or name must be filled; the check looks only at text
            // length.
            if (carLengthEdit.getText().length() == 0 && carLoadEdit.getText().length() == 0 && carNameView.getText().length() == 0) {
                toast("车辆长度、允载吨位和车型必须填其中一个");
                carLengthEdit.requestFocus();
                ToastUtils.showSoftInput(this, carLengthEdit);
                return;
            }
            // The carried goods count is optional here, since empty text parses to 0 and passes.
            // Either bound above 500 is refused.
            float[] goodsNumber = parseFloatRange(carGoodsNumberEdit);
            if (goodsNumber[0] > 500 || goodsNumber[1] > 500) {
                toast("载货数量不能超过500吨");
                carGoodsNumberEdit.requestFocus();
                ToastUtils.showSoftInput(this, carGoodsNumberEdit);
                return;
            }
            goodsNumber[0] = roundOneDecimal(goodsNumber[0]);
            goodsNumber[1] = roundOneDecimal(goodsNumber[1]);

            data.type = 1;
            data.put = user.msgsite;
            data.from = fromLocId;
            data.fromEx = fromDetailEdit.getVisibility() == View.VISIBLE ? fromDetailEdit.getText().toString() : "";
            data.to = String.valueOf(toLocId);
            data.toEx = toDetailEdit.getVisibility() == View.VISIBLE ? toDetailEdit.getText().toString() : "";
            data.carLength = roundOneDecimal(parseFloatField(carLengthEdit));
            data.carLoad = roundOneDecimal(parseFloatField(carLoadEdit));
            data.carName = carNameView.getText().toString();
            data.carNumber = parseIntField(carNumberInput);
            data.goodsName = carGoodsNameEdit.getText().toString();
            data.goodsNumber = goodsNumber[0];
            data.goodsNumberTo = goodsNumber[1];
            if (goodsNumber[0] != 0) {
                data.goodsUint = carGoodsUnitView.getText().toString();
            }
            data.remark = carRemarkEdit.getText().toString();
            data.phone = UserPrefs.getOftenUseMobile();
            data.reSendTimeInterval = resendInterval;
            data.reSendTimes = resendTimes;
            data.timeMillis = System.currentTimeMillis();
            data.first = 1;

            // Remembered for resetCarForm, which prefers these values over the user's profile next
            // time.
            DataPrefs.setCarLen(parseFloatField(carLengthEdit));
            DataPrefs.setCarLoad(parseFloatField(carLoadEdit));
            DataPrefs.setCarName(carNameView.getText().toString());
        }
        present.publish(data, user);
        // The resend settings are saved as soon as the data is handed over, so the next form
        // starts with them.
        RecentPrefs.setPublishResendConfig(resendInterval, resendTimes);
    }

    private float[] parseFloatRange(TextView view) {
        return parseRange(view.getText().toString());
    }

    /**
     * Splits on dashes into at most two bounds, using 0 for any part that does not parse. "3-5"
     * gives [3, 5], "3" gives [3, 0], "" gives [0, 0], and three or more parts give [0, 0].
     */
    private float[] parseRange(String text) {
        String[] parts = text.split("-");
        float[] values = new float[2];
        if (parts.length == 1) {
            try {
                values[0] = Float.parseFloat(parts[0]);
            } catch (Exception e) {
                values[0] = 0;
            }
        } else if (parts.length == 2) {
            try {
                values[0] = Float.parseFloat(parts[0]);
            } catch (Exception e) {
                values[0] = 0;
            }
            try {
                values[1] = Float.parseFloat(parts[1]);
            } catch (Exception e) {
                values[1] = 0;
            }
        }
        return values;
    }

    private float parseFloatField(EditText view) {
        return MoneyFormatter.toFloat(view.getText().toString());
    }

    private int parseIntField(EditText view) {
        return MoneyFormatter.toInt(view.getText().toString());
    }

    /**
     * Rounds to one decimal using Math.round on value * 10. 2.46 gives 24.6, which rounds to 25
     * and so gives 2.5; 2.44 gives 2.4.
     */
    private float roundOneDecimal(float value) {
        return ((float) Math.round(value * 10)) / 10;
    }

    /**
     * Clears the form without reloading history and drops both popup windows, so the next open
     * builds new ones. onPublished also calls this, with null.
     */
    public void resetData(View view) {
        if(publishType == 2) { // 货找车
            resetGoodsForm(true);
        } else if (publishType == 1) { // 车找货
            resetCarForm(true);
        }
        goodsNumberPicker = null;
        carInfoPicker = null;
    }

    /**
     * Stores the origin in the static savedLocId so the next form in this process starts there,
     * and stamps the publish time that publish's throttle reads. It starts RePublishService only
     * when the published record has a non-zero resend interval, then clears the form.
     */
    @Override
    public void onPublished(PublishHistory history) {
        savedLocId = fromLocId;
        DataPrefs.markPublishTime();
        if (history.getFormatData().reSendTimeInterval != 0) RePublishService.start(this, history);
        resetData(null);
    }

    /**
     * Caches the list for later instances and gives each text box its own adapter. Picking a
     * suggestion sets the box to the full name and its id, then refreshes the distance. Creating
     * both adapters also enables showLocationPicker.
     */
    @Override
    public void onLocationsLoaded(List<LocationItem> list) {
        locationList = list;
        fromAdapter = new LocationAutoCompleteAdapter(this, list);
        fromEdit.setAdapter(fromAdapter);
        fromEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationItem location = (LocationItem) fromAdapter.getItem(position);
                fromEdit.setText(location.fullName);
                fromEdit.setSelection(location.fullName.length());
                fromLocId = location.id;
                updateDistance();
            }
        });
        toAdapter = new LocationAutoCompleteAdapter(this, list);
        toEdit.setAdapter(toAdapter);
        toEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationItem location = (LocationItem) toAdapter.getItem(position);
                toEdit.setText(location.fullName);
                toEdit.setSelection(location.fullName.length());
                toLocId = location.id;
                updateDistance();
            }
        });
    }

    /**
     * Result of one speech parse. Texts stay null and codes stay 0 for anything not heard, and
     * onPostExecute uses this to decide what to apply.
     */
    private static class PublishDraft {
        private int fromCode;
        private int toCode;
        private String goodsNumberText;
        private String goodsUnitText;
        private String goodsNameText;

        private String carNumberText;
        private String carLengthText;
        private String carNameText;

        private String freightText;
        private String freightUnitText;

        private String remarkText;
        private String sourceText;
    }

    /**
     * Interval labels and delays are parallel arrays: the label at the chosen index is displayed,
     * and the value at the same index is stored in resendInterval.
     */
    public void selectReSendTimeInterval(View view) {
        OptionDialog.create(this, "选择自动重发时间间隔", CargoCatalog.rebroadcastIntervals, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selected, int index) {
                resendIntervalView.setText(selected);
                resendInterval = CargoCatalog.rebroadcastDelays[index];
            }
        }).show();
    }

    /**
     * The same parallel-array lookup for the resend count, using quantityLabels for display and
     * quantityValues for the value.
     */
    public void selectReSendTimes(View view) {
        OptionDialog.create(this, "选择自动重发次数", CargoCatalog.quantityLabels, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selected, int index) {
                resendTimesView.setText(selected);
                resendTimes = CargoCatalog.quantityValues[index];
            }
        }).show();
    }
}
