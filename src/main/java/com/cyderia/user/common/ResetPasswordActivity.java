/*
 * Resets a password in two steps tracked by step. In step 0, next sends the username to the
 * presenter, and onMobilesFound advances to step 1: it stores the bound numbers, preselects the
 * first, locks the username and shows the reset fields. In step 1, next checks the form and sends
 * the reset. A text watcher on the mobile label enables the code button only for a valid
 * 11-character number.
 */
package com.cyderia.user.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.ResetPasswordPresenter;
import com.cyderia.user.common.view.ResetPasswordView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.prefs.UserPrefs;

public class ResetPasswordActivity extends UIActivity<ResetPasswordPresenter> implements TextWatcher, View.OnClickListener, ResetPasswordView {

    private EditText usernameInput;
    private TextView mobileView;
    private EditText checkCodeInput;
    private TextView checkButton;
    private EditText idInput;
    private EditText newPasswordInput;
    private LinearLayout resetLayout;
    private Button nextButton;

    /**
     * Filled by onMobilesFound; the picker opens only when it holds two or more numbers.
     */
    private String[] mobileOptions;

    /**
     * 0 means lookup and 1 means submission; only onMobilesFound moves it to 1.
     */
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_reset_password);
        initViews();
    }

    private void initViews(){
        usernameInput = findViewById(AppResources.ViewIds.reset_password_username);
        mobileView = findViewById(AppResources.ViewIds.reset_password_mobile);
        checkCodeInput = findViewById(AppResources.ViewIds.reset_password_check_code);
        checkButton = findViewById(AppResources.ViewIds.reset_password_check_button);
        idInput = findViewById(AppResources.ViewIds.reset_password_id);
        newPasswordInput = findViewById(AppResources.ViewIds.reset_password_new_password);
        resetLayout = findViewById(AppResources.ViewIds.reset_password_reset);
        nextButton = findViewById(AppResources.ViewIds.reset_password_next);

        // Prefills the saved username so the user can start the lookup directly.
        String username = UserPrefs.getUsername();
        if(username != null){
            usernameInput.setText(username);
            usernameInput.clearFocus();
        }

        mobileView.setOnClickListener(this);
        // The watcher fires on programmatic setText, which is how the check button gets enabled
        // after a lookup or a pick.
        mobileView.addTextChangedListener(this);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is checked first, so the validator sees only 11-character text.
        if (mobileView.length() != 11) {
            checkButton.setEnabled(false);
        } else {
            checkButton.setEnabled(PhoneValidator.isValidMobile(mobileView.getText().toString()));
        }
    }

    /**
     * Layout click handler whose meaning depends on step.
     */
    public void next(View v){
        if(step == 0){ //查询手机号码
            String username = usernameInput.getText().toString();
            if(username.length() == 0){
                toast("请输入用户名");
                usernameInput.requestFocus();
                return;
            }

            present.getBindingMobiles(username);
        } else if(step == 1){
            String username = usernameInput.getText().toString();
            if (username.length() == 0) {
                toast("请输入用户名");
                return;
            }

            String mobile = mobileView.getText().toString();
            if (mobile.length() == 0) {
                toast("请选择手机号");
                return;
            }

            String checkCode = checkCodeInput.getText().toString();
            // Unlike registration, exactly six characters are required here before the presenter
            // check.
            if (checkCode.length() != 6) {
                toast("请输入6位验证码");
                checkCodeInput.requestFocus();
                return;
            }

            if (!present.checkCode(mobile, checkCode)) {
                toast("验证码不正确，请重新获取");
                checkCodeInput.requestFocus();
                return;
            }

            // The id field is passed on as typed, even when empty.
            String id = idInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            if(newPassword.length() < 6){
                toast("密码不能少于6位");
                newPasswordInput.requestFocus();
                return;
            }

            present.resetPassword(username,id,newPassword,mobile,"17.5.66");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == AppResources.ViewIds.reset_password_mobile){
            selectMobile();
        } else if(id == AppResources.ViewIds.reset_password_check_button){
            getCheckCode();
        }
    }

    private void selectMobile(){
        // With one number there is nothing to choose, since it is already shown.
        if(mobileOptions == null || mobileOptions.length < 2){
            toast("没有可选手机号码");
            return;
        }

        OptionDialog.create(this, "选择手机号码", mobileOptions, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String selectedItem, int position) {
                        mobileView.setText(selectedItem);
                    }
                })
                .show();
    }

    private void getCheckCode(){
        String mobile = mobileView.getText().toString();
        // Empty only before a lookup has filled the label.
        if (mobile.length() == 0) {
            toast("没有绑定的手机号码");
            return;
        }

        present.getCheckCode(mobile);
    }

    @Override
    public void onMobilesFound(String[] mobileList) {
        this.mobileOptions = mobileList;
        step = 1;
        // Setting the first number fires afterTextChanged, which enables the code button when the
        // number is valid.
        mobileView.setText(mobileList[0]);

        usernameInput.setEnabled(false);
        nextButton.setText("提 交");
        resetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResetSuccess() {
        TipDialog.create(this)
                .setTitle("重置密码成功")
                .setContent("您可以使用新的密码登录了")
                .setOkButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing returns the user to the previous screen to log in with the new
                        // password.
                        finish();
                    }
                })
                .show();
    }

}
