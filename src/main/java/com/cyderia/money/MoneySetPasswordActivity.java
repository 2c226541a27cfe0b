/*
 * Lets a signed-in user set the wallet payment password after confirming a phone number with a
 * verification code. Without a current user the session is cleared and no views are bound.
 * Otherwise the screen builds a list of eligible numbers from the user's primary mobile and the
 * semicolon-separated backup numbers, and closes if none qualify. The user picks a number,
 * requests a code through the presenter and types the new password in a popup. setPassword checks
 * all three fields before passing them to the presenter, and onSettingsLoaded records that a pay
 * password exists and closes the screen.
 */
package com.cyderia.money;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.money.contract.SettingView;
import com.cyderia.money.dialog.PasswordPopup;
import com.cyderia.money.presenter.PasswordPresenter;
import com.cyderia.money.view.PasswordView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置钱包密码
 *
 */
public class MoneySetPasswordActivity extends UIActivity<PasswordPresenter> implements
	SettingView {
	/** 当前用户 */
    private User user;
    /** 可选手机号码列表 */
    private List<String> mobileList = new ArrayList<>();
    /** 手机号码 */
    private TextView mobileView;
    /** 验证码输入框 */
    private EditText checkCodeInput;
    /** 新密码输入框 */
    private TextView newPasswordView;
    /** 密码输入框 */
    private PasswordPopup passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout2.activity_money_set_password);

        // Only the non-null branch binds the views; the click handlers below read those fields.
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
        }
    }

    private void initViews() {
    	mobileView = (TextView) findViewById(AppResources.Ids.money_set_password_mobile);
    	checkCodeInput = (EditText) findViewById(AppResources.Ids.money_set_password_check_code);
        newPasswordView = (TextView) findViewById(AppResources.Ids.money_set_password_new_password);

        // Called after the views are found because it writes the first eligible number into
        // mobileView.
        loadMobileList();	
    }
    
    /** 加载手机号码列表 */
    private void loadMobileList() {
    	// 手机号码
    	if (!"".equals(user.mobile) && PhoneValidator.isValidPhone(user.mobile)) {
			mobileList.add(user.mobile);
		}
    	
    	// 备用手机号码
		if (!"".equals(user.tel)) {
			// A semicolon means several backup numbers; each valid one that differs from the
			// primary mobile is kept. For example, tel "A;B" where A equals the mobile adds only
			// B.
			if (user.tel.indexOf(";") != -1) {
	    		String[] vs = user.tel.split(";");
	    		for (String s : vs) {
	    			if (PhoneValidator.isValidPhone(s) && !user.mobile.equals(s)) {
	    				mobileList.add(s);
	    			}
				}
	    	} else {
	    		if (PhoneValidator.isValidPhone(user.tel) && !user.mobile.equals(user.tel)) {
	    			mobileList.add(user.tel);
	    		}
	    	}
		}
		
		// With no valid number no code can be requested, so a hint is shown and the screen closes;
		// otherwise the first entry is the default.
		if (mobileList.size() == 0) {
			toast("请先绑定手机号码");
			finish();
		} else {
			mobileView.setText(mobileList.get(0));
		}
    }
    
    /** 选择手机号码 */
    public void selectMobile(View v) {
    	// Offers the same list built in loadMobileList; the chosen value replaces the shown number
    	// and is what getCheckCode and setPassword read.
    	OptionDialog.create(this, "选择手机号码", mobileList.toArray(new String[mobileList.size()]), 1)
								.setListener(new OptionDialog.OnOptionSelectedListener() {
									@Override
									public void onSelected(String value, int index) {
										mobileView.setText(value);
									}
								}).show();
    }
    
    /** 获取验证码 */
    public void getCheckCode(View v) {
    	String mobile = mobileView.getText().toString();
    	if (!PhoneValidator.isValidPhone(mobile)) {
    		toast("请选择正确的手机号码");
			return;
		}
    	
    	present.getCheckCode(mobile);
    }

    /** 输入新密码 */
    public void inputNewPassword(View v) {
    	ToastUtils.hideKeyboard(this, mobileView);
    	showPasswordDialog(newPasswordView);
    }

    /** 显示付款密码输入框 */
	private void showPasswordDialog(final TextView tv) {
		// Acts as a toggle: a call while a popup exists dismisses and drops it instead of opening
		// a second one.
		if (passwordDialog != null) {
			passwordDialog.dismiss();
			passwordDialog = null;
		} else {
			passwordDialog = new PasswordPopup(this);
			passwordDialog.setOnPasswordListener(new PasswordView.PasswordListener() {
				@Override
				public void onPasswordComplete(String password) {
					// The completed password goes into the target TextView, which setPassword
					// later reads back.
					tv.setText(password);
				}
			});
			passwordDialog.show(findViewById(AppResources.Ids.money_set_password_layout));
		}
	}
    
    /** 设置密码 */
    public void setPassword(View v) {
    	// A stale wallet login stops the request; a refresh broadcast is sent so the wallet logs
    	// in again and the user can retry.
    	if (DataPrefs.shouldLoginMoneyAgain()) {
			toast("您太久没有操作了，正在登录钱包，请稍候重试");
			MoneyActivity.sendRefreshBroadcast(this);
			return;
    	}
    	
    	String mobile = mobileView.getText().toString();
    	if (!PhoneValidator.isValidPhone(mobile)) {
    		toast("手机号码不正确");
			return;
		}
    	
    	String checkcode = checkCodeInput.getText().toString();
    	if (checkcode.length() == 0) {
    		toast("请输入验证码");
			return;
		}
    	
    	String newPassword = newPasswordView.getText().toString();
    	if (newPassword.length() == 0) {
    		toast("请输入新密码");
			return;
		}
    	
    	// Reached only when the mobile is valid and both the code and the password are non-empty.
    	present.setPassword(newPassword, mobile, checkcode);
    }

	@Override
	public void onSettingsLoaded() {
		// Stores that a pay password is now set before the screen closes.
		DataPrefs.setPayPassword(true);
		finish();
	}

}
