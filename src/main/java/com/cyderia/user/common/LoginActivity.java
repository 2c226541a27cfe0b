/*
 * Login screen that collects server, username and password and hands them to LoginPresenter
 * together with the last known location and cell info. Saved credentials refill the fields on
 * every resume. login first asks for phone-state and coarse-location permission and calls itself
 * again once both are granted. The presenter answers through LoginView callbacks: on success it
 * starts services and opens the last-used screen. On a connection failure loadNextIp tries a
 * server-supplied IP list one entry at a time, fetching the list first if needed. Other outcomes
 * raise dialogs for upgrade, device authorization, agent contact or renewal.
 */
package com.cyderia.user.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.CommonApi;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.NumberParser;
import com.cyderia.common.service.SearchService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.region.IntQuintuple;
import com.cyderia.region.MpClnt;
import com.cyderia.region.MpcService;
import com.cyderia.region.NetUtils;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.LoginPresenter;
import com.cyderia.user.common.view.LoginView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.util.StatusBarUtil;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

import java.util.List;

public class LoginActivity extends UIActivity<LoginPresenter> implements LoginView {

    /**
     * Matched in onRequestPermissionsResult to retry login once the user grants the permissions.
     */
    private static final int PHONE_PERMISSION_CODE  = 100;

    private ImageView   logoView;
    private TextView    appNameView;
    private TextView    versionView;
    private ImageView   moreView;
    private EditText    serverView;
    private EditText    usernameView;
    private EditText    passwordView;
    private TextView    versionTimeView;

