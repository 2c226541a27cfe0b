/*
 * Shows the signed-in user's profile, publishing rights, latest location and agent contact, and
 * offers account actions. init() runs initUser() and then fills each view from the user object and
 * LocationData, so the texts are set only there. Depending on user type, level and authentication,
 * it reveals an authenticate button or an upgrade button, and either one also reveals the shared
 * button row. Upgrade sends the saved username to the server and shows the reply in a dialog.
 * Logout confirms in a reusable dialog, then stops the app service, broadcasts ACTION_LOGOUT,
 * clears stored preferences and calls goLogin(). A QR code window is created on first use and
 * closed by Back or on destroy.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.SharedPreferencesHelper;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.dialog.ShowRQCodeWindow;
import com.cyderia.ydt.ui.dialog.TipDialog;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PersonInfoActivity extends BasicActivity {

    /**
     * Action of the broadcast sent by notifyLogout(); it is public so other components can filter
     * for it when the user logs out here.
     */
    public static final String ACTION_LOGOUT = "com.cyderia.ydt.ui.logout";

    private LinearLayout operationButtonLayout;
    private Button userNoCheckView;
    private Button userUpdateView;
    private TextView userNameView;
    private TextView userSiteNameView;
    private TextView userTypeView;
    private TextView userCheckView;
    private TextView userDaysView;
    private TextView userLimitView;
    private TextView locationNameView;
    private TextView locationStayTimeView;
    private TextView locationUpdateTimeView;
    private TextView agentSiteView;
    private TextView agentTelView;

    /**
     * Created on the first shareUrl() click and reused afterwards; it stays null until then, which
     * onDestroy() and onKeyDown() check for.
     */
    private ShowRQCodeWindow showRQCodeWindow;
    /**
     * Built on the first logout click, with both buttons wired at that point, and shown again on
     * later clicks.
     */
    private TipDialog logoutTipDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent(Utils.GetAppName(this) + Utils.GetSubAppName(this) + Utils.GetAppVersion(this));

        // Runs before any field of user is read below.
        initUser();

        // 用户名
        userNameView = (TextView) findView(R.id.person_info_user_name);
        userNameView.setText(user.username);
        // 用户的地址
        userSiteNameView = (TextView) findView(R.id.person_info_user_site_name);
        userSiteNameView.setText(MpService.SiteIdToName(user.usersite));
        // 用户类型
        userTypeView = (TextView) findView(R.id.person_info_user_type);
        userTypeView.setText(getUserType() + " " + getUserLevel());
        // 用户认证状态
        userCheckView = (TextView) findView(R.id.person_info_user_check);
        userNoCheckView = (Button) findView(R.id.person_info_user_nocheck);
        operationButtonLayout = (LinearLayout) findView(R.id.person_info_operation_button_layout);
        // Only users whose type is not 1 see an authentication state: a verified label if
        // authenticated, otherwise the authenticate button, which also makes the shared operation
        // row visible.
        if (isCarClient()) {
            if (isAuthentication()) {
                userCheckView.setVisibility(View.VISIBLE);
            } else {
                operationButtonLayout.setVisibility(View.VISIBLE);
                userNoCheckView.setVisibility(View.VISIBLE);
                userNoCheckView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonInfoActivity.this, AuthenticateActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        // 用户升级
        userUpdateView = (Button) findView(R.id.person_info_user_update);
        // The upgrade button appears only when user type and level are both 3. This branch also
        // shows the operation row, and nothing here hides it again, so the row stays visible if
        // either button needs it.
        if (user.getUserType() == 3 && user.level == 3) {
            operationButtonLayout.setVisibility(View.VISIBLE);
            userUpdateView.setVisibility(View.VISIBLE);
            userUpdateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateUser();
                }
            });
        }
        // 用户有效期
        userDaysView = (TextView) findView(R.id.person_info_user_days);
        // The day count gets the Chinese unit for days appended, so 30 shows as "30天".
        userDaysView.setText(user.days + "天");
        // 信息发布权限
        userLimitView = (TextView) findView(R.id.person_info_user_limit);
        userLimitView.setText(getUserLimit());
        // 最新的位置信息
        locationNameView = (TextView) findView(R.id.person_info_location_name);
        locationNameView.setText(LocationData.getLastLocationName() + " " + LocationData.getLastLocationType());
        // 最新位置停留时间
        locationStayTimeView = (TextView) findView(R.id.person_info_location_stay_time);
        locationStayTimeView.setText(getStayTime());
        // 最新的位置更新时间
        locationUpdateTimeView = (TextView) findView(R.id.person_info_location_update_time);
        locationUpdateTimeView.setText(getLastLocationTiem());
        // 代理服务站点
        agentSiteView = (TextView) findView(R.id.person_info_agent_site);
        agentSiteView.setText(getAgentSite());
        // 代理服务电话
        agentTelView = (TextView) findView(R.id.person_info_agent_tel);
        agentTelView.setText(getAgentTel());
    }

    private String getUserType() {
        // Type 2 and type 1 each get their own label; any other type, including 3, falls through
        // to the third label.
        return user.getUserType() == 2 ? "车主类用户" :
                (user.getUserType() == 1 ? "货站类用户" : "车E通");
    }

    private String getUserLevel() {
        return user.getLevel();
    }

    private boolean isAuthentication() {
        return user.isAuth();
    }

    private boolean isCarClient() {
        // True for every type except 1, so types 2 and 3 both count as car clients.
        return user.getUserType() != 1;
    }

    private String getUserLimit() {
        // A newmsg of 0 blocks publishing whatever newmsgfreight holds. Otherwise a newmsgfreight
        // of 0 allows car-source posts only, and any other value allows both car and goods posts.
        return user.newmsg == 0 ? "不能发布信息" : (user.newmsgfreight == 0 ? "可发布车源信息" : "可发布车源或货源信息");
    }

    private String getStayTime() {
        // Splits the stay duration in milliseconds into days, hours and minutes and drops the
        // seconds. For 90,061,000 ms: d = 1, the remainder 3,661,000 gives h = 1, and the
        // remainder 61,000 gives m = 1, so the text is "1天1小时1分钟". Zero days or hours are left
        // out, and anything under a minute yields "0分钟".
        long l = LocationData.getStayLocationTime();
        int d = (int) (l / (24 * 60 * 60 * 1000));
        l = l % (24 * 60 * 60 * 1000);
        // The cast applies to l before the division; it cannot overflow because after the modulo l
        // is below one day in milliseconds.
        int h = (int) l / (60 * 60 * 1000);
        l = l % (60 * 60 * 1000);
        int m = (int) l / (60 * 1000);
        String time = m + "分钟";
        if (h > 0) {
            time = h + "小时" + time;
        }
        if (d > 0) {
            time = d + "天" + time;
        }
        return time;
    }

    private String getLastLocationTiem() {
        long time = LocationData.getLastSaveLocationTime();
        // A saved time of 0 means no location has been stored yet, so a locating-in-progress text
        // is returned instead of a date.
        if (time == 0) {
            return "正在定位中";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The pattern gives minute precision and uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(time);
    }

    public void shareUrl(View v) {
        if (showRQCodeWindow == null) {
            showRQCodeWindow = new ShowRQCodeWindow(this);
        }
        // Anchors the popup to the root layout of this screen.
        showRQCodeWindow.show(findViewById(R.id.person_info_layout));
    }

    public void logout(View v) {
        if (logoutTipDialog == null) {
            logoutTipDialog = new TipDialog(this);
            logoutTipDialog.setTitle("退出登陆");
            logoutTipDialog.setContent("退出登陆会注销会话并清除保存在本机的用户相关信息。" +
                    "是否现在退出？");
            logoutTipDialog.setOkButtonListener("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is hidden, not destroyed, before logging out; onDestroy()
                    // releases it.
                    logoutTipDialog.hide();
                    logout();
                }
            });
            logoutTipDialog.setCancelButtonListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutTipDialog.hide();
                }
            });
        }
        logoutTipDialog.show();
    }

    private String getAgentSite() {
        return MpService.SiteIdToName(user.agentsite);
    }

    private String getAgentTel() {
        // Everything from the first "##" onward is cut, so "123##456" yields "123"; a value
        // without "##" is returned whole.
        String agentTelContent = user.agenttel;
        int i = agentTelContent.indexOf("##");
        if (i != -1) {
            agentTelContent = agentTelContent.substring(0, i);
        }
        return agentTelContent;
    }

    private void updateUser() {
        // When no username is saved the method does nothing and gives no feedback.
        final String username = UserData.getSaveUsername();
        if (!"".equals(username)) {
            showWaitingDialog();
            // The username is URL-encoded so that spaces or non-ASCII characters survive in the
            // query string.
            HttpCall<String> call = new HttpCall.HttpCallBuiler("http://client.example/service/applyCET.asp?username=" + Uri.encode(username))
                    .build(String.class);
            call.getFromNet(new HttpCall.HttpCallback<String>() {
                @Override
                public void onResponse(String data, Response response) {
                    // Both callbacks hide the waiting dialog first, so it is removed whichever way
                    // the call ends.
                    hideWaitingDialog();
                    // The reply body is a code: "1" means the request was sent, "-1" and "-2" map
                    // to fixed failure texts, and any other body is shown verbatim as the failure
                    // reason.
                    if ("1".equals(data)) {
                        showFailDialog("升级成功", "已经成功发送升级请求，请耐心等待，或主动联系客服。");
                    } else if ("-1".equals(data)) {
                        showFailDialog("升级失败", "用户名为空");
                    } else if ("-2".equals(data)) {
                        showFailDialog("升级失败", "没找到记录");
                    } else {
                        showFailDialog("升级失败", data);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    hideWaitingDialog();
                    showFailDialog("升级失败", error_msg);
                }
            });
        }
    }

    private void logout() {
        // The service and other listeners are signalled before the stored preferences are cleared.
        // goLogin() runs last, after the local user data is gone.
        stopService();
        notifyLogout();
        SharedPreferencesHelper.clearSharedPreferences();
        goLogin();
    }

    private void stopService() {
        Intent intent = new Intent(this, AppService.class);
        // The stop request goes through startService with a command extra, so AppService receives
        // it as a normal command and handles the shutdown itself.
        intent.putExtra("command_field", "kill_command");
        startService(intent);
    }

    private void notifyLogout() {
        Intent intent = new Intent(ACTION_LOGOUT);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the logout dialog and closes a still-showing QR window so that neither outlives
        // the activity.
        Utils.DestroyDialog(logoutTipDialog);
        if (showRQCodeWindow != null && showRQCodeWindow.isShowing()) {
            showRQCodeWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back first closes an open QR window and consumes the key; only when no window is showing
        // does Back reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (showRQCodeWindow != null && showRQCodeWindow.isShowing())) {
            showRQCodeWindow.dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
