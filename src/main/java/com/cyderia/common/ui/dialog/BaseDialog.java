/*
 * Wraps an Android Dialog whose style and content layout subclasses supply, and checks for null in
 * each public operation so calls after destroy() do nothing.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.cyderia.common.R;

public abstract class BaseDialog {
	protected Activity activity;
	protected Dialog dialog;

	/**
	 * getDialogStyle() and getLayout() run here, before any subclass field is assigned, so
	 * overrides must not read subclass state.
	 */
	public BaseDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, getDialogStyle());
		dialog.setContentView(getLayout());
	}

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
	 * After this, show, hide, isShowing and setOnDismissListener do nothing, and displaying again
	 * needs a new instance.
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

	protected <T extends View> T findView(int id) {
		return (T) dialog.findViewById(id);
	}

	protected abstract int getLayout();
}
