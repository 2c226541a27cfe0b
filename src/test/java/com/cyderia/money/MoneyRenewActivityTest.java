/*
 * Covers renewal for an expired account. Logging in shows a dialog whose 续费开通 button leads to the
 * renewal screen. Picking the second of three options and tapping 续费 must give an unpaid six-month
 * order of type 10, and the account must stay expired.
 */
package com.cyderia.money;

import static com.cyderia.money.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.cyderia.host.LocalServer;
import com.cyderia.host.Store;
import com.cyderia.user.common.LoginActivity;
import com.soltevio.router.SchemeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyRenewActivityTest {

    @Test
    public void anExpiredAccountChoosesSixMonthsAndGetsAnUnpaidRenewalOrder() {
        // No start helper runs here, so the local server, the ydt scheme and the phone-state and
        // coarse-location permissions are set before LoginActivity is built.
        LocalServer.ensureStarted();
        SchemeStore.saveScheme(RuntimeEnvironment.getApplication(), "ydt");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The account must already be in Store.accounts; the test uses it as found.
        Store.Account me = Store.accounts.get("13700137000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, me.username);
        type(login, R.id.login_password, "123456");
        login.login(null);
        waitFor(() -> dialogText().contains("续费开通"));
        clickInDialog("续费开通");
        MoneyRenewActivity renew = open(startedBy(login));
        assertFalse(renew.isFinishing());

        GridView options = renew.findViewById(R.id.money_renew_grid_view);
        assertEquals(3, options.getAdapter().getCount());
        // Clicks option index 1, passing that item's view, which the order's six months then
        // confirms.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        click(renew, "续费");
        waitFor(() -> Store.orders.values().stream().anyMatch(o -> o.owner.equals(me.username) && o.type == 10));
        Store.Order order = Store.orders.values().stream().filter(o -> o.owner.equals(me.username) && o.type == 10).findFirst().get();
        assertEquals(6, order.feeMonth);
        // 6 months × 30 × 100 = 18000 hundredths.
        assertEquals(6 * 30 * 100, order.cents);
        assertFalse(order.paid);
        // Creating the order does not renew; the account stays expired until payment.
        assertTrue(me.expired());
    }
}
