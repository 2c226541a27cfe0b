/*
 * Recharges the wallet through WeChat Pay. rechargeMoney validates the session, the payment
 * password and the amount, then asks RechargePresenter to create an order. The prepay id comes
 * back through showMessage, which signs and sends a PayReq through the WeChat SDK. The payment
 * outcome arrives later as a local broadcast. payResultReceiver is registered in onCreate and
 * unregistered in onDestroy, so results are handled only while the activity exists.
 */
package com.cyderia.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.RandomStrings;
import com.cyderia.money.contract.MessageView;
import com.cyderia.money.presenter.RechargePresenter;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MoneyRechargeActivity extends UIActivity<RechargePresenter> implements MessageView {
    private EditText amountEdit;

    private IWXAPI wxApi;

    /**
     * Code 0 is success, -2 is user cancel, and anything else is shown with its code and message.
     * The success text reads the amount field as it is at that moment.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code defaults to -1 and falls into the failure branch.
            int code = intent.getIntExtra("code", -1);
            String message = intent.getStringExtra("message");
            if (code == 0) {
                String amount = amountEdit.getText().toString();
                showTip("充值成功", "您的账户已成功充值" + amount + "元");
                MoneyActivity.sendLockBroadcast(MoneyRechargeActivity.this);
            } else if (code == -2) {
                toast("您已取消微信支付");
            } else {
                showTip("微信付款失败", String.format("(%d) %s", code, message));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_money_recharge);
        initViews();

        // The API is created and registered with the app id before any payment request can be
        // sent.
        wxApi = WXAPIFactory.createWXAPI(this, getString(AppResources.Strings.wx_app_id));
        wxApi.registerApp(getString(AppResources.Strings.wx_app_id));

        // The receiver stays registered for the activity's whole lifetime.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterPayReceiver();
        super.onDestroy();
    }

    private void initViews() {
        amountEdit = (EditText) findViewById(AppResources.Ids.money_recharge_amount);
    }

    public void rechargeMoney(View v) {
        // Session first, then password, then amount; each failed check stops the recharge.
        if (DataPrefs.shouldLoginMoneyAgain()) {
            toast("您太久没有操作了");
            MoneyActivity.sendRefreshBroadcast(MoneyRechargeActivity.this);
            finish();
            return;
        }
        if (!DataPrefs.isPayPassword()) {
            // 如果用户没有设置钱包密码，则应该先设置
            TipDialog.create(this)
                    .setTitle("提示")
                    .setContent("您当前还没设置密码，请先设置密码")
                    .setOkButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.create(MoneyApi.class).setPassword().start(MoneyRechargeActivity.this);
                        }
                    })
                    .show();
            return;
        }

        String amount = amountEdit.getText().toString();
        if (amount.length() == 0) {
            toast("请输入充值金额");
            amountEdit.requestFocus();
            return;
        }
        // The prepay id for this order arrives in showMessage.
        present.recharge(amount);
    }

    @Override
    public void showMessage(String prepayId) {
        // The timestamp is sent in whole seconds: a 13-digit millisecond value keeps its first 10
        // digits.
        String time = String.valueOf(System.currentTimeMillis());
        if (time.length() > 10) {
            time = time.substring(0, 10);
        }
        String nonceStr = RandomStrings.randomString(32).toUpperCase();
        // The fields are appended in alphabetical key order, with the key last. The uppercased MD5
        // of that string is the sign. PayReq must carry exactly these same values or the signature
        // will not match.
        StringBuilder builder = new StringBuilder();
        builder.append("appid=").append(getString(AppResources.Strings.wx_app_id)).append("&")
                .append("noncestr=").append(nonceStr).append("&")
                .append("package=").append("Sign=WXPay").append("&")
                .append("partnerid=").append(getString(AppResources.Strings.partner_id)).append("&")
                .append("prepayid=").append(prepayId).append("&")
                .append("timestamp=").append(time).append("&")
                .append("key=").append("YOUR_WXPAY_API_KEY");
        String sign = Md5Utils.md5String(builder.toString()).toUpperCase();

        PayReq request = new PayReq();
        request.appId = getString(AppResources.Strings.wx_app_id);
        request.partnerId = getString(AppResources.Strings.partner_id);
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = time;
        request.sign = sign;
        // The WeChat app handles the payment; its result returns through payResultReceiver.
        wxApi.sendReq(request);

        MoneyActivity.sendLockBroadcast(this);
    }

    /**
     * 微信支付结果回复广播
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter("com.cyderia.ydt.wxapi.wxpay_result");
        // From API 33 the flagged form is used; RECEIVER_NOT_EXPORTED means only this app's
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    private void unregisterPayReceiver() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(payResultReceiver);
    }
}
