/*
 * Collects either a goods listing or a vehicle listing, checks it, and sends it through MpService.
 * On success it stores the result in local publish history and may hand it to AppService for
 * automatic resending. init reads the launch extras and sets where and type, then builds the
 * shared fields and one of the two forms. Each chooser dialog writes its pick back into a view,
 * and some also set a backing field such as fromLocation, toLocation or the resend settings.
 * publish reads those views and fields, and its async callback calls saveDatabase and then
 * republish. All choosers share one optionDialog, and each destroys the previous one before
 * opening.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.PublishHistotyDao;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.util.Date;

/**
 * Acts as the TextWatcher for the three goods size fields. Every handler branches on type because
 * only one form's views are looked up.
 */
public class PublishActivity extends BasicActivity implements TextWatcher
{
    /**
     * Intent extra holding WHERE_NEW or WHERE_REPUBLISH; a missing value reads as 0 and init
     * closes the screen.
     */
    public static final String FIELD_WHERE = "where_field";
    public static final int WHERE_NEW = 1;// 全新发布
    public static final int WHERE_REPUBLISH = 2;// 再次发布
    /**
     * Serializable PublishHistoty extra, required in republish mode; its stored type decides which
     * form is shown.
     */
    public static final String FIELD_LAST_PUBLISH_HISTORY = "last_publish_history_field";
    /**
     * Read only in WHERE_NEW mode; a missing value (0) closes the screen.
     */
    public static final String FIELD_TYPE = "type_field";
    public static final int TYPE_CAR = 1;
    public static final int TYPE_GOODS = 2;

    /**
     * Both are set once in init and drive every later branch; after a valid init, type is TYPE_CAR
     * or TYPE_GOODS.
     */
    private int where;
    private int type;

    private TextView fromView;
    private TextView toView;
    private TextView distanceView;
    /**
     * Location ids, where 0 means not chosen yet; showDistance and the goods destination check
     * both test for 0.
     */
    private int fromLocation;
    private int toLocation;
    private EditText goodsNumberView;
    private TextView goodsUintButton;
    private TextView goodsNameView;
    private EditText goodsRemarkView;
    private EditText goodsSizeLengthView;
    private EditText goodsSizeWidthView;
    private EditText goodsSizeHeightView;
    private EditText goodsFreightView;
    private TextView goodsFreightUintView;
    private TextView goodsMoreView;
    private EditText goodsCarLengthView;
    private EditText goodsCarLoadView;
    private TextView goodsCarNameView;
    private EditText goodsCarNumberView;
    /**
     * A single dialog slot is reused by every option chooser, and onDestroy releases whatever it
     * still holds.
     */
    private OptionDialog optionDialog;
    private LinearLayout goodsMoreLayout;
    /**
     * The label shown comes from PUBLISH_RESEND_TIME_INTERVAL, and the value sent comes from the
     * parallel _VALUE array at the same index.
     */
    private TextView reSendTimeIntervalView;// 重发间隔
    /**
     * A value of 0 turns resending off: publish then sends 0 resend times and does not call
     * republish.
     */
    private int reSendTimeInterval;
    private TextView reSendTimesView;// 重发次数
    private int reSendTimes;
    private LinearLayout goodsLayout;
    private LinearLayout carLayout;
    private TextView carGoodsNameView;
    private EditText carGoodsNumberView;
    private TextView carGoodsUintButton;
    private EditText carLengthView;
    private EditText carLoadView;
    private TextView carNameView;
    private EditText carNumberView;
    private TextView carMoreView;
    private EditText carRemarkView;
    private LinearLayout carMoreLayout;
    /**
     * Set only in republish mode; initCommon and the data-init methods read it only under that
     * mode.
     */
    private PublishHistoty lastPublishHistory;
    private SelectCityDialog selectCityDialog;

    @Override
    protected int getContentLayout()
    {
        return R.layout.activity_publish;
    }

    /**
     * Every invalid-extra branch calls finish() and then returns, so no view lookup runs with an
     * undefined where or type. In republish mode the type comes from the stored data, so an old
     * car listing reopens the car form even without FIELD_TYPE.
     */
    @Override
    protected void init(Bundle savedInstanceState)
    {
        where = getIntent().getIntExtra(FIELD_WHERE, 0);
        if (where == 0)
        {
            finish();
            return;
        }
        if (where == WHERE_NEW)
        {
            type = getIntent().getIntExtra(FIELD_TYPE, 0);
            if (type == 0)
            {
                finish();
                return;
            }
        }
        else if (where == WHERE_REPUBLISH)
        {
            lastPublishHistory = (PublishHistoty) getIntent().getSerializableExtra(FIELD_LAST_PUBLISH_HISTORY);
            if (lastPublishHistory == null)
            {
                finish();
                return;
            }
            PublishData lastPublishData = lastPublishHistory.getFormatData();
            // Any stored type other than TYPE_CAR opens the goods form.
            type = (lastPublishData.type == TYPE_CAR) ? TYPE_CAR : TYPE_GOODS;
        }

        String title;
        if (type == TYPE_CAR)title = "发布车源";
        else title = "发布货源";
        setTitleContent(title);

        // Runs before initCommon and initCarData, which both read the inherited user field.
        initUser();

        initCommon();

        // The views must be looked up before the data methods fill them, so each pair runs in this
        // order.
        if (type == TYPE_GOODS)
        {
            initGoods();
            initGoosData();
        }
        else if (type == TYPE_CAR)
        {
            initCar();
            initCarData();
        }
    }

