/*
 * Tests the station list opened from the service tab: with the last location cleared, the screen
 * shows a waiting toast, lists one station once locate supplies a position, reports no more on
 * load-more, and shows a tapped row's station in a detail dialog.
 */
package com.cyderia.message.simple;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Stations near the fix (://message/site, opened from the service tab): waits for a fix, lists, shows one. */
@RunWith(RobolectricTestRunner.class)
public class SiteActivityTest {

    @Before
    public void setUp() {
        signIn("13800138000");
        // Clearing the static last location makes the screen wait for a new position instead of
        // using one left by an earlier test.
        ReflectionHelpers.setStaticField(LocationService.class, "lastLocation", null);
    }

    @Test
    public void theStationsAreListedOnceAFixArrivesAndARowShowsTheStation() {
        SiteActivity a = open(Router.create(MessageApi.class).site());
        assertEquals("正在获取位置...", toast());
        NearbyAdapter adapter = ReflectionHelpers.getField(a, "adapter");
        locate(113.27, 23.16);
        // Exactly one station is expected near this position.
        assertTrue(waitFor(() -> adapter.getCount() == 1));
        assertEquals("白云物流园", adapter.getNearbyItem(0).name);

        pull(a.findViewById(R.id.site_list), true);
        // With the only station already shown, load-more finds nothing.
        assertTrue(waitFor(() -> "没有更多信息了".equals(toast())));
        ((PullToRefreshListView) a.findViewById(R.id.site_list)).getRefreshableView().performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.ex_nearby_info_title) != null));
        assertEquals("白云物流园", ((TextView) dialog().findViewById(R.id.ex_nearby_info_title)).getText().toString());
    }
}
