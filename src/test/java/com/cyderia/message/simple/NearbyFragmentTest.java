/*
 * Tests the nearby tab of the simple main screen for a driver: with 25 cars seeded near the
 * located point, the first page holds 20, loading more reaches 25, and choosing 50 km in the
 * radius dialog reloads from the first page. setUp also sets the last app to 1 in DataPrefs before
 * the main screen opens, and tearDown removes the cars under the same prefix "1353".
 */
package com.cyderia.message.simple;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyderia.common.api.AppApi;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.cyderia.ydt.simple.MainActivity;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The nearby tab of the simple main screen: cars around the fix, paged, a radius from the picker reloads. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    @Before
    public void setUp() {
        signIn("13900139000");
        DataPrefs.setLastApp(1);
        storeCars("1353", 25, 113.28, 23.16);
        locate(113.27, 23.16);
    }

    @After
    public void tearDown() {
        removeCars("1353");
    }

    @Test
    public void theTabListsNearbyCarsPagedAndAPickedRadiusReloadsTheFirstPage() {
        MainActivity main = open(Router.create(AppApi.class).openMain());
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(1).performClick();
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(1, pager.getCurrentItem());
        // The fragment is taken from the pager adapter; its private adapter and listView fields
        // are read by reflection, so their names are tied to these strings.
        NearbyFragment tab = (NearbyFragment) ((MainActivity.MainPagerAdapter) pager.getAdapter()).getItem(1);
        NearbyAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        assertTrue(waitFor(() -> adapter.getCount() == 20));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.nearby_car_tip_layout).getVisibility());
        // Pulling with true loads the next page.
        pull(ReflectionHelpers.getField(tab, "listView"), true);
        assertTrue(waitFor(() -> adapter.getCount() == 25)); // the driver himself is left out

        tab.getView().findViewById(R.id.nearby_condition_radius).performClick();
        // Choosing 50 km in the dialog relabels the radius and reloads; idle lets the main looper
        // run before the label is read.
        dialog().findViewById(R.id.select_radius_50).performClick();
        idle();
        assertEquals("50km", ((android.widget.TextView) tab.getView().findViewById(R.id.nearby_condition_radius)).getText().toString());
        // The reload starts again from a first page of 20.
        assertTrue(waitFor(() -> adapter.getCount() == 20));
    }
}