    /**
     * Shows the layout for the current type and fills the origin and, in republish mode, the
     * destination. It also sets both resend choices to the first option. It runs once from init;
     * resetData does not call it again, so locations and resend choices survive a reset.
     */
    private void initCommon()
    {
        goodsLayout = (LinearLayout) findViewById(R.id.publish_goods_layout);
        carLayout = (LinearLayout) findViewById(R.id.publish_car_layout);
        if (type == TYPE_GOODS)
        {
            carLayout.setVisibility(View.GONE);
            goodsLayout.setVisibility(View.VISIBLE);
        }
        else if (type == TYPE_CAR)
        {
            carLayout.setVisibility(View.VISIBLE);
            goodsLayout.setVisibility(View.GONE);
        }

        fromView = (TextView) findViewById(R.id.publish_from);
        toView = (TextView) findViewById(R.id.publish_to);
        if (where == WHERE_NEW)
        {
            if (type == TYPE_GOODS)
            {
                // A new goods listing starts from the origin that UserData remembers. publish
                // updates that value after each successful goods listing.
                fromLocation = UserData.getLastFromLocation(user.loc_id);
                fromView.setText(MpService.LocIdToName(fromLocation));
            }
            else if (type == TYPE_CAR)
            {
                // A new vehicle listing always starts at the user's own location.
                fromLocation = user.loc_id;
                fromView.setText(user.loc_name);
            }
        }
        else if (where == WHERE_REPUBLISH)
        {
            PublishData lastPublishData = lastPublishHistory.getFormatData();
            fromLocation = lastPublishData.from;
            fromView.setText(MpService.LocIdToName(fromLocation));

            // PublishData keeps the destination as a string, so it is parsed back. An unparseable
            // value becomes 0, and showDistance then hides the distance line.
            toLocation = Utils.ParseIntSafely(lastPublishData.to);
            toView.setText(MpService.LocIdToName(toLocation));
        }

        distanceView = (TextView) findViewById(R.id.publish_distance);
        // Only republish mode has both ends at startup. A new listing waits for the city picker to
        // call showDistance.
        if (where == WHERE_REPUBLISH)
        {
            showDistance();
        }

        reSendTimeIntervalView = (TextView) findViewById(R.id.publish_resend_time_interval);
        // Both arrays are read at index 0, so the label shown and the value sent stay paired until
        // the user picks another option.
        reSendTimeIntervalView.setText(OptionData.PUBLISH_RESEND_TIME_INTERVAL[0]);
        reSendTimeInterval = OptionData.PUBLISH_RESEND_TIME_INTERVAL_VALUE[0];

        reSendTimesView = (TextView) findViewById(R.id.publish_resend_times);
        reSendTimesView.setText(OptionData.PUBLISH_RESEND_TIMES[0]);
        reSendTimes = OptionData.PUBLISH_RESEND_TIMES_VALUE[0];
    }

    /**
     * Looks up the goods form views. The three size fields get this activity as their watcher, so
     * any keystroke in one of them runs onTextChanged.
     */
    private void initGoods()
    {
        goodsNameView = (TextView) findViewById(R.id.publish_goods_name);
        goodsNumberView = (EditText) findViewById(R.id.publish_goods_number);
        goodsUintButton = (TextView) findViewById(R.id.publish_goods_uint);
        goodsRemarkView = (EditText) findViewById(R.id.publish_goods_remark);
        goodsSizeLengthView = (EditText) findViewById(R.id.publish_goods_size_length);
        goodsSizeLengthView.addTextChangedListener(this);
        goodsSizeWidthView = (EditText) findViewById(R.id.publish_goods_size_width);
        goodsSizeWidthView.addTextChangedListener(this);
        goodsSizeHeightView = (EditText) findViewById(R.id.publish_goods_size_height);
        goodsSizeHeightView.addTextChangedListener(this);
        goodsFreightView = (EditText) findViewById(R.id.publish_goods_freight);
        goodsFreightUintView = (TextView) findViewById(R.id.publish_goods_freight_uint);
        goodsMoreView = (TextView) findViewById(R.id.publish_goods_more);
        goodsMoreLayout = (LinearLayout) findViewById(R.id.publish_goods_more_layout);
        goodsCarLengthView = (EditText) findViewById(R.id.publish_goods_car_length);
        goodsCarLoadView = (EditText) findViewById(R.id.publish_goods_car_load);
        goodsCarNumberView = (EditText) findViewById(R.id.publish_goods_car_number);
        goodsCarNameView = (TextView) findViewById(R.id.publish_goods_car_name);
    }

