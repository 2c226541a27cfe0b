/*
 * Submits a real name and ID number for the current user's identity authentication through
 * IdentityPresenter. onCreate stops before binding views when there is no user. authenticate first
 * checks whether the wallet session is stale. If it is, it sends MoneyActivity's refresh
 * broadcast, so an open wallet screen logs in again, and closes this screen. Otherwise both fields
 * must be non-empty, and the username is sent along with them. onAuthenticated shows a dialog
 * whose button closes the screen.
 */
package com.cyderia.money;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.money.contract.IdentityView;
import com.cyderia.money.presenter.IdentityPresenter;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;

public class MoneyAuthenticateActivity extends UIActivity<IdentityPresenter>
        implements IdentityView {

    private User user;
    private EditText realNameInput;
    private EditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money_authenticate);

        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }

        bindViews();
    }

    private void bindViews() {
        realNameInput = findViewById(AppResources.Ids.money_authenticate_real_name);
        idInput = findViewById(AppResources.Ids.money_authenticate_id);
    }

    public void authenticate(View view) {
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了");
            MoneyActivity.sendRefreshBroadcast(this);
            finish();
            return;
        }

        String realName = realNameInput.getText().toString();
        if (realName.length() == 0) {
            toast("请输入真实姓名");
            realNameInput.requestFocus();
            return;
        }
        // Only emptiness is checked here. The ID is sent as typed, with no case change or format
        // check.
        String idNumber = idInput.getText().toString();
        if (idNumber.length() == 0) {
            toast("请输入身份证号码");
            idInput.requestFocus();
            return;
        }

        present.authenticate(user.username, realName, idNumber);
    }

    @Override
    public void onAuthenticated() {
        TipDialog.create(this)
                .setTitle("身份验证成功")
                .setContent("您的身份认证已经通过")
                .setOkButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the screen after success returns the user to the screen that
                        // opened it.
                        finish();
                    }
                }).show();
    }

}
