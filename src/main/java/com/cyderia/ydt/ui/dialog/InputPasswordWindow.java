/*
 * Provides a bottom-sheet keypad for entering a password into a PasswordView. Each digit key and
 * the delete key are forwarded to the view. When the view reports a finished password, the window
 * dismisses itself and passes the password to its own listener. While the window is open, the host
 * activity's window is dimmed to half alpha. The dismiss listener restores full alpha on every
 * close path, including back, outside touch and finish.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.view.PasswordView;

public class InputPasswordWindow extends PopupWindow implements View.OnClickListener, PasswordView.OnInputListener {
	private Activity activity;
	private PasswordView passwordView;

	/**
	 * Receives the finished password from this window, which is itself the PasswordView's
	 * listener, so callers never register on the view directly.
	 */
	private PasswordView.OnInputListener onInputListener;

	public InputPasswordWindow(Activity activity) {
		this.activity = activity;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_input_password, null);

		contentView.findViewById(R.id.input_password_back).setOnClickListener(this);
		this.passwordView = (PasswordView)contentView.findViewById(R.id.input_password_content);
		this.passwordView.setOnInputListener(this);
		contentView.findViewById(R.id.input_password_number_0).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_1).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_2).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_3).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_4).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_5).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_6).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_7).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_8).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_9).setOnClickListener(this);
		contentView.findViewById(R.id.input_password_number_delete).setOnClickListener(this);
		this.setContentView(contentView);

		// A background drawable is set so that setOutsideTouchable lets a touch outside the window
		// dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);

		// Restoring alpha here, rather than in each close path, keeps the activity from staying
		// dimmed however the window closes.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeBackground(1.0f);
			}
		});

		this.setAnimationStyle(R.style.InputPasswordWindowAnimStyle);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.input_password_back) {
			dismiss();
		} else if(v.getId() == R.id.input_password_number_0) {
			input(0);
		} else if(v.getId() == R.id.input_password_number_1) {
			input(1);
		} else if(v.getId() == R.id.input_password_number_2) {
			input(2);
		} else if(v.getId() == R.id.input_password_number_3) {
			input(3);
		} else if(v.getId() == R.id.input_password_number_4) {
			input(4);
		} else if(v.getId() == R.id.input_password_number_5) {
			input(5);
		} else if(v.getId() == R.id.input_password_number_6) {
			input(6);
		} else if(v.getId() == R.id.input_password_number_7) {
			input(7);
		} else if(v.getId() == R.id.input_password_number_8) {
			input(8);
		} else if(v.getId() == R.id.input_password_number_9) {
			input(9);
		} else if(v.getId() == R.id.input_password_number_delete) {
			delete();
		}
	}

	private void input(int number) {
		passwordView.input(number);
	}

	private void delete() {
		passwordView.delete();
	}

	/**
	 * Dimming comes after showAtLocation, so the activity is only dimmed once the window is
	 * actually shown.
	 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		changeBackground(0.5f);
	}

	/**
	 * Changes the alpha of the whole activity window: 0.5 while the keypad is open and 1.0 after
	 * it closes.
	 */
	private void changeBackground(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	public void setOnInputListener(PasswordView.OnInputListener onInputListener) {
		this.onInputListener = onInputListener;
	}

	@Override
	public void onInputFinish(String password) {
		dismiss();
		if(onInputListener != null) {
			onInputListener.onInputFinish(password);
		}
	}
}