    /**
     * Clears every goods field to its default, then in republish mode overwrites them with the
     * stored listing. Because resetData calls this, a reset in republish mode brings back the
     * earlier listing rather than blank fields.
     */
    private void initGoosData()
    {
        goodsNameView.setText(OptionData.getSelectedGoods()[0]);
        goodsNumberView.setText("");
        goodsUintButton.setText(OptionData.UNIT[0]);
        goodsRemarkView.setText("");
        goodsSizeLengthView.setText("");
        goodsSizeWidthView.setText("");
        goodsSizeHeightView.setText("");
        goodsFreightView.setText("");
        // The default freight unit is index 1, not index 0. Index 0 is the label that publish
        // sends as an empty unit.
        goodsFreightUintView.setText(OptionData.FREIGHT_UNIT[1]);
        goodsCarLengthView.setText("");
        goodsCarLoadView.setText("");
        goodsCarNumberView.setText("");
        goodsCarNameView.setText("");

        if (where == WHERE_REPUBLISH)
        {
            PublishData lastPublishData = lastPublishHistory.getFormatData();
            goodsNameView.setText(lastPublishData.goodsName);
            // Quantity, car length and car load are shown as ranges. For example, stored 5 and 8
            // display as "5-8", while an upper bound of 0 shows only "5".
            goodsNumberView.setText(formatNumber(lastPublishData.goodsNumber, lastPublishData.goodsNumberTo));
            goodsUintButton.setText(lastPublishData.goodsUint);
            goodsRemarkView.setText(lastPublishData.remark);
            goodsSizeLengthView.setText(formatNumber(lastPublishData.goodsSizeLength));
            goodsSizeWidthView.setText(formatNumber(lastPublishData.goodsSizeWidth));
            goodsSizeHeightView.setText(formatNumber(lastPublishData.goodsSizeHeight));
            goodsFreightView.setText(formatNumber(lastPublishData.goodsFreight));
            // An empty stored unit is what publish writes when FREIGHT_UNIT[0] was chosen, so a
            // fixed label is shown in its place.
            goodsFreightUintView.setText("".equals(lastPublishData.goodsFreightUint) ? "总运费" : lastPublishData.goodsFreightUint);
            goodsCarLengthView.setText(formatNumber(lastPublishData.carLength, lastPublishData.carLengthTo));
            goodsCarLoadView.setText(formatNumber(lastPublishData.carLoad, lastPublishData.carLoadTo));
            goodsCarNumberView.setText(formatNumber(lastPublishData.carNumber));
            goodsCarNameView.setText(lastPublishData.carName);
        }
    }

    /**
     * Looks up the vehicle form views. None of them gets a text watcher.
     */
    private void initCar()
    {
        carLengthView = (EditText) findViewById(R.id.publish_car_length);
        carLoadView = (EditText) findViewById(R.id.publish_car_load);
        carNameView = (TextView) findViewById(R.id.publish_car_name);
        carNumberView = (EditText) findViewById(R.id.publish_car_number);
        carRemarkView = (EditText) findViewById(R.id.publish_car_remark);
        carMoreView = (TextView) findViewById(R.id.publish_car_more);
        carMoreLayout = (LinearLayout) findViewById(R.id.publish_car_more_layout);
        carGoodsNameView = (TextView) findViewById(R.id.publish_car_goods_name);
        carGoodsNumberView = (EditText) findViewById(R.id.publish_car_goods_number);
        carGoodsUintButton = (TextView) findViewById(R.id.publish_car_goods_uint);
    }

    /**
     * Fills the vehicle form for a new listing or a reset. Length, load and model prefer the
     * values saved after the last vehicle publish and fall back to the user's profile when the
     * saved value is 0 or empty. For example, a saved length of 0 with a profile length of 9.6
     * shows "9.6", and 0 in both leaves the field blank.
     */
    private void initCarData()
    {
        float carLen = UserData.getLastCarlen() == 0 ? user.carlen : UserData.getLastCarlen();
        if (carLen == 0)carLengthView.setText("");
        else carLengthView.setText(String.valueOf(carLen));

        float carLoad = UserData.getLastCarload() == 0 ? user.carload : UserData.getLastCarload();
        if (carLoad == 0)carLoadView.setText("");
        else carLoadView.setText(String.valueOf(carLoad));

        String carName = "".equals(UserData.getLastCarname()) ? user.carname : UserData.getLastCarname();
        carNameView.setText(carName);

        carNumberView.setText("");
        carNumberView.requestFocus();
        carRemarkView.setText("");
        carGoodsNameView.setText("");
        carGoodsNumberView.setText("");
        carGoodsUintButton.setText(OptionData.UNIT[0]);

        // Republish values replace everything set above, including the remembered vehicle values.
        if (where == WHERE_REPUBLISH)
        {
            PublishData lastPublishData = lastPublishHistory.getFormatData();
            carLengthView.setText(formatNumber(lastPublishData.carLength));
            carLoadView.setText(formatNumber(lastPublishData.carLoad));
            carNameView.setText(lastPublishData.carName);
            carNumberView.setText(formatNumber(lastPublishData.carNumber));
            carRemarkView.setText(lastPublishData.remark);
            carGoodsNameView.setText(lastPublishData.goodsName);
            carGoodsNumberView.setText(formatNumber(lastPublishData.goodsNumber, lastPublishData.goodsNumberTo));
            carGoodsUintButton.setText(lastPublishData.goodsUint);
        }
    }

