/*
 * Checks whether a real name matches an ID number, using WalletPresenter. onCreate returns early
 * when there is no current user. Otherwise it binds the fields and, when DataPrefs reports the
 * wallet session as stale, logs in again behind a waiting state. onLoginSuccess ends that waiting
 * state, and onLoginFailed ends it and closes the screen. checkIdentity validates the inputs and
 * asks for the payment password in a popup before sending all three to the presenter. The outcome
 * returns through onIdentityPassed or through a code in showError.
 */
package com.cyderia.money;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.money.contract.MoneyAuthView;
import com.cyderia.money.dialog.PasswordPopup;
import com.cyderia.money.presenter.WalletPresenter;
import com.cyderia.money.view.PasswordView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

public class CheckIdentityActivity extends UIActivity<WalletPresenter>
        implements MoneyAuthView {

    private User user;
    private EditText realNameInput;
    private EditText idInput;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_check_identity);

        // Without a user, the session is cleared and onCreate returns before bindViews, so the
        // input fields stay null.
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }

        bindViews();
        requestCheck();
    }

    private void bindViews() {
        realNameInput = findViewById(AppResources.Ids.check_identity_real_name);
        idInput = findViewById(AppResources.Ids.check_identity_id);
        resultView = findViewById(AppResources.Ids.check_identity_result);
    }

    /**
     * The login only runs when a new wallet login is due. Otherwise no waiting state is shown.
     */
    private void requestCheck() {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            showWaiting();
            present.login(user);
        }
    }

    public void checkIdentity(View view) {
        // Without a payment password set, the check stops here, because the popup below needs one.
        // A dialog offers to open the password-setting screen.
        if (!DataPrefs.isPayPassword()) {
            TipDialog.create(this)
                    .setTitle("提示")
                    .setContent("您当前还没设置密码，请先设置密码")
                    .setOkButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.create(MoneyApi.class)
                                    .setPassword()
                                    .start(CheckIdentityActivity.this);
                        }
                    }).show();
            return;
        }
        final String realName = realNameInput.getText().toString();
        if (realName.length() == 0) {
            toast("真实姓名不能为空");
            realNameInput.requestFocus();
            return;
        }
        // The ID is uppercased before validation and sending, so a trailing "x" is checked and
        // sent as "X".
        final String idNumber = idInput.getText().toString().toUpperCase();
        if (!PhoneValidator.isIdCard(idNumber)) {
            toast("身份证号码格式错误");
            idInput.requestFocus();
            return;
        }

        PasswordPopup popup = new PasswordPopup(this);
        popup.setOnPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                showWaiting();
                present.checkIdentity(
                        realName, idNumber, password);
            }
        });
        popup.show(findViewById(android.R.id.content));
    }

    public void checkMoney(View view) {
        Router.create(MoneyApi.class)
                .money()
                .start(this);
    }

    @Override
    public void onLoginSuccess() {
        hideWaiting();
    }

    @Override
    public void onLoginFailed() {
        // A failed login closes the screen, since no check can be made without it.
        hideWaiting();
        finish();
    }

    @Override
    public void onIdentityPassed() {
        resultView.setText("核查结果：真实姓名和身份号码一致");
        resultView.setTextColor(Color.parseColor("#45c01a"));
    }

    @Override
    public void showError(int error, String msg) {
        // Code 2 offers a route to recharge, and code 3 reports a wrong payment password. Code 12
        // writes the mismatch into resultView in orange-red, as onIdentityPassed does for a match
        // in green. Any other code is shown as a raw number.
        switch (error) {
            case 2:
                TipDialog.create(this)
                        .setTitle("核查失败")
                        .setContent("您的账户余额不足，请充值后重新提交核查")
                        .setOkButton("立即充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.create(MoneyApi.class)
                                        .recharge()
                                        .start(CheckIdentityActivity.this);
                            }
                        })
                        .setCancelButton("取消")
                        .show();
                break;
            case 3:
                TipDialog.create(this)
                        .setTitle("核查失败")
                        .setContent("支付密码错误")
                        .show();
                break;
            case 12:
                resultView.setText("核查结果：真实姓名和身份号码不一致");
                resultView.setTextColor(Color.parseColor("#ff4500"));
                break;
            default:
                TipDialog.create(this)
                        .setTitle("核查失败")
                        .setContent("接口错误 : " + error)
                        .show();
                break;
        }
    }

}
