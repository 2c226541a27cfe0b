/*
 * Base for the app's activities that adds shared helpers: action-bar setters, runtime-permission
 * checks, a reusable waiting dialog, toasts and tip dialogs. Each instance registers a local
 * broadcast receiver in onCreate and unregisters it in onDestroy, so sendFinishActivityBroadcast
 * closes every live subclass instance in the process at once. Subclasses must call super in both
 * lifecycle methods to keep that pairing.
 */
package com.soltevio.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;

import com.soltevio.common.R;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.dialog.WaitingDialog;
import com.soltevio.common.ui.message.ItemState;
import com.soltevio.common.ui.view.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishActivityReceiver();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, which avoids a leaked-window error.
        // The receiver is dropped so a later broadcast cannot call finish on a destroyed instance.
        hideWaitingDialog();
        unregisterFinishActivityReceiver();
        super.onDestroy();
    }


    protected void setActivityTitle(String title) {
        // Looks the bar up by id on each call. In a layout without action_bar_layout the call does
        // nothing, so it must run after setContentView.
        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        if (actionBarLayout != null) {
            actionBarLayout.setTitle(title);
        }
    }

    protected void setActivityTitle(SpannableString title) {
        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        if (actionBarLayout != null) {
            actionBarLayout.setTitle(title);
        }
    }

    protected void setActivityLogo(int resourceId) {
        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        if (actionBarLayout != null) {
            actionBarLayout.setLogoResource(resourceId);
        }
    }

    protected void setOnBackClickListener(ActionBarLayout.BackClickListener listener) {
        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        if (actionBarLayout != null) {
            actionBarLayout.setOnBackClickListener(listener);
        }
    }

    protected void setOnLogoClickListener(ActionBarLayout.LogoClickListener listener) {
        ActionBarLayout actionBarLayout = (ActionBarLayout) findViewById(R.id.action_bar_layout);
        if (actionBarLayout != null) {
            actionBarLayout.setOnLogoClickListener(listener);
        }
    }

    public boolean hasPermissions(String... permissions) {
        boolean permissionsOK = true;
        // Below API 23 permissions are granted at install, so the check is skipped and true is
        // returned; an empty argument list also gives true. The loop stops at the first permission
        // that is not granted.
        if(Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if(result != PackageManager.PERMISSION_GRANTED){
                    permissionsOK = false;
                    break;
                }
            }
        }
        return permissionsOK;
    }

    public void requestPermissions(int requestCode, String... permissions) {
        List<String> permissionsNeedRequest = new ArrayList<>();
        for(String p : permissions){
            // Keeps a permission if it is not granted or if the system wants a rationale shown.
            // The outcome arrives in onRequestPermissionsResult with the same requestCode.
            if(ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, p)){
                permissionsNeedRequest.add(p);
            }
        }

        ActivityCompat.requestPermissions(this, permissionsNeedRequest.toArray(new String[permissionsNeedRequest.size()]), requestCode);
    }

    public boolean verifyPermissions(int[] grantResults) {
        // Any denied entry gives false; an empty array gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created on first show and reused afterwards; it is null until then, which hideWaitingDialog
     * checks.
     */
    private WaitingDialog waitingDialog;

    protected void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        waitingDialog.show();
    }

    protected void hideWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    protected void toast(String msg) {
        ToastUtils.show(this, msg);
    }

    protected void tip(String title, String content) {
        // Builds a one-button dialog with a fixed OK label (我知道了) and shows it straight away.
        TipDialog.create(this)
                .setTitle(title)
                .setContent(content)
                .setOkButton("我知道了")
                .show();
    }

    /**
     * Subclasses override this to react to an ItemState update; the base ignores it.
     */
    public void handleNotifyMessage(ItemState item) {
        //do nothing by default.
    }

    private static final String ACTION_FINISH_ACTIVITY = "finish_activity_action";

    private BroadcastReceiver finishActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter finishes this activity. The intent names no
            // target, so no registered instance is spared.
            finish();
        }
    };

    private void registerFinishActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_FINISH_ACTIVITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishActivityReceiver, intentFilter);
    }

    private void unregisterFinishActivityReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishActivityReceiver);
    }

    /**
     * Any in-process local broadcast of this action finishes every registered instance.
     */
    public static void sendFinishActivityBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FINISH_ACTIVITY));
    }
}
