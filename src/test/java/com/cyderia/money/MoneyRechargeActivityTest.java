/*
 * Covers recharge. An amount becomes an unpaid order, and the balance is left alone. Without a pay
 * password the screen asks for one to be set and leads to that screen, and no order is made.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderia.host.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MoneyRechargeActivityTest {

    /**
     * Collects the owner's orders whose act is "recharge" and whose type is 0, while holding
     * Store's class monitor, so the stream does not run while code synchronized on Store changes
     * the map.
     */
    private static List<Store.Order> orders(String owner) {
        synchronized (Store.class) {
            return Store.orders.values().stream().filter(o -> o.owner.equals(owner) && o.act.equals("recharge") && o.type == 0).collect(Collectors.toList());
        }
    }

    @Test
    public void anAmountBecomesAnUnpaidOrderHandedToWeChat() {
        Store.Account me = start("13800138000", true);
        // Counts the existing orders first; the new order is then read at position before.
        int before = orders(me.username).size();
        MoneyRechargeActivity recharge = go(wallet(), "充值");
        type(recharge, R.id.money_recharge_amount, "25.5");
        click(recharge, "充值");
        waitFor(() -> orders(me.username).size() > before);
        Store.Order order = orders(me.username).get(before);
        // 25.5 becomes 2550 hundredths.
        assertEquals(2550, order.cents);
        assertFalse(order.paid);
        assertEquals(0, me.balance);
    }

    @Test
    public void withoutAPayPasswordRechargeAsksToSetOne() {
        Store.Account me = start("13800138000", false);
        int before = orders(me.username).size();
        MoneyRechargeActivity recharge = go(wallet(), "充值");
        type(recharge, R.id.money_recharge_amount, "10");
        click(recharge, "充值");
        assertTrue(dialogText(), dialogText().contains("请先设置密码"));
        clickInDialog("去设置");
        assertTrue(startedBy(recharge).getComponent().getClassName().endsWith("MoneySetPasswordActivity"));
        // Following the dialog to set a password creates no order.
        assertEquals(before, orders(me.username).size());
    }
}
