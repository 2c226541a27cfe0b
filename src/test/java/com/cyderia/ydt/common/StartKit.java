package com.cyderia.ydt.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.host.LocalServer;
import com.cyderia.message.PublishNearbyKit;
import com.soltevio.router.SchemeStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the start-chain and common-screen tests. */
public final class StartKit {

    public static final String[] WELCOME_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    private StartKit() {}

    /** Local server up, nobody signed in, the route scheme WelcomeActivity saves, its permissions granted. */
    public static Application prepare() {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        CurrentUser.set(null);
        SchemeStore.saveScheme(app, "ydt");
        shadowOf(app).grantPermissions(WELCOME_PERMISSIONS);
        // FileProvider keeps the roots it first saw in a static cache; each test has new storage folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        return app;
    }

    /** Runs the main looper, letting background threads post back, until the condition holds (15 s at most). */
    public static boolean await(BooleanSupplier done) {
        for (long t = 0; t < 15000; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return done.getAsBoolean();
    }

    /** "title|content" of the TipDialog showing, else "". */
    public static String tip() {
        return PublishNearbyKit.tip();
    }

    /** Clicks a button (tip_button_ok / tip_button_cancel) of the TipDialog showing. */
    public static void tipClick(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text, as a user taps a button that has no id. */
    public static void clickText(Activity a, String text) {
        android.view.View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
    }

    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity the app started next, made explicit if it is a route. */
    public static Intent next(Activity from) {
        return PublishNearbyKit.started(from);
    }

    public static <T extends Activity> T open(Intent intent) {
        return PublishNearbyKit.open(intent);
    }
}
