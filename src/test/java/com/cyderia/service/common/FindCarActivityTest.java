/*
 * Drives the find-car map screen end to end on a simulated device. setUp signs in and feeds a
 * location fix. openMap opens the route and dismisses the 郑重声明 notice, and tapCar touches the
 * seeded car's marker. The tests then follow the paid-details dialog: the wallet balance in cents
 * against the 1-yuan charge, the purchase recorded in DataPrefs, the route filter and title, and
 * that leaving early shows nothing. Each test reads and sets the balance directly on the shared
 * Store account object.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.host.Store;
import com.cyderia.service.R;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.map.LocationService;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.router.Router;

import okhttp3.Dispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cars near the user on the map; a car's details cost 1 yuan from the wallet unless bought before. */
@RunWith(RobolectricTestRunner.class)
public class FindCarActivityTest {

    // the user's fix, 0.01 degree north-east of the seeded driver 13900139000 (粤B12345 at 114.05, 22.54)
    private static final double LON = 114.06, LAT = 22.55;
    /**
     * The signed-in account as Store holds it; its balance is in cents, so the 1-yuan charge is
     * 100.
     */
    private Store.Account me;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        me = Store.accounts.get("13800138000");
        // The fix goes in as "lon,lat,province,city" through the system property named by
        // LocationClient.PROPERTY, so it has to be set before LocationService is created on the
        // next line.
        System.setProperty(LocationClient.PROPERTY, LON + "," + LAT + ",广东,深圳");
        Robolectric.buildService(LocationService.class).create();
        // Waiting here means every test opens the map with a fix already known.
        waitFor(() -> LocationService.getLastLocation() != null);
    }

    private FindCarActivity openMap() {
        return openMap(0, 0);
    }

    /**
     * Every opening waits for the 郑重声明 notice and taps 我知道了. dialogWith returns only dialogs still
     * showing, so the dismissed notice no longer matches later lookups.
     */
    private FindCarActivity openMap(int from, int to) {
        FindCarActivity a = open(Router.create(ServiceApi.class).findCar(from, to));
        waitFor(() -> dialogWith("郑重声明") != null);
        click(dialogWith("郑重声明").getWindow().getDecorView(), "我知道了");
        return a;
    }

    /** Taps the driver's marker where the map stand-in draws it (256 * 2^12 pixels per 360 degrees from the centre). */
    private void tapCar(FindCarActivity a) {
        MapView map = a.findViewById(R.id.find_car_map_view);
        // ppd = 256 × 4096 / 360 ≈ 2912.7 pixels per degree. The car lies 0.01° west and 0.01°
        // south of the centre, so x = width/2 − 29.1 and y = height/2 + 29.1 − 2. Screen y grows
        // downward, hence the minus on the latitude term.
        double ppd = 256 * Math.pow(2, 12) / 360.0;
        float x = (float) (map.getWidth() / 2f + (114.05 - LON) * ppd), y = (float) (map.getHeight() / 2f - (22.54 - LAT) * ppd) - 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap. Idling the main looper runs the
        // marker click before the caller looks for dialogs.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Dialog dialogWith(String text) {
        // Returns the first showing dialog whose text contains the given text, or null when none
        // does; callers use null to assert that a dialog never appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && textOf(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    private static void tapIn(String dialogText, String button) {
        click(dialogWith(dialogText).getWindow().getDecorView(), button);
    }

    /** A paid recharge: the stand-in credits the wallet only through Store.pay. */
    private void recharge(long cents) {
        Store.Order o = new Store.Order();
        // nanoTime keeps each order number distinct, so repeated recharges do not overwrite one
        // another in Store.orders.
        o.number = "test" + System.nanoTime();
        o.owner = me.username;
        o.cents = cents;
        o.act = "recharge";
        Store.orders.put(o.number, o);
        Store.pay(o.number);
    }

    @Test
    public void aCarsDetailsAreBoughtForOneYuanAndTheDriverCalled() {
        // 500 cents recharged from zero, less the 100-cent charge, leaves the 400 asserted below.
        me.balance = 0;
        recharge(500);
        FindCarActivity a = openMap();
        tapCar(a);
        tapIn("点开查看车辆司机资料将扣除余额1元", "继续查看");
        waitFor(() -> dialogWith("车辆资料") != null);

        String info = textOf(dialogWith("车辆资料").getWindow().getDecorView());
        assertTrue(info, info.contains("车牌 : 粤B12345") && info.contains("车型 : 厢式货车") && info.contains("司机 : 李四"));
        assertTrue(info, info.contains("车长 : 9.6 米") && info.contains("载重 : 15.0 吨"));
        assertEquals(400, me.balance);
        // The purchase is recorded in DataPrefs, with this car's plate as the first entry.
        assertEquals("粤B12345", DataPrefs.getFindCarInfoList().get(0).vehicleno);

        tapIn("车辆资料", "联系司机");
        // 联系司机 starts an activity whose data is the driver's tel: URI.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:13900139000", call.getDataString());
    }

    @Test
    public void detailsBoughtBeforeOpenFreeOnTheNextVisit() {
        me.balance = 0;
        // Exactly 100 cents, so one purchase empties the wallet; the zero balance after the second
        // visit shows that no further charge was taken.
        recharge(100);
        FindCarActivity first = openMap();
        tapCar(first);
        tapIn("点开查看车辆司机资料将扣除余额1元", "继续查看");
        waitFor(() -> dialogWith("车辆资料") != null);
        first.finish();
        assertEquals(0, me.balance);

        FindCarActivity again = openMap();
        tapCar(again);
        // On the second visit no charge prompt appears and the details dialog opens directly.
        assertNull(dialogWith("点开查看车辆司机资料将扣除余额1元"));
        assertTrue(textOf(dialogWith("车辆资料").getWindow().getDecorView()).contains("司机 : 李四"));
        assertEquals(0, me.balance);
        tapIn("车辆资料", "车辆图片");
        // 车辆图片 opens a popup window rather than an activity.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aBalanceUnderOneYuanLeadsToRecharge() {
        // 99 cents is one short of the charge, so the insufficient-balance dialog appears and the
        // balance stays untouched.
        me.balance = 99;
        FindCarActivity a = openMap();
        tapCar(a);
        tapIn("点开查看车辆司机资料将扣除余额1元", "继续查看");
        waitFor(() -> dialogWith("您账户的余额不足1元，请充值后重试") != null);
        assertNull(dialogWith("车辆资料"));
        assertEquals(99, me.balance);

        tapIn("您账户的余额不足1元，请充值后重试", "去充值");
        Intent next = startedBy(a);
        assertEquals("ydt://money/recharge", next.getDataString());
        // 去充值 leads to the recharge route, and the intent must already name a component.
        assertNotNull(next.getComponent());
    }

    @Test
    public void aRouteGivenOnLaunchIsTheTitleAndFiltersTheCars() {
        // These from/to codes give the title 深圳 → 北京, and with a route given the destination view
        // is hidden.
        FindCarActivity toBeijing = openMap(0x2C0300, 0x0B0000);
        assertTrue(textOf(toBeijing.findViewById(R.id.action_bar_layout)).contains("深圳 → 北京"));
        assertEquals(View.GONE, toBeijing.findViewById(R.id.find_car_to).getVisibility());
        tapCar(toBeijing);
        assertNotNull(dialogWith("点开查看车辆司机资料将扣除余额1元"));
        // 查看余额 in the charge prompt opens the wallet route instead of buying.
        tapIn("点开查看车辆司机资料将扣除余额1元", "查看余额");
        assertEquals("ydt://money/money", startedBy(toBeijing).getDataString());

        // With this other destination the seeded car is filtered out, so a tap at its position
        // brings no prompt.
        FindCarActivity toShanghai = openMap(0x2C0300, 0x1F0000);
        tapCar(toShanghai);
        assertNull(dialogWith("点开查看车辆司机资料将扣除余额1元"));
    }

    @Test
    public void leavingWhileTheSearchRunsShowsNothingAfterwards() throws Exception {
        Robolectric.buildActivity(FindCarActivity.class, routeIntent(Router.create(ServiceApi.class).findCar(0, 0)))
                .create().destroy(); // left at once, the search still running
        Dispatcher http = RetrofitManager.getHttpClient().dispatcher();
        // Polls OkHttp's dispatcher up to 100 × 50 ms, about 5 s, until no call runs. The extra
        // 200 ms and the looper idle then let the reply's callback reach the destroyed screen,
        // which must show no notice.
        for (int i = 0; i < 100 && http.runningCallsCount() > 0; i++) Thread.sleep(50);
        Thread.sleep(200); // time for its reply to reach the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogWith("郑重声明"));
    }
}
