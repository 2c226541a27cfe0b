/*
 * Tests the transfer screen both as a plain transfer and in information-fee mode for a message,
 * against the in-process gateway store. payee enters a username through the input dialog and waits
 * for the lookup; payFromBalance fills amount and remark, picks balance payment and taps pay,
 * after which the test types the PIN. Checks cover both accounts' balances in Store.accounts, the
 * newest bill on the wallet, the toasts of local validation, the unpaid order left by the default
 * pay type, closing without a user, and surviving recreation.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyderia.common.api.MoneyApi;
import com.cyderia.host.Store;
import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferActivityTest {

    /**
     * The payee field is filled only after the asynchronous lookup answers, so waiting for it to
     * be non-empty marks that the name was accepted.
     */
    private static void payee(MoneyTransferActivity screen, String name) {
        screen.findViewById(R.id.money_transfer_username).performClick();
        ((EditText) dialog().findViewById(R.id.input_content)).setText(name);
        clickInDialog("确定");
        waitFor(() -> text(screen, R.id.money_transfer_username).length() > 0);
    }

    private static void payFromBalance(MoneyTransferActivity screen, String amount, String remark) {
        type(screen, R.id.money_transfer_amount, amount);
        type(screen, R.id.money_transfer_remark, remark);
        // Without this choice the screen keeps its default pay type, which leaves an unpaid order
        // instead of moving balance.
        screen.findViewById(R.id.money_transfer_pay_type).performClick();
        option("余额支付");
        click(screen, "付款");
    }

    @Test
    public void transfersFromTheBalanceToTheNamedPayee() {
        Store.Account me = start("13800138000", true), payee = Store.accounts.get("13900139000");
        long payeeBefore = payee.balance;
        // 5000 cents in, "15" typed means 1500 cents out: 3500 left and the payee gains 1500.
        fund(me.username, 5000);
        MoneyTransferActivity screen = go(wallet(), "转账");
        payee(screen, "13900139000");
        // The field shows the number followed by the account's real name in brackets.
        assertEquals("13900139000(李四)", text(screen, R.id.money_transfer_username));
        payFromBalance(screen, "15", "运费");
        enterPin(PIN);
        waitFor(() -> dialogText().contains("转账成功"));
        assertEquals(3500, me.balance);
        assertEquals(payeeBefore + 1500, payee.balance);
        // The newest bill comes first; the pattern allows any run of spaces between the label, the
        // payee and "-15.0元".
        assertTrue(bills().toString(), bills().get(0).matches("转帐给 - +13900139000 +-15\\.0元.*"));
    }

    @Test
    public void paysAMessagesInformationFeeAndOpensTheOrders() {
        Store.Account me = start("13900139000", true), seller = Store.accounts.get("13800138000");
        long sellerBefore = seller.balance;
        fund(me.username, 5000);
        // A message id, its text, a location code and the seller's name; routing with 2 and this
        // message opens the screen in information-fee mode, with the payee filled from the
        // message.
        PayMsgInfo msg = new PayMsgInfo("778899", "广州到北京 9.6米 求车", 0x2C0100, "13800138000");
        MoneyTransferActivity screen = open(Router.create(MoneyApi.class).transfer(2, msg));
        waitFor(() -> text(screen, R.id.money_transfer_username).length() > 0);
        assertEquals("广州到北京 9.6米 求车", text(screen, R.id.money_transfer_message));
        payFromBalance(screen, "20", "信息费");
        // Here the PIN pad is waited for before typing rather than assumed to be showing.
        waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        enterPin(PIN);
        // In this mode success is reported by a toast, not by a dialog.
        waitFor(() -> "付信息费成功".equals(lastToast()));
        assertEquals(3000, me.balance);
        assertEquals(sellerBefore + 2000, seller.balance);
        // After paying, the screen goes on to the order records.
        assertTrue(startedBy(screen).getComponent().getClassName().endsWith("MoneyTransactionRecordActivity"));
    }

    @Test
    public void withoutASignedInUserTheFeeScreenJustCloses() {
        com.cyderia.host.LocalServer.ensureStarted();
        com.soltevio.router.SchemeStore.saveScheme(org.robolectric.RuntimeEnvironment.getApplication(), "ydt");
        // Cleared after the server and scheme are set up, so the route opens with no signed-in
        // user.
        com.cyderia.common.account.CurrentUser.set(null);
        MoneyTransferActivity screen = open(Router.create(MoneyApi.class).transfer(2, new PayMsgInfo("1", "货", 0x2C0100, "13800138000")));
        waitFor(screen::isFinishing);
    }

    @Test
    public void amountAndPayeeAreCheckedBeforeThePin() {
        start("13800138000", true);
        MoneyTransferActivity screen = go(wallet(), "转账");
        // Amount is checked before payee: 0 gives the zero-amount toast, then 5 with no payee
        // gives the payee toast, and neither reaches the PIN pad.
        type(screen, R.id.money_transfer_amount, "0");
        click(screen, "付款");
        assertEquals("输入的金额不能为0", lastToast());
        type(screen, R.id.money_transfer_amount, "5");
        click(screen, "付款");
        assertEquals("请输入收款人用户名", lastToast());
    }

    @Test
    public void choosingWeChatLeavesTheTransferAsAnUnpaidWeChatOrder() {
        Store.Account me = start("13800138000", true);
        fund(me.username, 5000);
        // The new order is read at index before, which counts on the store listing orders in the
        // order they were added.
        int before = Store.orders.size();
        MoneyTransferActivity screen = go(wallet(), "转账");
        payee(screen, "13900139000");
        // The default pay type is left in place here.
        assertEquals("微信支付", text(screen, R.id.money_transfer_pay_type));
        type(screen, R.id.money_transfer_amount, "15");
        click(screen, "付款");
        enterPin(PIN);
        waitFor(() -> Store.orders.size() > before);
        Store.Order order = new java.util.ArrayList<>(Store.orders.values()).get(before);
        assertEquals(1500, order.cents);
        // The order exists unpaid and the balance is untouched, yet the wallet's bills already
        // list the transfer.
        assertTrue(!order.paid && me.balance == 5000);
        assertTrue(bills().toString(), bills().get(0).matches("转帐给 - +13900139000 +-15\\.0元.*"));
    }

    @Test
    public void turningThePhoneKeepsTheTransferScreenOpen() {
        start("13800138000", true);
        // recreate() destroys and rebuilds the activity as a configuration change does; routing
        // with 1 and no message opens a plain transfer.
        MoneyTransferActivity a = Robolectric.buildActivity(MoneyTransferActivity.class,
                routeIntent(Router.create(MoneyApi.class).transfer(1, null))).setup().recreate().get();
        assertTrue(!a.isFinishing());
    }
}
