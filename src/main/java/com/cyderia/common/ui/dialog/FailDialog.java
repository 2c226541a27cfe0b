/*
 * Generic failure dialog whose title, content and button are set by the caller after construction;
 * by default the button just hides the dialog.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.R;

public class FailDialog extends BaseDialog {
	private TextView titleView;
	private TextView contentView;
	private TextView okButton;

	public FailDialog(Activity activity) {
		super(activity);
		titleView = (TextView) findView(R.id.fail_title);
		contentView = (TextView) findView(R.id.fail_content);
		okButton = (TextView) findView(R.id.fail_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}

		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/**
	 * The new listener replaces the default one, so it must hide the dialog itself if hiding is
	 * wanted.
	 */
	public void setOnButtonClickListener(String tip,
			View.OnClickListener listener) {
		okButton.setText(tip);
		okButton.setOnClickListener(listener);
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_fail;
	}

}
