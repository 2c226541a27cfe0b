/*
 * Drives the wallet's order-record screen under Robolectric against the in-process gateway store,
 * covering payment, load confirmation, refund, the date filter and the buyer-details view. Each
 * test resets the signed-in account with start, seeds information-fee orders straight into
 * Store.transactions with order(state), opens the list from one of the wallet's buttons and,
 * through detail, taps the seeded row to bring up its action dialog. Assertions read both the
 * screen (dialog text, list rows) and the JSONObject the test put into the store, since the state
 * changes are expected to land on that same object.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.host.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransactionRecordActivityTest {

    /**
     * The buyer and the seller: every seeded order has the first as owner and the second as
     * TUserNameTo, so opening one as the seller shows it from the other side.
     */
    private static final String DRIVER = "13900139000", SELLER = "13800138000";

    /** An information-fee order the driver bought from the seller, as the gateway keeps it. */
    private static JSONObject order(int state) {
        // The true argument makes the JSONObject keep its keys in insertion order.
        JSONObject t = new JSONObject(true);
        // Store.ids gives each seeded order its own number, so two orders made in one test can be
        // told apart in the list rows.
        t.put("TNumber", "T" + Store.ids.incrementAndGet());
        t.put("TContent", "信息费:广州到北京 9.6米");
        t.put("TType", 2);
        // 2000 cents; the pay test funds 5000 and expects 3000 left after paying this amount.
        t.put("TAmount", 2000);
        t.put("TState", state);
        t.put("TUserNameTo", SELLER);
        // Turns the ISO form into "yyyy-MM-dd HH:mm:ss" by replacing the T with a space and
        // cutting at 19 characters, which drops any fraction of a second.
        t.put("AddTime", LocalDateTime.now().toString().replace('T', ' ').substring(0, 19));
        t.put("owner", DRIVER);
        t.put("MsgId", "5566");
        // Taken on Store.class like the other writers to the store, because the gateway's handlers
        // touch these collections from background threads.
        synchronized (Store.class) {
            Store.transactions.add(t);
        }
        return t;
    }

    private static ListView list(MoneyTransactionRecordActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.money_transaction_record_list)).getRefreshableView();
    }

    /** Opens the orders from the wallet's button and the order's detail. */
    private static MoneyTransactionRecordActivity detail(String button, JSONObject order) {
        MoneyTransactionRecordActivity screen = go(wallet(), button);
        ListView list = list(screen);
        // The list fills asynchronously, so this waits until some row carries the order number.
        waitFor(() -> rows(list).toString().contains(order.getString("TNumber")));
        int row = 0;
        while (!rows(list).get(row).contains(order.getString("TNumber"))) row++;
        // rows() leaves header rows out, so the header count is added back to turn the row index
        // into the adapter position.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
        return screen;
    }

    @Test
    public void paysANewOrderFromTheBalanceWithThePin() {
        Store.Account me = start(DRIVER, true), seller = Store.accounts.get(SELLER);
        long sellerBefore = seller.balance;
        // Balance goes 0, then 5000, then 3000 once the 2000-cent order is paid; the seller gains
        // exactly 2000.
        fund(DRIVER, 5000);
        JSONObject order = order(1);
        detail("新订单", order);
        assertTrue(dialogText(), dialogText().contains("状    态：新订单"));
        clickInDialog("付款");
        option("余额支付");
        enterPin(PIN);
        waitFor(() -> dialogText().contains("付信息费成功"));
        assertEquals(3000, me.balance);
        assertEquals(sellerBefore + 2000, seller.balance);
        // State 1 is the new, unpaid order; a balance payment moves it to 2.
        assertEquals(2, order.getIntValue("TState"));
    }

    @Test
    public void aPaidOrderIsConfirmedLoadedOrRefundedWithTheReasonGiven() {
        start(DRIVER, true);
        // Two paid orders: one is confirmed as loaded (expected state 3) and one is refunded
        // (expected state 4).
        JSONObject loaded = order(2), refunded = order(2);
        ListView list = list(detail("已付款", loaded));
        clickInDialog("确认装货");
        waitFor(() -> loaded.getIntValue("TState") == 3 && rows(list).toString().contains("交易完成"));

        // detail opens a fresh wallet and list, so the second order is looked up on a new screen.
        ListView list2 = list(detail("已付款", refunded));
        clickInDialog("申请退款");
        ((EditText) dialog().findViewById(R.id.input_content)).setText("车已满");
        clickInDialog("确定");
        // Both the store's state and the list's status text must change before the wait ends.
        waitFor(() -> refunded.getIntValue("TState") == 4 && rows(list2).toString().contains("退款中"));
    }

    @Test
    public void theDateFilterKeepsTheOrdersOfTheDaysChosen() {
        start(DRIVER, true);
        JSONObject older = order(1), today = order(1);
        // Moves the older order two days back, so a range from today to today must leave it out.
        older.put("AddTime", LocalDateTime.now().minusDays(2).toString().replace('T', ' ').substring(0, 19));
        MoneyTransactionRecordActivity screen = go(wallet(), "全部交易记录");
        ListView list = list(screen);
        // Seeing the older order first proves the unfiltered list holds it before the filter is
        // applied.
        waitFor(() -> rows(list).toString().contains(older.getString("TNumber")));
        click(screen, "筛选");
        screen.findViewById(R.id.money_transaction_record_condition_begin_date).performClick();
        clickInDialog("确定"); // today
        // The end date is confirmed unchanged as well, so the range covers one day.
        screen.findViewById(R.id.money_transaction_record_condition_end_date).performClick();
        clickInDialog("确定");
        click(screen, "确定");
        // Waits for the older order to drop out, then checks that today's order was kept.
        waitFor(() -> !rows(list).toString().contains(older.getString("TNumber")));
        assertTrue(rows(list).toString().contains(today.getString("TNumber")));
    }

    @Test
    public void theSellerSeesTheBuyersDetails() {
        // Signed in as the seller, while every seeded order belongs to the driver.
        start(SELLER, true);
        detail("全部交易记录", order(1));
        clickInDialog("用户资料");
        waitFor(() -> dialogText().contains("用户信息"));
        assertTrue(dialogText(), dialogText().contains("姓名：李四"));
    }
}
