/*
 * Fills a tip layout with a title, a body and two buttons, looking the views up through the base
 * class once it has been constructed. Callers set the texts and click handlers through the
 * setters. setNoCanceledOnTouchOutside makes the dialog modal, so Back closes the host activity
 * instead of the dialog.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.R;

public class TipDialog extends BaseDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView okButton;
    private TextView cancelButton;

    /**
     * Kept so the Back handler can finish the activity that owns the dialog.
     */
    private Activity activity;

    public TipDialog(Activity context) {
        super(context);
        this.activity = context;
        // These ids must exist in the layout returned by getLayout, because the lookups run right
        // after super(context).
        titleView = (TextView) findView(R.id.tip_title);
        contentView = (TextView) findView(R.id.tip_content);
        cancelButton = (TextView) findView(R.id.tip_button_cancel);
        okButton = (TextView) findView(R.id.tip_button_ok);
    }

    public void setNoCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Back event counts (repeat count 0), so holding the key calls
                // finish once. Returning true consumes that event, and every other key returns
                // false so it gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    activity.finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_tip;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContent(Spanned spanned) {
        contentView.setText(spanned);
    }

    public void setOkButtonListener(String okTip, View.OnClickListener onOkListener) {
        okButton.setText(okTip);
        okButton.setOnClickListener(onOkListener);
    }

    public void setCancelButtonListener(String cancelTip,
                                        View.OnClickListener onCancelListener) {
        cancelButton.setText(cancelTip);
        cancelButton.setOnClickListener(onCancelListener);
    }
}
