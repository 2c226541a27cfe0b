/*
 * Covers fund turnover from the wallet's service grid. Amounts below 50 are refused by a toast. At
 * 50 an order is created and its QR code is shown in a popup that stays open while the payment
 * polls answer pending. The popup closes once the order is paid. The second test destroys the
 * screen while a poll is pending and checks that no dialog is shown afterwards.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyderia.host.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoneyServiceTurnoverActivityTest {

    @Test
    public void showsTheOrdersQrCodeAndWaitsUntilItIsPaid() {
        Store.Account me = start("13800138000", true);
        // The turnover screen shows the bound card's line, which both tests wait for before
        // typing.
        bindCard(me);
        MoneyActivity wallet = wallet();
        GridView services = wallet.findViewById(R.id.money_service);
        services.performItemClick(null, 0, 0); // 资金周转
        MoneyServiceTurnoverActivity turnover = open(startedBy(wallet));
        waitFor(() -> text(turnover, R.id.money_service_turnover_card_info_content).length() > 0);
        type(turnover, R.id.money_service_turnover_amount, "40");
        click(turnover, "周转");
        // 40 is below the minimum of 50, so only a toast follows.
        assertEquals("周转金额不能少于50", lastToast());

        // The new order is read at position before in a copy of the orders' values.
        int before = Store.orders.size();
        type(turnover, R.id.money_service_turnover_amount, "50");
        click(turnover, "周转");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(textOf(qr.getContentView()).contains("使用支付宝转账"));
        waitFor(() -> ((ImageView) qr.getContentView().findViewById(R.id.show_qr_code_img)).getDrawable() != null);
        Store.Order order = new java.util.ArrayList<>(Store.orders.values()).get(before);
        // 50 becomes 5000 hundredths.
        assertEquals(5000, order.cents);
        long later = SystemClock.uptimeMillis() + 3000; // the polls meanwhile answer pending: the code stays up
        waitFor(() -> SystemClock.uptimeMillis() >= later);
        assertTrue(qr.isShowing());

        // After the order is marked paid, the next poll must report 支付成功 and dismiss the popup.
        // The wallet balance stays 0.
        Store.pay(order.number);
        waitFor(() -> "支付成功".equals(lastToast()));
        assertTrue(!qr.isShowing() && me.balance == 0);
    }

    @Test
    public void leavingTheScreenWhileTheQrCodeWaitsForPaymentStopsThePolling() {
        bindCard(start("13800138000", true));
        MoneyActivity wallet = wallet();
        ((GridView) wallet.findViewById(R.id.money_service)).performItemClick(null, 0, 0); // 资金周转
        // Built through a controller instead of open, so that the test can drive pause, stop and
        // destroy itself.
        ActivityController<MoneyServiceTurnoverActivity> screen = Robolectric.buildActivity(MoneyServiceTurnoverActivity.class, startedBy(wallet)).setup();
        MoneyServiceTurnoverActivity turnover = screen.get();
        waitFor(() -> text(turnover, R.id.money_service_turnover_card_info_content).length() > 0);
        type(turnover, R.id.money_service_turnover_amount, "50");
        click(turnover, "周转");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.pause().stop().destroy(); // the order stays unpaid: a pay-state poll is pending
        long later = SystemClock.uptimeMillis() + 3000; // the polls due meanwhile must not run on the closed screen
        waitFor(() -> SystemClock.uptimeMillis() >= later);
        // No new dialog appeared after the screen was destroyed.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
