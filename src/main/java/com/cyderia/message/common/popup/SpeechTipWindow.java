/*
 * Full-width popup that covers the screen below the status bar, shows the speech tip layout and
 * closes on the first touch anywhere on it.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyderia.message.resource.MessageLayoutIds;
import com.soltevio.common.util.ToastUtils;

public class SpeechTipWindow extends PopupWindow {

    // 状态栏高
    private int statusBarHeight;

    public SpeechTipWindow(Context context) {
        // 设置宽度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Kept so showAt can place the window's top edge just under the status bar.
        statusBarHeight = ToastUtils.getStatusBarHeight(context);

        // 设置高度
        int height = ToastUtils.getScreenSize(context)[1];
        // Example: a screen height of 1920 with a 60 status bar gives a height of 1860, which,
        // placed at y 60, reaches the bottom edge.
        height = height - ToastUtils.getStatusBarHeight(context);
        setHeight(height);

        View root = LayoutInflater.from(context).inflate(MessageLayoutIds.window_speech_tip, null);
        // Any touch, not just a tap, dismisses the popup; returning true consumes the event.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的内容
        setContentView(root);
    }

    /**
     * The y offset equals the status bar height, matching the reduced height set in the
     * constructor.
     */
    public void showAt(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, statusBarHeight);
    }

}
