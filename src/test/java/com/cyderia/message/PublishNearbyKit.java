package com.cyderia.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.host.LocalServer;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.RouterIntent;
import com.soltevio.router.SchemeStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the publish and nearby tests: sign in, follow routes, wait, find views by text. */
public final class PublishNearbyKit {

    private PublishNearbyKit() {}

    /** Stand-in server up, route scheme saved, the account signed in through the client as the login screen keeps it. */
    public static User signIn(String name) {
        LocalServer.ensureStarted();
        SchemeStore.saveScheme(RuntimeEnvironment.getApplication(), "ydt");
        AtomicReference<BaseTask.Result> got = new AtomicReference<>();
        MpcApi.login(null, name, "123456", null, null, got::set);
        waitFor(() -> got.get() != null);
        assertTrue(got.get().getJson(), got.get().isSuccess());
        User user = (User) got.get().parseObject(User.class);
        user.username = name;
        user.password = "123456";
        UserPrefs.saveUser(user);
        CurrentUser.set(user);
        return user;
    }

    /** Idles the main looper while background work runs, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the route from a plain activity and opens the screen it resolves to. */
    public static <T extends Activity> T open(RouterIntent route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.start(from);
        return open(started(from));
    }

    /** The next intent the activity started, made explicit as the system resolves it. */
    public static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (next.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            assertNotNull("no activity for " + next, info);
            next = new Intent(next).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the first shown view under root whose text is the given text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view '" + text + "'", v);
        v.performClick();
        idle();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** "title|content" of the dialog showing, else "". */
    public static String tip() {
        Dialog d = dialog();
        if (d == null) return "";
        TextView title = d.findViewById(com.cyderia.message.R.id.tip_title), content = d.findViewById(com.cyderia.message.R.id.tip_content);
        return (title == null ? "" : title.getText() + "|") + (content == null ? "" : content.getText());
    }

    /** Picks the entry with the given text in the list of the option dialog showing. */
    public static void pickOption(String option) {
        android.widget.ListView list = dialog().findViewById(com.cyderia.message.R.id.option_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (option.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        throw new AssertionError("no option " + option);
    }

    /** A row of the list as its adapter builds it (click listeners included). */
    public static View row(android.widget.AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Pulls the list from its start (refresh) or its end (more), as the user's drag ends. */
    public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> list, boolean fromEnd) {
        org.robolectric.util.ReflectionHelpers.setField(list, "mCurrentMode", fromEnd
                ? com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END
                : com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) org.robolectric.util.ReflectionHelpers
                .getField(list, "mOnRefreshListener")).onRefresh(list);
    }

    /** The Baidu location stand-in reports this position; the app's location service takes a fix. */
    public static void locate(double lon, double lat, String... provinceAndCity) {
        System.setProperty("baidu.location", lon + "," + lat + (provinceAndCity.length == 2 ? "," + provinceAndCity[0] + "," + provinceAndCity[1] : ""));
        if (com.soltevio.map.LocationService.getLastLocation() == null
                || com.soltevio.map.LocationService.getLastLocation().getLongitude() != lon || provinceAndCity.length == 2) {
            Robolectric.buildService(com.soltevio.map.LocationService.class,
                    new Intent().putExtra("command_field", 50)).create().startCommand(0, 1);
            assertTrue(waitFor(() -> com.soltevio.map.LocationService.getLastLocation() != null
                    && com.soltevio.map.LocationService.getLastLocation().getLongitude() == lon));
        }
    }

    /** Stores n drivers with a known position around (lon, lat), each a little further east. */
    public static void storeCars(String prefix, int n, double lon, double lat) {
        for (int i = 0; i < n; i++) {
            com.cyderia.host.Store.Account a = new com.cyderia.host.Store.Account();
            a.username = a.mobile = prefix + String.format("%04d", i);
            a.password = "123456"; a.realname = "司机" + prefix.substring(prefix.length() - 2) + i; a.ident = a.username;
            a.site = 0x2C0100; a.userid = 7000 + com.cyderia.host.Store.accounts.size();
            a.carauth = 2; a.carno = "粤A" + i; a.carname = "厢式货车"; a.carlen = i % 2 == 0 ? 9.6f : 4.2f; a.carload = 10;
            a.carStatus = 2; a.lon = lon + i * 0.001; a.lat = lat; a.posTime = System.currentTimeMillis();
            com.cyderia.host.Store.accounts.put(a.username, a);
        }
    }

    public static void removeCars(String prefix) {
        com.cyderia.host.Store.accounts.keySet().removeIf(k -> k.startsWith(prefix));
    }

    /** As the system would: bindService to the app's SearchService gets a running service's binder. */
    public static com.cyderia.common.service.SearchService bindableSearchService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, com.cyderia.common.service.SearchService.class);
        com.cyderia.common.service.SearchService service =
                Robolectric.buildService(com.cyderia.common.service.SearchService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Taps the named entries, one after the other, in the grid of the location dialog shown. */
    public static void pickLocation(String... names) {
        for (String name : names) {
            android.widget.AdapterView<?> grid = dialog().findViewById(com.cyderia.message.R.id.select_location_grid_view);
            int position = -1;
            for (int i = 0; i < grid.getAdapter().getCount() && position < 0; i++)
                if (String.valueOf(grid.getAdapter().getItem(i)).contains(name) || textOf(grid.getAdapter().getView(i, null, grid)).contains(name)) position = i;
            assertTrue("no " + name + " to pick", position >= 0);
            grid.performItemClick(null, position, position);
            idle();
        }
    }

    /** All text shown in a view tree. */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(textOf(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