    /**
     * With one value it returns that value's text. With two it returns a "low-high" range, or only
     * the low value when the high one is 0. Any other count gives an empty string. For example,
     * (2.5, 3) becomes "2.5-3".
     */
    private String formatNumber(float... numbers)
    {
        if (numbers.length == 1)
            return getNumber(numbers[0]);
        else if (numbers.length == 2)
            if (numbers[1] == 0)
                return getNumber(numbers[0]);
            else
                return getNumber(numbers[0]) + "-" + getNumber(numbers[1]);

        return "";
    }

    /**
     * Returns "" for 0 so empty fields stay empty. A value with no tenths digit drops its
     * fraction: 12.0 gives "12". 12.5 fails that test (125 % 10 is 5) and keeps the float text
     * "12.5".
     */
    private String getNumber(float number)
    {
        if (number == 0)
            return "";
        else if ((number * 10) % 10 == 0)
            return String.valueOf((int) number);
        else
            return String.valueOf(number);
    }

    /**
     * Takes a View so it can serve as a click handler. The origin picker always uses the accurate
     * mode.
     */
    public void selectFrom(View view)
    {
        selectLocation(fromView, true, true);
    }

    /**
     * Goods destinations open the picker in accurate mode, and vehicle destinations open it with
     * both flags false.
     */
    public void selectTo(View view)
    {
        Utils.HideInputMethod(this, view);
        if (type == TYPE_GOODS)
        {
            selectLocation(toView, true, true);
        }
        else if (type == TYPE_CAR)
        {
            selectLocation(toView, false, false);
        }
    }

