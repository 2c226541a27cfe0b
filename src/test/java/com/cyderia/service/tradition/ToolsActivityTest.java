/*
 * Covers the traditional-style tools screen. Each test clicks one labelled entry and checks what
 * follows: a started activity, a stored setting, a toast, a dialog or a returned result. opened
 * turns a click into "class data" or "class url" text, so routes and web pages compare as single
 * strings. Tests that change shared Store data, such as the bound mobile or the server version,
 * put the former value back in finally.
 */
package com.cyderia.service.tradition;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.host.Store;
import com.cyderia.service.R;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.FontPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    private ToolsActivity activity;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        activity = open(Router.create(ServiceApi.class).tools());
    }

    private String opened(String button) {
        click(activity, button);
        Intent next = startedBy(activity);
        // Uses the intent's data URI when it has one, else the url_field extra that web pages
        // carry.
        return next.getComponent().getClassName() + " " + (next.getData() != null ? next.getDataString() : next.getStringExtra("url_field"));
    }

    @Test
    public void eachEntryOpensItsScreenOrPage() {
        assertTrue(opened("我的钱包").endsWith(" ydt://money/money"));
        // The insurance URL puts the account's userid after a fixed prefix, then its username and
        // comType=1.
        assertEquals(WebActivity.class.getName() + " https://www.portal.example/bxmicro/clientlogin.aspx?unikey=60002883840" + Store.accounts.get("13800138000").userid
                + "&username=13800138000&comType=1", opened("保险服务"));
        assertTrue(opened("卡车帮").startsWith(WebActivity.class.getName() + " https://www.portal.example/bx/clientLogin.aspx?target=forum&unikey=6000"));
        assertEquals(com.cyderia.service.common.CheckUserActivity.class.getName() + " ydt://service/check_user", opened("防骗技巧"));
        assertEquals(com.cyderia.service.common.CheckKmActivity.class.getName() + " ydt://service/check_km", opened("里程查询"));
        assertEquals(com.cyderia.service.common.CheckIdActivity.class.getName() + " ydt://service/check_id", opened("身份证核查"));
    }

    @Test
    public void theFontSizePickedIsStoredAndShown() {
        click(activity, "字体大小");
        // Picking 大 stores a font scale of 1.5 and shows 大 as the entry's tip.
        pick(R.id.option_list_view, "大");
        assertEquals(1.5f, FontPrefs.getFontSize(), 0);
        assertEquals("大", ((TextView) activity.findViewById(R.id.tools_font_size_tip)).getText().toString());
    }

    @Test
    public void noticesComeFromTheServerWhenNoneAreCached() {
        Store.accounts.get("13800138000").bindMobile = null; // the server then sends its bind-your-phone notice
        click(activity, "公告");
        // No notices are cached, so the dialog waits on the server's reply.
        waitFor(() -> dialog() != null);
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("请绑定手机号以便找回密码"));
    }

    @Test
    public void noNoticesFromTheServerGiveAToast() {
        // With a bound mobile the server sends no notice, which ends in the 暂时没有公告 toast. finally
        // restores null, which the other notice test here depends on.
        Store.accounts.get("13800138000").bindMobile = "13800138000";
        try {
            click(activity, "公告");
            waitFor(() -> "暂时没有公告".equals(lastToast()));
        } finally {
            Store.accounts.get("13800138000").bindMobile = null;
        }
    }

    @Test
    public void cachedNoticesAreShownWithoutAsking() {
        LocalNotification cached = new LocalNotification();
        cached.title = "缓存公告";
        cached.content = "已保存的公告内容";
        // With notices cached the dialog appears at once, so no wait precedes the assertion.
        DataPrefs.setLocalNotifications(List.of(cached));
        click(activity, "公告");
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("已保存的公告内容"));
    }

    @Test
    public void anUpdateCheckFindsTheInstalledVersionCurrent() {
        click(activity, "检查更新");
        waitFor(() -> "已经最新版本，无需升级".equals(lastToast()));
        // An equal version only shows a toast; no upgrade screen is started.
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpgrade() {
        String ver = Store.versions.get("ydt").getString("ver");
        // A server version above the installed one leads to the upgrade route; the seeded version
        // is restored in finally.
        Store.versions.get("ydt").put("ver", "17.5.67");
        try {
            click(activity, "检查更新");
            // peekNextStartedActivity leaves the intent in place, so startedBy can still take it.
            waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("ydt://app/upgrade", startedBy(activity).getDataString());
        } finally {
            Store.versions.get("ydt").put("ver", ver);
        }
    }

    @Test
    public void switchingToTheSimpleStyleIsStoredAndReturned() {
        click(activity, "切换新版");
        // 切换新版 stores 1 as the last app style, returns RESULT_OK and finishes the screen.
        assertEquals(1, DataPrefs.getLastApp());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
