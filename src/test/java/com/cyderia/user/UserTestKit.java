package com.cyderia.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.host.LocalServer;
import com.cyderia.user.common.LoginActivity;
import com.soltevio.router.SchemeStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Small shared steps for the user-module screen tests. */
public final class UserTestKit {

    private UserTestKit() {}

    /** This sandbox's own stand-in server: another Robolectric sandbox in the JVM starts its own and re-points "cyderia.server". */
    private static String ownServer;

    /** Local server up, the route scheme WelcomeActivity saves, the permissions login asks for granted. */
    public static Application prepare() {
        if (ownServer == null) ownServer = LocalServer.ensureStarted();
        System.setProperty("cyderia.server", ownServer);
        Application app = RuntimeEnvironment.getApplication();
        SchemeStore.saveScheme(app, "ydt");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        return app;
    }

    /**
     * Makes sure this test's own msgpack stand-in answers the authentication screen: when its fixed port
     * is held by another process (another test run), it is started on a free port named by the setting
     * "cyderia.msgpack.port", which AuthenticatePresenter reads.
     */
    public static void ownMsgPackServer() throws Exception {
        java.lang.reflect.Field socket = com.cyderia.host.MsgPackServer.class.getDeclaredField("socket");
        socket.setAccessible(true);
        if (socket.get(null) != null) return;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty("cyderia.msgpack.port", String.valueOf(free.getLocalPort()));
        }
        java.lang.reflect.Method start = com.cyderia.host.MsgPackServer.class.getDeclaredMethod("start");
        start.setAccessible(true);
        start.invoke(null);
    }

    /** Runs the main looper (and lets rx io / mp-executor threads post back) until the condition holds. */
    public static boolean await(BooleanSupplier done) {
        return com.cyderia.ydt.common.StartKit.await(done);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a view the way android:onClick or a listener receives it. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Text of the latest TipDialog if one is showing, else "". */
    public static String tip() {
        return com.cyderia.message.PublishNearbyKit.tip();
    }

    /** Clicks the ok button of the latest TipDialog. */
    public static void tipOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started next (a route made explicit), built and set up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started");
        return (T) build(next).setup().get();
    }

    public static Intent explicit(Intent next) {
        if (next.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (info == null) throw new AssertionError("nothing resolves " + next);
            next = new Intent(next).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    public static org.robolectric.android.controller.ActivityController<Activity> build(Intent intent) {
        intent = explicit(intent);
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on the login screen as a user would; returns the finished login activity. */
    public static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        login.login(null);
        if (!await(() -> login.isFinishing())) throw new AssertionError("login failed: " + tip());
        return login;
    }

    /** Picks the row/cell whose text is `text` in the list or grid `listId` of the latest dialog. */
    public static void pick(int listId, String text) {
        android.widget.AbsListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(textOf(row))) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = textOf(g.getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    public static String toast() {
        String t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    public static boolean signedIn() {
        return CurrentUser.get() != null;
    }
}
