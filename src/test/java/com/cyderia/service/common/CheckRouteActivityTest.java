/*
 * Checks the route screen: a start place picked down to a district plus typed addresses must load
 * a driving-route page whose URL carries both ends encoded, and a missing end must stop with a
 * toast and load nothing.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.service.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckRouteActivityTest {

    private CheckRouteActivity activity;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        activity = open(Router.create(ServiceApi.class).checkRoute());
    }

    @Test
    public void aPickedPlaceAndATypedAddressLoadTheDrivingRoute() {
        activity.findViewById(R.id.check_route_begin_location).performClick();
        // Three levels: province, city, then district.
        pick(R.id.select_location_grid_view, "广东", "广州", "天河");
        ((EditText) activity.findViewById(R.id.check_route_begin_address)).setText("车站路8号");
        ((EditText) activity.findViewById(R.id.check_route_end_address)).setText("深圳福田物流路2号");
        click(activity, "搜索路线");

        WebView web = activity.findViewById(R.id.check_route_result);
        // The origin sent is the picked place's shown text followed directly by the typed start
        // address.
        String from = ((android.widget.TextView) activity.findViewById(R.id.check_route_begin_location)).getText() + "车站路8号";
        // Only origin and destination vary, each encoded with Uri.encode; the remaining query
        // parameters are fixed.
        assertEquals("http://api.map.baidu.com/direction?origin=" + Uri.encode(from) + "&destination=" + Uri.encode("深圳福田物流路2号")
                + "&mode=driving&region=全国&output=html&src=APP_SOURCE", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anEndWithNeitherPlaceNorAddressIsAskedFor() {
        ((EditText) activity.findViewById(R.id.check_route_begin_address)).setText("车站路8号");
        click(activity, "搜索路线");
        assertEquals("请选择终点或者输入终点详细地址", lastToast());
        // A null last URL shows the web view was never asked to load anything.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.check_route_result)).getLastLoadedUrl());
    }
}
