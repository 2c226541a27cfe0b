/*
 * Tests the nearby-car list for a goods user against 25 cars seeded near the located point plus a
 * driver already in the store. It checks paging by 20 with a no-more toast, a pull down that
 * resets to the first page, a length filter and a smaller radius that narrow the list, and the
 * detail dialog for a row. setUp seeds the cars under the prefix "1351" and tearDown removes them.
 */
package com.cyderia.message.tradition;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Nearby cars for a goods user (MessageActivity.nearby sends user type 1 here): the cars the server finds from stored positions, paged, filtered, detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCarActivityTest {

    @Before
    public void setUp() {
        signIn("13800138000");
        storeCars("1351", 25, 113.28, 23.16);
        locate(113.27, 23.16);
    }

    @After
    public void tearDown() {
        removeCars("1351");
    }

    /**
     * Reads the private adapter field by reflection, so it is tied to the name "adapter".
     */
    private static NearbyAdapter adapter(NearbyCarActivity a) {
        return ReflectionHelpers.getField(a, "adapter");
    }

    @Test
    public void nearbyCarsArePagedTwentyAtATime() {
        NearbyCarActivity a = open(Router.create(MessageApi.class).nearbyCar());
        assertTrue(waitFor(() -> adapter(a).getCount() == 20));
        assertEquals("司机510", adapter(a).getNearbyItem(0).name); // nearest first
        PullToRefreshListView list = a.findViewById(R.id.nearby_car_list);
        // Pulling with true loads the next page and false reloads the first.
        pull(list, true);
        // 20 plus the remaining 6 gives 26.
        assertTrue(waitFor(() -> adapter(a).getCount() == 26)); // 25 stored here + the seeded driver
        pull(list, true);
        assertTrue(waitFor(() -> "没有更多信息了".equals(toast())));
        // A load-more with nothing left leaves the count unchanged.
        assertEquals(26, adapter(a).getCount());
        pull(list, false);
        assertTrue(waitFor(() -> adapter(a).getCount() == 20));
    }

    @Test
    public void aLengthFilterAndARadiusNarrowTheListAndARowShowsTheDriver() {
        NearbyCarActivity a = open(Router.create(MessageApi.class).nearbyCar());
        assertTrue(waitFor(() -> adapter(a).getCount() == 20));
        a.findViewById(R.id.nearby_car_condition_len).performClick();
        // Choosing 9.6米 reloads the list with the length filter.
        pickOption("9.6米");
        assertTrue(waitFor(() -> adapter(a).getCount() == 14)); // 13 long cars here + the seeded 9.6 m one
        ((TextView) a.findViewById(R.id.nearby_car_condition_radius)).setText("50km");
        pull(a.findViewById(R.id.nearby_car_list), false);
        assertTrue(waitFor(() -> adapter(a).getCount() == 13)); // Shenzhen is ~100 km away

        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.nearby_car_list)).getRefreshableView();
        // Position 1 is the first car, after the list header.
        rows.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.ex_nearby_info_title) != null));
        assertTrue(tipOf(R.id.ex_nearby_info_mobile).contains("13510000"));
    }

    /**
     * Reads the text of a view in the current dialog; a missing dialog or view throws.
     */
    private static String tipOf(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}
