/*
 * Collects a registration form, checks it in a fixed order and hands it to the presenter, which
 * registers either a driver account or a shipper account. A type dialog appears on creation and
 * reopens until a type is picked. The choice sets userType and shows either the quick-registration
 * controls or the shipper fields. The disabled password field always mirrors the last six
 * characters of the mobile input. A code request first asks the presenter to check the mobile, and
 * its callback either offers login for a registered number or requests a text or voice code
 * according to checkType.
 */
package com.cyderia.user.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.region.MpcApi;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.RegisterPresenter;
import com.cyderia.user.common.view.RegisterView;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.FastUserInfo;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.UserPrefs;

public class RegisterActivity extends UIActivity<RegisterPresenter> implements TextWatcher, View.OnClickListener, RegisterView {
    /**
     * Option labels for the type dialog: position 0 becomes userType 1 (driver path), position 1
     * becomes userType 2 (shipper path).
     */
    private static final String[] userTypes = new String[]{"我是司机","我是货主"};

    private EditText mobileInput;
    private TextView checkButton;
    private EditText checkCodeInput;
    private TextView audioCheckButton;
    private EditText passwordInput;//手机变化时更新
    private TextView cityView;
    private EditText goodsCompanyInput;
    private EditText goodsAddressInput;
    private LinearLayout goodsLayout;
    private EditText invitationInput;

    private RelativeLayout fastTipLayout;
    private Button fastButton;

