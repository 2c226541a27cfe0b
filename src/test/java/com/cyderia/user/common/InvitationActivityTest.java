/*
 * Checks the invitation list against a server seeded with drivers registered with this user's id
 * as inviter. invitedDriver posts the registration form directly over HTTP, so the invitees exist
 * before the screen loads. setUp marks one invitee certified in Store before signing in. Each test
 * opens the screen through the router and waits for the adapter to hold rows beyond the
 * pull-to-refresh header and footer. It then compares the total and certified labels, and pullDown
 * makes the screen load the list again.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.UserApi;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Invitation (ydt://user/invitation): the drivers this user invited, with the count of the certified. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    /** A driver registers on the server with this user's invitation code (server state for the list). */
    private static void invitedDriver(String mobile, int inviter) throws Exception {
        // Builds the server address from the cyderia.server system property, the same one the
        // other tests read.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("cyderia.server")
                + "/service/CET_RegStep1_1.asp").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Posts a fixed registration form in which only the mobile and Use_ydtUser vary;
            // Use_ydtUser carries the inviter's user id, which links the new driver to this user's
            // list.
            out.write(("use_mobile=" + mobile + "&Use_Password=123456&Use_CityCode=2883840&Use_type=1&Use_ydtUser=" + inviter).getBytes());
        }
        // Reading the response to its end makes the request complete, so the account exists on the
        // server before the caller goes on.
        c.getInputStream().readAllBytes();
    }

    @Before
    public void setUp() throws Exception {
        prepare();
        invitedDriver("13522220001", Store.find("13800138000").userid);
        invitedDriver("13522220002", Store.find("13800138000").userid);
        // Only the second invitee gets carauth 2, which the first test expects to show as one
        // certified out of two.
        Store.find("13522220002").carauth = 2;
        signIn("13800138000", "123456");
    }

    @Test
    public void listsTheInvitedDriversAndCountsTheCertified() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(UserApi.class).invitation().start(from);
        InvitationActivity inv = openNext(from);
        ListView list = ((PullToRefreshListView) inv.findViewById(R.id.invitation_list)).getRefreshableView();
        // A ListView counts header and footer views as adapter items, so this waits for at least
        // one real row rather than any non-empty adapter.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("共2个", ((TextView) inv.findViewById(R.id.invitation_total)).getText().toString());
        assertEquals("认证1个", ((TextView) inv.findViewById(R.id.invitation_checked)).getText().toString());
        // The same subtraction leaves 2 data rows once the header and footer views are taken off
        // the count.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // pulled down: the list is loaded again and counted afresh
        pullDown(inv);
        assertEquals("认证1个", ((TextView) inv.findViewById(R.id.invitation_checked)).getText().toString());
    }

    @Test
    public void aListFirstEmptyShowsTheInviteeMadeSinceWhenPulledDown() throws Exception {
        // Signs in an account with no invitees, so the first load shows the empty tip and a total
        // of zero.
        signIn("13900139000", "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(UserApi.class).invitation().start(from);
        InvitationActivity inv = openNext(from);
        assertTrue(await(() -> shown(inv.findViewById(R.id.empty_tip))));
        assertEquals("共0个", ((TextView) inv.findViewById(R.id.invitation_total)).getText().toString());

        // The invitee is created after the screen has loaded, so only the reload started by
        // pullDown can show it.
        invitedDriver("13522220003", Store.find("13900139000").userid);
        pullDown(inv);
        ListView list = ((PullToRefreshListView) inv.findViewById(R.id.invitation_list)).getRefreshableView();
        assertEquals("共1个", ((TextView) inv.findViewById(R.id.invitation_total)).getText().toString());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Drags the list down from its top and lets go, as a user refreshes it; waits for the refresh to end. */
    private static void pullDown(InvitationActivity inv) {
        PullToRefreshListView pull = inv.findViewById(R.id.invitation_list);
        // All events share one down time t; the pointer goes down at y 10 and moves in 30 px steps
        // from 30 to 600, 20 moves in all, then lifts at 600, a drag of 590 px.
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 30)
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 600, 0));
        // Callers read the labels only after this wait, so they see the reloaded list and not the
        // earlier one.
        await(() -> !pull.isRefreshing());
    }
}
