/*
 * Collects a driver's identity and vehicle details plus three photos and uploads them for
 * verification through SocketCall, after first asking the same host and port for the current
 * review status. init binds the views, pre-fills vehicle fields from the user record, and then
 * calls getAuthenticateState. That call decides whether a waiting tip, a success tip or the input
 * form is shown. Each photo pick goes through ImagePickerActivity, and currentSelect remembers
 * which slot asked so onActivityResult can compress the result into that slot's cache file.
 * authenticate validates the fields in a fixed order and sends the upload only when all three
 * picture paths are set.
 */
package com.cyderia.common.ui;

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
import com.cyderia.common.R;
import com.cyderia.common.data.AuthenticateData;
import com.cyderia.common.data.UserData;
import com.cyderia.ydt.data.net.SocketCall;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectCarNoDialog;
import com.cyderia.common.ui.dialog.ShowImageWindow;
import com.cyderia.common.ui.imagepicker.ImagePickerActivity;
import com.cyderia.common.util.BitmapUtils;
import com.cyderia.common.util.FileUtils;
import com.cyderia.common.util.OptionData;
import com.cyderia.common.util.Utils;

import java.io.File;

public class AuthenticateActivity extends BasicActivity implements View.OnClickListener {

  /** 选择图片 */
  private static final int REQUEST_CODE_PICK_IMAGE = 0x0f;

  /**
   * Parallel to AUTHENTICATE_FAIL_REASON_CODE: the message at index i belongs to the code at index
   * i, and both arrays hold eight entries, which the lookup in getAuthenticateState relies on.
   */
  private final String[] AUTHENTICATE_FAIL_REASON_MESSAGE =
      new String[] { "审核未通过: 资料不符合规定", "审核未通过: 资料与图片不一致", "审核未通过: 图片不符合规定",
          "审核未通过: 图片太小或太模糊，无法看清", "审核未通过: 司机没有手持证件站到车前拍照",
          "审核未通过: 车牌被遮挡", "审核未通过: 证件照无法看清", "审核未通过: 其他原因" };
  private final int[] AUTHENTICATE_FAIL_REASON_CODE =
      new int[] { 0x10, 0x11, 0x20, 0x21, 0x22, 0x23, 0x24, 0x7f };
  private static final String AUTHENTICATE_IP = "auth-upload.example";
  private static final int AUTHENTICATE_PORT = 25616;

  /**
   * Slot ids stored in currentSelect; any other value makes onActivityResult ignore the picked
   * image.
   */
  private static final int SELECT_PICTURE_1 = 1;
  private static final int SELECT_PICTURE_2 = 2;
  private static final int SELECT_PICTURE_3 = 3;

  /**
   * Set by pickImage just before the picker starts and read when the result comes back, because
   * the returned Intent does not say which slot it was for.
   */
  private int currentSelect;

  private LinearLayout layout_2;
  private OptionDialog optionDialog;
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
  private SelectCarNoDialog selectCarNoDialog;

