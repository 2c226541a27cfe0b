/*
 * Full-screen popup asking for one number or a range of two, under a title set by setTitle.
 * Opening it through showAtLocation brings up the keyboard on the first field. On OK, the first
 * field is required, the fields are joined as begin-end, and all three strings go to the callback
 * before the keyboard is hidden and the window closes.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.message.R;
import com.soltevio.common.util.ToastUtils;

public class RangeWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private TextView titleText;
    private EditText beginInput;
    private EditText endInput;

    private RangeCallback callback;

    public RangeWindow(Context context) {
        this.context = context;

        setWidth(-1);
        setHeight(-1);

        View view = LayoutInflater.from(context).inflate(R.layout.window_range, null);

        titleText = (TextView) view.findViewById(R.id.range_title);
        beginInput = (EditText) view.findViewById(R.id.range_begin);
        endInput = (EditText) view.findViewById(R.id.range_end);

        view.findViewById(R.id.range_close).setOnClickListener(this);
        view.findViewById(R.id.range_ok).setOnClickListener(this);

        // Resizes the content when the keyboard opens so the fields stay in view.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(view);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaWindowAnimStyle);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // open the keyboard once the window is shown
        beginInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showSoftInput(context, beginInput);
            }
        }, 400);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.range_close) {
            dismiss();
        } else if (view.getId() == R.id.range_ok) {
            String begin = beginInput.getText().toString();
            String end = endInput.getText().toString();
            if (begin.length() == 0) {
                ToastUtils.showToast(context, "请输入第一个数量");
                return;
            }
            // End is optional: 3 alone gives range 3, while 3 and 8 give 3-8, the dash form that
            // CarInfoWindow's parseRange splits on.
            String range = begin;
            if (end.length() > 0) {
                range += "-" + end;
            }
            // The window closes even without a callback, in which case the entry is discarded.
            if (callback != null) {
                callback.onConfirm(begin, end, range);
            }
            ToastUtils.hideSoftInput(context, beginInput);
            dismiss();
        }
    }

    public void setCallback(RangeCallback callback) {
        this.callback = callback;
    }

    public interface RangeCallback {
        void onConfirm(String begin, String end, String range);
    }
}
