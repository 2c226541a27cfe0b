/*
 * Acts as the Tinker application delegate: onCreate installs Tinker patch handling and then runs
 * init, which sets up networking, database, preferences, map SDK and crash reporting only in the
 * main process. The static context and kind fields are shared across the app through static
 * accessors. kind is restored from DataSourcePrefs during init and changed through setKind.
 * getAppName, getLogo and getKindName all switch on it, so kinds 8 to 11 get their own branding
 * and every other value falls back to the default.
 */
package com.cyderia.common.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cyderia.common.AppResources;
import com.cyderia.region.MpExecutor;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.dao.database.DatabaseInitializer;
import com.soltevio.gxt.prefs.DataSourcePrefs;
import com.soltevio.gxt.prefs.PrefsHolder;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class AppLike extends ApplicationLike {
    /**
     * Set only by init in the main process, so getContext returns null in other processes or
     * before onCreate has run.
     */
    private static Context context;
    /**
     * Defaults to 0, which makes isYdt true until init reads the stored value.
     */
    private static int kind;

    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the default Tinker reporters and listener, and routes patch results to
        // UpgradeTinkerResultService, before any app services start.
        TinkerInstaller.install(this, new DefaultLoadReporter(getApplication()), new DefaultPatchReporter(getApplication()),
                new DefaultPatchListener(getApplication()), UpgradeTinkerResultService.class, new UpgradePatch());
        init();
    }

    private void init() {
        // Only initialize in the main process
        String processName = PhoneValidator.getProcessName(getApplication());
        // A null process name or any process other than the package's main one returns early, so
        // none of the services below are set up there.
        if (processName == null || (!processName.equals(getApplication().getPackageName()))) {
            return;
        }
        context = getApplication();

        RetrofitManager.init(context);
        DatabaseInitializer.init(context);
        PrefsHolder.init(context);
        // Read only after PrefsHolder.init in the line above.
        kind = DataSourcePrefs.getDataKind();
        MpExecutor.init(context);
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        String username = UserPrefs.getUsername();
        // A missing username is reported as "unknown", so the crash report user data always has a
        // value.
        if (username == null) {
            username = "unknown";
        }
        CrashReport.putUserData(context, "username", username);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    }

    public static Context getContext() {
        return context;
    }

    public static int getKind() {
        return kind;
    }

    /**
     * Updates the static field and MpcApi's user id, then persists the value so the next init
     * restores the same kind.
     */
    public static void setKind(int k) {
        kind = k;
        MpcApi.setUserId(k);
        DataSourcePrefs.setDataKind(kind);
    }

    public static boolean isYdt() {
        return kind == 0;
    }

    /**
     * For example, kind 9 returns the second name, while 0 or any unlisted value returns the
     * default.
     */
    public static String getAppName() {
        switch (kind) {
            case 8:
                return "冷链宝";
            case 9:
                return "煤炭通";
            case 10:
                return "钢材通";
            case 11:
                return "大件宝";
            default:
                return "一点通";
        }
    }

    public static int getLogo() {
        switch (kind) {
            case 8:
                return AppResources.DrawableIds.logo_llb;
            case 9:
                return AppResources.DrawableIds.logo_mtt;
            case 10:
                return AppResources.DrawableIds.logo_gct;
            case 11:
                return AppResources.DrawableIds.logo_djb;
            default:
                return AppResources.DrawableIds.logo_ydt;
        }
    }

    /**
     * Kinds 8 to 11 all collapse to "cat", and every other kind is "ydt".
     */
    public static String getKindName() {
        switch (kind) {
            case 8:
            case 9:
            case 10:
            case 11:
                return "cat";
            default:
                return "ydt";
        }
    }
}
