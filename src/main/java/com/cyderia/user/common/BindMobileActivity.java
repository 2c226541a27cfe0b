/*
 * Lets the user pick or type a mobile number, request a verification code for it, and bind it once
 * the code matches. onCreate builds the pick list from the user's mobile and tel fields. The text
 * watcher keeps the get-code button enabled only while the field holds a valid mobile number.
 * bindMobile checks the code through the presenter before calling bindMobile with the user's
 * ident, and onBindSuccess stores the number so the next visit prefills it.
 */
package com.cyderia.user.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.BindMobilePresenter;
import com.cyderia.user.common.view.BindMobileView;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.User;

import java.util.ArrayList;
import java.util.List;

public class BindMobileActivity extends UIActivity<BindMobilePresenter> implements TextWatcher, BindMobileView {

    private EditText mobileEdit;
    private EditText checkCodeEdit;
    private TextView getCheckCodeText;

    private List<String> mobileList = new ArrayList<>();

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_bind_mobile);

        user = CurrentUser.get();
        // Without a current user the session is cleared, and neither the views nor the list are
        // set up.
        if (user == null) SessionManager.clearSession(this);
        else {
            initViews();
            loadMobileList();
        }
    }

    private void initViews() {
        mobileEdit = (EditText) findViewById(AppResources.ViewIds.bind_mobile_mobile);
        mobileEdit.setText(DataPrefs.getBindMobile());
        mobileEdit.addTextChangedListener(this);

        checkCodeEdit = (EditText) findViewById(AppResources.ViewIds.bind_mobile_check_code);
        getCheckCodeText = (TextView) findViewById(AppResources.ViewIds.bind_mobile_get_check_code);
        // setText ran before the watcher was added, so the button's initial enabled state has to
        // be set here by hand.
        getCheckCodeText.setEnabled(PhoneValidator.isMobile(mobileEdit.getText().toString()));
    }

    /**
     * Adds the mobile field if it is valid, then each valid entry of the semicolon-separated tel
     * field that differs from it. For example, mobile A with tel "A;B" yields [A, B]. Duplicate
     * entries within tel are not removed.
     */
    private void loadMobileList() {
        if (!"".equals(user.mobile) && PhoneValidator.isMobile(user.mobile))
            mobileList.add(user.mobile);

        if (!"".equals(user.tel)) {
            if (user.tel.indexOf(";") != -1) {
                String[] tels = user.tel.split(";");
                for (String tel : tels) {
                    if (PhoneValidator.isMobile(tel) && !user.mobile.equals(tel)) {
                        mobileList.add(tel);
                    }
                }
            } else if (PhoneValidator.isMobile(user.tel) && !user.mobile.equals(user.tel)) {
                mobileList.add(user.tel);
            }
        }
    }

    public void selectMobile(View v) {
        OptionDialog.create(this, "选择手机号码", mobileList.toArray(new String[mobileList.size()]), 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String text, int index) {
                        mobileEdit.setText(text);
                        mobileEdit.setSelection(mobileEdit.getText().length());
                    }
                }).show();
    }

    public void getCheckCode(View v) {
        String mobile = mobileEdit.getText().toString();
        if (!PhoneValidator.isMobile(mobile)) {
            toast("请选择正确的手机号码");
        } else {
            present.getCheckCode(mobile);
        }
    }

    public void bindMobile(View v) {
        String mobile = mobileEdit.getText().toString();
        if (!PhoneValidator.isMobile(mobile)) {
            toast("手机号码不正确");
        } else {
            String checkCode = checkCodeEdit.getText().toString();
            // The code is checked through the presenter before any bind request, and the waiting
            // indicator appears only when that check passes.
            if (!present.checkCode(mobile, checkCode)) {
                toast("验证码不正确");
            } else {
                showWaiting();
                present.bindMobile(user.userident, mobile);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable b) {
        String mobile = mobileEdit.getText().toString();
        // Runs on every edit, including selections from the dialog, so the get-code button tracks
        // validity as the user types.
        getCheckCodeText.setEnabled(PhoneValidator.isMobile(mobile));
    }

    @Override
    public void onBindSuccess() {
        // Saved so that initViews prefills this number on the next visit.
        DataPrefs.setBindMobile(mobileEdit.getText().toString());
        finish();
    }
}
