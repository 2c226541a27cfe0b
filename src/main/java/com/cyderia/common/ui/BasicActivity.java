/*
 * Keeps a background service logged in while the app moves between background and foreground, and
 * gates subclass network work on that login. When the whole app goes to the background, onStop
 * flags needReconnect, stops AppService and disconnects MpService. The next onStart sees the flag
 * and calls autoRelogin, which starts the service and sends it a login command 500 ms later.
 * connectReceiver handles the login result broadcast: it calls the loginSuccess hook on success,
 * or offers a retry or network settings on failure. canRequest reports false from the background
 * stop until a success broadcast arrives.
 */
package com.cyderia.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.cyderia.common.CommonApplication;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.model.User;
import com.cyderia.common.service.AppService;
import com.cyderia.common.ui.dialog.TipDialog;
import com.cyderia.common.util.Utils;

public abstract class BasicActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the result of the screen opened by
     * relogin.
     */
    private static final int REQUEST_RELOGIN_CODE = 500;
    protected User user;
    protected boolean needReconnect;// 自动重连
    protected boolean autoLoginSuccess;// 自动重连是否成功
    private TipDialog tipDialog;
    private boolean isRegisterConnectReceiver;
    /**
     * Counts retries chosen in the failure dialog; it is reset on a successful login and when it
     * reaches 3.
     */
    private int autoLoginFailCount = 0;

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectReceiver();
        // Defaults to true so canRequest passes on a normal start; it is set back to false only
        // while a reconnect is pending.
        autoLoginSuccess = true;
        if (needReconnect) {
            needReconnect = false;
            autoLoginSuccess = false;
            autoRelogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving state while the app is in the background also marks a reconnect, so the next
        // onStart logs in again.
        if (Utils.IsApplicationBackground(this)) {
            needReconnect = true;
        }
        if (user != null) {
            Log.e(getClass().getName(), "app被销毁，正在保存User信息 ...");
            UserData.saveUser(user);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 网络是否可请求
     */
    protected boolean canRequest() {
        // Example: after a background stop, needReconnect is true, so this returns false; onStart
        // then clears needReconnect but leaves autoLoginSuccess false until the success broadcast.
        return !needReconnect && autoLoginSuccess;
    }

    protected void autoRelogin() {
        // Without a user held by the application there is nothing to log in with, so the user is
        // sent to the login screen and this activity closes.
        if (CommonApplication.getUser_2() == null) {
            // 跳转到登录界面
            gologin();
            finish();
        } else {
            // autoRelogin is also called from the failure dialog's retry button, so the receiver
            // may need registering here.
            if (!isRegisterConnectReceiver) {
                registerConnectReceiver();
            }
            startAppService();
            // The login command follows the start command after a 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BasicActivity.this, AppService.class);
                    intent.putExtra("command_field", "login_command");
                    startService(intent);
                }
            }, 500);
            // The waiting dialog is shown only when the receiver can deliver the result broadcast
            // that hides it.
            if (isRegisterConnectReceiver) {
                showWaitingDialog();
            }
        }

    }

    protected void gologin() {
        Intent intent = new Intent(BasicActivity.this, LoginActivity.class);
        // These flags clear the existing task, so the login screen starts a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void relogin() {
        toast("请重新登录");
        // 跳转到登录界面
        Intent intent = new Intent(BasicActivity.this, LoginActivity.class);
        intent.putExtra("login_mode_field", 2);
        // Unless the login screen returns RESULT_OK, onActivityResult finishes this activity.
        startActivityForResult(intent, REQUEST_RELOGIN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RELOGIN_CODE && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterConnectReceiver();
        // Checked so that switching between the app's own activities does not stop the service.
        if (Utils.IsApplicationBackground(this)) {
            needReconnect = true;
            autoLoginSuccess = false;
            stopAppService();
        }
    }

    protected void startAppService() {
        Log.e(getClass().getName(), "startAppService");
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "start_command");
        startService(intent);
    }

    protected void stopAppService() {
        Log.e(getClass().getName(), "stopAppService");
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "stop_command");
        startService(intent);
        // The stop command goes through startService, and MpService is also disconnected directly.
        MpService.Disconnect();
    }

    private void registerConnectReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.connect.result");
        // The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectReceiver, filter);
        }
        isRegisterConnectReceiver = true;
    }

    private void unregisterConnectReceiver() {
        unregisterReceiver(connectReceiver);
        isRegisterConnectReceiver = false;
    }

    /**
     * 登录成功后的操作
     */
    protected void loginSuccess() {
    }

    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("connect.action.type.field");
            if ("connect.action.type.login".equals(type)) {
                hideWaitingDialog();
                String res = intent.getStringExtra("auto.login.result.field");
                if ("auto.login.result.success".equals(res)) {
                    autoLoginFailCount = 0;
                    autoLoginSuccess = true;
                    loginSuccess();
                } else if ("auto.login.result.fail".equals(res)) {
                    Log.e(getClass().getName(), "自动登录失败");
                    if (Utils.IsWeakLock()) {
                        // Example: failures arriving with the count at 0, 1 or 2 show the dialog,
                        // and each retry adds one. The failure that arrives after three retries
                        // opens the relogin screen instead. None of this happens unless
                        // Utils.IsWeakLock() returns true.
                        if (autoLoginFailCount >= 3) {
                            autoLoginFailCount = 0;
                            relogin();
                        } else {
                            tipDialog = new TipDialog(BasicActivity.this);
                            tipDialog.setTitle("提示");
                            tipDialog.setContent("登录失败");
                            tipDialog.setNoCanceledOnTouchOutside();
                            tipDialog.setCancelButtonListener("重新登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopAppService();
                                    autoRelogin();
                                    tipDialog.hide();
                                    autoLoginFailCount++;
                                }
                            });
                            tipDialog.setOkButtonListener("设置网络", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Setting the flag makes the onStart after returning from the
                                    // settings screen run autoRelogin.
                                    needReconnect = true;
                                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                                    tipDialog.hide();
                                }
                            });
                            tipDialog.show();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the failure dialog, if one was created, before the activity is destroyed.
        Utils.DestroyDialog(tipDialog);
        super.onDestroy();
    }

    /**
     * 初始化用户信息
     */
    protected void initUser() {
        user = CommonApplication.getUser_2();
        // Subclasses that need a user end up on the login screen when the application holds none.
        if (user == null) {
            gologin();
            finish();
        }
    }

}
