/*
 * Registration screen that gathers a mobile number, an SMS code, a password, a city, a user type
 * and fields for that type, then posts them to a registration service. The SMS code returned by
 * the code request is kept together with the number it was sent to. register() compares the typed
 * code against it locally before building the request. Choosing a user type swaps which of the car
 * or company layouts is shown. A successful reply ends the activity and hands the mobile number
 * back to the caller as the login name.
 */
package com.cyderia.common.ui;

import static com.cyderia.common.ui.dialog.SelectUserTypeDialog.USER_TYPE_CODE;
import static com.cyderia.common.ui.dialog.SelectUserTypeDialog.USER_TYPE_NAME;
import static com.cyderia.common.util.OptionData.CARNAME;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.LocationData;
import com.cyderia.common.data.MpService;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.data.net.HttpCall.HttpCallBuiler;
import com.cyderia.ydt.data.net.HttpCall.HttpCallback;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.OptionDialog.OnOptionSelectedListener;
import com.cyderia.common.ui.dialog.SelectCityDialog;
import com.cyderia.common.ui.dialog.SelectCityDialog.OnSelectedCityListener;
import com.cyderia.common.ui.dialog.SelectUserTypeDialog;
import com.cyderia.common.ui.dialog.SelectUserTypeDialog.OnUserTypeSelectedListener;
import com.cyderia.common.ui.dialog.TipDialog;
import com.cyderia.common.util.Utils;
import com.squareup.okhttp.Response;

public class RegisterActivity extends BaseActivity implements TextWatcher, OnClickListener {

    /**
     * Requested with GET and a single mobileNo parameter; the response body is stored as the
     * expected verification code.
     */
    private static final String GET_CHECK_URL = "http://sms.example/Service/SendMobileCode.aspx";
    /**
     * Receives the registration form as a POST, with the charset set to gb2312 on the call.
     */
    private static final String REGISTER1_URL = "http://client.example/service/CET_RegStep1_1.asp";

    private EditText mobileView;
    private TextView getCheckButton;
    private EditText checkCodeView;
    private EditText passwordView;
    private TextView cityView;

    /**
     * 当前的用户类型
     */
    private int userType;

    /**
     * 上次获取短信验证码的时间
     */
    private long lastGetCheckTime;

    /**
     * 网站返回的验证码
     */
    private String sendCheckCode;

    /**
     * 验证码所发送到的手机号码
     */
    private String sendCheckMobile;

    /**
     * 选择城市对话框
     */
    private SelectCityDialog selectCityDialog;

    /**
     * 选择类别对话框
     */
    private SelectUserTypeDialog selectUserTypeDialog;

    /**
     * 当前的城市代码
     */
    private int cityCode;

    /**
     * 用户类别
     */
    private TextView typeView;

    /**
     * 车辆（注册车主）的布局
     */
    private LinearLayout carLayout;

    /**
     * 货主注册的布局
     */
    private LinearLayout goodsLayout;

    /**
     * 车型
     */
    private TextView carTypeView;

    /**
     * 车型选择对话框
     */
    private OptionDialog optionDialog;

    /**
     * 车长
     */
    private EditText carLengthView;

    /**
     * 载重
     */
    private EditText carLoadView;

    /**
     * 常跑城市
     */
    private EditText oftenCityView;

    /**
     * 公司名称（货主）
     */
    private EditText goodsCompanyView;

    /**
     * 公司地址（货主）
     */
    private EditText goodsAddressView;

    /**
     * 提示对话框
     */
    private TipDialog tipDialog;

    /**
     * 输入用户名字段
     */
    public static final String FIELD_REGISTER_USERNAME = "register_username_field";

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

	/* 默认城市取自定位地址 */
	String lastAddress = LocationData.getAddress();
	// When the located address is "全国", no code is set, so cityCode stays 0 and register() will
	// refuse to submit until a city is picked.
	if (!"全国".equals(lastAddress)) {
	    cityView.setText(formatAddress(lastAddress));
	    // The same stripped name that is displayed is used for the code lookup, so the shown text
	    // and cityCode stay consistent.
	    cityCode = MpService.SiteNameToId(formatAddress(lastAddress));
	} else {
	    cityView.setHint("请选择城市");
	}

