/*
 * Collects a feedback title, content, user name and phone number, checks each in order, and posts
 * them as form parameters with HttpCall. The user name sent is the typed name plus a bracketed
 * note from getUserInfo, built from the stored user and LocationData. A live counter shows 200
 * minus the content length through the TextWatcher callbacks. Success is judged by the response
 * text containing a fixed receipt phrase. Both outcomes and network failures close the waiting
 * dialog and show a dialog.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity implements TextWatcher {
	private static final String SUGGEST_URL = "http://client.feedback.example/feedback/Doaddfeedback.asp";
	private EditText titleView, contentView, usernameView, mobileView;
	private TextView remainView;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_suggest;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("意见反馈");

		titleView = (EditText) findView(R.id.suggest_title);
		contentView = (EditText) findView(R.id.suggest_content);
		contentView.addTextChangedListener(this);
		remainView = (TextView) findView(R.id.suggest_remain);
		usernameView = (EditText) findView(R.id.suggest_username);
		// Prefills the saved user name when one exists, which also lets getUserInfo recognise it.
		String username = UserData.getSaveUsername();
		if (!"".equals(username)) {
			usernameView.setText(username);
		}
		mobileView = (EditText) findView(R.id.suggest_mobile);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit; for example, 30 characters shows 170.
		remainView.setText(200 - contentView.length() + "");
	}

	public void submit(View view) {
		final String title = titleView.getText().toString();
		if (title.length() == 0) {
			toast("标题不能为空");
			titleView.requestFocus();
			return;
		}

		String content = contentView.getText().toString();
		if (content.length() < 5) {
			toast("意见的内容太短");
			contentView.requestFocus();
			return;
		}

		String username = usernameView.getText().toString();
		if (username.length() == 0) {
			toast("用户名不能为空");
			usernameView.requestFocus();
			return;
		}
		// For example, a user 'li' who is the saved car-owner user located in X becomes
		// 'li(车主类用户,当前位置:X)'.
		username = username + getUserInfo(username);
		Log.e(getClass().getName(), "username : " + username);

		String mobile = mobileView.getText().toString();
		if (mobile.length() == 0) {
			toast("联系电话不能为空");
			mobileView.requestFocus();
			return;
		}

		if (!Utils.IsMobile(mobile)) {
			toast("联系电话格式有误");
			mobileView.requestFocus();
			return;
		}

		showWaitingDialog();
		// addr carries the app name, sub-name and version joined without separators.
		HttpCall<String> call = new HttpCall.HttpCallBuiler(SUGGEST_URL)//
				.addParam("Title", title)//
				.addParam("Content", content)//
				.addParam("Tel", mobile)//
				.addParam("addr", Utils.GetAppName(this) + Utils.GetSubAppName(this) + Utils.GetAppVersion(this))//
				.addParam("user", username)//
				.build(String.class);
		call.post(new HttpCall.HttpCallback<String>() {

			@Override
			public void onResponse(String data, Response response) {
				hideWaitingDialog();

				// Success is recognised only by this phrase in the body; any other body is shown
				// back as an unclear response.
				if (data.contains("问题我们已收到")) {
					showFailDialog("提交成功", "感谢您提供宝贵的意见，我们会尽快与您联系！");
				} else {
					showFailDialog("提交失败", "不明确的响应：" + data);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				hideWaitingDialog();

				showFailDialog("提交失败", msg);
			}

		});
	}

	private String getUserInfo(String username) {
		StringBuilder userInfoBuilder = new StringBuilder();
		User user = CommonApplication.getUser_2();
		String userType = null;
		// A type is added only when a user is loaded and the typed name equals the saved one, so
		// feedback sent under another name gets none.
		if (user != null && UserData.getSaveUsername().equals(username)) {
			// && binds tighter than ||, so kind 0 without carauth, or kind 1 or 3, counts as a
			// station user. Kind 0 with carauth counts as a car owner. Other kinds are classified
			// by level, and levels other than 0, 1 and 3 leave the type null.
			if (user.kind == 0 && user.carauth == 0 || user.kind == 1 || user.kind == 3) {
				userType = "货站类用户";
			} else if (user.kind == 0 && user.carauth != 0) {
				userType = "车主类用户";
			} else {
				if (user.level == 0) {
					userType = "初级车E通用户";
				} else if (user.level == 1) {
					userType = "中级车E通用户";
				} else if (user.level == 3) {
					userType = "体检车E通用户";
				}
			}
		}

		String location = LocationData.getAddress();
		// Nothing is appended when no type is known and the location is 全国. With a type but
		// location 全国, the note is '(type,无位置)'.
		if (userType != null || !"全国".equals(location)) {
			userInfoBuilder.append("(");
			if (userType != null) {
				userInfoBuilder.append(userType).append(",");
			}
			if ("全国".equals(location)) {
				userInfoBuilder.append("无位置");
			} else {
				userInfoBuilder.append("当前位置:").append(location);
			}
			userInfoBuilder.append(")");
		}

		return userInfoBuilder.toString();
	}
}
