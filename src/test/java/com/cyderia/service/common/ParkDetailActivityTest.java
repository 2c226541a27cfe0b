/*
 * Checks the park detail screen, which fetches one park by the ID in its route and fills the name,
 * company, address, phone, route and description views. One test adds a park to the shared
 * Store.parks list to check how phone numbers are joined. Another asks for an ID with no park to
 * reach the empty-data dialog.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.host.Store;
import com.cyderia.service.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkDetailActivityTest {

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    private static String text(ParkDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void oneParksCompanyAddressPhoneAndRouteAreShown() {
        ParkDetailActivity a = open(Router.create(ServiceApi.class).parkDetail("3"));
        // The views start empty, so a non-empty name means the reply has been drawn.
        waitFor(() -> text(a, R.id.park_detail_park_name).length() > 0);
        assertEquals("福田物流中心", text(a, R.id.park_detail_park_name));
        assertEquals("福田速运有限公司", text(a, R.id.park_detail_company_name));
        assertEquals("深圳福田区物流路2号", text(a, R.id.park_detail_address));
        assertEquals("0755-1234567", text(a, R.id.park_detail_tel));
        assertEquals("深圳至长沙、成都", text(a, R.id.park_detail_router));
        assertEquals("福田速运有限公司，经营深圳至长沙、成都。", text(a, R.id.park_detail_company_content));
    }

    @Test
    public void slashesBetweenPhoneNumbersBecomeCommasWithoutATrailingOne() {
        // Clones the first seeded park so that only ID and Telephone differ; finally removes it so
        // later tests see the usual list.
        com.alibaba.fastjson.JSONObject park = (com.alibaba.fastjson.JSONObject) Store.parks.get(0).clone();
        park.put("ID", "90");
        // "020-111/020-222/" must show as "020-111,020-222": every slash becomes a comma and the
        // trailing one is dropped.
        park.put("Telephone", "020-111/020-222/");
        Store.parks.add(park);
        try {
            ParkDetailActivity a = open(Router.create(ServiceApi.class).parkDetail("90"));
            waitFor(() -> text(a, R.id.park_detail_tel).length() > 0);
            assertEquals("020-111,020-222", text(a, R.id.park_detail_tel));
        } finally {
            Store.parks.remove(park);
        }
    }

    @Test
    public void anEmptyReplyIsReported() {
        // No park has ID "404", so the reply is empty: the dialog reports 获取的数据为空 and the name
        // view stays "".
        ParkDetailActivity a = open(Router.create(ServiceApi.class).parkDetail("404"));
        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("获取的数据为空"));
        assertEquals("", text(a, R.id.park_detail_park_name));
    }
}
