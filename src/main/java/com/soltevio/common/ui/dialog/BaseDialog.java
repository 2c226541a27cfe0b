/*
 * Base for the app's dialogs. The constructor applies the CustomDialog style, inflates the
 * subclass layout, runs initViews and only then sets the inflated view as content. Subclasses find
 * their views through findView against that tree.
 */
package com.soltevio.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.soltevio.common.R;
import com.soltevio.common.util.ToastUtils;

public abstract class BaseDialog extends Dialog {

    private View contentView;

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialog);
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // initViews runs inside this superclass constructor, before subclass field initializers
        // and constructor bodies. It must not rely on subclass fields, and any field with an
        // initializer is assigned again afterwards.
        initViews();
        setContentView(contentView);
    }

    /** 对话框xml */
    protected abstract int getLayoutId();

    /** 初始化对话框view */
    protected abstract void initViews();

    /** 防止findViewById报空指针 */
    protected <T extends View> T findView(int viewId) {
        return contentView == null ? null : (T)contentView.findViewById(viewId);
    }

    protected void toast(String msg) { ToastUtils.show(getContext(), msg); }
}
