/*
 * Runs the launch screen: it shows the build label, records scheme and provider settings, starts
 * location and network services, and asks for storage, location, phone-state and call permissions.
 * Once permissions are settled it fetches version info through Retrofit and RxJava. The result
 * leads to a forced upgrade, a Tinker hot-patch download, an optional upgrade, or straight to
 * login(). login() replays saved credentials through MpcApi and routes to style selection, the
 * login page or a home page, depending on DataPrefs.getLastApp(). An AtomicBoolean lets login()
 * proceed only once per activity, because several async paths can reach it.
 */
package com.cyderia.ydt.common;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.StorageUtil;
import com.cyderia.common.net.api.VersionService;
import com.cyderia.common.service.SearchService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.region.MpClnt;
import com.cyderia.region.MpcApi;
import com.cyderia.region.MpcService;
import com.cyderia.region.NetUtils;
import com.cyderia.region.BaseTask.Callback;
import com.cyderia.region.BaseTask.Result;
import com.cyderia.ydt.R;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.map.LocationService;
import com.soltevio.net.downloader.DownloadTask2;
import com.soltevio.net.downloader.SimpleDownloader;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.service.NetworkService;
import com.soltevio.router.Router;
import com.soltevio.router.SchemeStore;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    private TextView versionText;
    /**
     * Set only by a successful checkVersion response and null until then; handleVersion, the
     * upgrade dialogs, downloadPatch and onActivityResult all read it.
     */
    private VersionInfo versionInfo;
    /**
     * Kept as a field so onDestroy can cancel a download still in flight, keeping its callbacks
     * from calling login() on a destroyed screen.
     */
    private SimpleDownloader patchDownloader;

    /**
     * The download error, the delayed runnable, the patch broadcast and the dialog buttons can all
     * call login(); compareAndSet lets only the first through, and nothing in this class resets
     * it.
     */
    private AtomicBoolean loggingIn = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        versionText = (TextView) findViewById(R.id.welcome_version);
        versionText.setText("V17.5.66." + getResources().getInteger(R.integer.patch_ver));

        AppLike.setKind(0);
        SchemeStore.saveScheme(getApplication(), "ydt");
        PhoneValidator.setAuthority("com.cyderia.ydt.provider");

        // Builds where isYdt() is false record last app 1, so login() later goes to openHomePage,
        // which opens the main screen instead of the style selection page.
        if (!AppLike.isYdt()) {
            DataPrefs.setLastApp(1);
        }

        // Location starts here only if already granted; otherwise onRequestPermissionsResult
        // starts it after the grant.
        initLocation();

        startNetworkService();

        // Registered before any patch can be downloaded, so the Tinker result broadcast reaches
        // upgradeReceiver; onDestroy must unregister it.
        registerUpgradeReceiver();

        //权限判断
        if (!hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)) {

            // Request code 100 is matched in onRequestPermissionsResult, which runs checkVersion
            // only after every permission is granted.
            requestPermissions(100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        } else {

            // All permissions are already held, so the client is set up and the version check runs
            // at once, with no permission callback.
            MpClnt.Init(getApplication(), "");

            checkVersion();
        }
    }

    private void checkVersion() {

        VersionService service = RetrofitManager.createService(VersionService.class);

        Observable<VersionInfo> observable = service.getYdtVersion();

        // The kind picks the endpoint; any other kind, including the 0 set in onCreate, keeps
        // getYdtVersion.
        if (AppLike.getKind() == 11) {
            observable = service.getDjbVersion();
        } else if (AppLike.getKind() == 10) {
            observable = service.getGctVersion();
        } else if (AppLike.getKind() == 9) {
            observable = service.getMttVersion();
        } else if (AppLike.getKind() == 8) {
            observable = service.getLlbVersion();
        }

        // The request runs on an IO thread and results come back on the main thread, where
        // handleVersion may show dialogs or navigate.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionInfo>() {
                    @Override
                    public void call(VersionInfo info) {

                        // Ignores a response that arrives after the activity began finishing.
                        if (!isFinishing()) {
                            versionInfo = info;
                            handleVersion();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (!isFinishing()) {
                            // A failed version request does not block startup; it goes straight to
                            // login.
                            login();
                        }
                    }
                });
    }

    private void initLocation() {

        if (hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationService.start(WelcomeActivity.this);
        }
    }

    private void startNetworkService() {

        NetworkService.start(WelcomeActivity.this);
    }

    private void handleVersion() {

        // Checks run in priority order. With minVersionCode 170600, the forced upgrade wins even
        // if a patch exists. With minVersionCode 170000, patchver 4 and a local patch_ver of 3,
        // the patch is fetched. With no newer patch and versionCode 170700, the optional dialog
        // shows.
        if (versionInfo == null) {
            login();
        } else if (versionInfo.getMinVersionCode() > 170566) {
            showForceUpgradeDialog();
        } else if (versionInfo.hasPatch() && versionInfo.patchver > getResources().getInteger(R.integer.patch_ver)) {
            checkPatch();
        } else if (versionInfo.getVersionCode() > 170566) {
            showUpgradeDialog();
        } else {
            login();
        }
    }

    private void checkPatch() {

        // Without storage permissions the patch is skipped and login continues.
        if (!hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            login();
        } else {
            downloadPatch();
        }
    }

    // --------------------------------升级-------------------------------

    /**
     * 显示强制升级对话框
     */
    private void showForceUpgradeDialog() {
        TipDialog.create(this).setTitle("升级提示")
                .setContent("当前使用的" + getResources().getString(R.string.app_name) + "版本过低，" +
                        "为了保证" + getResources().getString(R.string.app_name) + "正常使用，需要先进行升级。不升级无法登陆。")
                .setOkButton("升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1000 brings the upgrade result back to onActivityResult.
                        Router.create(AppApi.class).upgrade(versionInfo).startWithRequestCode(WelcomeActivity.this, 1000);
                    }
                })
                .setCancelButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnResultListener(new TipDialog.OnResultListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        // Dismissing the forced dialog without confirming closes the screen, so
                        // the user cannot skip past it to login.
                        if (!confirm) {
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * 显示升级对话框
     */
    private void showUpgradeDialog() {

        // When saveServerVersion returns true, the dialog is skipped and login continues.
        if (DataPrefs.saveServerVersion(versionInfo.ver)) {
            login();
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("当前版本：17.5.66").append("\n");
        sb.append("最新版本：" + versionInfo.ver).append("\n");
        sb.append("更新时间：" + versionInfo.build).append("\n");
        sb.append("更新内容：").append("\n");
        // The prompt is split on '|'; "fix A|fix B" becomes "(1) fix A" and "(2) fix B" on
        // separate lines, with no newline after the last item.
        String[] prompts = versionInfo.prompt.split("\\|");
        for (int i = 0; i < prompts.length; i++) {
            sb.append("(").append(i + 1).append(") ").append(prompts[i]);
            if (i != prompts.length - 1) {
                sb.append("\n");
            }
        }

        // Left gravity keeps the multi-line numbered list readable.
        TipDialog.create(this).setTitle("升级提示").setContent(sb.toString())
                .setContentGravity(Gravity.LEFT)
                .setOkButton("马上升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(AppApi.class).upgrade(versionInfo).startWithRequestCode(WelcomeActivity.this, 1000);
                    }
                }).setCancelButton("暂不升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        }).setOnResultListener(new TipDialog.OnResultListener() {
            @Override
            public void onResult(boolean confirm) {
                // Dismissing without confirming counts as "not now" and continues to login.
                if (!confirm) {
                    login();
                }
            }
        }).show();
    }

    //热补丁更新
    private void downloadPatch() {

        if (versionInfo == null) {
            login();
        } else {

            // The patch always goes to the same file in internal storage, replacing any earlier
            // download.
            patchDownloader = new SimpleDownloader(versionInfo.patch, getFilesDir().getAbsolutePath() + "/patch_signed.apk");
            patchDownloader.setListener(new DownloadTask2.ListenerAdapter() {
                @Override
                public void onError(int errorCode, String message) {
                    login();
                }

                @Override
                public void onFinished(String filePath) {
                    try {
                        // Tinker applies the patch asynchronously and reports back through the
                        // broadcast handled by upgradeReceiver.
                        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), filePath);

                        // This fallback logs in after 10 seconds even if no broadcast arrives;
                        // whichever of it and the receiver's login() call comes second is ignored
                        // by loggingIn.
                        versionText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                login();
                            }
                        }, 10000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        login();
                    }
                }
            });
            patchDownloader.start();
        }
    }

    private void login() {

        // Only the first caller gets past this; later calls return with no effect.
        if (!loggingIn.compareAndSet(false, true)) return;

        final String username = UserPrefs.getUsername();
        final String password = UserPrefs.getPassword();

        // With no stored credentials, no network login is attempted.
        if (username == null || password == null) {

            Log.e(getClass().getName(), "no user info");
            // Last app 0 sends the user to style selection with style 1; any other value opens the
            // username and password page.
            if (DataPrefs.getLastApp() == 0) {
                navigateTo(1);
                finish();
                return;
            }
            openLoginPage();
            finish();
        } else {

            Log.e(getClass().getName(), "login ------- " + username);

            // The last known location and cell info are sent along with the stored credentials.
            MpcApi.login(null, username, password, LocationService.getLastLocation(), NetUtils.getCellInfo(this), new Callback() {
                @Override
                public void onResult(Result result) {

                    Log.e(getClass().getName(), result.getJson());

                    if (result.isSuccess()) {
                        // The parsed user gets the stored username and password before saving, so
                        // the next launch can log in again automatically.
                        User user = (User) result.parseObject(User.class);
                        user.username = username;
                        user.password = password;

                        UserPrefs.saveUser(user);

                        // Background message and search services start only after a successful
                        // login.
                        MpcService.start(WelcomeActivity.this);

                        SearchService.start(WelcomeActivity.this);

                        System.err.println("APP 风格 ： " + DataPrefs.getLastApp());
                        // Last app 0 goes to style selection with style 2; other values go to
                        // openHomePage.
                        if (DataPrefs.getLastApp() == 0) {
                            navigateTo(2);
                            finish();
                        } else {
                            openHomePage();
                        }
                    } else {
                        // 授权失败后，重新登陆
                        Router.create(UserApi.class).login().start(WelcomeActivity.this);
                        // Any failed result, whatever its cause, sends the user to the manual
                        // login page and closes this screen.
                        finish();
                    }

                }
            });
        }

    }

    /**
     * 导航到功能选择页面
     */
    private void navigateTo(int style) {
        // The selected style is passed to the selection page.
        Router.create(AppApi.class).selectAppStyle(style).start(this);
        finish();
    }

    /**
     * 使用账号、密码登陆
     */
    private void openLoginPage() {
        Router.create(UserApi.class).login().start(this);
        finish();
    }

    /**
     * 打开首页
     */
    private void openHomePage() {
        (DataPrefs.getLastApp() == 1 ? Router.create(AppApi.class).openMain() :
                Router.create(MessageApi.class).message()).start(this);
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 100 from onCreate is handled here.
        if (requestCode == 100) {

            boolean pass = true;

            // Each denial clears pass, but granted entries still act at once. A granted location
            // permission starts location, and a granted phone-state permission sets up MpClnt, so
            // partial grants take effect.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                } else {

                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        initLocation();
                    }

                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        MpClnt.Init(getApplication(), "");
                    }
                }
            }

            // Any denial shows the settings prompt instead of checking the version.
            if (!pass) {

                TipDialog.create(this).setTitle("权限提示")
                        .setContent("由于部分权限没通过，可能会影响应用的使用，是否手动打开相关权限")
                        .setCancelButton("取消")
                        .setOkButton("去打开", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent localIntent = new Intent();
                                //跳到该应用的所在设置界面
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // API 9 and above open the app's details page by package URI;
                                // older levels use the settings app's InstalledAppDetails screen
                                // with the package name as an extra.
                                if (Build.VERSION.SDK_INT >= 9) {
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                startActivity(localIntent);
                            }
                        })
                        .setCancelButton("关闭应用")
                        .setOnResultListener(new TipDialog.OnResultListener() {
                            @Override
                            public void onResult(boolean confirm) {
                                // The screen closes whichever button is chosen, so the user must
                                // relaunch after changing permissions.
                                finish();
                            }
                        })
                        .show();

            } else {
                checkVersion();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used by both upgrade dialogs.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                // After a cancelled or failed upgrade, the forced dialog returns if the installed
                // build is still below the minimum; otherwise login continues.
                if (versionInfo.getMinVersionCode() > 170566) {
                    showForceUpgradeDialog();
                } else {
                    login();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (patchDownloader != null) {
            patchDownloader.cancel();
        }

        // Pairs with registerUpgradeReceiver in onCreate.
        unregisterUpgradeReceiver();
        super.onDestroy();
    }

    private BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1. Only 1 offers a restart; any other value continues to
            // login.
            int upgradeResult = intent.getIntExtra("upgrade_result", -1);
            if (upgradeResult == 1) {
                TipDialog.create(WelcomeActivity.this).setTitle("应用补丁成功").setContent("重启应用才能生效，是否重启?")
                        .setOkButton("立即重启", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("一点通重启中...");
                                restartApp();
                            }
                        }).setCancelButton("继续登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                }).show();
            } else {
                login();
            }
        }
    };


    private void registerUpgradeReceiver() {

        // Listens for the action that the Tinker integration broadcasts after applying a patch.
        IntentFilter filter = new IntentFilter("com.cyderia.common.tinker.upgrade_action");
        registerReceiver(upgradeReceiver, filter);
    }

    private void unregisterUpgradeReceiver() {

        unregisterReceiver(upgradeReceiver);
    }

    private void restartApp() {

        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // FLAG_ONE_SHOT lets the pending launch intent fire only once.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires one second later and relaunches the app's launch activity after
        // System.exit ends this process, so the patch loads in the new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, restartIntent); // 1秒钟后重启应用
        System.exit(0);
    }
}
