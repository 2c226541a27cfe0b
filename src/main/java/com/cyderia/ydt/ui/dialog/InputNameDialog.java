/*
 * Asks for a name in a dialog. OK hides the dialog and then hands the entered text, which may be
 * empty, to the optional listener. Cancel only hides.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cyderia.ydt.R;

public class InputNameDialog extends BaseDialog {
	private EditText userNameView;
	private OnInputNameListener onInputNameListener;
	
	public InputNameDialog(Activity activity) {
		super(activity);

		userNameView = (EditText)findView(R.id.input_name_username);
		findView(R.id.input_name_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hide();
						if(onInputNameListener != null) {
							onInputNameListener.onFinish(userNameView.getText().toString());
						}
					}
				});

		findView(R.id.input_name_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hide();
					}
				});
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_input_name;
	}
	
	public void setOnInputNameListener(OnInputNameListener onInputNameListener) {
		this.onInputNameListener = onInputNameListener;
	}

	public interface OnInputNameListener {
		public void onFinish(String name);
	}
}