	cityView.setOnClickListener(this);

	carLayout = (LinearLayout) findView(R.id.register_car_layout);
	goodsLayout = (LinearLayout) findView(R.id.register_goods_layout);

	typeView = (TextView) findView(R.id.register_type);
	// Index 0 of the user type tables is the default, and it falls in the car-owner group that
	// register() checks.
	typeView.setText(USER_TYPE_NAME[0]);
	typeView.setOnClickListener(this);
	userType = USER_TYPE_CODE[0];

	carTypeView = (TextView) findView(R.id.register_car_type);
	carTypeView.setOnClickListener(this);

	carLengthView = (EditText) findView(R.id.register_car_len);
	carLoadView = (EditText) findView(R.id.register_car_load);

	/* 常跑城市 */
	oftenCityView = (EditText) findView(R.id.register_often_city);

	/* 货主公司名称 */
	goodsCompanyView = (EditText) findView(R.id.register_goods_company);

	/* 货主公司地址 */
	goodsAddressView = (EditText) findView(R.id.register_goods_address);
    }

    private String formatAddress(String address) {
	// Removes every occurrence of both characters, not only a trailing one; for example "广州市"
	// becomes "广州".
	return address.replace("省", "").replace("市", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
	// Only mobileView registers this watcher, so the button state follows the phone field alone.
	// It is enabled only for 11 characters that also pass Utils.IsMobile.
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
	/* 两次发送短信验证码的时间间隔必须大于60秒 */
	long currentTime = System.currentTimeMillis();
	// Enforces a 60-second gap between requests. For example, 15500 ms after the last one, (60000
	// - 15500) / 1000 truncates to 44 seconds.
	if (currentTime - lastGetCheckTime < 60000) {
	    toast("请在" + (60000 - (currentTime - lastGetCheckTime)) / 1000 + "秒后重新获取");
	} else {
	    // Stamped before the request is sent, so taps made while it is in flight are also
	    // throttled.
	    lastGetCheckTime = currentTime;
	    final String mobile = mobileView.getText().toString();
	    HttpCall<String> call = new HttpCall.HttpCallBuiler(GET_CHECK_URL)
		    .addParam("mobileNo", mobile).build(String.class);
	    call.get(new HttpCallback<String>() {
		@Override
		public void onResponse(String data, Response response) {
		    toast("验证码已经发送到" + mobile + ",请注意查收");
		    // The code is tied to this number, so editing the mobile field afterwards makes
		    // register() ask for a new code.
		    sendCheckCode = data;
		    sendCheckMobile = mobile;
		    // Restarts the 60-second wait from the moment the reply arrived.
		    lastGetCheckTime = System.currentTimeMillis();
		    checkCodeView.requestFocus();
		}

		@Override
		public void onFailure(int code, String msg) {
		    // Clearing the timestamp lets the user retry at once after a failed send.
		    lastGetCheckTime = 0;
		    toast("验证码发送失败，请重新发送");
		}
	    });
	}
    }

    private void selectCity() {
	// Created once and reused on later taps.
	if (selectCityDialog == null) {

	    selectCityDialog = SelectCityDialog.createFuzzySelectCityDialog(this, false);
	    selectCityDialog.setOnSelectedCityListener(new OnSelectedCityListener() {

		@Override
		public void onSelectedSite(int id, String name, String province, String city) {
		    // Only a site choice updates cityCode. The city callback below is empty, so it changes
		    // nothing.
		    cityCode = id;
		    cityView.setText(name);
		}

		@Override
		public void onSelectedCity(int id, String name, String province, String city, String county) {
		}
	    });
	}

	selectCityDialog.show();
    }

    private void selectUserType() {
	if (selectUserTypeDialog == null) {
	    selectUserTypeDialog = new SelectUserTypeDialog(RegisterActivity.this);
	    selectUserTypeDialog.setListener(new OnUserTypeSelectedListener() {

		@Override
		public void onUserTypeSelected(int userTypeCode, String userTypeName) {
		    userType = userTypeCode;
		    typeView.setText(userTypeName);

		    /* 根据不同的用户，显示不同的布局 */
		    if (userTypeCode == USER_TYPE_CODE[3]) {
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
	// A new dialog replaces the field on each tap, so onDestroy only sees the most recent one.
	optionDialog = new OptionDialog(RegisterActivity.this, "车型", CARNAME, 2);
	optionDialog.setListener(new OnOptionSelectedListener() {

	    @Override
	    public void onSelected(String item, int sel) {
		carTypeView.setText(item);
	    }
	});

	optionDialog.show();

    }

    /**
     * Runs the checks in a fixed order. Each failure shows a toast, usually moves focus to the
     * offending field, and returns before any request is made.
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

	// A code must already have been fetched for exactly this number.
	if (sendCheckCode == null || !mobile.equals(sendCheckMobile)) {
	    toast("请先获取短信验证码");
	    return;
	}

	// Spaces are stripped from both sides only after the length check. For example, a typed "12
	// 345" passes the length test and is then compared as "12345".
	checkCode = checkCode.replaceAll(" ", "");
	sendCheckCode = sendCheckCode.replaceAll(" ", "");

	if (!checkCode.equals(sendCheckCode)) {
	    toast("验证码不正确，请重新获取");
	    checkCodeView.requestFocus();

	    return;
	}

	final String password = passwordView.getText().toString();
	if (password.length() < 6) {
	    toast("密码不能少于6位");
	    passwordView.requestFocus();
	    return;
	}

	// A cityCode of 0 means no city has been chosen from location or from the dialog.
	if (cityCode == 0) {
	    toast("请选择城市");
	    return;
	}

	/* 基本信息 */
	HttpCallBuiler builer = new HttpCallBuiler(REGISTER1_URL).addParam("use_mobile", mobile)
		.addParam("Use_Password", password).addParam("Use_CityCode", cityCode);

	/* 判断每种用户需要填的项 */
	if (userType == USER_TYPE_CODE[0] || userType == USER_TYPE_CODE[1] || userType == USER_TYPE_CODE[2]) {
	    /* 车型 */
	    String carType = carTypeView.getText().toString();
	    if (carType.length() == 0) {
		toast("车型不能为空");
		carTypeView.requestFocus();
		return;
	    }

	    /* 车长 */
	    String carLength = carLengthView.getText().toString();
	    if (carLength.length() == 0) {
		toast("车长不能为空");
		carLengthView.requestFocus();
		return;
	    } else {
		// Text that cannot be parsed becomes 0, which falls below the lower bound and triggers the
		// range message.
		float carLengthFloat = getFloatSafely(carLength);
		// The comparison is inclusive of the bounds 3.5 and 50.1, so 3.6 passes and 3.4 fails.
		if(carLengthFloat < 3.5 || carLengthFloat > 50.1){
		    toast("车长应该在3.6-50米范围内");
		    carLengthView.requestFocus();
		    return;
		}
	    }

	    /* 载重 */
	    String carLoad = carLoadView.getText().toString();
	    if (carLoad.length() == 0) {
		toast("载重不能为空");
		carLoadView.requestFocus();
		return;
	    } else {
		float carLoadFloat = getFloatSafely(carLoad);
		// Passes values from 1.9 to 500.1; for example, 2 passes and 1.5 fails.
		if(carLoadFloat < 1.9f || carLoadFloat > 500.1f){
		    toast("载重应该在2-500吨范围内");
		    carLoadView.requestFocus();
		    return;
		}
	    }

	    /* 常跑城市，可以为空 */
	    String oftenCity = oftenCityView.getText().toString();

	    // The often-run city is sent even when it is empty.
	    builer.addParam("UseExt_CarType", carType).addParam("UseExt_CarLong", carLength)
		    .addParam("UseExt_CarWeight", carLoad).addParam("UseExt_OverCity", oftenCity);
	} else if (userType == USER_TYPE_CODE[3]) {
	    /* 公司名称 */
	    String goodsCompany = goodsCompanyView.getText().toString();
	    if (goodsCompany.length() == 0) {
		toast("公司名称不能为空");
		goodsCompanyView.requestFocus();
		return;
	    }

	    /* 公司地址 */
	    String goodsAddress = goodsAddressView.getText().toString();
	    if (goodsAddress.length() == 0) {
		toast("公司地址不能为空");
		goodsAddressView.requestFocus();
		return;
	    }

	    builer.addParam("Use_Corp", goodsCompany).addParam("Use_add", goodsAddress);
	}

	// The waiting dialog is hidden again in both callbacks.
	showWaitingDialog();
	Log.e(getClass().getName(), "user type : " + userType);

	HttpCall<String> call = builer.addParam("Use_type", userType).setCharset("gb2312").build(String.class);
	call.post(new HttpCallback<String>() {
	    @Override
	    public void onResponse(String data, Response response) {
		hideWaitingDialog();
		// Success is recognised only by an "ok" or "OK" prefix after trimming; any other reply,
		// including "Ok", is treated as a failure.
		if (data.trim().startsWith("ok") || data.trim().startsWith("OK")) {
		    if (userType == USER_TYPE_CODE[0] || userType == USER_TYPE_CODE[1]
			    || userType == USER_TYPE_CODE[2]) {
			showTip("您的登陆用户名是：" + mobileView.getText().toString()
				+ "\n大约2分钟后可以使用该账号登录，如果长时间不能登陆，请联系总部客服：\n0000-00000000，0000-00000001");
		    } else if (userType == USER_TYPE_CODE[3]) {
			if (data.length() > 2) {
			    // For a reply such as "ok\nA\n123", substring(2) gives "\nA\n123", which splits
			    // into three parts. Part 1 is used as the contact name and part 2 as the phone,
			    // while the empty part 0 is ignored.
			    String tipContent = data.substring(2).replace("&nbsp;&nbsp;", ",");
			    String[] tipContentArray = tipContent.split("\n");
			    if (tipContentArray.length == 3) {
				showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n请联系"
					+ tipContentArray[1]
					+ "客服开通使用，联系电话：\n" + tipContentArray[2]);
			    } else {
				showTip("您的登陆用户名是：" + mobileView.getText().toString() + "\n请联系客服开通使用，联系电话：\n"
					+ tipContent);
			    }
			} else {
			    // Used when the reply is just the two-character prefix with nothing after it.
			    showTip("您的登陆用户名是：" + mobileView.getText().toString()
				    + "\n请联系总部客服开通使用，联系电话：\n0000-00000000，0000-00000001");
			}
		    }
		} else {
		    // The server's own reply text becomes the failure message.
		    showFailDialog("注册失败", data);
		}
	    }

	    @Override
	    public void onFailure(int code, String msg) {
		hideWaitingDialog();
		// Covers transport or HTTP failures, as opposed to a reply without the success prefix.
		showFailDialog("注册失败", msg + "，请尝试重新注册。");
	    }
	});
    }
    
    /**
     * 安全的字符串转换为浮点数, 当发生异常时，返回0
     * @param floatString 待转换的字符串
     * @return 异常时返回0
     */
    private float getFloatSafely(String floatString){
	float number = 0;
	try{
	    // Catching Exception turns input such as "abc" or "12m" into the default 0 rather than an
	    // error.
	    number = Float.parseFloat(floatString);
	}catch(Exception e){
	}
	
	return number;
    }

    public void checkProtocol(View view) {
	// Opens the bundled agreement page from the app assets, passing its title and location as
	// extras.
	Intent intent = new Intent(this, WebActivity.class);
	intent.putExtra("title_field", "阅读注册协议");
	intent.putExtra("url_field", "file:///android_asset/Agreement.html");
	startActivity(intent);
    }
    
    private void showTip(String tipContent) {
	// Reuses the failure dialog helper with a success title. Closing it is the only path in this
	// class that returns RESULT_OK.
	showFailDialog("注册成功", tipContent, "我知道了", new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent data = new Intent();
		// Reads the mobile field's current text rather than the value captured when the form was
		// submitted.
		data.putExtra(FIELD_REGISTER_USERNAME, mobileView.getText().toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	    }
	});
    }

    @Override
    protected void onDestroy() {
	// Releases every dialog this screen may have created before the base class tears down.
	Utils.DestroyDialog(selectCityDialog);
	Utils.DestroyDialog(optionDialog);
	Utils.DestroyDialog(tipDialog);
	Utils.DestroyDialog(selectUserTypeDialog);
	super.onDestroy();
    }
}
