/*
 * Tests the car-state screen for a driver account. The first test checks the mobile prefilled from
 * the account, that updating needs at least one direction city, and that the loaded state and
 * directions reach the store's account and are kept locally in DataPrefs. The second adds a new
 * contact mobile through an SMS code, rejecting a wrong code first. The Store maps are read to
 * check what the server side received.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Car state: empty/loaded, expected directions and the car's mobile sent through the client and kept; SMS code for a new mobile. */
@RunWith(RobolectricTestRunner.class)
public class SettingCarStateActivityTest {

    @Before
    public void setUp() {
        signIn("13900139000");
    }

    @Test
    public void aLoadedStateWithADirectionIsSentAndStored() {
        SettingCarStateActivity a = open(Router.create(MessageApi.class).settingCarState());
        // Prefilled from the account signed in by setUp.
        assertEquals("13900139000", text(a, R.id.setting_car_state_mobile));
        click(a, "更新");
        // With no direction city picked the update is refused with this toast and the screen stays
        // open.
        assertEquals("请至少选择一个途经城市", toast());

        click(a, "期望方向");
        // Two picks, province and then city.
        pickLocation("湖南");
        pickLocation("长沙");
        click(a, "满载");
        click(a, "更新");
        assertTrue(waitFor(a::isFinishing));
        Store.Account me = Store.accounts.get("13900139000");
        // 满载 is expected as carStatus 1 on the server account and as carState true locally.
        assertEquals(1, me.carStatus); // 满载
        CarState kept = DataPrefs.getCarState();
        assertTrue(kept.carState);
        // The directions kept locally must equal those the server stored, element by element.
        assertArrayEquals(me.extdir, kept.expDir);
        assertArrayEquals(new String[]{"13900139000"}, kept.mobiles);
    }

    @Test
    public void aNewMobileIsAddedAfterTheSmsCodeSentToIt() {
        SettingCarStateActivity a = open(Router.create(MessageApi.class).settingCarState());
        click(a, "联系手机");
        pickOption("添加新的号码");
        android.app.Dialog d = dialog();
        ((TextView) d.findViewById(R.id.add_mobile_mobile)).setText("13511112222");
        d.findViewById(R.id.add_mobile_get_check).performClick();
        d.findViewById(R.id.add_mobile_get_check).performClick(); // a second tap before the reply sends no second SMS
        // The countdown toast appears at once, before the code is known to be sent.
        assertTrue(toast().startsWith("请在"));
        assertTrue(waitFor(() -> Store.smsCodes.containsKey("13511112222")));
        // Its result is not asserted; it only lets the send finish before the code is typed.
        waitFor(() -> toast() != null && toast().startsWith("验证码已经发送"));
        ((TextView) d.findViewById(R.id.add_mobile_check_code)).setText("0000".equals(Store.smsCodes.get("13511112222")) ? "1111" : "0000");
        d.findViewById(R.id.add_mobile_ok).performClick();
        // idle runs pending main-looper work so the check's toast is shown before it is read.
        idle();
        assertEquals("验证码不正确", toast());
        ((TextView) d.findViewById(R.id.add_mobile_check_code)).setText(Store.smsCodes.get("13511112222"));
        d.findViewById(R.id.add_mobile_ok).performClick();
        idle();
        // With the right code, the new mobile is both shown on the screen and kept first in the
        // local list.
        assertEquals("13511112222", text(a, R.id.setting_car_state_mobile));
        assertEquals("13511112222", DataPrefs.getCarState().mobiles[0]);
    }
}
