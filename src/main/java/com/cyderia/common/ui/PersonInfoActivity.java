/*
 * Shows a profile screen for the signed-in user. `init` reads the user object loaded by `initUser`
 * and the static `LocationData` values, formats them into text views and wires the optional
 * actions. Type 1 users see no verification status. Other users see either a verified label or a
 * tappable prompt that opens `AuthenticateActivity`. Users whose type and level are both 3 also
 * get an upgrade link that sends a network request and shows the server's reply in a dialog. The
 * logout dialog and QR-code window are built on first use, kept in fields and closed in
 * `onDestroy`.
 */
package com.cyderia.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.LocationData;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.SharedPreferencesHelper;
import com.cyderia.common.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.data.net.HttpCall.HttpCallback;
import com.cyderia.common.ui.dialog.ShowRQCodeWindow;
import com.cyderia.common.ui.dialog.TipDialog;
import com.cyderia.common.util.Utils;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PersonInfoActivity extends BasicActivity {

	private TextView userNameView;
	private TextView userSiteNameView;
	private TextView userTypeView;
	private TextView userLimitView;
	private TextView userCheckView;
	private TextView userNoCheckView;
	private TextView userUpdateView;
	private TextView userDaysView;
	
	private TextView agentSiteView;
	private TextView agentTelView;
	
	private TextView locationNameView;
	private TextView locationStayTimeView;
	private TextView locationUpdateTimeView;
	
	private TipDialog logoutTipDialog;
	private ShowRQCodeWindow showRQCodeWindow;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_person_info;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent(Utils.GetAppName(this) + Utils.GetSubAppName(this) + Utils.GetAppVersion(this));
		
		// `initUser` must run before any view is filled, because every setter below reads fields
		// of `user`.
		initUser();
		
		userNameView = (TextView) findView(R.id.person_info_user_name);
		userNameView.setText(user.username);
		userSiteNameView = (TextView) findView(R.id.person_info_user_site_name);
		userSiteNameView.setText(MpService.SiteIdToName(user.usersite));
		userTypeView = (TextView) findView(R.id.person_info_user_type);
		userTypeView.setText(getUserType() + " " + getUserLevel());
		
		userCheckView = (TextView) findView(R.id.person_info_user_check);
		userNoCheckView = (TextView) findView(R.id.person_info_user_nocheck);
		// The verification labels stay in their layout state unless this branch makes one visible,
		// so type 1 users see neither.
		if(isCarClient()){
			if(isAuthentication()){
				userCheckView.setVisibility(View.VISIBLE);
			}else{
				userNoCheckView.setVisibility(View.VISIBLE);
				userNoCheckView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonInfoActivity.this,
								AuthenticateActivity.class);
						startActivity(intent);
					}
				});
			}
		}
		
		userUpdateView = (TextView) findView(R.id.person_info_user_update);
		if(user.getUserType() == 3 && user.level ==3){
			//类型与等级均为3的用户可申请升级为CET
			userUpdateView.setVisibility(View.VISIBLE);
			userUpdateView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateUser();
				}
			});
		}
		
		userDaysView = (TextView) findView(R.id.person_info_user_days);
		userDaysView.setText(user.days + "天");
		userLimitView = (TextView) findView(R.id.person_info_user_limit);
		userLimitView.setText(getUserLimit());
		
		
		
		locationNameView = (TextView) findView(R.id.person_info_location_name);
		locationNameView.setText(LocationData.getLastLocationName() + " " + LocationData.getLastLocationType());
		locationStayTimeView = (TextView) findView(R.id.person_info_location_stay_time);
		locationStayTimeView.setText(getStayTime());
		locationUpdateTimeView = (TextView) findView(R.id.person_info_location_update_time);
		locationUpdateTimeView.setText(getLastLocationTiem());
		
		agentSiteView = (TextView) findView(R.id.person_info_agent_site);
		agentSiteView.setText(getAgentSite());
		agentTelView = (TextView) findView(R.id.person_info_agent_tel);
		agentTelView.setText(getAgentTel());
	}

	private String getUserType() {
		// Type 2 maps to the car-owner label and type 1 to the freight-station label; any other
		// value, including 3, falls through to the CET label.
		return user.getUserType() == 2 ? "车主类用户":(user.getUserType() == 1 ? "货站类用户":"车E通");
	}

	private String getUserLevel() {
		return user.getLevel();
	}

	private boolean isAuthentication() {
		return user.isAuth();
	}
	
	private boolean isCarClient() {
		// Any type other than 1 counts here, so type 3 users also get the verification labels.
		return user.getUserType() != 1;
	}
	
	private String getUserLimit() {
		// `newmsg` is checked first, so zero blocks publishing whatever `newmsgfreight` holds;
		// otherwise a zero `newmsgfreight` allows vehicle listings only.
		if (user.newmsg == 0) {
			return "不能发布信息";
		} else if (user.newmsgfreight == 0) {
			return "可发布车源信息";
		} else {
			return "可发布车源或货源信息";
		}
	}

	private String getStayTime(){
		long stay = LocationData.getStayLocationTime();
		// Splits milliseconds into days, hours and minutes, dropping seconds. For example,
		// 90,061,000 ms gives 1 day with 3,661,000 left, then 1 hour with 61,000 left, then 1
		// minute, so "1天1小时1分钟". Zero days or hours are left out, but minutes always appear, so
		// under a minute shows "0分钟".
		int day = (int) (stay / 86400000L);
		long surplus = stay % 86400000L;
		
		int hour = (int) (surplus / 3600000L);
		surplus = surplus % 3600000L;
		
		int min = (int) (surplus / 60000L);
		
		String time = min+"分钟";
		
		if(hour > 0) time = hour + "小时" + time;
		if(day > 0) time = day + "天" + time;
		
		return time;
	}
	private String getLastLocationTiem(){
		long time = LocationData.getLastSaveLocationTime();
		// A save time of zero means no location has been stored yet, so a still-locating message
		// is shown instead of a date.
		if(time == 0) return "正在定位中";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formats with the device's default time zone and locale.
        return sdf.format(time);
	}
	
	public void shareUrl(View v){
		// Created once and reused on later taps.
		if(showRQCodeWindow == null){
			showRQCodeWindow = new ShowRQCodeWindow(this);
		}
		showRQCodeWindow.show(findViewById(R.id.person_info_layout));
	}
	
	public void logout(View v){
		// Built only on the first tap. Both buttons hide the dialog, and only the confirm button
		// goes on to the private `logout()`.
		if(logoutTipDialog == null){
			logoutTipDialog = new TipDialog(this);
			logoutTipDialog.setTitle("退出登陆");	
			logoutTipDialog.setContent("退出登陆会注销会话并清除保存在本机的用户相关信息。是否现在退出？");
			logoutTipDialog.setOkButtonListener("退出", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					logoutTipDialog.hide();
					logout();
				}
			});
			logoutTipDialog.setCancelButtonListener("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					logoutTipDialog.hide();
				}
			});
		}
		logoutTipDialog.show();
	}
	
	private String getAgentSite(){
		return MpService.SiteIdToName(user.agentsite);
	}
	
	private String getAgentTel(){
		String tempTel = user.agenttel;
		// Keeps only the text before the first "##". For example, "0101##x" becomes "0101"; a
		// value without the marker is returned whole.
		int flag = tempTel.indexOf("##");
		if(flag != -1)
			tempTel = tempTel.substring(0, flag);
		
		return tempTel;
	}
	
	private void updateUser(){
		String username = UserData.getSaveUsername();
		// An empty saved username stops here, before any waiting dialog appears.
		if("".equals(username))
			return;
		
		// Each callback below hides this waiting dialog before showing its result.
		showWaitingDialog();
		HttpCall<String> call = new HttpCall.HttpCallBuiler("http://client.example/service/applyCET.asp?username="+Uri.encode(username)).build(String.class);
		call.getFromNet(new HttpCallback<String>() {
			@Override
			public void onResponse(String data, Response response) {
				hideWaitingDialog();
				// The body is a status code: "1" means the request was sent, "-1" an empty
				// username and "-2" no record found. Any other body is shown as the failure text.
				// Every outcome goes through `showFailDialog`.
				if("1".equals(data))
					showFailDialog("升级成功", "已经成功发送升级请求，请耐心等待，或主动联系客服。");
				else if("-1".equals(data))
					showFailDialog("升级失败", "用户名为空");
				else if("-2".equals(data))
					showFailDialog("升级失败", "没找到记录");
				else showFailDialog("升级失败", data);
			}
			@Override
			public void onFailure(int code, String message) {
				hideWaitingDialog();
				showFailDialog("升级失败", message);
			}
		});
	}
	
	private void logout() {
		// Stops the service and wipes stored preferences, then starts login with NEW_TASK and
		// CLEAR_TASK. Those flags remove the existing activities, so back cannot return to this
		// screen.
		stopAppService();
		SharedPreferencesHelper.clearSharedPreferences();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the dialogs so no window outlives the activity.
		Utils.DestroyDialog(logoutTipDialog);
		if(showRQCodeWindow != null && showRQCodeWindow.isShowing())
			showRQCodeWindow.dismiss();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isconsume = false;
		// Back is consumed only to close a visible QR window. Any other key, or back with no
		// window showing, goes to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && showRQCodeWindow != null && showRQCodeWindow.isShowing()){
			isconsume = true;
			showRQCodeWindow.dismiss();
		}else 
			isconsume = super.onKeyDown(keyCode, event);
		
		return isconsume;
	}
}
