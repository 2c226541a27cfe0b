/*
 * Tests the traditional-style person info screen for a company account. setUp lowers the account's
 * level to 0 so the upgrade request applies, and the After hook restores level 1. The test checks
 * the shown fields, then asks for the upgrade, which must appear in Store.feedback under applyCET
 * with the account's mobile. Finally it logs out, confirms, and expects the current user cleared
 * and the login screen started.
 */
package com.cyderia.user.tradition;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.UserApi;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Person info (ydt://user/person_info, traditional style): the user's data, upgrade request, logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Before
    public void setUp() {
        prepare();
        Store.find("13600136000").level = "0"; // a primary company account may ask for the upgrade
        signIn("13600136000", "123456");
    }

    @After
    public void restore() {
        Store.find("13600136000").level = "1";
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAsksForTheUpgradeAndLogsOut() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(UserApi.class).personInfo().start(from);
        PersonInfoActivity info = openNext(from);

        assertEquals("13600136000", text(info, R.id.person_info_user_name));
        assertEquals("车E通 初级", text(info, R.id.person_info_user_type));
        assertEquals(CurrentUser.get().days + "天", text(info, R.id.person_info_user_days));
        assertEquals("020-00000000", text(info, R.id.person_info_agent_tel));

        click(info, R.id.person_info_user_update);
        await(() -> !tip().isEmpty());
        assertEquals("升级成功|已经成功发送升级请求，请耐心等待，或主动联系客服。", tip());
        assertTrue(Store.feedback.stream().anyMatch(f -> "13600136000".equals(f.getString("applyCET"))));

        // The first tipOk closes the upgrade dialog; the one after logout confirms the logout
        // dialog.
        tipOk();
        info.logout(null);
        tipOk();
        await(() -> CurrentUser.get() == null);
        assertEquals("ydt://user/login", shadowOf(info).getNextStartedActivity().getDataString());
    }
}
