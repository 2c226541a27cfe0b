/*
 * Drives a two-step password reset screen. The first submit posts the username and gets back a
 * comma-separated list of mobile numbers, which fills the mobile field, shows the hidden second
 * form and sets isNext. The user may pick another number from an option dialog and request an SMS
 * code, at most once per 60 seconds. A later submit checks the fields locally, compares the typed
 * code with the text returned by that request, and then posts the reset. The fields mobiles,
 * sendCheckCode and lastGetCheckTime carry state between these callbacks, so a code request must
 * succeed before step two can pass.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class ResetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private static final String RESET_PASSWORD_STEP_1_URL = "http://client.service.example/Service/CET_resetpwd_1.asp";
    private static final String RESET_PASSWORD_STEP_2_URL = "http://client.service.example/Service/CET_resetpwd_2.asp";

    private static final String GET_CHECK_URL = "http://sms.service.example/Service/SendMobileCode.aspx";

    /**
     * False while the screen is in step 1 (username lookup); set to true only after step 1 yields
     * at least one mobile number, and never set back.
     */
    private boolean isNext = false;

    private EditText usernameView, checkCodeView, idView, newPasswordView;
    private TextView mobileView, getCheckButton;

    private Button resetButton;
    private LinearLayout layout;

    private String[] mobiles;
    /**
     * Holds the raw body of the last successful code request; it stays null until then, which
     * blocks step two.
     */
    private String sendCheckCode;
    /**
     * Zero means no request is pending or throttled, so the first tap always passes the 60-second
     * check.
     */
    private long lastGetCheckTime;
    private OptionDialog optionDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("重置密码");

        usernameView = (EditText) findView(R.id.reset_password_username);
        String username = UserData.getSaveUsername();// username cache
        usernameView.setText(username);
        usernameView.setSelection(username.length());

        mobileView = (TextView) findView(R.id.reset_password_mobile);
        mobileView.setOnClickListener(this);
        // Lets afterTextChanged enable the get-code button whenever the shown number changes,
        // including when step 1 or the dialog sets it.
        mobileView.addTextChangedListener(this);
        getCheckButton = (TextView) findView(R.id.reset_password_check_button);
        getCheckButton.setOnClickListener(this);
        checkCodeView = (EditText) findView(R.id.reset_password_check_code);
        idView = (EditText) findView(R.id.reset_password_id);
        newPasswordView = (EditText) findView(R.id.reset_password_new_password);
        resetButton = (Button) findView(R.id.reset_password_button);
        layout = (LinearLayout) findView(R.id.reset_password_layout);
    }

    public void submit(View view) {

        // The length check runs before spaces are stripped, so input such as "12 345" has length
        // 6, passes, and is then compared as "12345".
        if (isNext) {// to step 2

            // username
            String username = usernameView.getText().toString();
            if (username.length() == 0) {
                toast("请输入用户名");
                return;
            }

            // mobile
            String mobile = mobileView.getText().toString();
            if (mobile.length() == 0) {
                toast("请选择手机号");
                return;
            }

            // check code
            if (sendCheckCode == null) {
                toast("请先获取短信验证码");
                return;
            }

            String checkCode = checkCodeView.getText().toString();
            if (checkCode.length() != 6) {
                toast("请输入6位验证码");
                checkCodeView.requestFocus();
                return;
            }

            // check correct
            checkCode = checkCode.replaceAll(" ", "");
            // Stripping spaces from both sides means spacing differences alone never cause a
            // mismatch.
            sendCheckCode = sendCheckCode.replaceAll(" ", "");
            if (!checkCode.equals(sendCheckCode)) {
                toast("验证码不正确，请重新获取");
                checkCodeView.requestFocus();
                return;
            }

            // id
            String id = idView.getText().toString();
            // Each failed check stops at the first bad field and moves focus there, so only one
            // toast shows per tap.
            if (!Utils.IsID(id)) {
                toast("身份证号码格式错误");
                idView.requestFocus();
                return;
            }

            // new password
            String newPassword = newPasswordView.getText().toString();
            if (newPassword.length() < 6) {
                toast("密码不能少于6位");
                newPasswordView.requestFocus();
                return;
            }

            showWaitingDialog();

            HttpCall<String> call = new HttpCall.HttpCallBuiler(RESET_PASSWORD_STEP_2_URL)
                    .addParam("Use_UserName", username)
                    .addParam("Use_IDCardNo", id)
                    .addParam("Use_Password", newPassword)
                    .addParam("Use_Tel", mobile)
                    .addParam("Use_ClientVer", Utils.GetAppVersion(this))
                    .addParam("Use_SoftType", "7")
                    .build(String.class);

            call.post(new HttpCall.HttpCallback<String>() {
                @Override
                public void onResponse(String data, Response response) {
                    hideWaitingDialog();
                    // An empty body is treated as a transport problem, "OK" in any case counts as
                    // success, and any other text is shown as the server's error message.
                    if ("".equals(data)) {
                        showFailDialog("重置密码失败", "可能是网络的原因");
                    } else if ("OK".equalsIgnoreCase(data)) {
                        // Only the success dialog's button closes the activity; failures keep the
                        // form filled in for another try.
                        showFailDialog("重置密码成功", "您可以使用新的密码登录了", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        showFailDialog("重置密码失败", data);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideWaitingDialog();
                    showFailDialog("重置密码失败", msg);
                }
            });

        } else {// to step 1

            // check username
            String username = usernameView.getText().toString();
            if (username.length() == 0) {
                toast("请输入用户名");
                usernameView.requestFocus();
                return;
            }

            showWaitingDialog();
            HttpCall<String> call = new HttpCall.HttpCallBuiler(RESET_PASSWORD_STEP_1_URL)
                    .addParam("Use_UserName", username)
                    .addParam("submit", "submit")
                    .build(String.class);

            call.post(new HttpCall.HttpCallback<String>() {
                @Override
                public void onResponse(String data, Response response) {
                    hideWaitingDialog();

                    if ("".equals(data)) {
                        showFailDialog("下一步失败", "获取数据失败");
                        return;
                    }

                    // String.split drops trailing empty strings, so a body of only commas such as
                    // "," gives an empty array and reaches the parse-failure branch.
                    mobiles = data.split(",");// parse
                    if (mobiles == null || mobiles.length == 0) {
                        showFailDialog("下一步失败", "解析数据失败");
                        return;
                    }

                    // Setting the first number fires afterTextChanged, which decides whether the
                    // get-code button becomes usable.
                    mobileView.setText(mobiles[0]);
                    // Locking the username keeps step two tied to the account whose numbers were
                    // just fetched.
                    usernameView.setEnabled(false);
                    resetButton.setText("提 交");
                    layout.setVisibility(View.VISIBLE);
                    isNext = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideWaitingDialog();
                    showFailDialog("下一步失败", msg);
                }
            });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {// check input
        // The button is usable only when the text is exactly 11 characters long and Utils.IsMobile
        // also accepts it.
        if (mobileView.length() != 11) {
            getCheckButton.setEnabled(false);
        } else {
            getCheckButton.setEnabled(Utils.IsMobile(mobileView.getText().toString()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_password_mobile:// select mobile
                selectMobile();
                break;

            case R.id.reset_password_check_button:// get check code
                getCheckCode();
                break;
        }
    }

    private void selectMobile() {
        // With one number there is nothing to choose, since step 1 already shows the first entry.
        if (mobiles == null || mobiles.length < 2) {
            toast("没有可选手机号码");
            return;
        }

        // The dialog is built on first use and reused; mobiles is only set in step 1, which cannot
        // run again once isNext is true.
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this, "选择手机号", mobiles, 1);
            optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    mobileView.setText(item);
                }
            });
        }
        optionDialog.show();
    }

    private void getCheckCode() {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates the wait: after 15,500 ms have passed, (60000 - 15500) / 1000
        // shows 44 seconds.
        if (currentTime - lastGetCheckTime < 60 * 1000) {
            toast("请在" + ((60 * 1000 - (currentTime - lastGetCheckTime)) / 1000) + "秒后重新获取");
            return;
        }
        // Recording the time before the request blocks repeat taps while it is in flight; success
        // restarts the window from the response time, and failure resets it to 0 so the user can
        // retry at once.
        lastGetCheckTime = currentTime;

        final String mobile = mobileView.getText().toString();

        HttpCall<String> call = new HttpCall.HttpCallBuiler(GET_CHECK_URL)
                .addParam("mobileNo", mobile)
                .build(String.class);

        call.get(new HttpCall.HttpCallback<String>() {
            @Override
            public void onResponse(String data, Response response) {
                toast("验证码已经发送到" + mobile + ",请注意查收");
                // Replaces any earlier code, so only the most recently requested code is accepted
                // in step two.
                sendCheckCode = data;
                lastGetCheckTime = System.currentTimeMillis();
                checkCodeView.requestFocus();
            }

            @Override
            public void onFailure(int code, String msg) {
                lastGetCheckTime = 0;
                toast("验证码发送失败，请重新发送");
            }
        });
    }
}
