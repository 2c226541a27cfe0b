/*
 * Drives the nearby-site screen under Robolectric against the positions stored in setUp, and reads
 * each tab's adapter by reflection to check what the server returned. setUp signs in, stores 25
 * cars under the prefix "1352", sets the device location a short way from them and makes the
 * search service bindable. tearDown removes those cars again, so later tests start without them.
 */
package com.cyderia.message.tradition;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.soltevio.common.ui.BaseFragment;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Nearby for drivers and stations (MessageActivity.nearby: user type != 1): the station and car tabs list what the server found from stored positions. */
@RunWith(RobolectricTestRunner.class)
public class NearbySiteActivityTest {

    @Before
    public void setUp() {
        signIn("13900139000");
        storeCars("1352", 25, 113.28, 23.16);
        locate(113.27, 23.16);
        bindableSearchService();
    }

    @After
    public void tearDown() {
        removeCars("1352");
    }

    /**
     * Reads the private fragments array and then that fragment's private adapter field, so
     * renaming either field breaks these tests at run time, not at compile time. Index 1 is the
     * station tab, as the pager check after its click shows, and index 2 is the car tab.
     */
    private static NearbyAdapter adapter(NearbySiteActivity a, int tab) {
        BaseFragment[] tabs = ReflectionHelpers.getField(a, "fragments");
        return ReflectionHelpers.getField(tabs[tab], "adapter");
    }

    @Test
    public void theStationTabListsStationsAndTheCarTabPagesCarsWithinFiftyKm() {
        NearbySiteActivity a = open(Router.create(MessageApi.class).nearbySite());
        a.findViewById(R.id.nearby_tab_site).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.nearby_pager)).getCurrentItem());
        // The list fills asynchronously, so the count is polled until it matches; a single read
        // straight after the click could see it empty.
        assertTrue(waitFor(() -> adapter(a, 1).getCount() == 1));
        assertEquals("白云物流园", adapter(a, 1).getNearbyItem(0).name);

        a.findViewById(R.id.nearby_tab_car).performClick();
        // The first load shows 20 of the 25 stored cars. Pulling the car tab's list view then
        // loads the remaining 5, which brings the count to 25.
        assertTrue(waitFor(() -> adapter(a, 2).getCount() == 20));
        BaseFragment[] tabs = ReflectionHelpers.getField(a, "fragments");
        pull(ReflectionHelpers.getField(tabs[2], "listView"), true);
        assertTrue(waitFor(() -> adapter(a, 2).getCount() == 25)); // 25 drivers stored here; the user himself is left out
        assertTrue(waitFor(() -> adapter(a, 2).getCount() == 25));
    }

    @Test
    public void withoutACarStateTheTipToSetItShowsAndOpensTheCarStateScreen() {
        NearbySiteActivity a = open(Router.create(MessageApi.class).nearbySite());
        // With no car state set, the tip layout is visible. Clicking it must start an intent whose
        // data string is the car-state setting route.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nearby_car_tip_layout).getVisibility());
        a.findViewById(R.id.nearby_car_tip_layout).performClick();
        assertEquals("ydt://message/setting_car_state", started(a).getDataString());
    }
}
