/*
 * Covers the paid check of a name against an ID number. check opens the screen, waits for the
 * stored pay-password flag, fills both fields, taps 核查 and enters the PIN, and returns the screen
 * so the asynchronous result can be read later. The first test checks the matching and mismatching
 * answers together with the charge and the bills. The second checks that a low balance and a wrong
 * PIN both leave the account unchanged.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.host.Store;
import com.soltevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paid check of a name and ID number (ydt://money/check_identity, from the service tab). */
@RunWith(RobolectricTestRunner.class)
public class CheckIdentityActivityTest {

    /**
     * PIN is the pay password the support class sets up. Tests pass another value to exercise
     * refusal.
     */
    private static CheckIdentityActivity check(String name, String id, String pin) {
        CheckIdentityActivity screen = open(Router.create(MoneyApi.class).checkIdentity());
        waitFor(() -> com.soltevio.gxt.prefs.DataPrefs.isPayPassword());
        type(screen, R.id.check_identity_real_name, name);
        type(screen, R.id.check_identity_id, id);
        click(screen, "核查");
        enterPin(pin);
        return screen;
    }

    @Test
    public void tellsWhetherNameAndIdBelongTogetherAndChargesEachCheck() {
        Store.Account me = start("13800138000", true);
        fund(me.username, 500);
        CheckIdentityActivity same = check("李四", "440304198805052345", PIN);
        // The wait for 一致 is also met by 不一致, so it covers either answer; the exact text is
        // asserted afterwards.
        waitFor(() -> text(same, R.id.check_identity_result).contains("一致"));
        assertEquals("核查结果：真实姓名和身份号码一致", text(same, R.id.check_identity_result));
        CheckIdentityActivity other = check("张三", "440304198805052345", PIN);
        waitFor(() -> text(other, R.id.check_identity_result).contains("一致"));
        assertEquals("核查结果：真实姓名和身份号码不一致", text(other, R.id.check_identity_result));
        // Amounts are hundredths: 500 funded, less 100 for each of two checks, leaves 300. Each
        // bill reads -1.0元.
        assertEquals(300, me.balance);
        java.util.List<String> bills = bills();
        assertEquals(bills.toString(), 2, bills.stream().filter(b -> b.matches("消费 - 身份证核查.*-1\\.0元.*")).count());
    }

    @Test
    public void aWrongPinOrALowBalanceChecksNothing() {
        Store.Account me = start("13800138000", true);
        check("李四", "440304198805052345", PIN);
        // Nothing has been funded yet, so the dialog reports the low balance and offers 立即充值.
        waitFor(() -> dialogText().contains("余额不足"));
        assertTrue(dialogText(), dialogText().contains("立即充值"));

        fund(me.username, 500);
        check("李四", "440304198805052345", "111111");
        waitFor(() -> dialogText().contains("支付密码错误"));
        // After the wrong PIN, the stored encoded PIN and the balance of 500 are both as they
        // were.
        assertEquals(MessageEncoder.encodePassword(PIN), me.payPwd);
        assertEquals(500, me.balance);
    }
}
