/*
 * Builds the intent WeChat would send with a pay answer and starts the pay entry screen with it
 * while the recharge screen is open. The entry screen must close and show the toast for that
 * answer. The checksum extra is computed with the OpenSDK's own helper, so the entry screen's
 * check accepts the intent.
 */
package com.cyderia.ydt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cyderia.money.MoneyRechargeActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat starts with a pay answer, as its OpenSDK checks it. */
    private static Intent fromWeChat(int errCode) {
        Bundle extras = new Bundle();
        PayResp resp = new PayResp();
        // -2 is the SDK's code for a payment the user cancelled, which the asserted toast names.
        resp.errCode = errCode;
        resp.prepayId = "wx0001";
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=WX_APP_ID", pkg = "com.tencent.mm";
        int sdk = 0x27000D41;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName()).putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_wxapi_command_type", 5);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
        return intent;
    }

    @Test
    public void passesWeChatsAnswerToTheWaitingMoneyScreen() {
        // Opened first so that a money screen is waiting for the answer.
        MoneyRechargeActivity recharge = Robolectric.buildActivity(MoneyRechargeActivity.class).setup().get();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup().get();
        // Lets posted work run before checking that the entry screen closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("您已取消微信支付", ShadowToast.getTextOfLatestToast());
    }
}
