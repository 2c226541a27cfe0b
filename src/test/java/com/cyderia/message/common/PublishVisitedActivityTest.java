/*
 * Drives one flow against the shared test store: a goods message is published from the form, a
 * second account calls its number, and the publisher then opens that message from the publish list
 * to check both tabs of the visited screen. setUp seeds 25 cars under a prefix and a location
 * before each test, and tearDown removes those cars so later tests see the store as before. Each
 * signIn switches which account the following calls act for, so the order of the signIn calls
 * decides who publishes, who calls and who views.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/** Visitors of one's message and the cars near its origin, in two tabs, each paged. */
@RunWith(RobolectricTestRunner.class)
public class PublishVisitedActivityTest {

    @Before
    public void setUp() {
        // Seeds 25 cars under the prefix "1354" a short way east of the located point; tearDown
        // passes the same prefix to removeCars.
        storeCars("1354", 25, 113.28, 23.16);
        locate(113.27, 23.16, "广东", "广州");
    }

    @After
    public void tearDown() {
        removeCars("1354");
    }

    @Test
    public void aCallerIsListedAndNearbyCarsArePaged() {
        signIn("13800138000");
        UserPrefs.setOftenUseMobile("13800138000");
        PublishActivity form = open(Router.create(MessageApi.class).publish(2, 1, null));
        ((TextView) form.findViewById(R.id.publish_from)).setText("广州");
        ((TextView) form.findViewById(R.id.publish_to)).setText("北京");
        ((TextView) form.findViewById(R.id.publish_goods_number)).setText("10");
        // The count taken before publishing lets the test pick out the new message at index
        // before, after all earlier ones.
        int before = Store.messages.size();
        click(form, "发布");
        assertTrue(waitFor(() -> Store.messages.size() > before));
        Store.Msg m = Store.messages.get(before);

        signIn("13900139000"); // a driver calls the number of the message
        AtomicReference<BaseTask.Result> called = new AtomicReference<>();
        // The call result arrives through the callback, and the AtomicReference carries it to the
        // waitFor check.
        MpcApi.addCall(m.id, "13900139000", called::set);
        assertTrue(waitFor(() -> called.get() != null && called.get().isSuccess()));
        // Back as the publisher, whose message lists the visitors.
        signIn("13800138000");

        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        ListView rows = list.findViewById(R.id.publish_list_list);
        // The first row is taken as the message just published; the intent it starts is read back
        // with started and opened by hand.
        rows.performItemClick(row(rows, 0), 0, 0);
        Intent detail = started(list);
        assertEquals("ydt://message/publish_visited", detail.getDataString());
        PublishVisitedActivity a = open(detail);

        ListView visited = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.publish_visited_list_view)).getRefreshableView();
        assertTrue(waitFor(() -> visited.getAdapter().getCount() == 3)); // header + 1 row + footer
        assertTrue(textOf(visited.getAdapter().getView(1, null, visited)).contains("13900139000"));

        click(a, "附近的车");
        // The adapter is private and read by reflection under the name "recommendAdapter", so
        // renaming that field breaks this test.
        NearbyAdapter cars = ReflectionHelpers.getField(a, "recommendAdapter");
        assertTrue(waitFor(() -> cars.getCount() == 20));
        // Pulling with true asks for the next page: 20 shown plus the remaining 5 gives 25.
        pull(a.findViewById(R.id.publish_recommend_list_view), true);
        assertTrue("" + cars.getCount(), waitFor(() -> cars.getCount() == 25)); // the 25 stored here; Shenzhen is beyond 100 km
    }
}
