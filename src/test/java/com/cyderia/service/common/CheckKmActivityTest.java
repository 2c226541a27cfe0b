/*
 * Checks the distance screen end to end: the test picks a province then a city as the start and a
 * city as the destination from the location dialog's grid. The shown road and motorway distances
 * are compared with what MpClntLite.LocDist returns for the same two codes, and the route button
 * must start CheckRouteActivity.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.region.MpClntLite;
import com.cyderia.service.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckKmActivityTest {

    private CheckKmActivity activity;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        activity = open(Router.create(ServiceApi.class).checkKm());
    }

    @Test
    public void twoCitiesPickedShowTheClientsRoadAndMotorwayDistances() {
        click(activity, "出发地");
        // Picks happen in order, each one refilling the grid, so the province must come before its
        // city.
        pick(R.id.select_location_grid_view, "广东", "广州");
        click(activity, "目的地");
        pick(R.id.select_location_grid_view, "北京");

        // Expected values come straight from the library call rather than fixed numbers, so the
        // test follows whatever it returns.
        JSONObject dist = JSON.parseObject(MpClntLite.LocDist(0x2C0100, 0x0B0000));
        assertEquals("广州", ((TextView) activity.findViewById(R.id.check_km_from)).getText().toString());
        assertEquals(dist.getString("distance"), ((TextView) activity.findViewById(R.id.check_distance)).getText().toString());
        assertEquals(dist.getString("distance_motorway"), ((TextView) activity.findViewById(R.id.check_distance_motorway)).getText().toString());

        // The route button must start CheckRouteActivity.
        click(activity, "查看路线");
        Intent next = startedBy(activity);
        assertEquals(CheckRouteActivity.class.getName(), next.getComponent().getClassName());
    }
}
