/*
 * Covers withdrawal. open starts the account, binds a card when asked, funds 10000 and opens the
 * withdrawal screen from the wallet. Tests cover a withdrawal that goes through, a wrong PIN, the
 * amount and card checks that come before any PIN, and the turn to real-name authentication.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderia.host.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyDrawActivityTest {

    private MoneyDrawActivity open(boolean card) {
        Store.Account me = start("13800138000", true);
        if (card) bindCard(me);
        fund(me.username, 10000);
        MoneyDrawActivity draw = go(wallet(), "提现");
        // Only a bound card fills the card line, so there is something to wait for only then.
        if (card) waitFor(() -> text(draw, R.id.money_draw_card_info_content).length() > 0);
        return draw;
    }

    @Test
    public void withdrawsToTheBoundCardWithThePin() {
        MoneyDrawActivity draw = open(true);
        assertEquals("中国工商银行  622****890", text(draw, R.id.money_draw_card_info_content));
        // The funded 10000 hundredths shows as 100.0元 available.
        assertEquals("可用金额100.0元", text(draw, R.id.money_draw_drawable));
        type(draw, R.id.money_draw_amount, "30");
        click(draw, "提现");
        enterPin(PIN);
        waitFor(() -> dialogText().contains("提现成功"));
        Store.Account me = Store.accounts.get("13800138000");
        // Withdrawing 30 moves 3000 from balance to locked, so 10000 - 3000 = 7000, and the shown
        // amount drops to 70.0元.
        assertEquals(7000, me.balance);
        assertEquals(3000, me.locked);
        assertEquals("可用金额70.0元", text(draw, R.id.money_draw_drawable));
        // The newest row must be the pending withdrawal of 30.0.
        assertTrue(bills().toString(), bills().get(0).matches("提现 +提现中 +-30\\.0元.*"));
    }

    @Test
    public void aWrongPinIsRefused() {
        MoneyDrawActivity draw = open(true);
        type(draw, R.id.money_draw_amount, "30");
        click(draw, "提现");
        enterPin("111111");
        waitFor(() -> dialogText().contains("提现失败"));
        assertTrue(dialogText(), dialogText().contains("支付密码错误"));
        assertEquals(10000, Store.accounts.get("13800138000").balance);
    }

    @Test
    public void amountAndCardAreCheckedBeforeThePin() {
        MoneyDrawActivity draw = open(true);
        type(draw, R.id.money_draw_amount, "0");
        click(draw, "提现");
        // Zero is refused by a toast before any PIN is asked for.
        assertEquals("提取金额不能为0", lastToast());
        type(draw, R.id.money_draw_amount, "100.5");
        click(draw, "提现");
        // 100.5 exceeds the 100.0 available.
        assertEquals("提取金额不能大于可用金额", lastToast());

        // open calls start again for the same account, this time without binding a card.
        MoneyDrawActivity noCard = open(false);
        type(noCard, R.id.money_draw_amount, "10");
        click(noCard, "提现");
        assertEquals("请先绑定银行卡", lastToast());
        // None of the refused attempts changed the balance.
        assertEquals(10000, Store.accounts.get("13800138000").balance);
    }

    @Test
    public void aWithdrawalBeforeTheRealNameCheckLeadsToIt() {
        MoneyDrawActivity draw = open(true);
        Store.Account me = Store.accounts.get("13800138000");
        // Store.accounts is static, so this flag change would carry into later tests; the finally
        // block sets it back to 1 even if an assertion fails.
        me.idchecked = 0;
        try {
            type(draw, R.id.money_draw_amount, "30");
            click(draw, "提现");
            enterPin(PIN);
            waitFor(() -> dialogText().contains("去认证"));
            clickInDialog("去认证");
            // The dialog's 去认证 button opens the authentication screen, and no money moves.
            assertTrue(startedBy(draw).getComponent().getClassName().endsWith("MoneyAuthenticateActivity"));
            assertEquals(10000, me.balance);
        } finally {
            me.idchecked = 1;
        }
    }
}
