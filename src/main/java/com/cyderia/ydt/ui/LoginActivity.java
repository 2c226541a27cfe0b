/*
 * Runs the login screen: it checks a remote version file and then a remote notice before the user
 * can log in, and it binds an app service that supplies network state and location. After the
 * auto-mode version check, loadNotification decides whether to collapse the register button and
 * start a four-second countdown that calls login by itself. shouldAutoLogin, isPassAutoLogin and
 * the shared timer carry that decision between the download callbacks, the focus and click
 * handlers and the countdown. A successful login asks the service to keep logging in, opens the
 * main screen and finishes. If the screen is left without logging in, onDestroy stops the service.
 */
package com.cyderia.ydt.ui;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.VersionData;
import com.cyderia.ydt.data.net.Downloador;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.VersionInfo;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.dialog.TipDialog;
import com.cyderia.ydt.util.CustomCountDownTimer;
import com.cyderia.ydt.util.FileUtils;
import com.cyderia.ydt.util.Utils;
import com.cyderia.ydt.util.ViewUtils;

import java.util.Calendar;

public class LoginActivity extends BaseActivity {
    /**
     * Passed to startActivityForResult so that onActivityResult can tell a forced update apart
     * from a registration.
     */
    private static final int REQUEST_CODE_FOCUS_UPDATE = 100;
    private static final int REQUEST_CODE_REGISTER = 101;

    /**
     * Passed to checkVersion. Manual mode only reports whether an update exists. Auto mode can
     * also force or suggest an update and leads on to the notice download and auto-login.
     */
    private static final int UPDATE_MODE_MANUAL = 1;
    private static final int UPDATE_MODE_AUTO = 2;

    private Button loginButton;
    private TextView versionCodeView,appNameView;
    private EditText usernameView,passwordView,serverView;
    private Button registerButton;
    private TextView notificationView;
    private TipDialog focusUpdateDialog, authorizeTipDialog,updateTipDialog;
    private AppService.AppBinder appBinder;
    /**
     * isLogining blocks a second login request while one is in flight. It is reset on every early
     * return and on failure, but not on success, because the activity then finishes.
     */
    private boolean isBoundService,isLogining;
    private Downloador versionDownloador, notificationDownloador;
    private VersionInfo versionInfo;
    /**
     * Set only after a successful login, so that onDestroy leaves the app service running for the
     * main screen.
     */
    private boolean isFinishLogin = false;
    /**
     * Time of the last accepted login click, used by login to ignore clicks that come less than a
     * second apart.
     */
    private long lastClickLoginTime;
    private ImageView moreView;
    /**
     * Shared by both focus listeners, so only the very first focus event on either field is
     * swallowed. This includes the one caused by requestFocus later in init, so it does not cancel
     * auto-login.
     */
    private boolean isFirstFocus = true;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Any stored last server is shown, and moreView is marked selected so that clickMore's
        // toggle starts from the expanded state.
        moreView = findView(R.id.login_more);
        serverView = findView(R.id.login_server);

        String server = UserData.getLastServer();
        if (!"".equals(server)){
            serverView.setText(server);
            serverView.setVisibility(View.VISIBLE);
            moreView.setSelected(true);
        }

