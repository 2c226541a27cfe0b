/*
 * Exercises the park list screen. Opening it searches the signed-in user's city, 广州, and lists two
 * parks. A keyword plus 搜索 narrows the list, and a city picked in the location dialog changes what
 * the next search covers. Tapping a row opens ParkDetailActivity with the park's ID as an extra.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.service.R;
import com.soltevio.gxt.model.ParkResult;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {

    private ParkActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        activity = open(Router.create(ServiceApi.class).park());
        list = activity.findViewById(R.id.park_list_view);
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        // Appends each adapter item's ParkName followed by ';', so an empty list gives "" and the
        // order is checked along with the names.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(((ParkResult.Park) list.getAdapter().getItem(i)).ParkName).append(';');
        return sb.toString();
    }

    @Test
    public void theUsersCityParksAreSearchedAndOneOpensItsDetail() {
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("广州", ((TextView) activity.findViewById(R.id.park_city)).getText().toString());
        assertEquals("白云物流园;天河货运站;", names());

        ((EditText) activity.findViewById(R.id.park_key)).setText("天河");
        click(activity, "搜索");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("天河货运站;", names());

        // After the 天河 search, position 0 is 天河货运站, whose ID is "2".
        list.performItemClick(null, 0, 0);
        Intent detail = startedBy(activity);
        assertEquals(ParkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("park_id_field"));
    }

    @Test
    public void anotherCityPickedIsSearchedNext() {
        waitFor(() -> list.getAdapter().getCount() == 2);
        activity.findViewById(R.id.park_city).performClick();
        // Picks 广东 then 深圳 in the location dialog. The city label changes at once, but the list
        // changes only after 搜索.
        pick(R.id.select_location_grid_view, "广东", "深圳");
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.park_city)).getText().toString());
        click(activity, "搜索");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("福田物流中心;", names());
    }
}
