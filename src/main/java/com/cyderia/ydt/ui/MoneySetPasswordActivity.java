/*
 * Sets or changes the wallet payment password after SMS verification. init collects the user's
 * valid phone numbers, and the user picks one and requests a code. The code string returned by the
 * SMS endpoint is kept per number in checkCodeMap. setPassword compares the typed code with that
 * stored value, then posts the old and new passwords with the wallet session id. The old-password
 * row is shown only when UserData says a payment password already exists, and a successful change
 * records that one now does.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.ui.dialog.InputPasswordWindow;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.view.PasswordView;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneySetPasswordActivity extends BasicActivity {

	private TextView mobileView;//手机号码
	private EditText checkCodeView;//验证码
	private LinearLayout oldPasswordLayout;//原密码布局，此布局只有在有原密码的时候才需要显示出来
	private TextView oldPasswordView;//原密码
	private TextView newPasswordView;//新密码
	
	/**
	 * Zero until the first code request succeeds, so the first request is never throttled.
	 */
	private long lastGetCheckTime;//上次获取验证码的时间
	/**
	 * A code is only accepted for the number it was requested for; requesting again for the same
	 * number replaces the entry.
	 */
	private Map<String, String> checkCodeMap = new HashMap<String, String>();//保存每个手机号获取验证码返回的Code，以手机号码为Key
	
	private OptionDialog selectMobileDialog;//选择手机对话框
	
	/**
	 * Valid numbers from user.mobile and then user.tel, in that order; the first one is shown by
	 * default.
	 */
	private List<String> mobileList = new ArrayList<String>();
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_money_set_password;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("我的钱包 - 设置密码");
		// initUser must run before initMobile, which reads user, and mobileView must be found
		// before initMobile sets its text.
		initUser();
		mobileView = (TextView) findView(R.id.money_set_password_mobile);
		initMobile();
		checkCodeView = (EditText) findView(R.id.money_set_password_check_code);
		oldPasswordLayout = (LinearLayout) findView(R.id.money_set_password_old_password_layout);
		if (UserData.isPayPassword()) { //如果已经设置过支付密码，显示原密码输入框
			oldPasswordLayout.setVisibility(View.VISIBLE);
		}
		oldPasswordView = (TextView) findView(R.id.money_set_password_old_password);
		newPasswordView = (TextView) findView(R.id.money_set_password_new_password);
	}
	
	/**
	 * 初始化手机号码，其会把有效的手机号码保存在一个列表，默认显示第一个手机号码
	 */
	private void initMobile() {
		// For example, if both pass Utils.IsMobile, mobile 13800000000 with tel
		// "13800000000;13900000000" gives [13800000000, 13900000000]. Tel entries equal to
		// user.mobile are skipped, but repeats within tel are not.
		if (!"".equals(user.mobile) && Utils.IsMobile(user.mobile)) {
			mobileList.add(user.mobile);
		}
		if (!"".equals(user.tel)) {
			if (user.tel.indexOf(";") != -1) {
				String []mobiles = user.tel.split(";");
				for (String mobile: mobiles) {
					if (Utils.IsMobile(mobile)) {
						if (!user.mobile.equals(mobile)) {
							mobileList.add(mobile);
						}
					}
				}
			} else {
				if (Utils.IsMobile(user.tel)) {
					if (!user.mobile.equals(user.tel)) {
						mobileList.add(user.tel);
					}
				}
			}
		}
		// With no usable number the screen closes, although init still goes on to look up the
		// remaining views.
		if (mobileList.size() == 0) {
			toast("请先绑定手机号码");
			finish();
		} else {
			mobileView.setText(mobileList.get(0));
		}
	}
	
	public void selectMobile(View view) {
		if (selectMobileDialog == null) {
			// Options are copied from mobileList when the dialog is first built; the list does not
			// change afterwards.
			selectMobileDialog = new OptionDialog(this, "选择手机号码", mobileList.toArray(new String[mobileList.size()]), 1);
			selectMobileDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
				
				@Override
				public void onItemSelected(String item, int position) {
					mobileView.setText(item);
				}
			});
		}
		selectMobileDialog.show();
	}
	
	public void getCheckCode(View view) {
		long ct = System.currentTimeMillis();
		// One request is allowed per 60 s across all numbers. For example, 15.5 s after the last
		// success the toast says 44, because integer division drops the fraction.
		if (ct - lastGetCheckTime < 60 * 1000) {
			toast("请在" + ((60 * 1000 - (ct - lastGetCheckTime)) / 1000) + "秒后重新获取");
			return;
		}
		final String mobile = mobileView.getText().toString();
		if (!Utils.IsMobile(mobile)) {
			toast("请选择正确的手机号码");
			return;
		}
		//发送手机验证码
		HttpCall<String> call = new HttpCall.HttpCallBuiler("http://sms.sms-gateway.example/Service/SendMobileCode.aspx")
		.addParam("mobileNo", mobile)
		.build(String.class);
		call.get(new HttpCall.HttpCallback<String>() {

			@Override
			public void onResponse(String data, Response response) {
				toast("验证码已经发送到"+ mobile + ",请注意查收");
				// The trimmed response body is stored as the expected code. The 60 s window starts
				// only here, so a failed send can be retried at once.
				checkCodeMap.put(mobile, data.trim());
				lastGetCheckTime = System.currentTimeMillis();
				checkCodeView.requestFocus();
			}

			@Override
			public void onFailure(int code, String msg) {
				toast("验证码发送失败，请重新发送");
			}
		});
	}
	
	/**
	 * 输入原密码
	 */
	public void inputOldPassword(View view) {
		// Both password taps hide the soft keyboard before opening the popup password pad.
		Utils.HideInputMethod(this, mobileView);
		inputPassword(oldPasswordView);
	}
	
	/**
	 * 输入新密码
	 */
	public void inputNewPassword(View view) {
		Utils.HideInputMethod(this, mobileView);
		inputPassword(newPasswordView);
	}
	
	/**
	 * Opens a fresh password popup each time and writes the finished entry into the given field,
	 * which setPassword reads later.
	 */
	private void inputPassword(final TextView view) {
		InputPasswordWindow inputPasswordWindow = new InputPasswordWindow(this);
		inputPasswordWindow.setOnInputListener(new PasswordView.OnInputListener() {
			
			@Override
			public void onInputFinish(String password) {
				view.setText(password);
			}
		});
		inputPasswordWindow.show(findViewById(R.id.money_set_password_layout));
	}
	
	/**
	 * 设置密码
	 */
	public void setPassword(View view) {
		// Unlike the turnover screen, an expired login starts re-login but keeps this screen open
		// so the user can retry.
		if (UserData.isTimeLoginMoney()) {
			toast("您太久没有操作了，正在登录钱包，请稍候重试");
			MoneyActivity.notifyLoginMoney(this);
			return;
		}
		String mobile = mobileView.getText().toString();
		if (!Utils.IsMobile(mobile)) {
			toast("手机号码不正确");
			return;
		}
		String rightCheckCode = checkCodeMap.get(mobile);
		if (rightCheckCode == null) {
			toast("请获取验证码");
			return;
		} else {
			String checkCode = checkCodeView.getText().toString();
			// Exact string match against the stored code for the currently selected number.
			if (!checkCode.equals(rightCheckCode)) {
				toast("验证码不正确");
				return;
			}
		}
		String oldPassword = oldPasswordView.getText().toString();
		// The old password is only required when one is already set; otherwise an empty Pwd is
		// sent.
		if (UserData.isPayPassword() && oldPassword.length() == 0) {
			toast("请输入原密码");
			return;
		}
		String newPassword = newPasswordView.getText().toString();
		if (newPassword.length() == 0) {
			toast("请输入新密码");
			return;
		}
		
		//设置密码
		showWaitingDialog();
		MoneyBody body = new MoneyBody("pPwd");
		body.Pwd = oldPassword;
		body.PwdNew = newPassword;
		body.SId = UserData.getLastMoneySID();
		HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/usersvr.aspx ")
				.setRequestBody(
						Base64Utils.StrToBase64(JSON.toJSONString(body), "gb2312"))
				.build(MoneyResult.class);
		call.post(new HttpCall.HttpCallback<MoneyResult>() {

			@Override
			public void onResponse(MoneyResult data, Response response) {
				hideWaitingDialog();
				if (data.isOk()) {
					toast("设置密码成功");
					// Records locally that a payment password now exists, which makes the
					// old-password row appear next time.
					UserData.savePayPassword(true);
					finish();
				} else {
					showFailDialog("设置密码失败", data.info);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				hideWaitingDialog();
				showFailDialog("设置密码失败", msg + "(" + code + ")");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Utils.DestroyDialog(selectMobileDialog);
		super.onDestroy();
	}
	
}