    /**
     * Opens a fresh city picker, telling it 1 when the origin view is edited and 2 otherwise. The
     * listener checks the view id to update either fromView and fromLocation or toView and
     * toLocation. onSelectedSite does nothing, so only city picks change state. The distance is
     * recalculated only in goods mode.
     */
    private void selectLocation(final TextView locationView, boolean isAccurate, boolean canCounty)
    {
        Utils.DestroyDialog(selectCityDialog);
        selectCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this, isAccurate, ((locationView.getId() == R.id.publish_from) ? 1 : 2));
        selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener()
        {
            @Override
            public void onSelectedSite(int locationId, String site)
            {

            }

            @Override
            public void onSelectedCity(int locationId, String city)
            {
                if (locationView.getId() == R.id.publish_from)
                {
                    fromView.setText(city);
                    fromLocation = locationId;
                    if (type == TYPE_GOODS)
                        showDistance();
                }
                else
                {
                    toView.setText(city);
                    toLocation = locationId;
                    if (type == TYPE_GOODS)
                        showDistance();
                }
            }
        });
        selectCityDialog.show();
    }

    /**
     * Hides the distance line until both ends are chosen. Index 0 of the returned array is shown
     * as the distance without highways and index 1 as the distance with highways, both in
     * kilometres.
     */
    private void showDistance()
    {
        if (fromLocation == 0 || toLocation == 0)
        {
            distanceView.setVisibility(View.GONE);
            return;
        }
        int[] distances = MpService.GetLocDist(fromLocation, toLocation);
        String distance = "里程：不走高速约" + distances[0] + "公里，走高速约" + distances[1] + "公里";
        distanceView.setText(distance);
        distanceView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the chooser result to whichever goods name field belongs to the current form.
     */
    public void selectGoodsName(View view)
    {
        Utils.HideInputMethod(this, view);
        if (type == TYPE_GOODS)
        {
            changeGoodsName(goodsNameView);
        }
        else if (type == TYPE_CAR)
        {
            changeGoodsName(carGoodsNameView);
        }
    }

    /**
     * Lists the user's selected goods with the recent picks passed in. The last entry is not a
     * goods name: choosing it opens GoodsManagerActivity. Any other pick is written to the view
     * and saved as a recent choice. The index is checked against the list length read again inside
     * the callback.
     */
    private void changeGoodsName(final TextView view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择货物", OptionData.getSelectedGoods(), 2, UserData.getRecentSelectedGoods(), true);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                if (index == (OptionData.getSelectedGoods().length - 1))
                {// 管理
                    Intent intent = new Intent(PublishActivity.this, GoodsManagerActivity.class);
                    startActivity(intent);
                }
                else
                {
                    view.setText(text);

                    UserData.saveRecentSelectedGoods(text);
                }
            }
        });
        optionDialog.show();
    }

    public void selectUint(View view)
    {
        Utils.HideInputMethod(this, view);
        if (type == TYPE_GOODS)
        {
            changeUint(goodsUintButton);
        }
        else if (type == TYPE_CAR)
        {
            changeUint(carGoodsUintButton);
        }
    }

    /**
     * Replaces the unit text with the chosen entry from OptionData.UNIT.
     */
    private void changeUint(final TextView view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择单位", OptionData.UNIT, 1);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                view.setText(text);
            }
        });
        optionDialog.show();
    }

    public void selectRemark(View view)
    {
        Utils.HideInputMethod(this, view);
        if (type == TYPE_GOODS)
        {
            addRemark(goodsRemarkView);
        }
        else if (type == TYPE_CAR)
        {
            addRemark(carRemarkView);
        }
    }

    /**
     * Appends the chosen phrase instead of replacing the text, so several phrases build up in the
     * remark. Picking the same one twice adds it twice.
     */
    private void addRemark(final TextView view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "常用短语", OptionData.REMARK, 1);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                view.append(text);
            }
        });
        optionDialog.show();
    }

    /**
     * Toggles the optional section that belongs to the tapped control and flips the arrow in its
     * label. publish opens the same sections when it needs to focus a hidden field.
     */
    public void clickMore(View view)
    {
        Utils.HideInputMethod(this, view);
        if (view.getId() == R.id.publish_goods_more)
        {
            if (goodsMoreLayout.getVisibility() == View.VISIBLE)
            {
                goodsMoreLayout.setVisibility(View.GONE);
                goodsMoreView.setText("更多内容 ▽");
            }
            else
            {
                goodsMoreLayout.setVisibility(View.VISIBLE);
                goodsMoreView.setText("更多内容  △");
            }
        }
        else if (view.getId() == R.id.publish_car_more)
        {
            if (carMoreLayout.getVisibility() == View.VISIBLE)
            {
                carMoreLayout.setVisibility(View.GONE);
                carMoreView.setText("更多内容 ▽");
            }
            else
            {
                carMoreLayout.setVisibility(View.VISIBLE);
                carMoreView.setText("更多内容  △");
            }
        }
    }

    public void selectCarName(View view)
    {
        Utils.HideInputMethod(this, view);
        if (type == TYPE_GOODS)
        {
            changeCarName(goodsCarNameView);
        }
        else if (type == TYPE_CAR)
        {
            changeCarName(carNameView);
        }
    }

    /**
     * Options containing 米 set the model to 货车 and copy the text before 米 into the matching length
     * field; options containing 吨 do the same for the load field. For example, "9.6米" gives length
     * "9.6". 米 is checked first. The target field is chosen by the id of the view being edited.
     */
    public void changeCarName(final TextView view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择车型", OptionData.PUBLISH_SEARCH_CARNAME, 2);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                String content;
                if (text.contains("米"))
                {
                    view.setText("货车");
                    content = text.substring(0, text.indexOf("米"));
                    if (view.getId() == R.id.publish_goods_car_name)
                        goodsCarLengthView.setText(content);
                    else if (view.getId() == R.id.publish_car_name)
                        carLengthView.setText(content);
                }
                else if (text.contains("吨"))
                {
                    view.setText("货车");
                    content = text.substring(0, text.indexOf("吨"));
                    if (view.getId() == R.id.publish_goods_car_name)
                        goodsCarLoadView.setText(content);
                    else if (view.getId() == R.id.publish_car_name)
                        carLoadView.setText(content);
                }
                else
                {
                    view.setText(text);
                }
            }
        });
        optionDialog.show();
    }

    /**
     * Freight unit picks only change the label; publish turns the label into the value that is
     * sent.
     */
    public void selectFreightUint(View view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择运费单位", OptionData.FREIGHT_UNIT, 1);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                goodsFreightUintView.setText(text);
            }
        });
        optionDialog.show();
    }

    /**
     * Keeps the label and the numeric interval in step by using the same index in the parallel
     * arrays.
     */
    public void selectReSendTimeInterval(View view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择自动重发时间间隔", OptionData.PUBLISH_RESEND_TIME_INTERVAL, 1);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                reSendTimeIntervalView.setText(text);
                reSendTimeInterval = OptionData.PUBLISH_RESEND_TIME_INTERVAL_VALUE[index];
            }
        });
        optionDialog.show();
    }

    /**
     * The count stored here is sent only when the chosen interval is not 0.
     */
    public void selectReSendTimes(View view)
    {
        Utils.DestroyDialog(optionDialog);
        optionDialog = new OptionDialog(this, "选择自动重发次数", OptionData.PUBLISH_RESEND_TIMES, 1);
        optionDialog.setListener(new OptionDialog.OptionItemSelectedListener()
        {
            @Override
            public void onItemSelected(String text, int index)
            {
                reSendTimesView.setText(text);
                reSendTimes = OptionData.PUBLISH_RESEND_TIMES_VALUE[index];
            }
        });
        optionDialog.show();
    }

    /**
     * Checks the form, builds a PublishData and sends it asynchronously; each failed check shows a
     * toast, focuses the field and returns before anything is sent. The time check compares the
     * time since the last successful publish with user.newmsginterval seconds. For example, with
     * 60 seconds and a publish 30 seconds ago, 30000 < 60000, so the attempt is refused.
     */
    public void publish(View view)
    {
        long interval = System.currentTimeMillis() - UserData.getLastPublishTime();
        if (interval < user.newmsginterval * 1000)
        {
            toast("您重发太频繁了，请稍后重试");
            return;
        }

        if (type == TYPE_GOODS)
        {
            // A goods listing needs a destination; vehicle listings may send toLocation as 0.
            if (toLocation == 0)
            {
                toast("请选择目的地");
                return;
            }

            if (goodsNumberView.length() == 0)
            {
                toast("请输入数量");
                goodsNumberView.requestFocus();
                Utils.OpenInputMethod(this, goodsNumberView);
                return;
            }
            // The quantity is read as a lower and upper bound, each limited to 999 and then
            // rounded to one decimal place.
            float[] goodsNumber = Utils.FormatFloatNumber(goodsNumberView);
            if (goodsNumber[0] > 999 || goodsNumber[1] > 999)
            {
                toast("数量不能超过999");
                goodsNumberView.requestFocus();
                Utils.OpenInputMethod(this, goodsNumberView);
                return;
            }
            // Rounding happens after the limit check, so 999.04 passes and is stored as 999.0.
            goodsNumber[0] = keepOnePointNumber(goodsNumber[0]);
            goodsNumber[1] = keepOnePointNumber(goodsNumber[1]);

            // 长、宽、高填了其中一个就必须全部填写
            if (goodsSizeLengthView.length() > 0 || goodsSizeWidthView.length() > 0 || goodsSizeHeightView.length() > 0)
            {
                if (goodsSizeLengthView.length() == 0)
                {
                    toast("请输入尺寸长");
                    goodsSizeLengthView.requestFocus();
                    Utils.OpenInputMethod(this, goodsSizeLengthView);
                    return;
                }
                if (goodsSizeWidthView.length() == 0)
                {
                    toast("请输入尺寸宽");
                    goodsSizeWidthView.requestFocus();
                    Utils.OpenInputMethod(this, goodsSizeWidthView);
                    return;
                }
                if (goodsSizeHeightView.length() == 0)
                {
                    toast("请输入尺寸高");
                    goodsSizeHeightView.requestFocus();
                    Utils.OpenInputMethod(this, goodsSizeHeightView);
                    return;
                }
            }

            // Car length and load are optional. When a bound breaks its limit, the hidden "more"
            // section is opened so the focused field can be seen.
            float[] goodsCarLength = Utils.FormatFloatNumber(goodsCarLengthView);
            if (goodsCarLength[0] > 50 || goodsCarLength[1] > 50)
            {
                toast("车长不能超过50米");
                if (goodsMoreLayout.getVisibility() == View.GONE)
                {
                    goodsMoreLayout.setVisibility(View.VISIBLE);
                    goodsMoreView.setText("更多内容  △");
                }
                goodsCarLengthView.requestFocus();
                Utils.OpenInputMethod(this, goodsCarLengthView);
                return;
            }
            goodsCarLength[0] = keepOnePointNumber(goodsCarLength[0]);
            goodsCarLength[1] = keepOnePointNumber(goodsCarLength[1]);

            float[] goodsCarLoad = Utils.FormatFloatNumber(goodsCarLoadView);
            if (goodsCarLoad[0] > 500 || goodsCarLoad[1] > 500)
            {
                toast("载重不能超过500吨");
                if (goodsMoreLayout.getVisibility() == View.GONE)
                {
                    goodsMoreLayout.setVisibility(View.VISIBLE);
                    goodsMoreView.setText("更多内容  △");
                }
                goodsCarLoadView.requestFocus();
                Utils.OpenInputMethod(this, goodsCarLoadView);
                return;
            }
            goodsCarLoad[0] = keepOnePointNumber(goodsCarLoad[0]);
            goodsCarLoad[1] = keepOnePointNumber(goodsCarLoad[1]);

            final PublishData publishGoods = new PublishData();
            publishGoods.type = TYPE_GOODS;
            // The message site comes from the user profile, not from the form.
            publishGoods.put = user.msgsite;
            publishGoods.from = fromLocation;
            publishGoods.to = String.valueOf(toLocation);
            publishGoods.goodsName = goodsNameView.getText().toString();
            publishGoods.goodsNumber = goodsNumber[0];
            publishGoods.goodsNumberTo = goodsNumber[1];
            // The unit is sent only when a lower quantity was entered, so an empty quantity has no
            // stray unit.
            if (goodsNumber[0] != 0)
                publishGoods.goodsUint = goodsUintButton.getText().toString();
            publishGoods.goodsSizeLength = Utils.GetFloatNumber(goodsSizeLengthView);
            publishGoods.goodsSizeWidth = Utils.GetFloatNumber(goodsSizeWidthView);
            publishGoods.goodsSizeHeight = Utils.GetFloatNumber(goodsSizeHeightView);
            publishGoods.goodsFreight = Utils.GetFloatNumber(goodsFreightView);
            String goodsFreightUint = goodsFreightUintView.getText().toString();
            // The first freight unit option is sent as an empty string. Any other label longer
            // than one character loses its first character before it is sent, and a one-character
            // label is sent unchanged.
            if (OptionData.FREIGHT_UNIT[0].equals(goodsFreightUint))
            {
                goodsFreightUint = "";
            }
            else if (goodsFreightUint.length() > 1)
            {
                goodsFreightUint = goodsFreightUint.substring(1);
            }
            publishGoods.goodsFreightUint = goodsFreightUint;
            publishGoods.carLength = goodsCarLength[0];
            publishGoods.carLengthTo = goodsCarLength[1];
            publishGoods.carLoad = goodsCarLoad[0];
            publishGoods.carLoadTo = goodsCarLoad[1];
            publishGoods.carName = goodsCarNameView.getText().toString();
            publishGoods.carNumber = Utils.GetIntNumber(goodsCarNumberView);
            publishGoods.remark = goodsRemarkView.getText().toString();
            publishGoods.phone = UserData.getOftenUseMobile();
            publishGoods.reSendTimeInterval = reSendTimeInterval;
            // With no resend interval the count is forced to 0, whatever was picked.
            publishGoods.reSendTimes = reSendTimeInterval != 0 ? reSendTimes : 0;
            publishGoods.first = 1;

            showWaitingDialog();
            // A reply that is OK but has id 0 means the server dropped a duplicate, so the error
            // dialog is shown and the screen stays open. Only a real new id saves history, records
            // the publish time and origin for the next listing, may queue resending, and closes
            // the screen.
            MpService.PublishGoods(publishGoods, new JobCallback()
            {
                @Override
                public void jobDone(Job job)
                {
                    hideWaitingDialog();
                    MpJob mpJob = (MpJob) job;
                    Log.e(getClass().getName(), "result : " + mpJob.getResult());
                    if (mpJob.isOk())
                    {
                        if (mpJob.getLongValue("id") == 0)
                        {
                            showFailDialog("发布失败", "相同的信息在最近发布成功，本次发布被取消");
                        }
                        else
                        {
                            // saveDatabase returns null when the reply has no content or the local
                            // insert fails. The listing still counts as published, but resending
                            // is not queued.
                            PublishHistoty history = saveDatabase(publishGoods, mpJob);
                            toast("发布成功");
                            UserData.saveLastPublishTime();
                            UserData.saveLastFromLocation(fromLocation);
                            if (publishGoods.reSendTimeInterval != 0 && history != null)
                                republish(history);
                            finish();
                        }
                    }
                    else
                    {
                        showFailDialog("发布失败", mpJob.getErrMsg());
                    }
                }
            });
        }
        else if (type == TYPE_CAR)
        {
            // 车长、载吨位和车型，三个必填一个
            if (carLengthView.length() == 0 && carLoadView.length() == 0 && carNameView.length() == 0)
            {
                // The check passes if any one of length, load or model has text. When all three
                // are empty, focus goes to the length field.
                toast("车辆长度、允载吨位和车型必须填其中一个");
                carLengthView.requestFocus();
                Utils.OpenInputMethod(this, carLengthView);
                return;
            }

            // The cargo quantity in vehicle mode is limited to 500 per bound, and the section is
            // opened so the field can be seen.
            float[] goodsNumber = Utils.FormatFloatNumber(carGoodsNumberView);
            if (goodsNumber[0] > 500 || goodsNumber[1] > 500)
            {
                toast("载货数量不能超过500吨");
                if (carMoreLayout.getVisibility() == View.GONE)
                {
                    carMoreLayout.setVisibility(View.VISIBLE);
                    carMoreView.setText("更多内容  △");
                }
                carGoodsNumberView.requestFocus();
                Utils.OpenInputMethod(this, carGoodsNumberView);
                return;
            }
            goodsNumber[0] = keepOnePointNumber(goodsNumber[0]);
            goodsNumber[1] = keepOnePointNumber(goodsNumber[1]);

            final PublishData publishCar = new PublishData();
            publishCar.type = TYPE_CAR;
            publishCar.put = user.msgsite;
            publishCar.from = fromLocation;
            publishCar.to = String.valueOf(toLocation);
            // Vehicle length and load are rounded to one decimal place but not range-checked.
            publishCar.carLength = keepOnePointNumber(Utils.GetFloatNumber(carLengthView));
            publishCar.carLoad = keepOnePointNumber(Utils.GetFloatNumber(carLoadView));
            publishCar.carName = carNameView.getText().toString();
            publishCar.carNumber = Utils.GetIntNumber(carNumberView);
            publishCar.goodsName = carGoodsNameView.getText().toString();
            publishCar.goodsNumber = goodsNumber[0];
            publishCar.goodsNumberTo = goodsNumber[1];
            if (goodsNumber[0] != 0)
                publishCar.goodsUint = carGoodsUintButton.getText().toString();
            publishCar.remark = carRemarkView.getText().toString();
            publishCar.phone = UserData.getOftenUseMobile();
            publishCar.reSendTimeInterval = reSendTimeInterval;
            publishCar.reSendTimes = reSendTimeInterval != 0 ? reSendTimes : 0;
            publishCar.first = 1;

            showWaitingDialog();
            // Follows the same reply handling as goods, except that the origin is not remembered.
            MpService.PublishCar(publishCar, new JobCallback()
            {
                @Override
                public void jobDone(Job job)
                {
                    hideWaitingDialog();
                    MpJob mpJob = (MpJob) job;
                    if (mpJob.isOk())
                    {
                        if (mpJob.getLongValue("id") == 0)
                        {
                            showFailDialog("发布失败", "相同的信息在最近发布成功，本次发布被取消");
                            return;
                        }
                        else
                        {
                            PublishHistoty history = saveDatabase(publishCar, mpJob);
                            toast("发布成功");
                            UserData.saveLastPublishTime();
                            if (publishCar.reSendTimeInterval != 0 && history != null)
                                republish(history);
                            finish();
                        }
                    }
                    else
                    {
                        showFailDialog("发布失败", mpJob.getErrMsg());
                    }

                    // Runs after success and after a server error, but not after the duplicate
                    // reply, which returns early. These saved values become the defaults in
                    // initCarData.
                    UserData.saveLastCarlen(Utils.GetFloatNumber(carLengthView));
                    UserData.saveLastCarload(Utils.GetFloatNumber(carLoadView));
                    UserData.saveLastCarname(carNameView.getText().toString());
                }
            });
        }
    }

    /**
     * Needs both id and content in the reply and returns null if either is missing. It stamps the
     * time, id and content onto the passed PublishData itself, wraps it in a history entry for the
     * user's mobile number and inserts it. It returns the entry only if the insert succeeds.
     */
    private PublishHistoty saveDatabase(PublishData data, MpJob job)
    {
        long id = job.getLongValue("id");
        String content = job.getStringValue("content");
        if (id == 0 || content == null)
            return null;

        data.time = new Date().toLocaleString();
        data.id = id;
        data.content = content;
        PublishHistoty history = new PublishHistoty();
        history.setUser(user.mobile);
        history.setData(data);
        PublishHistotyDao dao = new PublishHistotyDao();
        boolean saveSucc = dao.insert(history);
        if (saveSucc)
            return history;

        return null;
    }

    /**
     * Sends AppService an add-republish command with the saved history and its id. The resend
     * interval and count travel inside the history's data.
     */
    private void republish(PublishHistoty publishHistoty)
    {
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "add_republish_command");
        intent.putExtra("publish_history_field", publishHistoty);
        intent.putExtra("publish_history_id_field", publishHistoty.getId());
        startService(intent);
    }

    /**
     * Refills only the form for the current type. Locations and resend choices are left as they
     * are.
     */
    public void resetData(View view)
    {
        if (type == TYPE_GOODS)
        {
            initGoosData();
        }
        else if (type == TYPE_CAR)
        {
            initCarData();
        }
    }

    /**
     * Releases both dialogs this screen may still hold before the activity is torn down.
     */
    @Override
    protected void onDestroy()
    {
        Utils.DestroyDialog(selectCityDialog);
        Utils.DestroyDialog(optionDialog);
        super.onDestroy();
    }

    /**
     * Rounds half up to one decimal place. For example, 2.46 → 24.6 → 25 → 2.5, and 2.44 → 2.4.
     */
    private float keepOnePointNumber(float f)
    {
        return Math.round(f * 10) / 10.0f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * A change in any one size field reformats all three. The setText calls inside formatSizeView
     * fire this method again. That pass finds text that already meets the rules, makes no further
     * change, and so the loop stops.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        formatSizeView(goodsSizeLengthView);
        formatSizeView(goodsSizeWidthView);
        formatSizeView(goodsSizeHeightView);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    /**
     * Keeps a size entry within its allowed form. A leading point clears the field. Only one
     * character is kept after a point, cut off rather than rounded, so "3.75" becomes "3.7". Text
     * without a point is cut to two characters, so "123" becomes "12".
     */
    private void formatSizeView(EditText sizeView)
    {
        String sizeLength = sizeView.getText().toString();
        if (sizeLength.contains("."))
        {// 有点
            int point = sizeLength.indexOf(".");
            if (point == 0)
            {// 如果第一个位置是点，清空本次输入
                sizeView.setText("");
            }
            else
            {// 小数点的后面只能有1位有效数字
                if ((point + 2) < sizeLength.length())// 点的后面有两位以上的字符
                {
                    sizeLength = sizeLength.substring(0, point + 2);
                    sizeView.setText(sizeLength);
                }
            }
        }
        else if (sizeLength.length() > 2)
        {
            sizeLength = sizeLength.subSequence(0, 2).toString();
            sizeView.setText(sizeLength);
        }
        // Moves the cursor back to the end after any replacement so typing can go on.
        sizeView.setSelection(sizeView.length());
    }
}