    /**
     * 1 asks for a text code, 2 for a voice code; onClick sets it before checkMobile so that
     * showMobileCheckResult knows which request to send.
     */
    private int checkType = 1;
    /**
     * 0 means no city chosen, and register rejects it; it is set from the saved location or from
     * the station dialog.
     */
    private int cityCode;
    /**
     * Stays -1 until the type dialog reports a choice; register reopens the dialog while it is
     * still -1.
     */
    private int userType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_register);
        initViews();
        // Runs after initViews because the dialog listener changes fastTipLayout, fastButton and
        // goodsLayout.
        showTypeDialog();
    }

    private void initViews() {
        mobileInput = findViewById(AppResources.ViewIds.register_mobile);
        checkButton = findViewById(AppResources.ViewIds.register_check_button);
        checkCodeInput = findViewById(AppResources.ViewIds.register_check_code);
        audioCheckButton = findViewById(AppResources.ViewIds.get_audio_check_code);
        passwordInput = findViewById(AppResources.ViewIds.register_password);
        cityView = findViewById(AppResources.ViewIds.register_city);
        goodsCompanyInput = findViewById(AppResources.ViewIds.register_goods_company);
        goodsAddressInput = findViewById(AppResources.ViewIds.register_goods_address);
        goodsLayout = findViewById(AppResources.ViewIds.register_goods);
        invitationInput = findViewById(AppResources.ViewIds.register_invitation);

        fastTipLayout = findViewById(AppResources.ViewIds.register_fast_tip_layout);
        fastButton = findViewById(AppResources.ViewIds.register_fast_button);

        mobileInput.addTextChangedListener(this);
        checkButton.setOnClickListener(this);
        audioCheckButton.setOnClickListener(this);

        String location = LocationPrefs.getLocationAddress();
        // If the saved location is the nationwide value, the city label stays empty and cityCode
        // stays 0, so the user must pick a city.
        if (!"全国".equals(location)) {
            cityView.setText(stripCityName(location));
            // The site id is looked up with the same stripped name that is displayed.
            cityCode = MpcApi.getSiteId(stripCityName(location));
        }
        cityView.setOnClickListener(this);

        // Disabled and plain text, so the user sees the derived password but cannot edit it.
        passwordInput.setEnabled(false);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // 密码取手机号后六位
        String password = mobileInput.getText().toString();
        // Keeps only the last six characters; for example 13812345678 becomes 345678, and a text
        // of six characters or fewer is used as it is.
        if (password.length() > 6) {
            password = password.substring(password.length() - 6);
        }

        passwordInput.setText(password);
        passwordInput.setHint("无需手动填写");
    }

    private void showTypeDialog() {
        OptionDialog dialog = new OptionDialog(this, "选择注册类型", userTypes, 1);
        dialog.setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String selectedItem, int position) {
                if (position == 0) {
                    userType = 1;
                    fastTipLayout.setVisibility(View.VISIBLE);
                    fastButton.setVisibility(View.VISIBLE);
                } else {
                    userType = 2;
                }

                // Shipper company and address fields are visible only for the shipper choice.
                goodsLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without a choice reopens the dialog, so the screen cannot be used
                // without a type.
                if (userType == -1) {
                    showTypeDialog();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed on every edit of the mobile, so the password stays in step with the number.
        String password = mobileInput.getText().toString();
        if (password.length() > 6) {
            password = password.substring(password.length() - 6);
        }
        passwordInput.setText(password);

        // Both code controls work only at exactly 11 characters: the text button is enabled and
        // the voice button is shown.
        checkButton.setEnabled(mobileInput.length() == 11);
        audioCheckButton.setVisibility(mobileInput.length() == 11 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both code buttons go through checkMobile first; the code itself is requested only from
        // showMobileCheckResult.
        if(id == AppResources.ViewIds.register_check_button){
            checkType = 1;
            present.checkMobile(mobileInput.getText().toString());
        } else if(id == AppResources.ViewIds.get_audio_check_code){
            checkType = 2;
            present.checkMobile(mobileInput.getText().toString());
        } else if(id == AppResources.ViewIds.register_city){
            selectCity();
        } else if(id == AppResources.ViewIds.register_invitation){
            requestCameraScan();
        }
    }

    private String stripCityName(String cityName) {
        // Removes every occurrence of the province and city characters, not just a trailing
        // suffix.
        return cityName.replace("省","").replace("市","");
    }

    private void selectCity(){
        SelectLocationDialog.stationBuilder(this)
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onStationSelected(int siteId, String station) {
                        // The station dialog's siteId replaces any code taken from the saved
                        // location.
                        cityCode = siteId;
                        cityView.setText(station);
                    }
                })
                .build()
                .show();
    }

    private void requestCameraScan(){
        // Request code 0; the outcome comes back through onRequestPermissionsResult.
        if(hasPermissions(Manifest.permission.CAMERA)){
            startCapture();
        } else {
            requestPermissions(0, new String[]{Manifest.permission.CAMERA});
        }
    }

    private void startCapture(){
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scan result comes back through onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * Takes a View, the signature an android:onClick layout handler needs. It checks type, an
     * 11-character mobile, a non-empty code, the presenter's code match, a non-zero city and a
     * password of at least six characters, in that order. The first failure toasts and returns.
     * Because the password is the mobile's last six characters, any 11-character mobile yields
     * exactly six.
     */
    public void register(View v) {
        if (userType == -1) {
            showTypeDialog();
            return;
        }

        String mobile = mobileInput.getText().toString();
        if (mobile.length() != 11) {
            toast("请输入规范的11位手机号码");
            mobileInput.requestFocus();
            return;
        }

        String checkCode = checkCodeInput.getText().toString();
        if (checkCode.length() == 0) {
            toast("请输入验证码");
            checkCodeInput.requestFocus();
            return;
        }

        // The presenter answers synchronously; a mismatch keeps the user on the code field.
        if (!present.checkCode(mobile, checkCode)) {
            toast("验证码不正确，请重新获取");
            checkCodeInput.requestFocus();
            return;
        }

        String password = passwordInput.getText().toString();
        if(cityCode == 0){
            toast("请选择城市");
            return;
        }

        if(password.length() < 6){
            toast("密码不能少于6位");
            passwordInput.requestFocus();
            return;
        }

        String invitation = invitationInput.getText().toString();
        String goodsCompany = goodsCompanyInput.getText().toString();
        String goodsAddress = goodsAddressInput.getText().toString();

        // The driver path sends no company or address, and any other type takes the shipper path.
        if (userType == 1) {
            present.registerCarUser(mobile, password, cityCode, invitation);
        } else {
            present.registerGoodUser(mobile, password, cityCode, goodsCompany, goodsAddress, invitation);
        }
    }

    public void checkProtocol(View v){ //阅读
        // Opens the agreement page bundled in the app's assets.
        WebActivity.start(this,"阅读注册协议","file:///android_asset/Agreement.html");
    }

    public void registerFast(View v){
        // Passes the current type and city; the outcome arrives through onFastRegisterSuccess.
        present.registerFast(userType, cityCode);
    }

    @Override
    public void showMobileCheckResult(int result) { //1已经注册
        // For an existing number, the dialog shows the default password, and confirming saves the
        // mobile and password for login and then finishes. Any other result requests a code of the
        // kind in checkType.
        if (result == 1) {
            TipDialog.create(this)
                    .setTitle("提示")
                    .setContent("手机号" + mobileInput.getText().toString() + "已经注册！\n默认密码为手机后六位：" + passwordInput.getText().toString() + "\n是否去登录？")
                    .setContentGravity(Gravity.LEFT)
                    .setOkButton("立即登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserPrefs.saveCredentials( mobileInput.getText().toString(), passwordInput.getText().toString());
                            finish();
                        }
                    })
                    .setCancelButton("取消")
                    .show();
        } else {
            if (checkType == 1) {
                present.getCheckCode(mobileInput.getText().toString());
            } else if (checkType == 2) {
                present.getAudioCheckCode(mobileInput.getText().toString());
            }
        }
    }

    @Override
    public void onRegisterSuccess(String userName) {
        // Saves the form's mobile and derived password rather than the userName argument.
        String user = mobileInput.getText().toString();
        String pass = passwordInput.getText().toString();
        UserPrefs.saveCredentials(user,pass);
        setResult(Activity.RESULT_OK);
        showSuccessDialog("您的登陆信息\n用户名："+user+"\n密码："+pass+"\n请等待1分钟后登录！");
    }

    @Override
    public void onFastRegisterSuccess(FastUserInfo info){
        // Quick registration uses the server-issued name and password for the saved credentials
        // and the message.
        UserPrefs.saveCredentials(info.userName, info.userPwd);
        setResult(Activity.RESULT_OK);

        showSuccessDialog("您的登陆信息\n用户名："+info.userName+"\n密码："+info.userPwd+"\n请等待1分钟后登录！");
    }

    /**
     * Shared by both success paths; the button finishes the activity, which returns with RESULT_OK
     * already set.
     */
    private void showSuccessDialog(String content){
        TipDialog.create(this)
                .setTitle("注册成功")
                .setContentGravity(Gravity.LEFT)
                .setContent(content)
                .setOkButton("返回登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // verifyPermissions judges grantResults; the camera is the only permission this activity
        // requests.
        if(verifyPermissions(grantResults)){
            startCapture();
        } else {
            TipDialog.create(this)
                    .setTitle("扫描失败")
                    .setContent("由于权限限制，无法打开摄像头，请到设置页面打开相关权限")
                    .setOkButton("我知道了")
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QR text is read. It is decoded as UTF-8, and a null result or text without the
        // "ydtreg:" prefix shows a hint. Otherwise the text with the prefix removed becomes the
        // invitation code.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("qrcode_result");
            result = StringCodec.decode(result,"UTF-8");
            if(result == null){
                TipDialog.create(this)
                        .setTitle("提示")
                        .setContent("请扫描货易达邀请二维码")
                        .setOkButton("我知道了")
                        .show();
            } else if(result.startsWith("ydtreg:")){
                // replace removes every occurrence of the prefix, not only the leading one.
                result = result.replace("ydtreg:","");
                invitationInput.setText(result);
            } else {
                TipDialog.create(this)
                        .setTitle("提示")
                        .setContent("请扫描货易达邀请二维码")
                        .setOkButton("我知道了")
                        .show();
            }
        }
    }
}
