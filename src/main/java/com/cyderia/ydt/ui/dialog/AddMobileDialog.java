/*
 * Runs a dialog that adds a mobile number only after the user confirms it with a code sent by SMS.
 * Typing an 11-digit number that Utils.IsMobile accepts enables the get-code button, which is
 * limited to one request every 60 seconds. The HTTP response body, trimmed, is stored as the
 * expected code for that exact number. On confirm, ok() checks the number, looks up its stored
 * code and compares it with the typed code. Only on a match does it pass the number to the
 * listener and hide the dialog.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class AddMobileDialog extends BaseDialog implements TextWatcher,
		View.OnClickListener {
	/**
	 * Called with a mobileNo query parameter; the response body is taken as the code the user must
	 * enter.
	 */
	private static final String GET_CHECK_URL = "http://sms.example/Service/SendMobileCode.aspx";

	private EditText phoneView;
	private EditText checkCodeView;
	private TextView getCheckButton;
	private TextView cancelButton;
	private TextView okButton;

	/**
	 * Expected codes keyed by phone number, so a code requested for one number never validates
	 * another; a repeat request for the same number replaces the old code.
	 */
	private Map<String, String> checkCodeMap = new HashMap<String, String>();
	/**
	 * Time of the last code request in epoch milliseconds; 0 means no request is pending, so the
	 * next tap is allowed.
	 */
	private long lastGetCheckTime;
	private OnAddMobileListener listener;

	public AddMobileDialog(Activity activity) {
		super(activity);

		phoneView = (EditText) findView(R.id.add_mobile_phone);
		phoneView.addTextChangedListener(this);
		phoneView.requestFocus();
		checkCodeView = (EditText) findView(R.id.add_mobile_check_code);
		getCheckButton = (TextView) findView(R.id.add_mobile_get_check);
		getCheckButton.setOnClickListener(this);
		cancelButton = (TextView) findView(R.id.add_mobile_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (TextView) findView(R.id.add_mobile_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_add_mobile;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_mobile_get_check) {
			getCheckCode();
		} else if (v.getId() == R.id.add_mobile_cancel) {
			hide();
		} else if (v.getId() == R.id.add_mobile_ok) {
			ok();
		}
	}

	/**
	 * Opens the soft keyboard 100 ms after showing, so the dialog's window exists before input
	 * focus is forced.
	 */
	@Override
	public void show() {
		super.show();

		phoneView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.OpenInputMethod(activity, phoneView);
			}
		}, 100);
	}

	/**
	 * Hides the keyboard first and closes the dialog 100 ms later, so the keyboard leaves before
	 * the window does.
	 */
	@Override
	public void hide() {
		Utils.HideInputMethod(activity, phoneView);
		phoneView.postDelayed(new Runnable() {
			@Override
			public void run() {
				AddMobileDialog.super.hide();
			}
		}, 100);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Enables the get-code button only for exactly 11 characters that Utils.IsMobile also accepts;
	 * any other length disables it without calling the check.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (phoneView.length() != 11) {
			getCheckButton.setEnabled(false);
		} else {
			getCheckButton.setEnabled(Utils.IsMobile(phoneView.getText()
					.toString()));
		}
	}

	/**
	 * Throttles requests to one per 60 seconds. For example, 45,500 ms after the last request the
	 * toast reports (60000 - 45500) / 1000 = 14 seconds, because integer division drops the
	 * fraction.
	 */
	private void getCheckCode() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastGetCheckTime < 60 * 1000) {
			toast("请在" + ((60 * 1000 - (currentTime - lastGetCheckTime)) / 1000) + "秒后重新获取");
		} else {
			// Set before the call so repeated taps during the request are throttled too.
			lastGetCheckTime = currentTime;
			final String mobile = phoneView.getText().toString();
			HttpCall<String> call = new HttpCall.HttpCallBuiler(GET_CHECK_URL)
					.addParam("mobileNo", mobile).build(String.class);
			call.get(new HttpCall.HttpCallback<String>() {
				@Override
				public void onResponse(String data, Response response) {
					toast("验证码已经发送到" + mobile + ",请注意查收");
					checkCodeMap.put(mobile, data.trim());
					// Restarts the 60-second window from when the code actually arrived rather
					// than when it was requested.
					lastGetCheckTime = System.currentTimeMillis();
					checkCodeView.requestFocus();
				}

				@Override
				public void onFailure(int code, String msg) {
					// Clears the throttle so the user can retry at once after a failed send.
					lastGetCheckTime = 0;
					toast("验证码发送失败，请重新发送");
				}
			});
		}
	}

	/**
	 * Checks in order: number format, then whether a code was fetched for this number, then an
	 * exact, case-sensitive match of the typed code.
	 */
	private void ok() {
		String phone = phoneView.getText().toString();
		if (!Utils.IsMobile(phone)) {
			toast("手机号码不正确");
		} else {
			String rightCheckCode = checkCodeMap.get(phone);
			if (rightCheckCode == null) {
				toast("请获取验证码");
			} else {
				String checkCode = checkCodeView.getText().toString();
				if (!checkCode.equals(rightCheckCode)) {
					toast("验证码不正确");
				} else {
					// The listener is optional; the dialog still hides on success when none is
					// set.
					if (listener != null) {
						listener.onAddMobile(phone);
					}
					hide();
				}
			}
		}
	}

	public void setListener(OnAddMobileListener listener) {
		this.listener = listener;
	}

	public interface OnAddMobileListener {
		public void onAddMobile(String mobile);
	}
}
