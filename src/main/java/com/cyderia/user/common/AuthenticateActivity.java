/*
 * Collects real-name verification details and three photos, validates them and hands them to the
 * presenter, then shows whatever review state the presenter reports back. onCreate asks the
 * presenter for the current status using the user's ident. showAuthenticateStatus then does one of
 * four things: reveals the submit form, shows a waiting or failure message, switches to a
 * one-photo supplement mode, or logs in again to refresh the user. Photo picking records the slot
 * in pictureIndex before launching the picker, and onPictureUploaded writes the returned path into
 * the matching field and into AuthPrefs. Form text and photo paths are cached in AuthPrefs, so a
 * later visit restores them. User type 1 hides the vehicle section and uses ID-card photos, while
 * other types must also fill in the vehicle fields.
 */
package com.cyderia.user.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.CommonApi;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectCarNoDialog;
import com.cyderia.common.ui.dialog.ShowImagePopup;
import com.cyderia.region.IntQuintuple;
import com.cyderia.region.NetUtils;
import com.cyderia.user.AppResources;
import com.cyderia.user.common.presenter.AuthenticatePresenter;
import com.cyderia.user.common.view.AuthenticateView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.AuthPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

public class AuthenticateActivity extends UIActivity<AuthenticatePresenter> implements View.OnClickListener, AuthenticateView {

    /* 界面上的输入框 */
    private EditText realNameEdit;
    private EditText idNumberEdit;
    private LinearLayout driverLayout;
    private TextView carNoText;
    private TextView carTypeText;
    private EditText carLengthEdit;
    private EditText carLoadEdit;
    /* 界面上的三块图片选取 */
    private LinearLayout picture1Layout;
    private LinearLayout picture2Layout;
    private LinearLayout picture3Layout;
    private ImageView picture1View;
    private ImageView picture2View;
    private ImageView picture3View;
    private ImageView example1View;
    private ImageView example2View;
    private ImageView example3View;
    /* 选取图片的提示标签 */
    private TextView pictureTip1Text;
    private TextView pictureTip2Text;
    private TextView pictureTip3Text;
    /* 认证信息区域、提示文字与提交按钮 */
    private LinearLayout infoLayout;
    private TextView tipText;
    private Button submitButton;

    /* 当前正在选择的图片序号 */
    private int pictureIndex;
    /* 选取或压缩好后的图片文件路径 */
    private String picture1Path;
    /**
     * Null until a photo is chosen or restored from AuthPrefs; authenticate treats null as a
     * missing photo.
     */
    private String picture2Path;
    private String picture3Path;
    /**
     * Set only when the status message asks for supplementary data. While true, vehicle checks are
     * skipped, only the first photo is required and submission goes through addAuthenticate.
     */
    private boolean needSupplement;

    /* 示例提示对话框 */
    private ShowImagePopup exampleDialog;
    private User user;      // 当前用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_authenticate);

