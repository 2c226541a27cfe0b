/*
 * Shows a title, a message and up to two buttons, configured by chained setters that each return
 * the dialog. By default OK only dismisses. setOkButton and setCancelButton replace the handlers
 * so each records which button was pressed in confirmed before dismissing. setOnResultListener
 * reports that flag whenever the dialog is dismissed.
 */
package com.soltevio.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.soltevio.common.R;

/**
 * 提示对话框
 */
public class TipDialog extends BaseDialog {

    // 标题和内容
    private TextView titleView, contentText;

    /**
     * Starts false and is set only by handlers from setOkButton or setCancelButton. A dismissal by
     * the default OK handler, or any other way, reports the last value set, which is false if no
     * such button was pressed.
     */
    private boolean confirmed;

    // 设置“取消”按钮时才显示分隔线和“取消”按钮
    private View lineView;
    private TextView cancelButton, okButton;

    public static interface OnResultListener { public void onResult(boolean confirmed); }

    public static TipDialog create(Context context) {
        return new TipDialog(context);
    }

    public TipDialog(Context context) { super(context); }

    @Override
    protected int getLayoutId() { return R.layout.dialog_tip; }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tip_title);
        contentText = findView(R.id.tip_content);
        cancelButton = findView(R.id.tip_button_cancel);
        lineView = findView(R.id.tip_line);
        okButton = findView(R.id.tip_button_ok);
        // The default handler dismisses without touching confirmed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss(); }
        });
    }

    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TipDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public TipDialog setScrollableContent(String content) {
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(content);
        return this;
    }

    public TipDialog setHtmlContent(String content) {
        // The content is parsed as HTML into styled text.
        contentText.setText(Html.fromHtml(content));
        return this;
    }

    public TipDialog setContentGravity(int gravity) {
        contentText.setGravity(gravity);
        return this;
    }

    public TipDialog setOkButton(String okVal) {
        return setOkButton(okVal, null);
    }

    public TipDialog setOkButton(String okVal, final View.OnClickListener listener) {
        okButton.setText(okVal);
        // Replaces the default handler set in initViews.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss so the dismiss listener from setOnResultListener
                // reads the new value. The caller's listener runs after the dialog is dismissed.
                confirmed = true;
                dismiss();
                if (listener != null) { listener.onClick(v); }
            }
        });
        return this;
    }

    public TipDialog setCancelButton(String cancelVal) {
        return setCancelButton(cancelVal, null);
    }

    public TipDialog setCancelButton(String cancelVal, final View.OnClickListener listener) {
        // Makes the separator and the cancel button visible; without this call they keep the
        // visibility the layout gives them.
        lineView.setVisibility(View.VISIBLE);
        cancelButton.setText(cancelVal);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
                if (listener != null) { listener.onClick(v); }
            }
        });
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public TipDialog setOnResultListener(final OnResultListener listener) {
        // Dialog keeps a single dismiss listener, so a later setOnDismissListener call replaces
        // this one. The listener is called without a null check.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onResult(confirmed);
            }
        });
        return this;
    }
}
