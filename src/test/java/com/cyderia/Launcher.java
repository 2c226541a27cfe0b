package com.cyderia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderia.host.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays the host for one screen: Robolectric has already made the manifest's Application (TinkerApp)
 * and run its onCreate; the stand-in server (LocalServer) takes the place of the internet. This launches the activity named by -Dscreen (full class name, or a simple
 * name looked up among the manifest's activities; default: the launcher, WelcomeActivity), answers a
 * runtime permission request as the user would (-Dpermissions=grant, the default, or deny), runs the main
 * looper for -Dwait ms (default 5000), and when the activity finishes after starting another one of
 * this app, launches that one as a device would. It then writes target/screen.png (the window and
 * any dialog shown on it) and target/screen.txt (the text of the visible views).
 * Run: mvn test -Dtest=Launcher -Dscreen=WelcomeActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "com.cyderia.ydt.common.WelcomeActivity");
        long wait = Long.parseLong(System.getProperty("wait", "5000"));
        boolean grant = !"deny".equals(System.getProperty("permissions", "grant"));
        StringBuilder log = new StringBuilder("application: " + app.getClass().getName() + "\n");

        Intent intent = new Intent().setClassName(app, resolve(app, screen));
        Activity activity = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            log.append("screen: ").append(intent.getComponent().getClassName()).append("\n");
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            answerPermissions(app, activity, grant, log);
            runLooper(wait);
            Intent next = shadowOf(activity).getNextStartedActivity();
            intent = activity.isFinishing() && next != null ? ownActivity(app, next) : null;
        }

        File out = new File(System.getProperty("basedir", "."), "target");
        out.mkdirs();
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() && ownerOf(dialog) == activity
                ? dialog.getWindow().getDecorView() : null;
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            snapshot(decor, dialogView).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            txt.print(log);
            txt.println("finishing: " + activity.isFinishing());
            collectText(decor, txt);
            if (dialogView != null) {
                txt.println("-- dialog --");
                collectText(dialogView, txt);
            }
        }
    }

    /** Full class name as given, else the manifest activity whose simple name matches. */
    private static String resolve(Application app, String screen) throws Exception {
        if (screen.contains(".")) return screen;
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (info.name.endsWith("." + screen)) return info.name;
        }
        throw new IllegalArgumentException("no activity " + screen + " in the manifest");
    }

    /** An intent started by the app (explicit, or an implicit route such as ydt://...) made explicit, if it is one of ours. */
    private static Intent ownActivity(Application app, Intent next) {
        if (next.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (info == null || info.activityInfo == null) return null;
            next = new Intent(next).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return app.getPackageName().equals(next.getComponent().getPackageName()) ? next : null;
    }

    private static Activity ownerOf(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The user's answer to the system permission dialog, if the activity asked. */
    private static void answerPermissions(Application app, Activity activity, boolean grant, StringBuilder log) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        log.append(grant ? "granted: " : "denied: ").append(Arrays.toString(request.requestedPermissions)).append("\n");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets background threads (rx io, mp-executor) post back while the main looper's clock moves on. */
    private static void runLooper(long wait) throws InterruptedException {
        for (long t = 0; t < wait; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap snapshot(View decor, View dialogView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialogView != null) {
            // A floating dialog window takes the size of its content and sits in the middle of the screen.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
        }
        if (dialogView != null) {
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void collectText(View view, PrintWriter out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.println(view.getClass().getSimpleName() + " " + idName(view) + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "-";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return Integer.toHexString(view.getId());
        }
    }
}
