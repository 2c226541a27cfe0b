/*
 * Drives the bind-mobile screen against a running server whose state Store exposes. setUp signs in
 * an account. The test then opens the screen through the router, types a new mobile, asks for the
 * SMS code and reads that code back from Store.smsCodes. The result is checked in three places:
 * the activity finishing, the server's account record and the local preference. The After hook
 * clears the bound mobile so later tests start without one.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyderia.common.api.UserApi;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bind mobile (ydt://user/bind_mobile): a mobile typed, its SMS code checked, bound on the server and stored. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Before
    public void setUp() {
        prepare();
        signIn("13800138000", "123456");
    }

    @After
    public void restore() {
        Store.find("13800138000").bindMobile = null;
    }

    @Test
    public void typedMobileIsBoundAfterItsCode() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(UserApi.class).bindMobile().start(from);
        BindMobileActivity bind = openNext(from);

        type(bind, R.id.bind_mobile_mobile, "13612345678");
        bind.getCheckCode(null);
        // Waits for the sent toast before reading Store.smsCodes, so the code is read only after
        // the request has been confirmed.
        await(() -> toast().startsWith("验证码已经发送到13612345678"));
        type(bind, R.id.bind_mobile_check_code, Store.smsCodes.get("13612345678"));
        bind.bindMobile(null);
        await(bind::isFinishing);

        assertTrue(tip(), bind.isFinishing());
        assertEquals("13612345678", Store.find("13800138000").bindMobile);
        assertEquals("13612345678", DataPrefs.getBindMobile());
    }
}
