/*
 * Collects a real name and ID card number and submits them to the wallet service for identity
 * verification under the current wallet session. authenticate first checks whether a new login is
 * due. If so, it broadcasts a login request to MoneyActivity and closes; otherwise it validates
 * both fields and posts a uSnoCheck request carrying the user name and saved session id. On
 * success a dialog button closes the screen. On rejection the server's info text is shown and the
 * form stays open.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.util.Base64Utils;
import com.squareup.okhttp.Response;

/**
 * 钱包身份认证
 */
public class MoneyAuthenticateActivity extends BasicActivity {

    private EditText realNameView;
    private EditText idView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_authenticate;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包 - 身份认证");
        initUser();

        realNameView = findView(R.id.money_authenticate_real_name);
        idView = findView(R.id.money_authenticate_id);
    }

    /**
     * The timeout check comes before validation, so an expired session sends no ID data. The login
     * broadcast only takes effect while MoneyActivity has its receiver registered.
     */
    public void authenticate(View v) {
        if (UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(MoneyAuthenticateActivity.this);
            finish();
            return;
        }

        String realname = realNameView.getText().toString();
        if (realname.length() == 0) {
            toast("请输入真实姓名");
            realNameView.requestFocus();
            return;
        }
        String id = idView.getText().toString();
        // Only emptiness is checked here; the number's format is not.
        if (id.length() == 0) {
            toast("请输入身份证号码");
            idView.requestFocus();
            return;
        }

        showWaitingDialog();
        MoneyBody body = new MoneyBody("uSnoCheck");
        body.UserName = UserData.getSaveUsername();
        body.RealName = realname;
        body.IDCardNo = id;
        // SId ties the request to the session saved by the last wallet login.
        body.SId = UserData.getLastMoneySID();
        HttpCall<MoneyResult> call = new HttpCall
                .HttpCallBuiler("http://www.wallet.example/appsvr/usersvr.aspx ")
                .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
                .build(MoneyResult.class);

        call.post(new HttpCall.HttpCallback<MoneyResult>() {
            @Override
            public void onResponse(MoneyResult data, Response response) {
                hideWaitingDialog();
                if (data.isOk()) {
                    // finish runs only from the dialog's button, so the result stays visible until
                    // the user taps it.
                    showFailDialog("身份验证成功", "您的身份认证已经通过", "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // The server's info text becomes the message, and the form stays open for
                    // another try.
                    showFailDialog("身份验证失败", data.info);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                hideWaitingDialog();
                showFailDialog("身份验证失败", errorMsg + "(" + code + ")");
            }
        });

    }
}
