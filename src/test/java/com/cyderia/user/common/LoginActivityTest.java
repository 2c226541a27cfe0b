/*
 * Exercises the login screen, with one test per outcome: a successful sign-in and each refusal the
 * client shows. Each refusal is provoked by changing shared Store state: the minimum version, the
 * renew cities, the device lock, the agent-only flag or the partly connected hosts. That state is
 * restored in a finally block because later tests share the same Store. loginWith types the
 * credentials, presses login and waits until the screen finishes or a tip has text, so one helper
 * serves both success and failure.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.soltevio.gxt.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login (ydt://user/login): sign-in and the refusals LoginPresenter tells apart. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    private LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        login.login(null);
        // Either outcome ends the wait: finishing means the sign-in went through, and a non-empty
        // tip means a refusal dialog.
        await(() -> login.isFinishing() || !tip().isEmpty());
        return login;
    }

    @Test
    public void signsInStoresTheUserAndOpensTheMainScreen() {
        LoginActivity login = loginWith("13800138000", "123456");

        assertTrue(tip(), login.isFinishing());
        assertEquals("张三", CurrentUser.get().realname);
        assertEquals("13800138000", UserPrefs.getUsername());
        // After sign-in the screen starts the message screen by its URI; the shadow records that
        // intent without launching it.
        assertEquals("ydt://message/message", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        loginWith("13800138000", "654321");
        // The tip reads as title, a bar, then the message; only its start is compared.
        assertTrue(tip(), tip().startsWith("登录失败|登录密码错误(-23)"));
    }

    @Test
    public void tooOldVersionMustUpgrade() {
        String minver = Store.versions.get("ydt").getString("minver");
        // The saved minver is put back in finally; with the higher value in place, the client
        // refuses and demands an upgrade.
        Store.versions.get("ydt").put("minver", "17.6.0");
        try {
            loginWith("13800138000", "123456");
            assertEquals("登录失败|当前版本太低，必须升级才能继续使用", tip());
        } finally {
            Store.versions.get("ydt").put("minver", minver);
        }
    }

    @Test
    public void expiredAccountInARenewCityIsOfferedTheRenewal() {
        LoginActivity login = loginWith("13700137000", "123456");
        assertEquals("登录失败|您的账号已过期，是否续费开通？", tip());

        // tipOk accepts the renewal question, after which the renew screen must be started with
        // the username, price and identity extras checked below.
        tipOk();
        Intent renew = shadowOf(login).getNextStartedActivity();
        assertEquals("ydt://money/renew", renew.getDataString());
        assertEquals("13700137000", renew.getStringExtra("username_field"));
        assertEquals(Store.renewPrice, renew.getStringExtra("price_field"));
        assertEquals(Store.userident(Store.find("13700137000")), renew.getStringExtra("identity_field"));
    }

    @Test
    public void anAccountJustRegisteredButNotYetKnownIsAskedToWait() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.register(null);
        // Register is started for a result and answered with RESULT_OK directly, without opening
        // the register screen; the later login with an account the server does not know then
        // yields the wait message.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        type(login, R.id.login_username, "13599990000");
        type(login, R.id.login_password, "990000");
        login.login(null);
        await(() -> !tip().isEmpty());

        assertEquals("登录失败|欢迎您的加入，请等待1分钟后重新登录", tip());
    }

    @Test
    public void expiredAccountOutsideTheRenewCitiesIsSentToTheAgent() {
        String cities = Store.renewCities;
        // Replacing the renew cities with a single other value puts the expired account outside
        // them, so the reply changes from the renewal offer to the agent message.
        Store.renewCities = String.valueOf(0x2C0100);
        try {
            loginWith("13700137000", "123456");
            assertEquals("登录失败|用户已过期，请找代理续费", tip());
        } finally {
            Store.renewCities = cities;
        }
    }

    @Test
    public void anUnauthorisedDeviceIsOfferedTheSelfServiceSms() {
        Store.find("13800138000").deviceLocked = true;
        try {
            LoginActivity login = loginWith("13800138000", "123456");
            assertTrue(tip(), tip().startsWith("登录失败|在未授权的设备上使用"));

            // Accepting the device refusal starts an SMS intent addressed to a service number,
            // with a body made of a fixed prefix and the username.
            tipOk();
            Intent sms = shadowOf(login).getNextStartedActivity();
            assertEquals("smsto:13800000002", sms.getDataString());
            assertEquals("qcid#13800138000", sms.getStringExtra("sms_body"));
        } finally {
            Store.find("13800138000").deviceLocked = false;
        }
    }

    @Test
    public void anAgentOnlyAccountIsOfferedTheAgentsNumbers() {
        Store.find("13800138000").agentOnly = true;
        try {
            LoginActivity login = loginWith("13800138000", "123456");
            assertEquals("登录失败|您注册的账号需要代理开通服务，是否联系广州代理开通？", tip());

            tipOk();
            // pick chooses one agent number from the option list, and a dial intent for it
            // follows.
            pick(R.id.option_list_view, "13800000001");
            assertEquals("tel:13800000001", shadowOf(login).getNextStartedActivity().getDataString());
        } finally {
            Store.find("13800138000").agentOnly = false;
        }
    }

    @Test
    public void aPartlyConnectedServerIsLeftForTheNextServerOfTheIpList() {
        // The same server reached under the localhost name counts as a second address, which
        // Store.partlyConnected makes answer only partly; login must fall back to the configured
        // address and announce it in a toast.
        String own = System.getProperty("cyderia.server"), partly = own.replace("127.0.0.1", "localhost");
        Store.partlyConnected.add(partly);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.login_server, partly);
            type(login, R.id.login_username, "13800138000");
            type(login, R.id.login_password, "123456");
            login.login(null);
            // Up to four waits, each stopping as soon as the screen finishes, cover the client's
            // retry period.
            for (int i = 0; i < 4 && !login.isFinishing(); i++) await(login::isFinishing); // the client retries a partly open link for 30 s

            assertTrue(tip(), login.isFinishing());
            assertEquals("正在使用" + own + "登录", toast());
        } finally {
            Store.partlyConnected.remove(partly);
        }
    }
}
