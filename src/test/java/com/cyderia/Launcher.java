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

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.service.SearchService;
import com.cyderia.host.LocalServer;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpClnt;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.map.LocationService;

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
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays the host for one screen: Robolectric has already made the manifest's Application (TinkerApp)
 * and run its onCreate; the stand-in server (LocalServer) takes the place of the internet. This launches the activity named by -Dscreen (full class name, or a simple
 * name looked up among the manifest's activities; default: the launcher, WelcomeActivity), answers a
 * runtime permission request as the user would (-Dpermissions=grant, the default, or deny), runs the main
 * looper for -Dwait ms (default 5000), and when the activity finishes after starting another one of
 * this app, launches that one as a device would (-Duser=name[:password] signs in first, see signIn).
 * It then writes target/screen.png (the window and any dialog shown on it) and target/screen.txt (the text of the visible views).
 * Run: mvn test -Dtest=Launcher -Dscreen=WelcomeActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder log = new StringBuilder("application: " + app.getClass().getName() + "\n");
        // A device hands SubscribeActivity and RecommendFragment the binder of SearchService when they bind it;
        // Robolectric hands over only a binder it has been given.
        Intent search = new Intent(app, SearchService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(search, new ComponentName(app, SearchService.class),
                Robolectric.buildService(SearchService.class, search).create().get().onBind(search));
        if (System.getProperty("user") != null) signIn(app, System.getProperty("user"), log);
        String screen = System.getProperty("screen", "com.cyderia.ydt.common.WelcomeActivity");
        long wait = Long.parseLong(System.getProperty("wait", "5000"));
        boolean grant = !"deny".equals(System.getProperty("permissions", "grant"));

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

    /**
     * -Duser=name[:password] (password defaults to 123456): signs in as WelcomeActivity does for a stored
     * account, so that screens which need a signed-in user can be opened directly.
     */
    private static void signIn(Application app, String account, StringBuilder log) throws InterruptedException {
        String name = account.split(":", 2)[0], password = account.contains(":") ? account.split(":", 2)[1] : "123456";
        AtomicReference<BaseTask.Result> done = new AtomicReference<>();
        MpClnt.Init(app, "");
        MpcApi.login(null, name, password, LocationService.getLastLocation(), NetUtils.getCellInfo(app), done::set);
        for (long t = 0; t < 15000 && done.get() == null; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (done.get() == null || !done.get().isSuccess()) {
            log.append("sign-in failed: ").append(done.get() == null ? "no answer" : done.get().getJson()).append("\n");
            return;
        }
        User user = (User) done.get().parseObject(User.class);
        user.username = name;
        user.password = password;
        UserPrefs.saveUser(user);
        CurrentUser.set(null);
        log.append("signed in: ").append(name).append("\n");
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