        user = CurrentUser.get();
        // Without a logged-in user there is no ident to query, and initViews reads user fields, so
        // the screen just closes.
        if (user == null) {
            finish();
        } else {
            initViews();
            //从服务器端获取认证状态
            present.getAuthenticateState(user.userident);
        }
    }

    /* 获取界面各个控件对象 */
    private void initViews() {
        realNameEdit = (EditText) findViewById(AppResources.ViewIds.authenticate_real_name);
        idNumberEdit = (EditText) findViewById(AppResources.ViewIds.authenticate_id);
        driverLayout = (LinearLayout) findViewById(AppResources.ViewIds.authenticate_driver_layout);
        carNoText = (TextView) findViewById(AppResources.ViewIds.authenticate_car_no);
        carTypeText = (TextView) findViewById(AppResources.ViewIds.authenticate_car_type);
        carLengthEdit = (EditText) findViewById(AppResources.ViewIds.authenticate_car_len);
        carLoadEdit = (EditText) findViewById(AppResources.ViewIds.authenticate_car_load);
        picture1Layout = (LinearLayout) findViewById(AppResources.ViewIds.authenticate_picture_1_layout);
        picture2Layout = (LinearLayout) findViewById(AppResources.ViewIds.authenticate_picture_2_layout);
        picture3Layout = (LinearLayout) findViewById(AppResources.ViewIds.authenticate_picture_3_layout);
        picture1View = (ImageView) findViewById(AppResources.ViewIds.authenticate_picture_1);
        picture2View = (ImageView) findViewById(AppResources.ViewIds.authenticate_picture_2);
        picture3View = (ImageView) findViewById(AppResources.ViewIds.authenticate_picture_3);
        example1View = (ImageView) findViewById(AppResources.ViewIds.authenticate_example_1);
        example2View = (ImageView) findViewById(AppResources.ViewIds.authenticate_example_2);
        example3View = (ImageView) findViewById(AppResources.ViewIds.authenticate_example_3);

        pictureTip1Text = (TextView) findViewById(AppResources.ViewIds.authenticate_picture_tip_1);
        pictureTip2Text = (TextView) findViewById(AppResources.ViewIds.authenticate_picture_tip_2);
        pictureTip3Text = (TextView) findViewById(AppResources.ViewIds.authenticate_picture_tip_3);

        infoLayout = (LinearLayout) findViewById(AppResources.ViewIds.authenticate_info);
        tipText = (TextView) findViewById(AppResources.ViewIds.authenticate_tip);
        submitButton = (Button) findViewById(AppResources.ViewIds.authenticate_submit);

        carNoText.setOnClickListener(this);
        carTypeText.setOnClickListener(this);

        // A stored value equal to the placeholder literal is not copied into the field, so the
        // field stays blank.
        if (!"空".equals(AuthPrefs.getRealName())) {
            realNameEdit.setText(AuthPrefs.getRealName());
        }
        if (!"空".equals(AuthPrefs.getId())) {
            idNumberEdit.setText(AuthPrefs.getId());
        }
        if (!"空".equals(AuthPrefs.getCarNo())) {
            carNoText.setText(AuthPrefs.getCarNo());
        }
        carTypeText.setText(AuthPrefs.getCarName(user.carname));
        // A zero length or load on the user is turned into an empty string before being passed as
        // the default to AuthPrefs, so a 0 is never written into the field from the user record.
        carLengthEdit.setText(AuthPrefs.getCarLen(user.carlen == 0 ? "" : String.valueOf(user.carlen)));
        carLoadEdit.setText(AuthPrefs.getCarLoad(user.carload == 0 ? "" : String.valueOf(user.carload)));
        if (AuthPrefs.getPicture1() != null) {
            picture1Path = AuthPrefs.getPicture1();
            // The time-based signature gives Glide a new cache key on every load, so a file
            // rewritten at the same path is read again instead of being served from cache.
            Glide.with(this).load("file://" + picture1Path)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(picture1View);
        }
        if (AuthPrefs.getPicture2() != null) {
            picture2Path = AuthPrefs.getPicture2();
            Glide.with(this).load("file://" + picture2Path)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(picture2View);
        }
        if (AuthPrefs.getPicture3() != null) {
            picture3Path = AuthPrefs.getPicture3();
            Glide.with(this).load("file://" + picture3Path)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(picture3View);
        }

        // The three photo slots are shared by both user types; only their labels, example images
        // and the visibility of the vehicle section change here. showExample2 and showExample3
        // repeat the same type test.
        if (user.getUserType() == 1) {
            driverLayout.setVisibility(View.GONE);
            pictureTip1Text.setText("身份证正面");
            pictureTip2Text.setText("身份证反面");
            pictureTip3Text.setText("手持身份证");

            example1View.setImageResource(AppResources.DrawableIds.img_example_id);
            example2View.setImageResource(AppResources.DrawableIds.img_example_id_2);
            example3View.setImageResource(AppResources.DrawableIds.img_example_people_id);
        } else {
            driverLayout.setVisibility(View.VISIBLE);
            pictureTip1Text.setText("身份证正面");
            pictureTip2Text.setText("行驶证正面");
            pictureTip3Text.setText("手持行驶证");

            example1View.setImageResource(AppResources.DrawableIds.img_example_id);
            example2View.setImageResource(AppResources.DrawableIds.img_example_driver);
            example3View.setImageResource(AppResources.DrawableIds.img_example_people_driver);
        }
    }

    /**
     * Button handler that only persists the current text of the six fields; photo paths are stored
     * separately as they arrive in onPictureUploaded.
     */
    public void saveMessage(View v) {  //保存填写的个人信息
        AuthPrefs.saveAuthenticate(realNameEdit.getText().toString(), idNumberEdit.getText().toString(),
                carNoText.getText().toString(), carTypeText.getText().toString(), carLengthEdit.getText().toString(),
                carLoadEdit.getText().toString());
        toast("资料保存成功");
    }

    /* 添加照片1 */
    public void addPicture1(View v) {
        pickPicture(1);
    }

    /* 添加照片2 */
    public void addPicture2(View v) {
        pickPicture(2);
    }

    /* 添加照片3 */
    public void addPicture3(View v) {
        pickPicture(3);
    }

    /**
     * Remembers which slot (1 to 3) is being filled, because the picker result in onActivityResult
     * carries only the file. Request code 15 is matched there.
     */
    private void pickPicture(int pictureIndex) {
        this.pictureIndex = pictureIndex;
        Router.create(CommonApi.class)
                .openImagePicker()
                .startWithRequestCode(this, 15);
    }

    /* 显示身份证正面示例图片 */
    public void showExample1(View v) {
        showExample(AppResources.DrawableIds.img_example_id);
    }

    /* 显示身份证反面或者行驶证正本示例图片 */
    public void showExample2(View v) {
        if (user.getUserType() == 1) {
            showExample(AppResources.DrawableIds.img_example_id_2);
        } else {
            showExample(AppResources.DrawableIds.img_example_driver);
        }
    }

    /* 显示手持身份证/手持行驶证示例图片 */
    public void showExample3(View v) {
        if (user.getUserType() == 1) {
            showExample(AppResources.DrawableIds.img_example_people_id);
        } else {
            showExample(AppResources.DrawableIds.img_example_people_driver);
        }
    }

    /**
     * The popup is created lazily once and reused for every example; the root layout view is
     * passed along with the image id.
     */
    private void showExample(int drawableId) {
        if (exampleDialog == null)
            exampleDialog = new ShowImagePopup(this);
        exampleDialog.showImageResId(drawableId, findViewById(AppResources.ViewIds.authenticate_layout));
    }

    /* 提交认证资料 */
    public void authenticate(View v) {
        // Validation follows field order and stops at the first problem, showing a toast and
        // focusing that field. Only when everything passes does it pick one of three presenter
        // calls and then cache the form in AuthPrefs.
        String realName = realNameEdit.getText().toString();
        if (realName.length() == 0) {
            toast("真实姓名不能为空");
            realNameEdit.requestFocus();
            return;
        }
        // Upper-cased before validation and submission, so lowercase letters typed in the ID are
        // normalized.
        String idNumber = idNumberEdit.getText().toString().toUpperCase();
        if (!PhoneValidator.isIdCard(idNumber)) {
            toast("身份证号码格式错误");
            idNumberEdit.requestFocus();
            return;
        }
        String carNo = carNoText.getText().toString();
        String carType = carTypeText.getText().toString();
        String carLength = carLengthEdit.getText().toString();
        String carLoad = carLoadEdit.getText().toString();

        if (user.getUserType() == 1 || needSupplement) {
            // 货主或补充资料时不校验车辆信息
        } else {
            if (carNo.length() == 0) {
                toast("车牌号不能为空");
                carNoText.requestFocus();
                return;
            }
            if (carType.length() == 0) {
                toast("车型不能为空");
                carTypeText.requestFocus();
                return;
            }
            if (carLength.length() == 0) {
                toast("车长不能为空");
                carLengthEdit.requestFocus();
                return;
            }
            float length = MoneyFormatter.toFloat(carLength);
            // The bounds apply to the parsed float: 3.4 is rejected, 3.5 and 12.5 pass, and 60 is
            // rejected.
            if (length < 3.5 || length > 50.1) {
                toast("车长应该在3.6-50米范围内");
                carLengthEdit.requestFocus();
                return;
            }
            if (carLoad.length() == 0) {
                toast("载重不能为空");
                carLoadEdit.requestFocus();
                return;
            }
            float load = MoneyFormatter.toFloat(carLoad);
            // For example, 1.5 is rejected, 1.9 and 30 pass, and 600 is rejected.
            if (load < 1.9f || load > 500.1f) {
                toast("载重应该在2-500吨范围内");
                carLoadEdit.requestFocus();
                return;
            }
        }
        // Photo 1 is required in every mode; photos 2 and 3 are required only outside supplement
        // mode. The toast names the slot by its current label text, which depends on user type.
        if (picture1Path == null) {
            toast("请选择" + pictureTip1Text.getText().toString() + "的图片");
        } else if (!needSupplement && picture2Path == null) {
            toast("请选择" + pictureTip2Text.getText().toString() + "的图片");
        } else if (!needSupplement && picture3Path == null) {
            toast("请选择" + pictureTip3Text.getText().toString() + "的图片");
        } else {
            String username = UserPrefs.getUsername();
            // Every submit path sends the stored username, so a blank one stops here before any
            // presenter call.
            if ("".equals(username)) {
                toast("用户名已被清除，请重新登录");
            } else {
                if (needSupplement) {
                    present.addAuthenticate(realName, idNumber, username, user.userident, picture1Path);
                } else if (user.getUserType() == 1) {
                    present.authenticateConsignor(realName, idNumber, username, user.userident, picture1Path, picture2Path, picture3Path);
                } else {
                    float carLen = MoneyFormatter.toFloat(carLength);
                    float carLoads = MoneyFormatter.toFloat(carLoad);
                    present.authenticateDriver(realName, idNumber, username, user.userident, carNo, carType, carLen,
                            carLoads, picture1Path, picture2Path, picture3Path);
                }
                // Form text is cached as soon as the request is handed to the presenter, without
                // waiting for its result.
                AuthPrefs.saveAuthenticate(realNameEdit.getText().toString(), idNumberEdit.getText().toString(),
                        carNoText.getText().toString(), carTypeText.getText().toString(), carLengthEdit.getText().toString(),
                        carLoadEdit.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the plate and car-type views are registered with this listener in initViews; the
        // other buttons use the public handler methods that take a View.
        if (id == AppResources.ViewIds.authenticate_car_no) {
            selectCarNo();
        } else if (id == AppResources.ViewIds.authenticate_car_type) {
            selectCarType();
        }
    }

    private void selectCarNo() {
        SelectCarNoDialog dialog = new SelectCarNoDialog(this);
        dialog.setListener(new SelectCarNoDialog.OnCarNoSelectedListener() {
            @Override
            public void onCarNoSelected(String carNo) {
                carNoText.setText(carNo);
            }
        });
        dialog.show();
    }

    /* 选择车型 */
    private void selectCarType() {
        // The options come from CargoCatalog. The chosen text is shown as it is and later sent
        // unchanged as the car type.
        String types[] = CargoCatalog.getTruckTypes();
        OptionDialog.create(this, "车型", types, 2)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String text, int index) {
                        carTypeText.setText(text);
                    }
                }).show();
    }

    /* 选取图片返回 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker launched by pickPicture with code 15 is handled. The path is read from
        // the select_picture_field extra and passed to compressPicture together with the
        // remembered slot.
        if (resultCode == RESULT_OK && requestCode == 15) {
            String file = data.getStringExtra("select_picture_field");
            if (file != null) {
                present.compressPicture(file, pictureIndex);
            }
        }
    }

    /* 认证状态或认证结果返回 */
    @Override
    public void showAuthenticateStatus(int result, String msg) {
        // Codes 0x00 and 0x0f both show the waiting text, 0xff only reveals the form, and any
        // unlisted code shows msg as a failure tip and then the form.
        switch (result) {
            case 0x00:
            case 0x0f:
                showReviewingState();
                break;
            case 0x01:
                // For 0x01 the exact message text decides. The supplement message hides the
                // vehicle fields and photos 2 and 3 and opens the form in supplement mode. Any
                // other message triggers a new login with the saved credentials, location and cell
                // info, so onLoginSuccess can read a fresh user.
                if ("审核通过,需补充实名资料".equals(msg)) {
                    needSupplement = true;
                    hideWaiting();
                    driverLayout.setVisibility(View.GONE);
                    picture2Layout.setVisibility(View.GONE);
                    picture3Layout.setVisibility(View.GONE);
                    showTip("提示", "请补充实名资料");
                    showSubmitForm();
                } else {
                    showWaiting();
                    String username = UserPrefs.getUsername();
                    String password = UserPrefs.getPassword();
                    GeoLocation location = LocationService.getLastLocation();
                    IntQuintuple baseStation = NetUtils.getCellInfo(this);
                    present.login(username, password, location, baseStation);
                }
                break;
            case 0xff:
                showSubmitForm();
                break;
            default:
                showTip("认证失败", msg);
                showSubmitForm();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Replaces the held user with the one refreshed by login; isAuth then chooses between the
        // passed text and the waiting text.
        user = CurrentUser.get();
        if (user.isAuth()) showPassedState();
        else showReviewingState();
    }

    @Override
    public void onLoginFailure() {
        // A failed re-login falls back to the waiting text instead of showing an error.
        showReviewingState();
    }

    /* 显示等待审核状态 */
    private void showReviewingState() {
        // The account lines are added only when a username is stored. The plate line also needs a
        // user type other than 1 and a non-empty cached plate.
        StringBuilder sb = new StringBuilder();
        String username = UserPrefs.getUsername();
        if (!"".equals(username)) {
            sb.append("用户名    ：").append(username).append("\n");
            sb.append("真实姓名：").append(AuthPrefs.getRealName()).append("\n");
            if (user.getUserType() != 1 && !TextUtils.isEmpty(AuthPrefs.getCarNo())) {
                sb.append("车牌号    ：").append(AuthPrefs.getCarNo()).append("\n");
            }
        }
        sb.append("\n工作人员正在努力审核，如果长时间状态没有改变，可以联系我们的客服咨询原因。\n\n总部客服：\n0755-55500001，0755-55500002");
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(sb.toString());
        // Hiding the submit button prevents resubmission from this state; infoLayout is left as it
        // was.
        submitButton.setVisibility(View.GONE);
    }

    /* 显示审核通过状态 */
    private void showPassedState() {
        StringBuilder sb = new StringBuilder();
        String username = UserPrefs.getUsername();
        if (!"".equals(username)) {
            sb.append("用户名    ：").append(username).append("\n");
            sb.append("真实姓名：").append(AuthPrefs.getRealName()).append("\n");
            if (user.getUserType() != 1 && !TextUtils.isEmpty(AuthPrefs.getCarNo())) {
                sb.append("车牌号    ：").append(AuthPrefs.getCarNo()).append("\n");
            }
        }
        sb.append("\n恭喜，审核已经通过！\n如果还不能查看信息，请联系总部客服\n联系电话：0755-55500001");
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(sb.toString());
        // Broadcasts the plain action authenticate_action so other components can react once the
        // state is passed.
        sendAuthenticateBroadcast();
        submitButton.setVisibility(View.GONE);
    }

    /* 发送认证通知 */
    private void sendAuthenticateBroadcast() {
        sendBroadcast(new Intent("authenticate_action"));
    }

    /* 显示提交认证资料表单 */
    private void showSubmitForm() {
        // Makes the form visible and submittable; callers decide beforehand which sections inside
        // it are hidden.
        infoLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatusError() {
        // Any status error simply closes the screen.
        finish();
    }

    @Override
    public void onPictureUploaded(int pictureIndex, String picture) {
        ImageView imageView = null;
        // A slot number outside 1 to 3 leaves imageView null, so the path is neither stored nor
        // displayed.
        switch (pictureIndex) {
            case 1:
                picture1Path = picture;
                imageView = picture1View;
                AuthPrefs.setPicture1(picture1Path);
                break;
            case 2:
                picture2Path = picture;
                imageView = picture2View;
                AuthPrefs.setPicture2(picture2Path);
                break;
            case 3:
                picture3Path = picture;
                imageView = picture3View;
                AuthPrefs.setPicture3(picture3Path);
                break;
        }
        if (imageView != null) {
            Glide.with(this).load("file://" + picture).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(imageView);
        }
    }

    @Override
    public void onAuthenticateSuccess() {
        // After submission the form is hidden and the waiting text is shown; closing the dialog
        // also closes the activity.
        infoLayout.setVisibility(View.GONE);
        showReviewingState();
        TipDialog.create(this)
                .setTitle("提交认证成功")
                .setContent("认证资料已经提交，工作人员会尽快审核，请耐心等待")
                .setOkButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // While the example popup is showing, Back only dismisses it and the superclass is not
        // called for that press, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && exampleDialog != null && exampleDialog.isShowing()) {
            exampleDialog.dismiss();
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }
}