        usernameView = findView(R.id.login_username);
        passwordView = findView(R.id.login_password);
        usernameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFirstFocus){
                    isFirstFocus = false;
                    return;
                }

                if (hasFocus){
                    // Any later focus on the credentials means the user is taking over, so a
                    // pending countdown is cancelled and auto-login is barred for this screen.
                    stopAutoLogin();
                }
            }
        });
        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isFirstFocus){
                    isFirstFocus = false;
                    return;
                }

                if (hasFocus){
                    stopAutoLogin();
                }
            }
        });

        appNameView = findView(R.id.login_app_name);
        appNameView.setText(Utils.GetAppName(this));

        versionCodeView = findView(R.id.login_version_code);
        versionCodeView.setText(Utils.GetSubAppName(this) + Utils.GetAppVersion(this));
        usernameView.setText(UserData.getSaveUsername());
        passwordView.setText(UserData.getSavePassword());

        // One-shot values in the "login" preferences take priority over the saved credentials.
        // Each key is removed right after it is read, so it only fills the fields once.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String user = preferences.getString("user", "");
        String pwd = preferences.getString("pwd", "");
        if (!"".equals(user)){
            usernameView.setText(user);
            preferences.edit().remove("user").commit();
        }
        if (!"".equals(pwd)){
            passwordView.setText(pwd);
            preferences.edit().remove("pwd").commit();
        }
        // With a username already present, the cursor goes to the end of the password field, ready
        // for typing.
        if (usernameView.length() > 0){
            passwordView.requestFocus();
            passwordView.setSelection(passwordView.length());
        }

        registerButton = findView(R.id.login_register);
        loginButton = findView(R.id.login_ok);
        // Stays disabled until checkVersion's download either finishes or fails. Both callbacks
        // re-enable it.
        loginButton.setEnabled(false);
        notificationView = findView(R.id.login_notification);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAutoLogin();
            }
        });

        // Auto mode may force an update, start the notice download and, through it, the auto-login
        // countdown.
        checkVersion(UPDATE_MODE_AUTO);
        clearOldData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume. isBoundService records whether the most recent bind succeeded,
        // and onDestroy uses it to decide whether to unbind.
        startLocationService();
    }

    private void clearOldData(){
        // Clears downloaded files when VersionData reports a version update.
        if (VersionData.checkUpdateVersion()){
            //清除旧数据
            FileUtils.ClearDir(FileUtils.GetDownloadFilePath());
        }
    }

    private void startLocationService() {
        Intent intent = new Intent(this, AppService.class);
        isBoundService = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Toggles the server field's visibility together with moreView's selected state. Touching it
     * also cancels auto-login.
     */
    public void clickMore(View view) {
        stopAutoLogin();
        moreView.setSelected(!moreView.isSelected());
        if (moreView.isSelected()){
            serverView.setVisibility(View.VISIBLE);
        }else {
            serverView.setVisibility(View.GONE);
        }
    }

    public void login(View view) {
        // While the countdown runs, the login button acts as "cancel": it stops the timer,
        // restores the buttons and does not log in.
        if (timer.isStart()) {
            timer.cancel();
            hideAutoLogin();
            return;
        }

        if (isLogining) {
            return;
        }
        isLogining = true;

        // A click within 1000 ms of the last accepted one is dropped. The flag set just above must
        // be cleared again, or no later click would be accepted.
        if (System.currentTimeMillis() - lastClickLoginTime < 1000) {
            isLogining = false;
            return;
        }
        lastClickLoginTime = System.currentTimeMillis();

        if (ViewUtils.checkEmpty(usernameView, passwordView)) {
            Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            isLogining = false;
            return;
        }

        // The network check runs only once the service is bound. Before that, the login goes ahead
        // without it and with a null location.
        if (appBinder != null && !appBinder.networkIsAvailable()) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            isLogining = false;
            return;
        }

        //保存上次访问的服务器
        UserData.saveLastServer(serverView.getText().toString());

        showWaitingDialog();
        final String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();
        final Utils.CellLocationInfo cellInfo = Utils.GetCellLocationInfo(this);
        // On success, the service is asked to keep auto-logging in and the main screen is opened.
        // isFinishLogin is set before finish so that onDestroy keeps the service. Error code -1
        // means the version is too old. It shows the forced-update dialog when version info has
        // been downloaded, otherwise a plain failure message.
        MpService.Login(username, password, appBinder == null ? null : appBinder.getLocation(), cellInfo, new JobCallback() {
            @Override
            public void jobDone(Job job) {
                MpJob mpJob = (MpJob) job;
                if (mpJob.isOk()) {
                    Log.e(getClass().getName(), "登录成功 ------------ ");
                    startAutoLogin();
                    goMain();
                    isFinishLogin = true;
                    finish();
                } else {
                    isLogining = false;
                    hideAutoLogin();
                    if (mpJob.getErrCode() == -1){
                        //版本过低
                        if (versionInfo != null){
                            showFocusUpdateDialog(versionInfo);
                        }else {
                            showFailDialog("登录失败", "当前版本太低，必须升级才能继续使用");
                        }
                    }else {
                        showFailDialog("登录失败", formatFailContent(mpJob.getErrMsg()));
                    }
                }
                hideWaitingDialog();
            }
        });
    }

    /**
     * Appends the agent site and phone from Utils on a new line under the server's message. The
     * two are joined with no separator.
     */
    private String formatFailContent(String failContent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(failContent).append("\n").append(Utils.GetAgentSite()).append(Utils.GetAgentTel());
        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(focusUpdateDialog);
        Utils.DestroyDialog(authorizeTipDialog);
        Utils.DestroyDialog(updateTipDialog);
        if (isBoundService) {
            unbindService(connection);
        }
        if (!isFinishLogin) {
            stopAppService();
        }
        if (versionDownloador != null) {
            versionDownloador.cancelDownload();
        }
        if (notificationDownloador != null){
            notificationDownloador.cancelDownload();
        }
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Sends a command to the already running AppService through startService rather than through
     * the binder.
     */
    private void startAutoLogin() {
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "start_auto_login_command");
        startService(intent);
    }

    /**
     * Kills the service and also disconnects MpService, so no session survives a screen that
     * closed without logging in.
     */
    private void stopAppService() {
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "kill_command");
        startService(intent);
        MpService.Disconnect();
    }

    public void resetPassword(View view) {
        stopAutoLogin();

        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    public void register(View view) {
        stopAutoLogin();

        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REGISTER);
    }

    public void authorize(View view) {
        stopAutoLogin();

        // The dialog is built lazily on first use and reused afterwards.
        if (authorizeTipDialog == null) {
            authorizeTipDialog = new TipDialog(this);
            authorizeTipDialog.setTitle("自助授权");
            authorizeTipDialog.setContent(Html.fromHtml("请编辑短信内容<font color='#4169E1'>qcid#用户名</font>发送到" +
                    "<font color='#4169E1'>13000000001</font>或<font color='#4169E1'>13000000002</font>自助授权！"));
            authorizeTipDialog.setCancelButtonListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorizeTipDialog.hide();
                }
            });
            authorizeTipDialog.setOkButtonListener("去授权", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SMS text uses the saved username from UserData, not whatever is
                    // currently typed in the username field.
                    String user = "qcid#" + UserData.getSaveUsername();
                    Utils.TurnToSendSms(LoginActivity.this, "13000000001", user);

                    authorizeTipDialog.hide();
                }
            });
        }

        authorizeTipDialog.show();
    }

    public void suggest(View view) {
        stopAutoLogin();

        Intent intent = new Intent(this, SuggestActivity.class);
        startActivity(intent);
    }

    public void version(View view) {
        stopAutoLogin();

        checkVersion(UPDATE_MODE_MANUAL);
    }

    /**
     * Runs only after an auto-mode version check. A notice that matches the one last recorded
     * keeps auto-login on. A new notice turns it off and asks the user to read it and log in by
     * hand.
     */
    private void loadNotification(){
        if (getApkNotificationUrl() == null){
            if (shouldAutoLogin){
                showAutoLogin();
            }

            return;
        }

        notificationDownloador = new Downloador(getApkNotificationUrl(), "android_noticaition.htm");
        // Any earlier copy of the notice file is cleared so that the read below sees only this
        // download.
        notificationDownloador.clearDownload();
        notificationDownloador.setListener(new Downloador.DownloadListener() {
            @Override
            public void onProgress(long finishSize, long totalSize) {

            }

            @Override
            public void onFinish() {
                FileUtils.ReadFileContent(notificationDownloador.getFileName(), new FileUtils.ReadCallback() {
                    @Override
                    public void read(String content) {
                        if (content != null){
                            notificationView.setText(Html.fromHtml(content));

                            //判断当前公告信息是否匹配
                            if (shouldAutoLogin){
                                // Auto-login survives only if this notice content matches the one
                                // VersionData has recorded.
                                shouldAutoLogin = VersionData.isLastNotificationInfo(content);
                                if (shouldAutoLogin){
                                    //检查当前用户名和密码是否有缓存
                                    if (!isPassAutoLogin && !ViewUtils.checkEmpty(usernameView, passwordView)){
                                        showAutoLogin();
                                    }
                                }else {
                                    toast("有新的公告信息，请查阅后手动登录");
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onCheck(boolean hasNewVersion) {

            }

            @Override
            public void onFail(int errorCode, String msg) {
                // A failed notice download does not block auto-login. The version and
                // user-interruption checks still apply.
                if (shouldAutoLogin && !isPassAutoLogin && !ViewUtils.checkEmpty(usernameView, passwordView)){
                    showAutoLogin();
                }

                Log.e(getClass().getName(), "获取通知信息错误：" + msg);
            }
        });
        notificationDownloador.startDownload();
    }

    /**
     * Downloads and parses the version JSON, then hands it to the manual or auto handler. Any
     * earlier download is cancelled first, so only the latest request's callbacks update the
     * screen.
     */
    private void checkVersion(final int updateMode) {
        if (getApkVersionUrl() == null){
            return;
        }

        if (versionDownloador != null) {
            versionDownloador.cancelDownload();
        }
        versionDownloador = new Downloador(getApkVersionUrl(), "android_version_info.htm");
        versionDownloador.clearDownload();
        versionDownloador.setListener(new Downloador.DownloadListener() {
            @Override
            public void onProgress(long finishSize, long totalSize) {
            }

            @Override
            public void onFinish() {
                // The login button is enabled as soon as the download ends, whether or not the
                // content parses.
                loginButton.setEnabled(true);
                FileUtils.ReadFileContent(versionDownloador.getFileName(), new FileUtils.ReadCallback() {
                    @Override
                    public void read(String content) {
                        try {
                            if (content != null){
                                // The parsed result is kept in versionInfo. login later uses it to
                                // show the forced-update dialog when the server reports the
                                // version is too old.
                                versionInfo = JSON.parseObject(content, VersionInfo.class);
                                if (updateMode == UPDATE_MODE_MANUAL){
                                    parseManualVersion(versionInfo);
                                }else if (updateMode == UPDATE_MODE_AUTO){

                                    //检查当前版本信息
                                    shouldAutoLogin = VersionData.isLastVersionInfo(versionInfo.ver);

                                    parseAutoVersion(versionInfo);

                                    //读取系统通知信息
                                    loadNotification();
                                }
                            }
                            // Runs even when content is null, but not when parsing throws, because
                            // the exception skips it.
                            VersionData.saveCheckVersionTime();
                        }catch (Exception e){
                            Log.e(getClass().getName(), "检查版本json错误：" + e.getMessage());
                            toast("检查版本错误：json有误");
                        }
                    }
                });
            }

            @Override
            public void onCheck(boolean hasNewVersion) {

            }

            @Override
            public void onFail(int errorCode, String msg) {
                // When the check fails, login stays possible but no notice is loaded, so no
                // auto-login countdown starts.
                loginButton.setEnabled(true);
                toast("检测版本失败:" + msg);
            }
        });
        versionDownloador.startDownload();
    }

    private void parseManualVersion(VersionInfo versionInfo) {
        int code = Utils.GetAppVersionCode(LoginActivity.this);
        // The installed code is compared with the published versionCode. Equal or higher counts as
        // up to date. Anything lower opens an optional (non-forced) update.
        if (code >= versionInfo.getVersionCode()) {
            toast("软件已经是最新版本，无需升级");
        } else {
            goUpdateAPK(versionInfo, false);
        }
    }

    private void parseAutoVersion(VersionInfo versionInfo){
        int code = Utils.GetAppVersionCode(LoginActivity.this);
        // Codes at or below minVersionCode must update. "<=" means a code exactly equal to the
        // minimum is also forced.
        if (code <= versionInfo.getMinVersionCode()) {
            shouldAutoLogin = false;
            showFocusUpdateDialog(versionInfo);
        } else if (code < versionInfo.getVersionCode()) {
            //太旧
            Log.e(getClass().getName(), "新版本已经发布 ： " + getDaysFromNewVersion(versionInfo.build) + "天");
            // By Java precedence this reads (days > 7 && tip not yet shown for this version) ||
            // days > 60. For example, a release 10 days old prompts once, and after 61 days it
            // prompts every time.
            if (getDaysFromNewVersion(versionInfo.build) > 7 &&
                    !VersionData.isShowedUpdateTip(versionInfo.ver) || getDaysFromNewVersion(versionInfo.build) > 60) {
                shouldAutoLogin = false;
                //提示升级
                showUpdateTipDialog(versionInfo);
            }
        }
    }

    private void showFocusUpdateDialog(final VersionInfo versionInfo) {
        // The dialog is built on the first call and reused afterwards. Its buttons keep the
        // VersionInfo that was passed in at that first call.
        if (focusUpdateDialog == null) {
            focusUpdateDialog = new TipDialog(LoginActivity.this);
            focusUpdateDialog.setTitle("升级提示");
            focusUpdateDialog.setContent("当前使用的" + Utils.GetAppName(this) + "版本过低，为了保证" +
                    Utils.GetAppName(this) + "正常使用，需要先进行升级。不升级无法登陆。");
            // Tapping outside cannot dismiss it. The only ways out are updating or closing, and
            // closing finishes the screen.
            focusUpdateDialog.setNoCanceledOnTouchOutside();
            focusUpdateDialog.setCancelButtonListener("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusUpdateDialog.hide();
                    finish();
                }
            });
            focusUpdateDialog.setOkButtonListener("升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusUpdateDialog.hide();
                    goUpdateAPK(versionInfo, true);
                }
            });
        }
        focusUpdateDialog.show();
    }

    private void showUpdateTipDialog(final VersionInfo versionInfo){
        if (updateTipDialog == null){
            updateTipDialog = new TipDialog(this);
            updateTipDialog.setTitle("升级提醒");
            StringBuilder sb = new StringBuilder();
            sb.append("当前版本：" + Utils.GetAppVersion(LoginActivity.this)).append("\n");
            sb.append("最新版本：" + versionInfo.ver).append("\n");
            sb.append("更新时间：" + versionInfo.build).append("\n").append("\n");
            sb.append("更新内容：").append("\n");
            // The prompt field is split on '|' into numbered lines. For example, "A|B" becomes
            // "(1) A" and "(2) B", with no newline after the last item.
            String[] prompts = versionInfo.prompt.split("\\|");
            for (int i = 0; i < prompts.length; i++){
                sb.append("(").append(i + 1).append(")").append(" ").append(prompts[i]);
                if (i != prompts.length - 1){
                    sb.append("\n");
                }
            }
            updateTipDialog.setContent(sb.toString());
            updateTipDialog.setCancelButtonListener("暂不升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTipDialog.hide();
                    // Declining the suggested update also closes the login screen.
                    finish();
                }
            });
            updateTipDialog.setOkButtonListener("去升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTipDialog.hide();
                    goUpdateAPK(versionInfo, false);
                }
            });
        }
        updateTipDialog.show();
        //记录标志
        VersionData.showedUpdateTip(versionInfo.ver);
    }

    private void goUpdateAPK(VersionInfo versionInfo, boolean isFocus) {
        Intent intent = new Intent(this, UpdateAPKActivity.class);
        intent.putExtra("version_info_field", versionInfo);
        // A forced update is started for a result so that onActivityResult can re-show the forced
        // dialog or exit if the update did not complete.
        if (isFocus) {
            startActivityForResult(intent, REQUEST_CODE_FOCUS_UPDATE);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the forced update does not return OK, the dialog is shown again for the VersionInfo
        // sent back. With no data, the screen finishes, so an outdated version can never reach
        // login.
        if (requestCode == REQUEST_CODE_FOCUS_UPDATE) {
            if (resultCode != RESULT_OK) {
                VersionInfo versionInfo = data == null ? null
                        : (VersionInfo) data.getSerializableExtra("version_info_field");
                if (versionInfo == null) {
                    finish();
                } else {
                    showFocusUpdateDialog(versionInfo);
                }
            }
        } else if (requestCode == REQUEST_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                // After a successful registration, the new username is filled in and the password
                // is cleared.
                String username = data.getStringExtra("register_username_field");
                if (username != null) {
                    usernameView.setText(username);
                    passwordView.setText("");
                }
            }
        }
    }

    /**
     * Expects the build string as year-month-day numbers joined by '-'. Any other part count
     * returns 0, and a non-numeric part throws NumberFormatException.
     */
    private int getDaysFromNewVersion(String newVersion) {
        int days = 0;
        String[] splits = newVersion.split("-");
        if (splits != null && splits.length == 3) {
            Calendar calendar = Calendar.getInstance();
            long oldInMillis = calendar.getTimeInMillis();
            int year = Integer.parseInt(splits[0]);
            int month = Integer.parseInt(splits[1]);
            int day = Integer.parseInt(splits[2]);
            // Calendar months are zero-based, hence month - 1. Only the date fields change, so
            // both instants share the current time of day and the difference comes out in whole
            // days.
            calendar.set(year, month - 1, day);
            long newInMillis = calendar.getTimeInMillis();
            // 86,400,000 ms per day. A build 10 days ago gives 10, and a build date in the future
            // gives a negative value.
            days = (int) ((oldInMillis - newInMillis) / (1000 * 60 * 60 * 24));
        }
        return days;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            appBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is kept only if it is AppService's type, so appBinder stays null for any
            // other binder. It is also nulled on disconnect, and login checks for that.
            if (service instanceof AppService.AppBinder) {
                appBinder = (AppService.AppBinder) service;
            }
        }
    };

    private void goMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Whether the auto-login countdown may start. It is set by the version check and narrowed by
     * parseAutoVersion and the notice check.
     */
    private boolean shouldAutoLogin;
    /**
     * Button widths captured at the start of showAutoLogin. hideAutoLogin animates back to
     * registerButtonWidth, and a value of 0 means the collapse never ran.
     */
    private int registerButtonWidth,loginButtonWidth;
    private void showAutoLogin(){
        // The weighted layout is replaced by fixed pixel widths so that width can be animated
        // directly.
        registerButtonWidth = registerButton.getWidth();
        loginButtonWidth = loginButton.getWidth();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) registerButton.getLayoutParams();
        params.weight = 0;
        params.width = registerButtonWidth;
        registerButton.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
        params.weight = 0;
        params.width = loginButtonWidth;
        loginButton.setLayoutParams(params);

        // Seeds the previous-frame values with the starting state so that the first animation
        // frame computes deltas from the real sizes.
        lastWidth = registerButtonWidth;
        lastMargin = getResources().getDimensionPixelSize(R.dimen.layout_padding_left_right);

        //开始动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(registerButtonWidth, 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationValue = (int) animation.getAnimatedValue();
                // A coefficient of 5 caps the register button's alpha at 0.2 during the collapse.
                // The countdown starts only once the width reaches 0.
                updateAnimation(animationValue, 5);
                if (animationValue == 0){
                    //开始倒计时
                    timer.start();
                }
            }
        });
        valueAnimator.start();
    }

    private void hideAutoLogin(){
        // Skips restoring when the collapse never ran or the register button is not fully
        // collapsed, so repeated cancel calls animate at most once.
        if(registerButtonWidth == 0
                || registerButton.getLayoutParams().width != 0 ){
            return;
        }
        // Matches the collapsed state (zero width and zero margin) so that updateAnimation's
        // deltas grow the register button and shrink the login button back.
        lastWidth = 0;
        lastMargin = 0;
        //复原动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, registerButtonWidth);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationValue = (int) animation.getAnimatedValue();
                updateAnimation(animationValue, 1);
                // The button text is restored only on the frame that reaches the full original
                // width.
                if (animationValue == registerButtonWidth){
                    loginButton.setText("开始登陆");
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Set by stopAutoLogin whenever the user interacts. Once set, notice callbacks never start the
     * countdown for this screen.
     */
    private boolean isPassAutoLogin;
    /**
     * Four seconds with one-second ticks. Each tick shows the whole seconds left, and the finish
     * calls login(null) just as a click would.
     */
    private CustomCountDownTimer timer = new CustomCountDownTimer((long) 1000 * 4, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
            loginButton.setText(millisUntilFinished / 1000 + " 秒后将自动登录，点击取消");
        }

        @Override
        public void onFinish() {
            //开始登陆
            loginButton.setText("正在自动登录");
            login(null);
        }
    };

    /**
     * Always marks auto-login as passed, even when no countdown is running, so that a later notice
     * callback cannot start one.
     */
    private void stopAutoLogin(){
        if (timer.isStart()){
            hideAutoLogin();
            timer.cancel();
        }
        isPassAutoLogin = true;
    }

    /**
     * Shrinks or grows the register button and moves the freed space to the login button. The
     * register's right margin and the login's left margin both scale with the animated width. For
     * example, with a width of 300 and a margin of 20, a value of 150 gives margin2 = 10, and
     * going from 300 to 150 widens login by 150 + 2×10 = 170.
     */
    private void updateAnimation(int animationValue, float coeff){
        if (registerButtonWidth!=0){
            int margin = getResources().getDimensionPixelSize(R.dimen.layout_padding_left_right);
            int margin2 = animationValue * margin / registerButtonWidth;
            // Alpha runs linearly with the width, divided by coeff. With coeff 1 (restore), it
            // fades from 0 to 1.
            float alpha = animationValue * 1.0f / registerButtonWidth / coeff;

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) registerButton.getLayoutParams();
            params2.width = animationValue;
            params2.rightMargin = margin2;
            registerButton.setLayoutParams(params2);
            registerButton.setAlpha(alpha);

            int interval0 = lastWidth - animationValue;
            int interval1 = lastMargin - margin2;

            params2 = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
            // The width and margin deltas from the previous frame are added, counting the margin
            // delta twice because both facing margins shrink or grow by it.
            params2.width = params2.width + interval0 + interval1 * 2;
            params2.leftMargin = margin2;
            loginButton.setLayoutParams(params2);

            lastWidth = animationValue;
            lastMargin = margin2;
        }
    }

    /**
     * Width and margin applied on the previous animation frame. updateAnimation uses them to
     * compute incremental changes to the login button.
     */
    private int lastWidth, lastMargin;

    /**
     * Fixed endpoint for the version JSON. checkVersion returns early whenever this is null.
     */
    private String getApkVersionUrl(){
        return "http://download.example/wlapp/download/android_ydt_version_info.htm";
    }

    /**
     * Fixed endpoint for the notice HTML. When this is null, loadNotification skips the download
     * and goes straight to the auto-login decision.
     */
    private String getApkNotificationUrl(){
        return "http://download.example/wlapp/download/android_ydt_noticaition.htm";
    }
}