    /**
     * Becomes true when any activity started for a result returns RESULT_OK, such as registration.
     * It is passed to present.login and is not reset anywhere in this class.
     */
    private boolean     resultOk;
    /**
     * Fallback IPs from the presenter; null means they have not been fetched yet, which loadNextIp
     * uses to decide whether to fetch them.
     */
    private List<IP>    ipList;
    /**
     * Index of the next ipList entry to try; it always points one past the entry most recently
     * attempted.
     */
    private int         ipIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, -1);
        setContentView(AppResources.LayoutIds.activity_login);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a remembered username, focus moves to the password field so typing goes straight
        // there.
        if (UserPrefs.getUsername() != null) {
            usernameView.setText(UserPrefs.getUsername());
            usernameView.clearFocus();
            passwordView.requestFocus();
        }

        if (UserPrefs.getPassword() != null) {
            passwordView.setText(UserPrefs.getPassword());
            passwordView.clearFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            resultOk = true;
        }
    }

    private void initViews() {
        logoView = (ImageView) findViewById(AppResources.ViewIds.login_logo);
        appNameView = (TextView) findViewById(AppResources.ViewIds.login_app_name);
        versionView = (TextView) findViewById(AppResources.ViewIds.login_version);
        moreView = (ImageView) findViewById(AppResources.ViewIds.login_more);
        serverView = (EditText) findViewById(AppResources.ViewIds.login_server);
        usernameView = (EditText) findViewById(AppResources.ViewIds.login_username);
        passwordView = (EditText) findViewById(AppResources.ViewIds.login_password);
        versionTimeView = (TextView) findViewById(AppResources.ViewIds.login_version_time);

        logoView.setImageResource(AppLike.getLogo());
        appNameView.setText(AppLike.getAppName());
        String ver = "17.5.66";
        versionView.setText(ver);

        String lastServer = DataPrefs.getLastServer();

        // A non-empty saved server starts the screen with the server field shown and the toggle
        // selected, the same state clickMore sets.
        if (!"".equals(lastServer)) {
            serverView.setText(lastServer);
            serverView.setVisibility(View.VISIBLE);
            moreView.setSelected(true);
        }

        serverView.setSelected(false);
        versionTimeView.setText("2020 年 03 月 08 日");
    }

    public void clickMore(View view) {
        // Toggles the selected state, then shows or hides the server field to match it.
        moreView.setSelected(!moreView.isSelected());
        if (moreView.isSelected()) {
            serverView.setVisibility(View.VISIBLE);
        }else {
            serverView.setVisibility(View.GONE);
        }
    }

    public void resetPassword(View view) {
        Router.create(UserApi.class).resetPassword().start(this);
    }

    public void register(View view) {
        // Request code 100 only routes the result to onActivityResult, which looks at resultCode
        // alone and never checks the code.
        Router.create(UserApi.class).register().startWithRequestCode(this, 100);
    }

    public void login(View view) {
        // Both permissions are needed before doLogin reads the cell info and location.
        if (!hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissions(PHONE_PERMISSION_CODE, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION});
        }else {
            String server = serverView.getText().toString();
            // The typed server is saved before the attempt, so it is restored at the next launch
            // even if login fails.
            DataPrefs.setLastServer(server);
            doLogin(server);
        }
    }

    private void doLogin(String server) {
        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();

        // Username is checked before password, so only one toast shows when both fields are empty.
        if ("".equals(username)) {
            toast("请输入用户名");
        }else if ("".equals(password)) {
            toast("请输入密码");
        }else {
            // Location and cell info are read fresh on each attempt, including each IP fallback
            // retry.
            GeoLocation location = LocationService.getLastLocation();
            IntQuintuple quintuple = NetUtils.getCellInfo(this);
            present.login(server, username, password, location, quintuple, resultOk);
        }
    }

    public void authorize(View view) {
        TipDialog.create(this)
                .setTitle("自助授权")
                .setHtmlContent("请编辑短信内容<font color='#4169E1'>qcid#用户名</font>发送到<font color='#4169E1'>13800000001</font>或<font color='#4169E1'>13800000002</font>自助授权！")
                .setOkButton("去授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SMS body is "qcid#" followed by the typed username, so "abc" gives
                        // "qcid#abc".
                        String prefix = null;
                        String username = usernameView.getText().toString();
                        if (username != null) {
                            prefix = "qcid#" + username;
                        }else {
                            prefix = "qcid#";
                        }
                        PhoneValidator.sendSms(LoginActivity.this, "13800000002", prefix);
                    }
                })
                .setCancelButton("取消").show();
    }

    public void suggest(View view) {
        Router.create(CommonApi.class).suggest().start(this);
    }

    public void upgrade(View view) {
        present.loadVersionInfo();
    }

    public void help(View view) {
        WebActivity.start(this, "新手指南", "http://help.example/ProductOperate.aspx?t=1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONE_PERMISSION_CODE) {
            if (verifyPermissions(grantResults)) {
                // Passing null works because login never uses its view argument; with the
                // permissions now granted it goes straight to the login attempt.
                login(null);
            }else {
                TipDialog.create(this).setTitle("登录失败")
                        .setContent("由于权限限制，无法获取设备相关信息，请到设置页面打开相关权限")
                        .setOkButton("我知道了").show();
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // After the services start, a saved last-app value of 1 opens the main screen and any
        // other value opens messages.
        MpcService.start(this);

        // 开启搜索服务
        SearchService.start(this);

        (DataPrefs.getLastApp() == 1
                ? Router.create(AppApi.class).openMain()
                : Router.create(MessageApi.class).message()).start(this);
        // Finishing removes the login screen from the back stack, so pressing Back from the opened
        // screen does not return here.
        finish();
    }

    @Override
    public void loadNextIp() {
        // On the first failure there is no list yet, so it is fetched and onIpsLoaded then tries
        // the first entry.
        if (ipList == null) {
            toast("正在获取配置IP");
            present.loadIP();
        }else {
            // With three IPs, onIpsLoaded tries index 0 and leaves ipIndex at 1; later calls try 1
            // and 2; the next call finds 3 equal to the size and reports that the connection
            // failed.
            if (ipIndex < ipList.size()) {
                String url = ipList.get(ipIndex).url;
                toast("正在使用" + url + "登录");
                doLogin(url);
                ipIndex++;
            }else {
                hideWaiting();
                tip("登录失败", "连接失败");
            }
        }
    }

    @Override
    public void onIpsLoaded(List<IP> ipList) {
        this.ipList = ipList;
        ipIndex = 0;
        // get(0) is called without a size check, so the list must hold at least one entry.
        String url = ipList.get(ipIndex).url;
        toast("正在使用" + url + "登录");
        doLogin(url);
        ipIndex++;
    }

    @Override
    public void initClientAndLogin() {
        // Initializes the client with the application context, then login(null) repeats the
        // permission check and the login attempt.
        MpClnt.Init(AppLike.getContext(), "");
        login(null);
    }

    @Override
    public void showUpgradePrompt(final VersionInfo info) {
        Log.e(getClass().getName(), info.toString());
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本：").append("17.5.66").append("\n");
        sb.append("最新版本：" + info.ver).append("\n");
        sb.append("更新时间：" + info.build).append("\n");
        sb.append("更新内容：").append("\n");
        // split takes a regex, so the pipe is escaped; a prompt of "a|b" becomes "(1) a" and "(2)
        // b" on separate lines, with no newline after the last one.
        String[] split = info.prompt.split("\\|");
        for (int i = 0; i < split.length; i++) {
            sb.append("(").append(i+1).append(") ").append(split[i]);
            if (i != split.length - 1) {
                sb.append("\n");
            }
        }

        TipDialog.create(this)
                .setTitle("升级提示")
                .setContent(sb.toString())
                .setContentGravity(Gravity.LEFT)
                .setOkButton("马上升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(AppApi.class).upgrade(info).start(LoginActivity.this);
                    }
                })
                .setCancelButton("暂不升级")
                .show();
    }

    @Override
    public void showAuthorizePrompt() {
        StringBuilder sb = new StringBuilder();
        sb.append("在未授权的设备上使用，您可以致电服务商，也可以发送短信自助授权，您要自助授权吗？");
        sb.append("\n");
        // Agent info and contact from CurrentUser are added so the user can see who to call
        // instead of sending the SMS.
        sb.append(CurrentUser.getAgentInfo()).append(CurrentUser.getAgentContact());

        TipDialog.create(this)
                .setTitle("登录失败")
                .setContent(sb.toString())
                .setOkButton("去授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String prefix = null;
                        String username = usernameView.getText().toString();
                        if (username != null) {
                            prefix = "qcid#" + username;
                        }else {
                            prefix = "qcid#";
                        }
                        PhoneValidator.sendSms(LoginActivity.this, "13800000002", prefix);
                    }
                })
                .setCancelButton("取消")
                .show();
    }

    @Override
    public void showProxyPrompt(final String username, String phones) {
        // The numbers pulled out of phones become the dialog's options, and the chosen one is
        // dialed.
        final String[] numbers = NumberParser.extractNumbers(phones);
        TipDialog.create(this)
                .setTitle("登录失败")
                .setContent("您注册的账号需要代理开通服务，是否联系" + username + "代理开通？")
                .setOkButton("立即联系", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionDialog dialog = new OptionDialog(LoginActivity.this, username + "代理", numbers, 1);
                        dialog.setListener(new OptionDialog.OnOptionSelectedListener() {
                            @Override
                            public void onSelected(String item, int position) {
                                PhoneValidator.call(LoginActivity.this, item);
                            }
                        });
                        dialog.show();
                    }
                })
                .setCancelButton("取消")
                .show();
    }

    @Override
    public void showRenewPrompt(final String server, final String username, final String password) {
        TipDialog.create(this)
                .setTitle("登录失败")
                .setContent("您的账号已过期，是否续费开通？")
                .setOkButton("续费开通", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The renewal screen receives the same server and credentials that failed,
                        // so it can renew that account.
                        Router.create(MoneyApi.class).renew(server, username, password).start(LoginActivity.this);
                    }
                })
                .setCancelButton("取消")
                .show();
    }
}
