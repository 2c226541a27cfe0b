/*
 * Wraps an Android Dialog for subclasses that supply a layout and, optionally, a style. The
 * constructor builds the dialog at once, and the show, hide, isShowing and listener methods
 * forward to it. Once destroy() has run, they do nothing or return false.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.cyderia.ydt.R;

public abstract class BaseDialog {
	protected Activity activity;
	protected Dialog dialog;

	/**
	 * getDialogStyle() and getLayout() run inside this constructor, before subclass fields are
	 * set, so overrides must not read those fields.
	 */
	public BaseDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, getDialogStyle());
		dialog.setContentView(getLayout());
	}

	protected abstract int getLayout();

	protected int getDialogStyle() {
		return R.style.CustomDialog;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	/**
	 * Dismisses and drops the dialog; findView still reads it, so views can only be looked up
	 * before this call.
	 */
	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		if (dialog != null) {
			dialog.setOnDismissListener(dismissListener);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) dialog.findViewById(id);
	}

	protected void toast(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}
}
