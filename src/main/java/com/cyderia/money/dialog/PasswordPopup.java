/*
 * Bottom-anchored popup whose on-screen keypad feeds digits and deletions into a PasswordView and
 * passes on the finished password. show dims the host activity window to half opacity, and the
 * dismiss listener sets it back to full. Any way the popup closes (the back key, an outside touch
 * or completion) therefore undoes the dim. The PasswordView reports completion to this popup
 * first; it dismisses itself and then calls the listener set with setOnPasswordListener.
 */
package com.cyderia.money.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyderia.money.AppResources.Style;
import com.cyderia.money.view.PasswordView;

import static com.cyderia.money.AppResources.Ids.*;
import static com.cyderia.money.AppResources.Layout2.*;

public class PasswordPopup extends PopupWindow implements View.OnClickListener, PasswordView.PasswordListener {

    private Activity activity;

    private PasswordView.PasswordListener listener;
    private PasswordView passwordView;

    public PasswordPopup(Activity activity) {
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with no parent, so its root layout params are dropped; setWidth
        // and setHeight above decide the size, full width and as tall as the content.
        View view = inflater.inflate(window_input_password, null);
        view.findViewById(input_password_back).setOnClickListener(this);
        passwordView = (PasswordView) view.findViewById(input_password_content);
        // The popup registers itself as the PasswordView's listener, so completion reaches
        // onPasswordComplete here before any outside listener.
        passwordView.setOnInputListener(this);
        view.findViewById(input_password_number_0).setOnClickListener(this);
        view.findViewById(input_password_number_1).setOnClickListener(this);
        view.findViewById(input_password_number_2).setOnClickListener(this);
        view.findViewById(input_password_number_3).setOnClickListener(this);
        view.findViewById(input_password_number_4).setOnClickListener(this);
        view.findViewById(input_password_number_5).setOnClickListener(this);
        view.findViewById(input_password_number_6).setOnClickListener(this);
        view.findViewById(input_password_number_7).setOnClickListener(this);
        view.findViewById(input_password_number_8).setOnClickListener(this);
        view.findViewById(input_password_number_9).setOnClickListener(this);
        view.findViewById(input_password_number_delete).setOnClickListener(this);
        setContentView(view);
        // PopupWindow needs a non-null background for outside touches to dismiss it, at least on
        // older Android versions; an empty BitmapDrawable meets that and draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setAnimationStyle(Style.InputPasswordWindowAnimStyle);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the back key dismisses, each number key sends the
        // digit of the same value (input_password_number_7 gives 7), and delete removes one entry;
        // other ids are ignored.
        if (view.getId() == input_password_back) {
            dismiss();
        } else if (view.getId() == input_password_number_0) {
            inputDigit(0);
        } else if (view.getId() == input_password_number_1) {
            inputDigit(1);
        } else if (view.getId() == input_password_number_2) {
            inputDigit(2);
        } else if (view.getId() == input_password_number_3) {
            inputDigit(3);
        } else if (view.getId() == input_password_number_4) {
            inputDigit(4);
        } else if (view.getId() == input_password_number_5) {
            inputDigit(5);
        } else if (view.getId() == input_password_number_6) {
            inputDigit(6);
        } else if (view.getId() == input_password_number_7) {
            inputDigit(7);
        } else if (view.getId() == input_password_number_8) {
            inputDigit(8);
        } else if (view.getId() == input_password_number_9) {
            inputDigit(9);
        } else if (view.getId() == input_password_number_delete) {
            delete();
        }
    }

    private void inputDigit(int digit) {
        passwordView.addDigit(digit);
    }
    private void delete() {
        passwordView.delete();
    }

    /**
     * Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the parent's window;
     * the dim is applied only after it is shown.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * The window's attribute object is changed and then passed back to setAttributes, because the
     * new alpha takes effect only when the attributes are set again; 0.5 dims the window and 1.0
     * restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * If no listener is set, a completed password only closes the popup.
     */
    public void setOnPasswordListener(PasswordView.PasswordListener listener) {
        this.listener = listener;
    }
    @Override
    public void onPasswordComplete(String password) {
        // Dismissing first fires the dismiss listener, which restores the window alpha before the
        // outside listener receives the password.
        dismiss();
        if (listener != null) {
            listener.onPasswordComplete(password);
        }
    }
}
