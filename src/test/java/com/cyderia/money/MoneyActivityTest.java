/*
 * Drives the wallet home screen. It checks the balance and frozen sum shown after the wallet
 * login, and checks that a day-old wallet session is renewed before a recharge can create an
 * order. It also checks that withdraw opens nothing until the balance has arrived.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.host.Store;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.PrefsHolder;
import com.soltevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {

    @Test
    public void signsInToTheWalletAndShowsBalanceAndFrozenSum() {
        // Amounts are hundredths: the locked 2500 shows as 冻结25.0元, and the funded 150050 shows as
        // 1500.5.
        start("13800138000", false).locked = 2500;
        fund("13800138000", 150050);
        MoneyActivity activity = open(Router.create(MoneyApi.class).money());
        waitFor(() -> text(activity, R.id.money_all).length() > 0);
        assertEquals("1500.5", text(activity, R.id.money_all));
        assertEquals("冻结25.0元", text(activity, R.id.money_freeze));
    }

    @Test
    public void aWalletSessionFromYesterdayIsRenewedBeforeAnyPayment() {
        start("13800138000", true);
        MoneyActivity wallet = wallet();
        MoneyRechargeActivity recharge = go(wallet, "充值");
        // Backdates the stored wallet login by 86400000 ms, which is one day, so that
        // shouldLoginMoneyAgain turns true.
        PrefsHolder.getPreferences().edit().putLong("com.cyderia.cet.data.last_login_money_time", System.currentTimeMillis() - 86400000L).commit();
        assertTrue(DataPrefs.shouldLoginMoneyAgain());
        int orders = Store.orders.size();
        type(recharge, R.id.money_recharge_amount, "10");
        click(recharge, "充值");
        // A stale session makes the recharge tap show the timeout toast and finish the recharge
        // screen without creating an order.
        assertEquals("您太久没有操作了", lastToast());
        assertTrue(recharge.isFinishing());
        // The session is renewed afterwards while the wallet stays open, and the order count must
        // not have changed.
        waitFor(() -> !DataPrefs.shouldLoginMoneyAgain());
        assertFalse(wallet.isFinishing());
        assertEquals(orders, Store.orders.size());
    }

    @Test
    public void tappingWithdrawBeforeTheBalanceArrivesOpensNothingUntilItHas() {
        start("13800138000", true);
        MoneyActivity wallet = open(Router.create(MoneyApi.class).money());
        click(wallet, "提现"); // the wallet login is still to run: no balance yet
        assertNull(shadowOf(wallet).getNextStartedActivity());
        waitFor(() -> text(wallet, R.id.money_all).length() > 0);
        // Once the balance is shown, the same tap opens MoneyDrawActivity.
        MoneyDrawActivity draw = go(wallet, "提现");
        assertFalse(draw.isFinishing());
    }
}
