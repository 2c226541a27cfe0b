/*
 * Base for activities that supply a layout and an init step: onCreate runs preSetContentView, sets
 * the layout from getContentLayout, then calls init and postInit in that order. Subclasses
 * override the two abstract methods and optionally the two empty hooks. It also holds a lazily
 * created waiting dialog and a delayed tip dialog shared by subclasses, both released in
 * onDestroy, plus small toast, title and view lookup helpers.
 */
package com.cyderia.ydt.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.ydt.ui.dialog.TipDialog;
import com.soltevio.common.ui.dialog.WaitingDialog;
import com.cyderia.ydt.util.Utils;

public abstract class BaseActivity extends Activity {

    protected abstract int getContentLayout();
    
    /**
     * Called after setContentView, so views from the layout can already be looked up.
     */
    protected abstract void init(Bundle savedInstanceState);

    private WaitingDialog waitingDialog;
    private TipDialog failDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        preSetContentView();
        
        setContentView(getContentLayout());

        init(savedInstanceState);
        
        postInit(savedInstanceState);
    }
    
    protected void preSetContentView() {
        //do nothing
    }

    protected void postInit(Bundle savedInstanceState) {
        //do nothing
    }
    
    protected void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * The title view is found by resource name at run time; layouts without an id named
     * title_title make this do nothing.
     */
    protected void setTitleContent(String title) {
        int titleViewId = getResources().getIdentifier("title_title", "id", getPackageName());
        if(titleViewId != 0) {
            TextView titleView = (TextView)findViewById(titleViewId);
            if(titleView != null) {
                titleView.setText(title);
            }
        }
    }
    
    public void back(View view) {
        finish();
    }
    
    /**
     * Nothing is shown while the window lacks focus; the dialog is created once and reused.
     */
    protected void showWaitingDialog() {
        if (hasWindowFocus()) {
            if (waitingDialog == null) {
                waitingDialog = new WaitingDialog(this);
            }
            waitingDialog.show();
        }
    }

    /**
     * Hides rather than dismisses, keeping the instance for the next showWaitingDialog.
     */
    protected void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.hide();
        }
    }
    
    protected void showFailDialog(String title, String content) {
        showFailDialog(title, content, null, null);
    }
    
    /**
     * Runs 100 ms later and only if the window still has focus, otherwise the dialog is dropped.
     * Each call creates a new TipDialog in failDialog, and content recognised as HTML is formatted
     * first.
     */
    protected void showFailDialog(final String title, final String content, final String tip, final View.OnClickListener listener) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasWindowFocus()) {
                    failDialog = new TipDialog(BaseActivity.this);
                    failDialog.setTitle(title);
                    if (Utils.IsHtmlContent(content)) {
                        failDialog.setHtmlContent(Utils.FormatHtmlContent(content));
                    } else {
                        failDialog.setContent(content);
                    }
                    failDialog.setContentGravity(Gravity.LEFT);
                    
                    // A custom OK button is set only when both the label and the listener are
                    // given.
                    if(tip != null && listener != null) {
                        failDialog.setOkButtonListener(tip, listener);
                    }
                    failDialog.show();
                }
            }
        }, 100);
    }
    
    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(waitingDialog);
        Utils.DestroyDialog(failDialog);
        super.onDestroy();
    }
    
    /**
     * The cast is unchecked, so a wrong target type surfaces as a ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        return (T) findViewById(id);
    }
}
