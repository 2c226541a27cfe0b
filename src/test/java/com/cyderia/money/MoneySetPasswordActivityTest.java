/*
 * Covers setting the pay PIN. screen checks the mobile shown, requests a fresh SMS code, waits
 * until Store holds it, and enters 135790 through the PIN pad. The tests then submit either that
 * code or one that differs from it, and check what the account stores.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.host.Store;
import com.soltevio.gxt.prefs.DataPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneySetPasswordActivityTest {

    private MoneySetPasswordActivity screen;

    private MoneySetPasswordActivity screen(Store.Account me) {
        screen = go(wallet(), "支付密码");
        assertEquals(me.mobile, text(screen, R.id.money_set_password_mobile));
        // Removes any earlier code, so that the wait only ends once this request has sent a new
        // one.
        Store.smsCodes.remove(me.mobile);
        click(screen, "获取验证码");
        waitFor(() -> Store.smsCodes.get(me.mobile) != null);
        // Clicking the field opens PIN entry instead of taking typed text.
        screen.findViewById(R.id.money_set_password_new_password).performClick();
        enterPin("135790");
        assertEquals("135790", text(screen, R.id.money_set_password_new_password));
        return screen;
    }

    @Test
    public void setsThePinWithTheSmsCode() {
        Store.Account me = start("13800138000", false);
        type(screen(me), R.id.money_set_password_check_code, Store.smsCodes.get(me.mobile));
        click(screen, "确定");
        waitFor(() -> screen.isFinishing());
        // The account stores the encoded form of the PIN, and the local flag then reports that a
        // pay password is set.
        assertEquals(MessageEncoder.encodePassword("135790"), me.payPwd);
        assertTrue(DataPrefs.isPayPassword());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        Store.Account me = start("13800138000", false);
        // Picks a code that cannot equal the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(screen(me), R.id.money_set_password_check_code, "000000".equals(Store.smsCodes.get(me.mobile)) ? "111111" : "000000");
        click(screen, "确定");
        waitFor(() -> dialogText().contains("设置密码失败"));
        assertTrue(dialogText(), dialogText().contains("验证码错误"));
        // After the refusal, the account still has no pay password.
        assertNull(me.payPwd);
    }
}
