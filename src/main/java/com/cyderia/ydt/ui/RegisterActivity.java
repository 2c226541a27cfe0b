/*
 * Collects a new user's registration: a mobile number, an SMS code, a password, a city, a user
 * type, and either vehicle or company details depending on that type. Editing the mobile field
 * turns the code button on or off. Pressing it asks the SMS service for a code and stores the
 * reply and the number it was sent to. register(View) checks the fields in a fixed order and
 * compares the typed code with the stored one. It then posts the form, and an "ok"-prefixed reply
 * opens a tip dialog that returns the mobile number as the result. The city and user type dialogs
 * are built once and reused; the car type dialog is rebuilt on each open; all three are released
 * in onDestroy.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.ui.dialog.SelectUserTypeDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	/**
	 * Extra key under which showTip puts the registered mobile number into the result Intent.
	 */
	public static final String FIELD_REGISTER_USERNAME = "register_username_field";

	private static final String REGISTER1_URL = "http://client.provider.example/service/CET_RegStep1_1.asp";
	private static final String GET_CHECK_URL = "http://sms.provider.example/Service/SendMobileCode.aspx";

	private EditText mobileView;
	private TextView getCheckButton;
	private EditText checkCodeView;
	private EditText passwordView;
	private TextView cityView;
	private LinearLayout carLayout;
	private LinearLayout goodsLayout;
	private TextView carTypeView;
	private TextView typeView;
	private EditText carLengthView;
	private EditText carLoadView;
	private EditText oftenCityView;
	private EditText goodsCompanyView;
	private EditText goodsAddressView;

	/**
	 * Milliseconds of the last code request, which drives the 60-second cooldown; 0, the initial
	 * value and the value after a failed send, lets a request go out at once.
	 */
	private long lastGetCheckTime;
	/**
	 * Together with sendCheckMobile, set only by a successful code reply; register refuses to
	 * proceed unless both are set and the number is unchanged.
	 */
	private String sendCheckCode;
	private String sendCheckMobile;
	/**
	 * Starts as USER_TYPE_CODE[0]; cityCode 0 means no city chosen and makes register stop.
	 */
	private int userType;
	private int cityCode;

	private SelectCityDialog selectCityDialog;
	private OptionDialog optionDialog;
	private SelectUserTypeDialog selectUserTypeDialog;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("注册新用户");

		mobileView = (EditText) findView(R.id.register_mobile);
		mobileView.addTextChangedListener(this);
		getCheckButton = (TextView) findView(R.id.register_check_button);
		getCheckButton.setOnClickListener(this);
		checkCodeView = (EditText) findView(R.id.register_check_code);
		passwordView = (EditText) findView(R.id.register_password);
		cityView = (TextView) findView(R.id.register_city);
		// Unless the stored address is the nationwide value, the field is prefilled and the site
		// id is looked up from the same suffix-stripped name.
		String lastAddress = LocationData.getAddress();
		if(!"全国".equals(lastAddress)){
			cityView.setText(formatAddress(lastAddress));
			cityCode = MpService.SiteNameToId(formatAddress(lastAddress));
		}else{
			cityView.setHint("请选择城市");
		}
		cityView.setOnClickListener(this);

		carLayout = (LinearLayout) findView(R.id.register_car_layout);

		goodsLayout = (LinearLayout) findView(R.id.register_goods_layout);

		typeView = (TextView) findView(R.id.register_type);
		typeView.setText(SelectUserTypeDialog.USER_TYPE_NAME[0]);
		typeView.setOnClickListener(this);
		userType = SelectUserTypeDialog.USER_TYPE_CODE[0];

		carTypeView = (TextView) findView(R.id.register_car_type);
		carTypeView.setOnClickListener(this);
		carLengthView = (EditText) findView(R.id.register_car_len);
		carLoadView = (EditText) findView(R.id.register_car_load);
		oftenCityView = (EditText) findView(R.id.register_often_city);

		goodsCompanyView = (EditText) findView(R.id.register_goods_company);
		goodsAddressView = (EditText) findView(R.id.register_goods_address);
	}

	/**
	 * Removes every occurrence of both characters, not only trailing ones; for example "广东省深圳市"
	 * becomes "广东深圳".
	 */
	private String formatAddress(String address) {
		address = address.replace("省", "");
		address = address.replace("市", "");
		return address;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so the button is enabled only while the text is exactly 11
		// characters and Utils.IsMobile accepts it.
		if (mobileView.length() != 11) {
			getCheckButton.setEnabled(false);
		} else {
			getCheckButton.setEnabled(Utils.IsMobile(mobileView.getText().toString()));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_check_button) {
			getCheckCode();
		} else if (id == R.id.register_city) {
			selectCity();
		} else if (id == R.id.register_type) {
			selectUserType();
		} else if (id == R.id.register_car_type) {
			selectCarType();
		}
	}

	private void getCheckCode() {
		long currentTime = System.currentTimeMillis();
		// Cooldown example: with 15,500 ms elapsed, (60000 - 15500) / 1000 gives 44 because
		// integer division drops the fraction.
		if (currentTime - lastGetCheckTime < 60 * 1000) {
			// show the seconds left until a new code may be requested
			toast("请在" + (60 * 1000 - (currentTime - lastGetCheckTime)) / 1000 + "秒后重新获取");
		} else {
			// Stamped before the request goes out, so repeated taps while it is in flight hit the
			// cooldown.
			lastGetCheckTime = currentTime;
			final String mobile = mobileView.getText().toString();
			HttpCall<String> call = new HttpCall.HttpCallBuiler(GET_CHECK_URL).addParam("mobileNo", mobile).build(String.class);
			call.get(new HttpCall.HttpCallback<String>() {
				@Override
				public void onResponse(String data, Response response) {
					toast("验证码已经发送到" + mobile + ",请注意查收");
					sendCheckCode = data;
					sendCheckMobile = mobile;
					// Restarting the clock at the reply makes the 60 seconds count from delivery
					// rather than from the tap.
					lastGetCheckTime = System.currentTimeMillis();
					checkCodeView.requestFocus();
				}

				@Override
				public void onFailure(int code, String msg) {
					// Clearing the timestamp lets the user retry straight away after a failed
					// send.
					lastGetCheckTime = 0;
					toast("验证码发送失败，请重新发送");
				}
			});
		}
	}

	private void selectCity() {
		if (selectCityDialog == null) {
			// Only a site pick updates cityCode and the label; city-level picks are ignored.
			selectCityDialog = SelectCityDialog.createFuzzySelectCityDialog(this, false, true);
			selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
				@Override
				public void onSelectedSite(int siteId, String siteName) {
					cityCode = siteId;
					cityView.setText(siteName);
				}

				@Override
				public void onSelectedCity(int cityId, String cityName) {
				}
			});
		}
		selectCityDialog.show();
	}

	private void selectUserType() {
		if (selectUserTypeDialog == null) {
			selectUserTypeDialog = new SelectUserTypeDialog(this);
			selectUserTypeDialog.setListener(new SelectUserTypeDialog.OnUserTypeSelectedListener() {
				@Override
				public void onUserTypeSelected(int userTypeCode, String userTypeName) {
					userType = userTypeCode;
					typeView.setText(userTypeName);
					// A USER_TYPE_CODE[3] pick shows the company fields and hides the vehicle
					// ones, and any other code does the reverse; register validates the group
					// matching userType.
					if (userTypeCode == SelectUserTypeDialog.USER_TYPE_CODE[3]) {
						carLayout.setVisibility(View.GONE);
						goodsLayout.setVisibility(View.VISIBLE);
					} else {
						carLayout.setVisibility(View.VISIBLE);
						goodsLayout.setVisibility(View.GONE);
					}
				}
			});
		}
		selectUserTypeDialog.show();
	}

	private void selectCarType() {
		// The previous car type dialog is destroyed first because a new one replaces it on every
		// open.
		Utils.DestroyDialog(optionDialog);
		optionDialog = new OptionDialog(this, "车型", OptionData.CARNAME, 2);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text, int position) {
				carTypeView.setText(text);
			}
		});
		optionDialog.show();
	}

	/**
	 * Each check shows a toast on the first failure, usually focuses the field, and returns before
	 * any request is built.
	 */
	public void register(View view) {
		final String mobile = mobileView.getText().toString();
		if (mobile.length() != 11 || !Utils.IsMobile(mobile)) {
			toast("请输入规范的11位手机号码");
			mobileView.requestFocus();
			return;
		}
		String checkCode = checkCodeView.getText().toString();
		if (checkCode.length() != 6) {
			toast("请输入6位验证码");
			checkCodeView.requestFocus();
			return;
		}
		// Editing the number after requesting a code makes it differ from sendCheckMobile, so a
		// fresh code is needed.
		if (sendCheckCode == null || !mobile.equals(sendCheckMobile)) {
			toast("请先获取短信验证码");
			return;
		}
		// Spaces are stripped from both codes before comparison, so "123 456" matches "123456".
		checkCode = checkCode.replaceAll(" ", "");
		sendCheckCode = sendCheckCode.replaceAll(" ", "");
		if (!checkCode.equals(sendCheckCode)) {
			toast("验证码不正确，请重新获取");
			checkCodeView.requestFocus();
			return;
		}
		String password = passwordView.getText().toString();
		if (password.length() < 6) {
			toast("密码不能少于6位");
			passwordView.requestFocus();
			return;
		}
		if (cityCode == 0) {
			toast("请选择城市");
			return;
		}
		// Common parameters come first; the type-specific ones are appended below, and Use_type is
		// added just before building.
		final HttpCall.HttpCallBuiler builer = new HttpCall.HttpCallBuiler(REGISTER1_URL).addParam("use_mobile", mobile).addParam("Use_Password", password).addParam("Use_CityCode", cityCode);

		// The first three type codes are vehicle types: car type, length and load are required,
		// while the often-visited city is sent even when empty.
		if (userType == SelectUserTypeDialog.USER_TYPE_CODE[0] || userType == SelectUserTypeDialog.USER_TYPE_CODE[1] || userType == SelectUserTypeDialog.USER_TYPE_CODE[2]) {
			String carType = carTypeView.getText().toString();
			if (carType.length() == 0) {
				toast("车型不能为空");
				carTypeView.requestFocus();
				return;
			}
			String carLength = carLengthView.getText().toString();
			if (carLength.length() == 0) {
				toast("车长不能为空");
				carLengthView.requestFocus();
				return;
			} else {
				// Unparsable text becomes 0 and is rejected by the lower bound; "3.6" and "50"
				// pass, "3.4" fails.
				float len = getFloatSafely(carLength);
				if (len < 3.5 || len > 50.1) {
					toast("车长应该在3.6-50米范围内");
					carLengthView.requestFocus();
					return;
				}
			}
			String carLoad = carLoadView.getText().toString();
			if (carLoad.length() == 0) {
				toast("载重不能为空");
				carLoadView.requestFocus();
				return;
			} else {
				float t = getFloatSafely(carLoad);
				// Bounds are 1.9 to 500.1 tons, so "2" and "500" pass and "1.8" fails.
				if (t < 1.9f || t > 500.1f) {
					toast("载重应该在2-500吨范围内");
					carLoadView.requestFocus();
					return;
				}
			}
			String overCity = oftenCityView.getText().toString();
			builer.addParam("UseExt_CarType", carType).addParam("UseExt_CarLong", carLength).addParam("UseExt_CarWeight", carLoad).addParam("UseExt_OverCity", overCity);
		} else if (userType == SelectUserTypeDialog.USER_TYPE_CODE[3]) {// 货主
			String company = goodsCompanyView.getText().toString();
			if (company.length() == 0) {
				toast("公司名称不能为空");
				goodsCompanyView.requestFocus();
				return;
			}
			String address = goodsAddressView.getText().toString();
			if (address.length() == 0) {
				toast("公司地址不能为空");
				goodsAddressView.requestFocus();
				return;
			}

			builer.addParam("Use_Corp", company).addParam("Use_add", address);

		}

		showWaitingDialog();
		Log.e(getClass().getName(), "user type : " + userType);
		// A userType matching none of the four codes is posted with only the common parameters
		// plus Use_type.
		HttpCall<String> call = builer.addParam("Use_type", userType).build(String.class);
		call.post(new HttpCall.HttpCallback<String>() {
			@Override
			public void onResponse(String data, Response response) {
				hideWaitingDialog();
				// Success is judged only by the trimmed reply starting with "ok" or "OK"; any
				// other body is shown verbatim in the failure dialog.
				if (data.trim().startsWith("ok") || data.trim().startsWith("OK")) {
					if (userType == SelectUserTypeDialog.USER_TYPE_CODE[0] || userType == SelectUserTypeDialog.USER_TYPE_CODE[1] || userType == SelectUserTypeDialog.USER_TYPE_CODE[2]) {
						showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n大约2分钟后可以使用该账号登录，如果长时间不能登陆，请联系总部客服：\n0755-00000000，0755-00000001");
					} else if (userType == SelectUserTypeDialog.USER_TYPE_CODE[3]) {
						// For company users the text after the two-character prefix is parsed:
						// each "&nbsp;&nbsp;" becomes a comma and the text is split on newlines.
						// Exactly three parts give a contact name in part 1 and numbers in part 2;
						// otherwise the whole remainder is shown.
						if (data.length() > 2) {
							String serverContent = data.substring(2);
							serverContent = serverContent.replace("&nbsp;&nbsp;", ",");
							String[] tips = serverContent.split("\n");
							if (tips.length == 3) {
								showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n请联系" + tips[1] + "客服开通使用，联系电话：\n" + tips[2]);
							} else {
								showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n请联系客服开通使用，联系电话：\n" + serverContent);
							}
						} else {
							showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n请联系总部客服开通使用，联系电话：\n0755-00000000，0755-00000001");
						}
					}
				} else {
					showFailDialog("注册失败", data);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				hideWaitingDialog();
				showFailDialog("注册失败", msg + "，请尝试重新注册。");
			}
		});
	}

	/**
	 * Any parse exception yields 0, which the callers' range checks then reject.
	 */
	private float getFloatSafely(String value) {
		float result = 0;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Opens WebActivity, passing the title and a bundled asset page through its title_field and
	 * url_field extras.
	 */
	public void checkProtocol(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title_field", "阅读注册协议");
		intent.putExtra("url_field", "file:///android_asset/Agreement.html");
		startActivity(intent);
	}

	/**
	 * Reuses the failure dialog with a custom button; pressing it returns RESULT_OK with the
	 * mobile number under FIELD_REGISTER_USERNAME and finishes the activity.
	 */
	private void showTip(String tip) {
		showFailDialog("注册成功", tip, "我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(FIELD_REGISTER_USERNAME, mobileView.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Each dialog field may still be null if its picker was never opened.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(optionDialog);
		Utils.DestroyDialog(selectUserTypeDialog);
		super.onDestroy();
	}
}
