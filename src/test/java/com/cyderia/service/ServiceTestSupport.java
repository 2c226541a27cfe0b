package com.cyderia.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.host.LocalServer;
import com.cyderia.message.PublishNearbyKit;
import com.cyderia.region.MpcApi;
import com.soltevio.gxt.model.User;
import com.soltevio.router.RouterIntent;
import com.soltevio.router.SchemeStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared steps of the service-screen tests: sign in, follow a route, wait for replies, pick in dialogs. */
public final class ServiceTestSupport {

    private ServiceTestSupport() {
    }

    /** Starts the stand-in server and keeps the route scheme the welcome screen saves at start. */
    public static void start() {
        LocalServer.ensureStarted();
        SchemeStore.saveScheme(RuntimeEnvironment.getApplication(), "ydt");
        CurrentUser.set(null);
    }

    /** Signs in through MpcApi.login and keeps the user as LoginPresenter does on success. */
    public static User signIn(String name) {
        return PublishNearbyKit.signIn(name);
    }

    /** Idles the main looper while background work runs, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", PublishNearbyKit.waitFor(condition));
    }

    /** Lets the route start from a plain activity and returns the intent it started. */
    public static Intent routeIntent(RouterIntent route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.start(from);
        return startedBy(from);
    }

    /** The next intent the activity started, made explicit as the system would resolve it. */
    public static Intent startedBy(Activity from) {
        return PublishNearbyKit.started(from);
    }

    /** Builds and shows the activity the intent names. */
    public static <T extends Activity> T open(Intent intent) {
        return PublishNearbyKit.open(intent);
    }

    public static <T extends Activity> T open(RouterIntent route) {
        return open(routeIntent(route));
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        return PublishNearbyKit.dialog();
    }

    /** Taps the entries named, one after the other, in the grid of the location dialog shown. */
    public static void pick(int gridId, String... names) {
        for (String name : names) {
            AdapterView<?> grid = dialog().findViewById(gridId);
            int position = -1;
            for (int i = 0; i < grid.getAdapter().getCount() && position < 0; i++) {
                if (String.valueOf(grid.getAdapter().getItem(i)).contains(name) || textOf(grid.getAdapter().getView(i, null, grid)).contains(name)) position = i;
            }
            assertTrue("no " + name + " to pick", position >= 0);
            grid.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** All text shown in a view tree. */
    public static String textOf(View view) {
        return PublishNearbyKit.textOf(view);
    }

    /** Taps the shown view whose text is exactly the text given. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