  /**
   * Paths of the compressed copies that get uploaded; each stays null until a pick compresses
   * successfully, and authenticate refuses to submit while any of them is null.
   */
  private String picture1;
  private String picture2;
  private String picture3;
  private ShowImageWindow showImageWindow;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_authenticate;
  }

  @Override
  protected void init(Bundle savedInstanceState) {

    setTitleContent("认证");

    initUser();

    layout_2 = findView(R.id.authenticate_info_layout);
    realNameView = findView(R.id.authenticate_real_name);
    idView = findView(R.id.authenticate_id);
    carNoView = findView(R.id.authenticate_car_no);
    carNoView.setOnClickListener(this);
    carTypeView = findView(R.id.authenticate_car_type);
    carTypeView.setOnClickListener(this);
    // A stored length or load of 0 counts as unset, so the field is left empty instead of showing
    // "0".
    carTypeView.setText(user.carname);
    carLengthView = findView(R.id.authenticate_car_len);
    if (user.carlen != 0) carLengthView.setText(String.valueOf(user.carlen));
    carLoadView = findView(R.id.authenticate_car_load);
    if (user.carload != 0) carLoadView.setText(String.valueOf(user.carload));
    pictureView1 = findView(R.id.authenticate_picture_1);
    pictureView2 = findView(R.id.authenticate_picture_2);
    pictureView3 = findView(R.id.authenticate_picture_3);

    tipView = findView(R.id.authenticate_tip);

    // Runs last because its callback writes to tipView and layout_2, which must already be bound.
    getAuthenticateState();
  }

  public void addPicture1(View view) {
    pickImage(SELECT_PICTURE_1);
  }

  public void addPicture2(View view) {
    pickImage(SELECT_PICTURE_2);
  }

  public void addPicture3(View view) {
    pickImage(SELECT_PICTURE_3);
  }

  public void showExample1(View view) {
    showImage(R.drawable.example_1);
  }

  public void showExample2(View view) {
    showImage(R.drawable.example_2);
  }

  public void showExample3(View view) {
    showImage(R.drawable.example_3);
  }

  private void pickImage(int select) {
    currentSelect = select;
    Intent intent = new Intent(this, ImagePickerActivity.class);
    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_CODE_PICK_IMAGE) {
        // 选择图片的返回值
        String picture = data.getStringExtra("select_picture_field");
        Log.e(getClass().getName(), "picture : " + picture);
        if (picture == null) {
          return;
        }
        if (currentSelect == SELECT_PICTURE_1) {
          // Each slot writes to its own fixed file name, so picking again for the same slot
          // overwrites the previous copy.
          picture1 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_1.jpg";
          boolean compressResult =
              BitmapUtils.compressPicture(picture, picture1, 512);
          if (!compressResult) {
            // Reset to null so a failed compression cannot leave a stale path that authenticate
            // would accept.
            picture1 = null;
          } else {
            // The time-based signature gives Glide a new cache key on every load, so the
            // overwritten file at the same path is decoded again instead of being served from the
            // cache.
            Glide.with(this)
                .load("file://" + picture1)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(pictureView1);
          }
        } else if (currentSelect == SELECT_PICTURE_2) {
          picture2 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_2.jpg";
          boolean compressResult =
              BitmapUtils.compressPicture(picture, picture2, 512);
          if (!compressResult) {
            picture2 = null;
          } else {
            Glide.with(this)
                .load("file://" + picture2)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(pictureView2);
          }
        } else if (currentSelect == SELECT_PICTURE_3) {
          picture3 = FileUtils.GetImageCachePath() + File.separator + "upload_picture_3.jpg";
          boolean compressResult =
              BitmapUtils.compressPicture(picture, picture3, 512);
          if (!compressResult) {
            picture3 = null;
          } else {
            Glide.with(this)
                .load("file://" + picture3)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(pictureView3);
          }
        }
      }
    }
  }

  @Override public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.authenticate_car_no) {
      selectCarNo();
    } else if (viewId == R.id.authenticate_car_type) {
      selectCarType();
    }
  }

  private void selectCarNo() {
    // Created once and reused; the listener writes the chosen plate into carNoView, which
    // authenticate later reads and checks for emptiness.
    if (selectCarNoDialog == null) {
      selectCarNoDialog = new SelectCarNoDialog(this);
      selectCarNoDialog.setListener(new SelectCarNoDialog.OnCarNoSelectedListener() {
        @Override
        public void onCarNoSelected(String carNo) {
          carNoView.setText(carNo);
        }
      });
    }
    selectCarNoDialog.show();
  }

  private void selectCarType() {
    // Same lazy, reuse-once pattern as selectCarNo; only the chosen item text is kept, and the
    // index passed to onSelected is ignored.
    if (optionDialog == null) {
      optionDialog = new OptionDialog(this, "车型", OptionData.CARNAME, 0x02);
      optionDialog.setListener(new OptionDialog.OnOptionSelectedListener() {
        @Override public void onSelected(String item, int sel) {
          carTypeView.setText(item);
        }
      });
    }
    optionDialog.show();
  }

  private void showImage(int imageId) {
    // Shown anchored to the root layout; the same popup is closed by onKeyDown on back and by
    // onDestroy.
    if (showImageWindow == null) {
      showImageWindow = new ShowImageWindow(this);
    }
    showImageWindow.show(imageId, findViewById(R.id.authenticate_layout));
  }

  private void getAuthenticateState() {
    showWaitingDialog();
    SocketCall socketCall = new SocketCall(AUTHENTICATE_IP, AUTHENTICATE_PORT);
    socketCall.putParam("ACT", "Status").putParam("UID", user.userident);
    socketCall.call(new SocketCall.SocketCallback() {
      @Override public void onSuccess(SocketCall call) {
        hideWaitingDialog();
        // A Result of false, or a transport failure in onFail, shows the message and finishes the
        // activity, because the screen cannot pick a state without a status.
        if (call.getBoolean("Result", false)) {
          Log.e(getClass().getName(), "获取认证状态成功");
          int statusCode = call.getInt("StatusCode", -1);
          Log.e(getClass().getName(), "statusCode : " + statusCode);
          switch (statusCode) {
            case 0x00:
            case 0x0f:
              // 处于提交状态
              showWaitingTip();
              break;
            case 0x01:
              // 审核成功
              showSuccessTip();
              break;
            case 0xff:
              // 未审核
              showLayout();
              break;
            // Searches the code table and shows the matching reason. For example, 0x21 matches
            // index 3 and shows the fourth message. A code that is not in the table shows the form
            // with no dialog.
            default:
              // 审核失败
              for (int i = 0; i < AUTHENTICATE_FAIL_REASON_CODE.length; ++i) {
                if (AUTHENTICATE_FAIL_REASON_CODE[i] == statusCode) {
                  showFailDialog("认证失败", AUTHENTICATE_FAIL_REASON_MESSAGE[i]);
                  break;
                }
              }
              showLayout();
              break;
          }
        } else {
          String info = call.getString("Info");
          Log.e(getClass().getName(), "获取认证状态失败：" + info);
          toast(info);
          finish();
        }
      }

      @Override public void onFail(String error) {
        hideWaitingDialog();
        Log.e(getClass().getName(), "获取认证状态失败：" + error);
        toast(error);
        finish();
      }
    });
  }

  /**
   * Each check stops at the first failure with a toast, and most checks also focus the field. The
   * order is name, ID format, plate, type, length, load, the three pictures, and then the saved
   * username.
   */
  public void authenticate(View view) {
    final String realName = realNameView.getText().toString();
    if (realName.length() == 0) {
      toast("真实姓名不能为空");
      realNameView.requestFocus();
      return;
    }
    final String id = idView.getText().toString();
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
    final String carType = carTypeView.getText().toString();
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
    // Unparsable text such as "abc" becomes 0, which is below 3.5, so it is rejected with the
    // range message rather than by an exception.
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
    final float carLoadFloat = getFloatSafely(carLoad);
    if (carLoadFloat < 1.9f || carLoadFloat > 500.1f) {
      toast("载重应该在2-500吨范围内");
      carLoadView.requestFocus();
      return;
    }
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

    // An empty saved username forces relogin, because the upload needs USERNAME and the saved data
    // afterwards is keyed by it.
    final String userName = UserData.getSaveUsername();
    if ("".equals(userName)) {
      toast("用户名已被清除，请重新登录");
      relogin();
      return;
    }

    showWaitingDialog();

    SocketCall socketCall = new SocketCall(AUTHENTICATE_IP, AUTHENTICATE_PORT);
    // Text fields go in as params and the three compressed files as file parts; USERTYPE is always
    // 1 here.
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
      @Override public void onSuccess(SocketCall call) {
        hideWaitingDialog();
        if (call.getBoolean("Result", false)) {
          // 提交成功
          // 保存用户认证数据到本地
          AuthenticateData.saveAuthenticateData(userName, realName, carNo);
          // The fail dialog is reused as an info dialog whose button closes the activity, so the
          // form cannot be submitted twice from this screen.
          showFailDialog("提交成功", "认证资料已经提交，工作人员会尽快审核，请耐心等待", "关闭",
              new View.OnClickListener() {
                @Override public void onClick(View v) {
                  finish();
                }
              });
        } else {
          // 提交失败
          String info = call.getString("Info");
          showFailDialog("提交失败", info);
        }
      }

      @Override public void onFail(String error) {
        hideWaitingDialog();
        showFailDialog("提交失败", error);
      }
    });
  }

  /**
   * Any parse exception is swallowed and 0 is returned, which leaves rejection to the callers'
   * range checks.
   */
  private float getFloatSafely(String floatString) {
    float number = 0;
    try {
      number = Float.parseFloat(floatString);
    } catch (Exception e) {
    }
    return number;
  }

  private void showWaitingTip() {
    // The user lines are added only when a username is saved; otherwise only the general text is
    // shown.
    StringBuilder tipContentBuilder = new StringBuilder();
    String username = UserData.getSaveUsername();
    if (!"".equals(username)) {
      tipContentBuilder.append("用户名    ：")
          .append(username)
          .append("\n")
          .append("真实姓名：")
          .append(AuthenticateData.getSaveAuthenticateRealName(username))
          .append("\n")
          .append("车牌号    ：")
          .append(AuthenticateData.getSaveAuthenticateCarNo(username))
          .append("\n");
    }
    tipContentBuilder.append("\n")
        .append("工作人员正在努力审核，如果长时间状态没有改变，可以联系我们的客服咨询原因。")
        .append("\n\n")
        .append("总部客服：\n0755-00000000，0755-00000001");
    tipView.setVisibility(View.VISIBLE);
    tipView.setText(tipContentBuilder.toString());
  }

  private void showSuccessTip() {
    StringBuilder tipContentBuilder = new StringBuilder();
    String username = UserData.getSaveUsername();
    if (!"".equals(username)) {
      tipContentBuilder.append("用户名    ：")
          .append(username)
          .append("\n")
          .append("真实姓名：")
          .append(AuthenticateData.getSaveAuthenticateRealName(username))
          .append("\n")
          .append("车牌号    ：")
          .append(AuthenticateData.getSaveAuthenticateCarNo(username))
          .append("\n");
    }
    tipContentBuilder.append("\n").append("恭喜，审核已经通过！");
    tipView.setVisibility(View.VISIBLE);
    tipView.setText(tipContentBuilder.toString());
  }

  /**
   * Reached only for the not-reviewed code and for codes in the failure branch, so the form stays
   * hidden while a review is pending or has passed.
   */
  private void showLayout() {
    layout_2.setVisibility(View.VISIBLE);
  }

  /**
   * Dialogs and the popup are released before super so that none outlives the activity's window.
   */
  @Override protected void onDestroy() {
    Utils.DestroyDialog(selectCarNoDialog);
    Utils.DestroyDialog(optionDialog);
    if (showImageWindow != null && showImageWindow.isShowing()) {
      showImageWindow.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Back while the example popup is showing only closes the popup and is not passed to super, so
   * the activity stays open.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    if (keyCode == KeyEvent.KEYCODE_BACK
        && showImageWindow != null
        && showImageWindow.isShowing()) {
      showImageWindow.dismiss();
      result = false;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
