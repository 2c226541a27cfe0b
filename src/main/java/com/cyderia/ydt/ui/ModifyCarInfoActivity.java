/*
 * Lets the user propose new vehicle details by showing the current plate, type, length and load
 * from the logged-in user beside editable copies, then posting a text summary of old and new
 * values as a feedback entry for manual review. init fills both sets of views and prefills the
 * contact number from the last saved car state. The two picker dialogs are created on first use
 * and write their choice straight into the plate or type view. submit validates the fields in
 * screen order, builds the summary, and decides success from the server's plain-text reply.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.CarState;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCarNoDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

/**
 * 修改车辆信息
 */
public class ModifyCarInfoActivity extends BasicActivity {

    /**
     * The change request is posted to this feedback endpoint as a titled text entry; nothing in
     * this screen changes the user record locally.
     */
    private static final String SUGGEST_URL = "http://client.feedback.example/feedback/Doaddfeedback.asp";

    /**
     * Read-only display of the values currently on the user record, left unchanged so they can be
     * compared with the edited ones.
     */
    private TextView oldCarNoView;
    private TextView oldCarNameView;
    private TextView oldCarLenView;
    private TextView oldCarLoadView;

    /**
     * Editable new values: plate and type are TextViews filled only through their picker dialogs,
     * while length and load are EditTexts typed directly.
     */
    private TextView carNoView;
    private TextView carNameView;
    private EditText carLenView;
    private EditText carLoadView;

    private EditText mobileView;
    private EditText nameView;

    /**
     * Both dialogs stay null until first opened, then the same instance and listener are reused on
     * later taps.
     */
    private OptionDialog selectCarNameDialog;
    private SelectCarNoDialog selectCarNoDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_modify_car_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("修改车辆信息");
        // Runs before the views are filled, since every prefill below reads from user.
        initUser();
        oldCarNoView = findView(R.id.modify_car_info_old_carno);
        oldCarNameView = findView(R.id.modify_car_info_old_carname);
        oldCarLenView = findView(R.id.modify_car_info_old_carlen);
        oldCarLoadView = findView(R.id.modify_car_info_old_carload);
        carNoView = findView(R.id.modify_car_info_carno);
        carNameView = findView(R.id.modify_car_info_carname);
        carLenView = findView(R.id.modify_car_info_carlen);
        carLoadView = findView(R.id.modify_car_info_carload);

        mobileView = findView(R.id.modify_car_info_mobile);
        nameView = findView(R.id.modify_car_info_name);

        oldCarNoView.setText(user.carno);
        oldCarNameView.setText(user.carname);
        // Units are appended for display only; the editable copies below get the bare numbers, so
        // a resubmitted value carries no unit text.
        oldCarLenView.setText(user.carlen + "米");
        oldCarLoadView.setText(user.carload + "吨");

        carNoView.setText(user.carno);
        carNameView.setText(user.carname);
        carLenView.setText(String.valueOf(user.carlen));
        carLoadView.setText(String.valueOf(user.carload));

        // Only the first number of the last car state is used; a missing state or an empty array
        // leaves the field blank for the user to fill.
        CarState carState = UserData.getLastCarState();
        if (carState != null && carState.mobiles != null && carState.mobiles.length > 0) {
            mobileView.setText(carState.mobiles[0]);
        }
        nameView.setText(user.realname);
    }

    /**
     * Opens the plate picker; the chosen plate replaces the text in carNoView.
     */
    public void selectCarNo(View v) {
        if (selectCarNoDialog == null) {
            selectCarNoDialog = new SelectCarNoDialog(this);
            selectCarNoDialog.setOnSelectedCarNoCallback(new SelectCarNoDialog.OnSelectedCarNoCallback() {
                @Override
                public void onSelectedCarNo(String carno) {
                    carNoView.setText(carno);
                }
            });
        }

        selectCarNoDialog.show();
    }

    /**
     * Opens the vehicle-type list built from OptionData.CARNAME; the selected item's text goes
     * into carNameView.
     */
    public void selectCarName(View v) {
        if (selectCarNameDialog == null) {
            selectCarNameDialog = new OptionDialog(this,
                    "选择车型", OptionData.CARNAME, 2);
            selectCarNameDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String content, int position) {
                    carNameView.setText(content);
                }
            });
        }

        selectCarNameDialog.show();
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, focusing that field. Only
     * the mobile number is checked for format, so a length such as "9.6" is sent as typed, without
     * parsing or a range check.
     */
    public void submit(View v) {
        String carNo = carNoView.getText().toString();
        if (carNo.length() == 0) {
            toast("请输入车牌号码");
            carNoView.requestFocus();
            return;
        }
        String carName = carNameView.getText().toString();
        if (carName.length() == 0) {
            toast("请输入车辆类型");
            carNameView.requestFocus();
            return;
        }
        String carLen = carLenView.getText().toString();
        if (carLen.length() == 0) {
            toast("请输入车长");
            carLenView.requestFocus();
            return;
        }
        String carLoad = carLoadView.getText().toString();
        if (carLoad.length() == 0) {
            toast("请输入载重");
            carLoadView.requestFocus();
            return;
        }
        String mobile = mobileView.getText().toString();
        if (!Utils.IsMobile(mobile)) {
            toast("请输入正确的联系方式");
            mobileView.requestFocus();
            return;
        }
        // The name is not required; an empty string is appended as it is.
        String username = nameView.getText().toString();

        // Builds one text of old values then new values. With length 9.6 and load 30, the new part
        // reads the plate, the type, "9.6米", "30吨" and then the name, separated by Chinese commas.
        StringBuilder sb = new StringBuilder();

        sb.append("原来车辆信息：").append(user.carno).append("，").append(user.carname).
                append("，").append(user.carlen).append("米").append("，").append(user.carload).
                append("吨").append("；");
        sb.append("修改为：").append(carNo).append("，").append(carName).append("，").append(carLen).
                append("米").append("，").append(carLoad).append("吨").
                append("，").append(username);

        // The waiting dialog is hidden in both callbacks, so every outcome of the post clears it.
        showWaitingDialog();
        // Title marks the entry as a vehicle change and Content holds the summary. Tel carries the
        // validated mobile, and addr joins the app name, sub-name and version with no separator.
        // user carries the saved login name.
        HttpCall<String> call = new HttpCall
                .HttpCallBuiler(SUGGEST_URL)
                .addParam("Title", "修改车辆信息")
                .addParam("Content", sb.toString())
                .addParam("Tel", mobile)
                .addParam("addr", Utils.GetAppName(this) + Utils.GetSubAppName(this) + Utils.GetAppVersion(this))
                .addParam("user", UserData.getSaveUsername())
                .build(String.class);

        call.post(new HttpCall.HttpCallback<String>() {
            @Override
            public void onResponse(String data, Response response) {
                hideWaitingDialog();
                // Success is recognised only by the acknowledgement phrase in the reply body; any
                // other text is shown back to the user as an unclear reply.
                if (data.contains("问题我们已收到")) {
                    // showFailDialog is used here only to show a titled message, in this case the
                    // success notice.
                    showFailDialog("提交成功", "新的车辆信息已经提交成功，请耐心等待人工审核");
                } else {
                    showFailDialog("提交失败", "不明确的响应：" + data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                hideWaitingDialog();
                showFailDialog("提交失败", errorMsg);
            }
        });
    }
}
