/*
 * Lets the user top up the wallet through rechargeMoney, the button handler. It first checks that
 * the wallet login has not timed out and that a payment password exists, and only then sends the
 * amount to the server. The request is a MoneyBody of kind "recharge" serialized to JSON,
 * Base64-encoded as gb2312 and posted through HttpCall. The callback then confirms the top-up,
 * opens a web page through goWebActivity, or shows the server's message.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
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
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class MoneyRechargeActivity extends BasicActivity {

    private EditText amountView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包 - 充值");
        amountView = (EditText) findView(R.id.money_recharge_amount);
    }


    public void rechargeMoney(View view) {
        // A timed-out wallet login closes this screen after MoneyActivity is asked to prompt for
        // login again, so no request is sent.
        if (UserData.isTimeLoginMoney()) {
            toast("您太久没有操作了");
            MoneyActivity.notifyLoginMoney(this);
            finish();
        } else if (!UserData.isPayPassword()) {
            showFailDialog("提示", "您当前还没设置密码，请先设置密码", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoneyRechargeActivity.this, MoneySetPasswordActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            final String amount = amountView.getText().toString();
            // Only an empty field is rejected before the request; any other text goes on to be
            // parsed below.
            if (amount.length() == 0) {
                toast("请输入充值金额");
                amountView.requestFocus();
            } else {
                showWaitingDialog();
                MoneyBody moneyBody = new MoneyBody("recharge");
                // The amount is sent in hundredths as a whole number: input 12.34 is multiplied by
                // 100.0 and rounded to 1234.
                moneyBody.Cny = String.valueOf(Math.round(Utils.StringToFlostSafely(amount) * 100.0));
                moneyBody.SId = UserData.getLastMoneySID();

                HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.money-server.example/appsvr/busisvr.aspx")
                        .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                        .build(MoneyResult.class);
                call.post(new HttpCall.HttpCallback<MoneyResult>() {
                    @Override
                    public void onResponse(MoneyResult data, Response response) {
                        hideWaitingDialog();
                        if (data.isOk()) {
                            showFailDialog("充值成功", "您的账户成功充值" + amount + "元");
                            // MoneyActivity is asked to reload the account only after a successful
                            // response.
                            MoneyActivity.notifyLoadAccount(MoneyRechargeActivity.this);
                        } else {

                            // With result code 2 the info text is not shown as an error but handed
                            // to WebActivity as the page body.
                            if (data.result == 2) {
                                goWebActivity("在线充值", data.info);
                            } else {
                                showFailDialog("充值失败", data.info);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideWaitingDialog();
                        showFailDialog("充值失败", msg + "(" + code + ")");
                    }
                });
            }
        }
    }

    /**
     * Passes title and body to WebActivity as the "title_field" and "body_field" extras.
     */
    private void goWebActivity(String title, String body) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title_field", title);
        intent.putExtra("body_field", body);
        startActivity(intent);
    }

}
