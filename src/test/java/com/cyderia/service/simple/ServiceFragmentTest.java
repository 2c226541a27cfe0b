/*
 * Builds the simple-style MainActivity, finds its ServiceFragment among the attached fragments and
 * works its tool grid. tap finds a cell by its text, clicks it and returns the intent started.
 * Each test checks where a tool leads: an app route, a WebActivity page or an extra. The notice
 * test instead waits for the dialog built from the server's reply. tearDown pauses, stops and
 * destroys the activity after every test.
 */
package com.cyderia.service.simple;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.cyderia.host.Store;
import com.cyderia.service.R;
import com.cyderia.ydt.simple.MainActivity;
import com.soltevio.common.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The service tab of the simple main screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ServiceFragment tab = null;
        // The loop keeps the last ServiceFragment found, and the assertion fails setup when the
        // screen attached none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ServiceFragment) tab = (ServiceFragment) f;
        assertNotNull(tab);
        grid = tab.getView().findViewById(R.id.service_grid);
    }

    /** The tabs register static listeners (LocationService) that would outlive this test. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private Intent tap(String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell view is built from the adapter to read its text. A title must be contained
            // with the padded spacing the grid shows, as in "货      站".
            if (textOf(grid.getAdapter().getView(i, null, grid)).contains(title)) {
                grid.performItemClick(null, i, i);
                // Returns the next started intent, or null if the click started none; a title that
                // matches no cell ends in an AssertionError.
                return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void theNineToolsOpenTheirScreensAndPages() {
        // The grid holds exactly nine tools.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("ydt://service/check_km", tap("里程查询").getDataString());
        assertEquals("ydt://service/check_user", tap("防骗技巧").getDataString());
        assertEquals("ydt://message/site", tap("货      站").getDataString());
        // 保险服务 passes its page through the url_field extra rather than a data URI.
        assertEquals("https://www.zhongbaocloud.com/mobile/home", tap("保险服务").getStringExtra("url_field"));
        assertEquals("ydt://money/check_identity", tap("身份证核查").getDataString());
        assertEquals("ydt://service/park", tap("物流园区").getDataString());
        Intent forum = tap("卡  友  帮");
        assertEquals(WebActivity.class.getName(), forum.getComponent().getClassName());
        // The forum page URL ends with the signed-in user's name as its userName parameter.
        assertTrue(forum.getStringExtra("url_field").endsWith("&userName=13800138000"));
        Intent findCar = tap("附近找车");
        assertEquals("ydt://service/find_car", findCar.getDataString());
        // from_field is 0, the same value openMap in the find-car tests passes when no route is
        // given.
        assertEquals(0, findCar.getIntExtra("from_field", -1));
    }

    @Test
    public void theNoticesComeFromTheServersXml() {
        Store.accounts.get("13800138000").bindMobile = null; // the server then sends its bind-your-phone notice
        // Clearing the cached notices makes 公      告 ask the server, whose notice depends on the
        // account having no bound phone.
        com.soltevio.gxt.prefs.DataPrefs.setLocalNotifications(null); // the message tab cached the notices at start
        tap("公      告");
        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("请绑定手机号以便找回密码"));
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("请绑定手机号以便找回密码"));
    }
}
