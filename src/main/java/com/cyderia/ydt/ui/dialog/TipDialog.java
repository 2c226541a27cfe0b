/*
 * Message dialog with a title, content text and an OK button, plus an optional cancel button. By
 * default OK only hides the dialog. setOkButtonListener replaces that handler with one that hides
 * and then calls the caller's listener. setCancelButtonListener shows the cancel button and
 * divider with the same hide-then-call behavior. setNoCanceledOnTouchOutside ignores outside taps
 * and makes the back key finish the host activity.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;

public class TipDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private View lineView;
    private TextView okButton;

    private Activity activity;

    public TipDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        titleView = (TextView) findView(R.id.tip_title);
        contentView = (TextView) findView(R.id.tip_content);
        cancelButton = (TextView) findView(R.id.tip_button_cancel);
        lineView = findView(R.id.tip_line);
        okButton = (TextView) findView(R.id.tip_button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Uses the dialog held by BaseDialog. A back key event with a zero repeat count finishes the
     * activity and is consumed. Other keys return false and keep their default handling.
     */
    public void setNoCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean back = false;

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    activity.finish();

                    back = true;
                }

                return back;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_tip;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setContent(Spanned content) {
        this.contentView.setText(content);
    }


    /**
     * Html.fromHtml turns the markup into styled text before it is set.
     */
    public void setHtmlContent(String content) {
        this.contentView.setText(Html.fromHtml(content));
    }

    public void setContentGravity(int gravity) {
        this.contentView.setGravity(gravity);
    }

    /**
     * The listener must not be null; hide runs first and the listener second.
     */
    public void setOkButtonListener(String okTip, final View.OnClickListener listener) {
        this.okButton.setText(okTip);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onClick(v);
            }
        });
    }

    /**
     * This is the only method here that makes the divider and cancel button visible, and each
     * click on it hides before calling the listener.
     */
    public void setCancelButtonListener(String cancelTip, final View.OnClickListener listener) {
        this.lineView.setVisibility(View.VISIBLE);
        this.cancelButton.setText(cancelTip);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onClick(v);
            }
        });
        this.cancelButton.setVisibility(View.VISIBLE);
    }

}
