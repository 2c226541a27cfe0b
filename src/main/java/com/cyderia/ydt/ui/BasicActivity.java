/*
 * Base for screens that need a logged-in user and that coordinate with AppService. Each start
 * tells the service to leave the foreground, and each stop asks it back into the foreground when
 * Utils.IsApplicationBackground reports the app is in the background. A receiver for
 * action.app.service turns service notifications into loginSuccess, goLogin or networkChanged.
 * Subclasses may override these three hooks.
 */
package com.cyderia.ydt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.util.Utils;

public abstract class BasicActivity extends BaseActivity {
    protected User user;

    @Override
    protected void postInit(Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy. An override of postInit that
        // skips super leaves the receiver unregistered, and unregisterReceiver then throws
        // IllegalArgumentException.
        registerAppServiceReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 停止前台服务
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "stop_foreground_command");
        startService(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 启动前台服务
        if (Utils.IsApplicationBackground(this)) {
            Intent intent = new Intent(this, AppService.class);
            intent.putExtra("command_field", "start_foreground_command");
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterAppServiceReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (user != null) {
            // The user is persisted before the framework saves state. This is skipped when no user
            // was loaded.
            UserData.saveUser(user);
        }
        super.onSaveInstanceState(outState);
    }

    // 用户自动重新登录
    protected void autoRelogin() {
        initUser();
        // initUser may already have opened login and finished this screen, so the login command is
        // sent only when a user exists.
        if (user != null) {
            Intent intent = new Intent(this, AppService.class);
            intent.putExtra("command_field", "login_command");
            startService(intent);
        }
    }

    // 用户登录成功
    protected void loginSuccess() {
    }

    // 初始化用户信息
    protected void initUser() {
        user = CommonApplication.getUser_2();
        if (user == null) {
            goLogin();
            finish();
        }
    }

    // 跳转到用户登录界面
    protected void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so login
        // becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // 网络状态发生改变
    protected void networkChanged(boolean connected) {
    }

    // 注册应用服务广播接收器
    private void registerAppServiceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.app.service");
        registerReceiver(appServiceReceiver, filter);
    }

    // 注销应用服务广播接收器
    private void unregisterAppServiceReceiver() {
        unregisterReceiver(appServiceReceiver);
    }

    // type 1：登录结果，type 2：网络状态
    private BroadcastReceiver appServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("app.service.notify.type", 0);
            int result = intent.getIntExtra("app.service.notify.result", 0);
            // Missing extras read as 0 and are ignored. A login result other than 1 or 2 is
            // ignored as well.
            if (type == 1) {
                if (result == 1) {
                    loginSuccess();
                } else if (result == 2) {
                    goLogin();
                }
            } else if (type == 2) {
                networkChanged(result == 1);
            }
        }
    };
}
