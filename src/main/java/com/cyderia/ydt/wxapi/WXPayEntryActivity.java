/*
 * Has no UI. Every intent, whether it starts the activity or arrives later, is handed to the
 * WeChat API's handleIntent with this activity as the handler, and the activity finishes at once.
 * onResp turns the reply into a broadcast, and requests are ignored.
 */
package com.cyderia.ydt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyderia.money.AppResources;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result here; it is passed on to the money screens as the
 * "com.cyderia.ydt.wxapi.wxpay_result" broadcast (int code, String message).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat app id is read from the money module's string resources.
        api = WXAPIFactory.createWXAPI(this, getString(AppResources.Strings.wx_app_id));
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("com.cyderia.ydt.wxapi.wxpay_result");
        // The broadcast is limited to this app's own package, so only its receivers get the pay
        // result.
        intent.setPackage(getPackageName());
        intent.putExtra("code", resp.errCode);
        intent.putExtra("message", resp.errStr);
        sendBroadcast(intent);
    }
}
