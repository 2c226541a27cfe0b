/*
 * A loading dialog that a touch outside cannot close. The back key finishes the hosting Activity
 * rather than just closing the dialog.
 */
package com.soltevio.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.soltevio.common.R;

/**
 * 加载中
 */
public class WaitingDialog extends BaseDialog {

    public WaitingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_waiting;
    }

    @Override
    protected void initViews() {
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Applies only when the dialog's context is an Activity; otherwise the key is not
                // consumed and default handling runs. The listener gets both key down and key up,
                // so finish runs for each.
                if (keyCode == KeyEvent.KEYCODE_BACK && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    result = true;
                }
                return result;
            }
        });
    }
}
