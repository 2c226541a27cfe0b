/*
 * Checks whether a mobile number is registered on the platform and shows the result. check
 * validates the number, queries the server through a UTF-8 service on an IO thread and handles the
 * reply on the main thread. The subscription is kept so onDestroy can cancel it.
 */
package com.cyderia.service.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.net.api.MainService;
import com.cyderia.region.NetUtils;
import com.cyderia.service.ResourceIds.LayoutIds;
import com.cyderia.service.ResourceIds.ViewIds;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.net.http.RetrofitManager;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 验证会员号
 */
public class CheckUserActivity extends BaseActivity {

	private EditText mobileInput;
	private TextView resultView;
	private Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_check_user);
		bindViews();
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops a late reply from touching the views of a destroyed activity.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	private void bindViews() {
		mobileInput = (EditText) findViewById(ViewIds.check_user_mobile);
		resultView = (TextView) findViewById(ViewIds.check_user_result);
	}

	public void check(View view) {
		final String mobile = mobileInput.getText().toString();
		if (!PhoneValidator.isMobile(mobile)) {
			toast("手机号码格式错误");
			mobileInput.requestFocus();
			return;
		}
		showWaitingDialog();
		// The reply is plain text; NetUtils pulls its fields out by name.
		subscription = RetrofitManager.createServiceWithCharset(MainService.class, "UTF-8")
				.searchTel(mobile)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String result) {
						handleResult(result);
					}

					void handleResult(String result) {
						hideWaitingDialog();
						if (result != null) {

							// A result field of 1 means registered, and the name and state fields
							// are shown in the success color; any other value shows the
							// not-registered warning in red.
							if (NetUtils.getIntField(result, "result") == 1) {
								String name = NetUtils.getStringField(result,
										"name");
								String type = NetUtils.getStringField(result,
										"state");

								StringBuilder builder = new StringBuilder();
								builder.append("查询结果").append("\n");
								builder.append("用户名：").append(name).append("\n");
								builder.append("类    型：").append(type)
										.append("\n");
								builder.append("此账号已经绑定示例平台，请放心交易！");

								resultView.setTextColor(Color
										.parseColor("#45c01a"));
								resultView.setText(builder.toString());
								return;
							}
							resultView.setTextColor(Color.RED);
							resultView
									.setText("查询结果\n此号码没有在示例平台注册过账号，请慎交易，防止被骗！");
						} else {
							// A null reply shows a generic failure.
							resultView.setTextColor(Color.RED);
							resultView.setText("查询失败，返回不明内容");
						}
					}

				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}

					// Any error shows the throwable's message in red.
					void handleError(Throwable throwable) {
						hideWaitingDialog();
						resultView.setTextColor(Color.RED);
						resultView.setText("查询失败：" + throwable.getMessage());
					}
				});

	}
}
