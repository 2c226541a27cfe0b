/*
 * Lets a driver submit identity and vehicle details plus three photos for verification, after
 * first asking the server where their verification stands. init binds and prefills the form from
 * the inherited user record, then getAuthenticateState queries the server and either shows a
 * waiting or success tip or reveals the form, with a failure-reason dialog when the code is a
 * known one. pickImage records the target slot in currentSelect before opening the picker, and
 * onActivityResult crops the result into that slot's cache file. authenticate validates every
 * field and picture, then uploads them in one SocketCall.
 */
package com.cyderia.ydt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.AuthenticateData;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.SocketCall;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCarNoDialog;
import com.cyderia.ydt.ui.dialog.ShowImageWindow;
import com.cyderia.ydt.ui.imagepicker.ImagePickerActivity;
import com.soltevio.common.util.ImageUtil;
import com.cyderia.ydt.util.FileUtils;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.io.File;

public class AuthenticateActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Host and port that both the status query and the upload open their SocketCall to.
     */
    private static final String AUTHENTICATE_IP = "upload.example";
    
    private static final int AUTHENTICATE_PORT = 25616;

    /**
     * Lets onActivityResult tell picker results apart from any other activity result.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x0f;

    /**
     * Slot ids kept in currentSelect; they decide which path field and ImageView receive the
     * cropped picture.
     */
    private static final int SELECT_PICTURE_1 = 0x01;
    private static final int SELECT_PICTURE_2 = 0x02;
    private static final int SELECT_PICTURE_3 = 0x03;

    private LinearLayout layout;
    private EditText realNameView;
    private EditText idView;
    private TextView carNoView;
    private TextView carTypeView;
    private EditText carLengthView;
    private EditText carLoadView;
    private ImageView pictureView1;
    private ImageView pictureView2;
    private ImageView pictureView3;
    private TextView tipView;

    /**
     * Cropped upload files, one per slot; null until a crop succeeds, and set back to null when a
     * crop fails, which makes authenticate refuse to upload.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    /**
     * Written by pickImage before the picker starts and read when its result arrives, so a result
     * is always applied to the slot of the most recent pick.
     */
    private int currentSelect;

    /**
     * Each is created on first use, reused on later clicks and released in onDestroy.
     */
    private SelectCarNoDialog selectCarNoDialog;
    private OptionDialog optionDialog;
    private ShowImageWindow showImageWindow;
    
    /**
     * Parallel to AUTHENTICATE_FAIL_REASON_CODE: the message at index i belongs to the code at
     * index i, and both hold eight entries, so a new reason must go into both at the same
     * position.
     */
    private final String[] AUTHENTICATE_FAIL_REASON_MESSAGE = {
            "审核未通过: 资料不符合规定",
            "审核未通过: 资料与图片不一致",
            "审核未通过: 图片不符合规定",
            "审核未通过: 图片太小或太模糊，无法看清",
            "审核未通过: 司机没有手持证件站到车前拍照",
            "审核未通过: 车牌被遮挡",
            "审核未通过: 证件照无法看清",
            "审核未通过: 其他原因"
    };
    /**
     * Example: a status of 0x22 matches index 4 and shows the fifth message; a code not listed
     * here shows no reason dialog.
     */
    private final int[] AUTHENTICATE_FAIL_REASON_CODE = new int[] { 0x10, 0x11, 0x20, 0x21, 0x22, 0x23, 0x24, 0x7f };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_authenticate;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("认证");

        initUser();

        layout = (LinearLayout) findView(R.id.authenticate_info_layout);

        realNameView = (EditText) findView(R.id.authenticate_real_name);

        idView = (EditText) findView(R.id.authenticate_id);

        carNoView = (TextView) findView(R.id.authenticate_car_no);
        carNoView.setOnClickListener(this);

        carTypeView = (TextView) findView(R.id.authenticate_car_type);
        carTypeView.setOnClickListener(this);
        carTypeView.setText(user.carname);

        carLengthView = (EditText) findView(R.id.authenticate_car_len);
        // A stored length or load of zero leaves the field empty instead of showing 0.0, so the
        // user must type a value that passes authenticate's range check.
        if(user.carlen != 0.00f) {
            carLengthView.setText(String.valueOf(user.carlen));
        }

        carLoadView = (EditText) findView(R.id.authenticate_car_load);
        if(user.carload != 0.00f) {
            carLoadView.setText(String.valueOf(user.carload));
        }

        pictureView1 = (ImageView) findView(R.id.authenticate_picture_1);
        pictureView2 = (ImageView) findView(R.id.authenticate_picture_2);
        pictureView3 = (ImageView) findView(R.id.authenticate_picture_3);

        tipView = (TextView) findView(R.id.authenticate_tip);

        // Runs last because its callback writes to tipView and layout, which must already be
        // bound.
        getAuthenticateState();
    }

    /**
     * Public with a View parameter so each can serve as a click handler; each opens the picker for
     * its own slot.
     */
    public void addPicture1(View view) {
        pickImage(SELECT_PICTURE_1);
    }

    public void addPicture2(View view) {
        pickImage(SELECT_PICTURE_2);
    }

    public void addPicture3(View view) {
        pickImage(SELECT_PICTURE_3);
    }

    /**
     * Each shows a sample drawable for the matching picture slot in the shared popup.
     */
    public void showExample1(View view) {
        showImage(R.drawable.example_1);
    }

    public void showExample2(View view) {
        showImage(R.drawable.example_2);
    }

    public void showExample3(View view) {
        showImage(R.drawable.example_3);
    }

    /**
     * Only one slot can be pending at a time; a second pick before the first returns redirects the
     * result to the newer slot.
     */
    private void pickImage(int select) {
        currentSelect = select;
        Intent intent = new Intent(this, ImagePickerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks change nothing, so a previously cropped picture stays in its
        // slot.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The picker hands back the chosen file path in this extra; a null path leaves
                // every slot unchanged.
                String picture = data.getStringExtra("select_picture_field");
                Log.e(getClass().getName(), "picture : " + picture);
                if (picture != null) {
                    if(currentSelect == SELECT_PICTURE_1) {
                        // Each slot writes to its own fixed file in the image cache, so a new pick
                        // overwrites that slot's previous crop; cropImage is passed the source,
                        // the target and 512.
                        picture1 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_1.jpg";
                        boolean compressResult = ImageUtil.cropImage(picture, picture1, 512);
                        if(!compressResult) {
                            picture1 = null;
                        }else{
                            // The path is reused on every pick, so a time-based signature gives
                            // Glide a new cache key and forces the new file to load instead of a
                            // cached image of the old one.
                            Glide.with(this)
                                    .load("file://" + picture1)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .into(pictureView1);
                        }
                    }else if(currentSelect == SELECT_PICTURE_2) {
                        picture2 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_2.jpg";
                        boolean compressResult = ImageUtil.cropImage(picture, picture2, 512);
                        if(!compressResult) {
                            picture2 = null;
                        }else{
                            Glide.with(this)
                                    .load("file://" + picture2)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .into(pictureView2);
                        }
                    }else if(currentSelect == SELECT_PICTURE_3) {
                        picture3 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_3.jpg";
                        boolean compressResult = ImageUtil.cropImage(picture, picture3, 512);
                        if(!compressResult) {
                            picture3 = null;
                        }else{
                            Glide.with(this)
                                    .load("file://" + picture3)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .into(pictureView3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the car number and car type views register this listener; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.authenticate_car_no) {
            selectCarNo();
        }else if(id == R.id.authenticate_car_type) {
            selectCarType();
        }
    }

    /**
     * The dialog is built once; its callback writes the chosen plate into carNoView, which
     * authenticate reads back as the CP parameter.
     */
    private void selectCarNo() {
        if (selectCarNoDialog == null) {
            selectCarNoDialog = new SelectCarNoDialog(this);
            selectCarNoDialog.setOnSelectedCarNoCallback(new SelectCarNoDialog.OnSelectedCarNoCallback() {
                @Override
                public void onSelectedCarNo(String carNo) {
                    carNoView.setText(carNo);
                }
            });
        }
        selectCarNoDialog.show();
    }

    /**
     * The selected option text replaces carTypeView's text, which authenticate sends as CX.
     */
    private void selectCarType() {
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this, "车型", OptionData.CARNAME, 2);
            optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {

                @Override
                public void onItemSelected(String option, int index) {
                    carTypeView.setText(option);
                }

            });
        }
        optionDialog.show();
    }

    /**
     * The window is anchored to the root view of this layout and created only once.
     */
    private void showImage(int id) {
        if(showImageWindow == null){
            showImageWindow = new ShowImageWindow(this);
        }
        showImageWindow.show(id, findViewById(R.id.authenticate_layout));
    }

    //获取驾驶人认证状态
    private void getAuthenticateState() {
        // Sends ACT=Status with the user id. A false Result or a network failure toasts the
        // message and closes the activity, so the form is never shown when the state cannot be
        // read.
        showWaitingDialog();

        SocketCall socketCall = new SocketCall(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        socketCall.putParam("ACT", "Status")
                .putParam("UID", user.userident);

        socketCall.call(new SocketCall.SocketCallback() {
            @Override
            public void onSuccess(SocketCall call) {
                hideWaitingDialog();

                boolean result = call.getBoolean("Result", false);
                if(result) {
                    Log.e(getClass().getName(), "获取认证状态成功");

                    // A missing StatusCode yields -1, which falls to the default branch.
                    int statusCode = call.getInt("StatusCode", -1);
                    Log.e(getClass().getName(), "statusCode : " + statusCode);

                    // 0x00 and 0x0F show the waiting tip and 0x01 the success tip; everything
                    // else, including 0xff, reveals the form so the user can submit again.
                    switch (statusCode) {
                    case 0x00:
                    case 0x0F:
                        showWaitingTip();
                        break;
                    case 0x01:
                        showSuccessTip();
                        break;
                    case 0xff:
                    default:
                        // The break only leaves the loop; showLayout runs for every code in this
                        // branch, so an unlisted code such as -1 gives the form with no reason
                        // dialog.
                        for (int i = 0; i < AUTHENTICATE_FAIL_REASON_CODE.length; i++) {
                            if(AUTHENTICATE_FAIL_REASON_CODE[i] == statusCode) {
                                showFailDialog("认证失败", AUTHENTICATE_FAIL_REASON_MESSAGE[i]);
                                break;
                            }
                        }
                        showLayout();
                        break;
                    }
                }else{
                    String info = call.getString("Info");
                    Log.e(getClass().getName(), "获取认证状态失败：" + info);
                    toast(info);
                    finish();
                }
            }
            
            @Override
            public void onFail(String error) {
                hideWaitingDialog();
                Log.e(getClass().getName(), "获取认证状态失败：" + error);
                toast(error);
                
                finish();
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure toasts, focuses the offending field where
     * there is one, and returns without contacting the server.
     */
    @SuppressLint("DefaultLocale")
    public void authenticate(View view) {
        final String realName = realNameView.getText().toString();
        if (realName.length() == 0) {
            toast("真实姓名不能为空");
            realNameView.requestFocus();
            return;
        }

        // The uppercased value is both validated and sent as IDNO.
        String id = idView.getText().toString().toUpperCase();

        if (!Utils.IsID(id)) {
            toast("身份证号码格式错误");
            idView.requestFocus();
            return;
        }

        final String carNo = carNoView.getText().toString();
        if (carNo.length() == 0) {
            toast("车牌号不能为空");
            carNoView.requestFocus();
            return;
        }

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
        }
        // An unparsable entry becomes 0 and fails the range check. Example: "3,5" gives 0 and is
        // rejected, "3.5" is accepted, and 50.2 exceeds 50.1 and is rejected.
        final float carLengthFloat = getFloatSafely(carLength);
        if (carLengthFloat < 3.5 || carLengthFloat > 50.1) {
            toast("车长应该在3.6-50米范围内");
            carLengthView.requestFocus();
            return;
        }

        String carLoad = carLoadView.getText().toString();
        if (carLoad.length() == 0) {
            toast("载重不能为空");
            carLoadView.requestFocus();
            return;
        }
        // Same scheme as the length: "abc" becomes 0, below 1.9, and is rejected.
        final float carLoadFloat = getFloatSafely(carLoad);
        if (carLoadFloat < 1.9f || carLoadFloat > 500.1f) {
            toast("载重应该在2-500吨范围内");
            carLoadView.requestFocus();
            return;
        }

        // The picture checks have no field to focus, so only a toast is shown.
        if (picture1 == null) {
            toast("请选择人+司机的图片");
            return;
        }

        if (picture2 == null) {
            toast("请选择行驶证的图片");
            return;
        }

        if (picture3 == null) {
            toast("请选择身份证的图片");
            return;
        }

        // An empty saved username sends the user to log in instead of uploading.
        final String userName = UserData.getSaveUsername();
        if ("".equals(userName)) {
            toast("用户名已被清除，请重新登录");
            goLogin();
            return;
        }

        showWaitingDialog();
        
        SocketCall socketCall = new SocketCall(AUTHENTICATE_IP, AUTHENTICATE_PORT);
        // Text fields and parsed numbers go as parameters, and the three cropped cache files are
        // attached as PICC, PICZ and PICID.
        socketCall.putParam("ACT", "Upload")
                .putParam("REALNAME", realName)
                .putParam("IDNO", id)
                .putParam("USERNAME", userName)
                .putParam("UID", user.userident)
                .putParam("USERTYPE", 1)
                .putParam("CP", carNo)
                .putParam("CX", carType)
                .putParam("CC", carLengthFloat)
                .putParam("ZZ", carLoadFloat)
                .putFile("PICC", picture1)
                .putFile("PICZ", picture2)
                .putFile("PICID", picture3);
        
        socketCall.call(new SocketCall.SocketCallback() {
            
            @Override
            public void onSuccess(SocketCall call) {
                hideWaitingDialog();

                boolean result = call.getBoolean("Result", false);
                if(result) {
                    // Stores the real name and plate under the username so showWaitingTip and
                    // showSuccessTip can display them on a later visit.
                    AuthenticateData.saveAuthenticateData(userName, realName, carNo);
                    // The success message reuses the failure dialog; its button closes the
                    // activity, while both failure paths leave the form open for another attempt.
                    showFailDialog("提交成功", "认证资料已经提交，工作人员会尽快审核，请耐心等待", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else{
                    String info = call.getString("Info");
                    showFailDialog("提交失败", info);
                }
            }
            
            @Override
            public void onFail(String error) {
                hideWaitingDialog();
                showFailDialog("提交失败", error);
            }
        });
    }

    /**
     * Any parse exception, including one from a null argument, is swallowed and 0 is returned,
     * which the callers' range checks reject.
     */
    private float getFloatSafely(String floatString) {
        float number = 0.0f;

        try {
            number = Float.parseFloat(floatString);
        } catch (Exception e) {
            //DO NOTHING
        }

        return number;
    }

    /**
     * The header with username, saved real name and plate is added only when a username is saved;
     * the contact text is always appended and the tip is made visible.
     */
    private void showWaitingTip() {
        StringBuilder tipContentBuilder = new StringBuilder();

        String username = UserData.getSaveUsername();
        if (!"".equals(username)) {
            tipContentBuilder
            
            .append("用户名    ：").append(username).append("\n")
                    .append("真实姓名：").append(AuthenticateData.getSaveAuthenticateRealName(username))
                    .append("\n").append("车牌号    ：").append(AuthenticateData.getSaveAuthenticateCarNo(username))
                    .append("\n");
        }

        tipContentBuilder.append("\n工作人员正在努力审核，"
                + "如果长时间状态没有改变，可以联系我们的客服询问原因。\n\n总部客服：\n0000-00000001，0000-00000002");

        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tipContentBuilder.toString());
    }

    /**
     * Same header as showWaitingTip, followed by the approval message.
     */
    private void showSuccessTip() {
        StringBuilder tipContentBuilder = new StringBuilder();

        String username = UserData.getSaveUsername();
        if (!"".equals(username)) {
            tipContentBuilder
            
            .append("用户名    ：").append(username).append("\n")
                    .append("真实姓名：").append(AuthenticateData.getSaveAuthenticateRealName(username))
                    .append("\n").append("车牌号    ：").append(AuthenticateData.getSaveAuthenticateCarNo(username))
                    .append("\n");
        }

        tipContentBuilder.append("\n恭喜，审核已经通过！");

        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tipContentBuilder.toString());
    }

    private void showLayout() {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialogs and the image popup are released before super.onDestroy so none outlives the
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(selectCarNoDialog);
        Utils.DestroyDialog(optionDialog);
        if (showImageWindow != null && showImageWindow.isShowing()) {
            showImageWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back first closes an open image popup; the key is then not passed to super, so that press
     * does not also leave the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showImageWindow != null && showImageWindow.isShowing()) {
                showImageWindow.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
