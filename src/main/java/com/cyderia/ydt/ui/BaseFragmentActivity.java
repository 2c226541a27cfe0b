/*
 * Base for fragment-hosting screens. onCreate runs a fixed chain of hooks, and subclasses supply
 * the layout and setup through them. The class also keeps one waiting dialog and one error dialog
 * for the activity's lifetime, and releases both in onDestroy.
 */
package com.cyderia.ydt.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.ydt.ui.dialog.TipDialog;
import com.soltevio.common.ui.dialog.WaitingDialog;
import com.cyderia.ydt.util.Utils;

public abstract class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: preSetContentView runs before the layout exists, init runs after it
        // so findView can resolve views, and postInit runs last.
        preSetContentView();
        setContentView(getContentLayout());
        init(savedInstanceState);
        postInit(savedInstanceState);
    }

    protected abstract void init(Bundle savedInstanceState);

    protected void preSetContentView() {
    }

    protected void postInit(Bundle savedInstanceState) {
    }

    protected abstract int getContentLayout();

    protected void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void setTitleContent(String title) {
        // The title view is found by resource name at runtime. A layout without a title_title view
        // gives an id of 0 or a null view, and the call then does nothing.
        int titleViewId = getResources().getIdentifier("title_title", "id", getPackageName());
        if (titleViewId != 0) {
            TextView titleView = (TextView) findViewById(titleViewId);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public void back(View view) {
        finish();
    }

    // 显示等待窗口
    private WaitingDialog waitingDialog;

    protected void showWaitingDialog() {
        if (hasWindowFocus()) {
            // The waiting dialog is created once and then reused. Without window focus the request
            // is dropped and nothing is shown.
            if (waitingDialog == null) {
                waitingDialog = new WaitingDialog(this);
            }
            waitingDialog.show();
        }
    }

    // 隐藏等待窗口
    protected void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.hide();
        }
    }

    // 错误提示窗口
    private TipDialog failDialog;

    // 显示错误窗口
    public void showFailDialog(final String title, final String content) {
        showFailDialog(title, content, null, null);
    }

    // 显示错误窗口，可设置确定按钮
    protected void showFailDialog(final String title, final String content, final String tip,
            final View.OnClickListener listener) {
        // The dialog is built in a task run 100 ms later, so hasWindowFocus is tested at that
        // moment; without focus the error is never shown. The OK button is wired only when both
        // tip and listener are non-null.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasWindowFocus()) {
                    failDialog = new TipDialog(BaseFragmentActivity.this);
                    failDialog.setTitle(title);
                    failDialog.setContent(content);
                    failDialog.setContentGravity(Gravity.LEFT);
                    if (tip != null && listener != null) {
                        failDialog.setOkButtonListener(tip, listener);
                    }
                    failDialog.show();
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Either dialog may still be null here if it was never shown.
        Utils.DestroyDialog(waitingDialog);
        Utils.DestroyDialog(failDialog);
        super.onDestroy();
    }

    public <T> T findView(int id) {
        // The cast is unchecked: the type comes from the assignment, so a mismatch fails with
        // ClassCastException at the caller.
        return (T) findViewById(id);
    }
}
