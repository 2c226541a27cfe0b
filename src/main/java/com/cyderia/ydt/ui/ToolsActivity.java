/*
 * Toolbox screen that links to other screens and manages a few app-wide settings and checks. Font
 * size is read from FontData and changed through an option dialog that is built on first use. The
 * timer refresh switch is written to SharedPreferences under one key whenever its checked state
 * changes. The notice and version checks each show a waiting dialog, fetch remote text, and hide
 * the dialog on both success and failure. The version check writes the response to a file, parses
 * it as JSON into VersionInfo, and opens UpdateAPKActivity only when the remote version code is
 * higher; onDestroy releases the dialog and cancels any version download still running.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.FontData;
import com.cyderia.ydt.data.SharedPreferencesHelper;
import com.cyderia.ydt.data.VersionData;
import com.cyderia.ydt.data.net.Downloador;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.VersionInfo;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.util.FileUtils;
import com.cyderia.ydt.util.Utils;
import com.squareup.okhttp.Response;

/**
 * 
 * @ClassName: ToolsActivity 
 * @Description: 工具箱界面
 */
public class ToolsActivity extends BasicActivity{

	// 定时刷新状态的键值
	private static final String KEY_OF_TIMER_REFRESH_STATE = "com.cyderia.cet.data.timer_refresh_state";
	
	// 字体大小选择列表
	private static final String[] FONT_SIZE = new String[]{"小", "中", "大"};
	// 字体大小选择界面
	private OptionDialog optionDialog;
	// 字体大小的显示
	private TextView fontSizeTipView;
	
	/**
	 * Shows the cached latest version string when it differs from the installed version; otherwise
	 * it keeps its layout text.
	 */
	private TextView upgradeTipView;
	// 定时刷新开关
	private ToggleButton timerRefreshStateView;
	
	/**
	 * Kept as a field so the finish callback can read its file name and onDestroy can cancel it.
	 */
	private Downloador versionDownloador;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_tools;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		setTitleContent("工具");
		
		// 字体大小显示
		fontSizeTipView = (TextView) findView(R.id.tools_font_size_tip);
		String fontSizeTip = "小";
		float fontSize = FontData.getFontSize();
		// Exact float comparison works because setFontSize only saves 1.0, 1.5 or 2.0, all exactly
		// representable; any other stored value leaves the label at 小.
		if(fontSize == 1.0f){
			fontSizeTip = "小";
		}else if(fontSize == 1.5f){
			fontSizeTip = "中";
		}else if(fontSize == 2.0f){
			fontSizeTip = "大";
		}
		
		fontSizeTipView.setText(fontSizeTip);
		
		upgradeTipView = (TextView) findView(R.id.tools_upgrade_tip);
		// An empty cached version skips the comparison, so the tip is left untouched.
		if(!"".equals(VersionData.getLastVersionInfo())) {
			String version = Utils.GetAppVersion(this);
			if(!version.equals(VersionData.getLastVersionInfo())){
				upgradeTipView.setText(VersionData.getLastVersionInfo());
			}
		}
		
		// 定时刷新开关
		timerRefreshStateView = (ToggleButton) findView(R.id.tools_timer_refresh_state);
		timerRefreshStateView.setChecked(getTimerRefreshState());
		// The listener is registered after setChecked, so restoring the saved state does not write
		// it back.
		timerRefreshStateView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveTimerRefreshState(isChecked);
            }
        });
	}
		
	public void goMyMoney(View view){
		
		Intent intent = new Intent(this, MoneyActivity.class);
		startActivity(intent);
	}
	
	public void goInsurance(View view){
		Intent intent = new Intent(this, InsuranceListActivity.class);
		startActivity(intent);
	}
	
	public void showNotification(View view) {
		String lastNotificationInfo = VersionData.getLastNotificationInfo();
		// Only an empty cached notice triggers a network fetch, decoded as GBK; otherwise the
		// cached text is shown directly.
		if("".equals(lastNotificationInfo)) {
			showWaitingDialog();
			HttpCall<String> call = new HttpCall.HttpCallBuiler(getApkNotificationUrl()).setCharset("gbk").build(String.class);
			call.get(new HttpCall.HttpCallback<String>() {
				@Override
				public void onResponse(String data, Response response) {
					hideWaitingDialog();
					VersionData.isLastNotificationInfo(data);
					ToolsActivity.this.showFailDialog("公告", data);
				}

				@Override
				public void onFailure(int code, String msg) {
					hideWaitingDialog();
					ToolsActivity.this.showFailDialog("提示", "加载公告失败");
				}
			});
		}else {
			showFailDialog("公告", lastNotificationInfo);
		}
	}
	
	public void goUpgrade(View view){
		// Returns early only when a cached version exists and matches the installed version name;
		// in every other case the remote version file is downloaded.
		if(!"".equals(VersionData.getLastVersionInfo())) {
			String version = Utils.GetAppVersion(this);
			if(version.equals(VersionData.getLastVersionInfo())) {
				toast("软件已经是最新版本，无需升级");
				return;
			}
		}
		
		showWaitingDialog();
		versionDownloador = new Downloador("http://downloads.example/wlapp/download/android_ydt_version_info.htm", "android_version_info.htm");
		// Called before startDownload, the same order UpdateAPKActivity uses when it restarts a
		// finished download.
		versionDownloador.clearDownload();
		versionDownloador.setListener(new Downloador.DownloadListener() {
			@Override
			public void onProgress(long currentLength, long totalLength) {
				
			}
			
			@Override
			public void onFinish() {
				hideWaitingDialog();
				// The response is read back from the downloaded file; a null content skips parsing
				// but still records the check time.
				FileUtils.ReadFileContent(versionDownloador.getFileName(), new FileUtils.ReadCallback() {
					@Override
					public void read(String content) {
						try {
							if(content != null) {
								VersionInfo versionInfo = JSON.parseObject(content, VersionInfo.class);
								parseVersionInfo(versionInfo);			
							}
							VersionData.saveCheckVersionTime();
						} catch (Exception e) {
							Log.e(getClass().getName(), "检查版本json错误：" + e.getMessage());
							ToolsActivity.this.toast("检查版本错误：json有误");
						}
					}
				});
			}
			
			@Override
			public void onFail(int code, String message) {
				hideWaitingDialog();
				toast("检测版本失败:" + message);
			}
			
			@Override
			public void onCheck(boolean right) {}										
        });
		versionDownloador.startDownload();
	}

	/**
	 * Compares integer version codes, not names: installed 12 against remote 13 opens
	 * UpdateAPKActivity with the VersionInfo as an extra, while 13 against 13 only shows a toast.
	 */
	private void parseVersionInfo(VersionInfo versionInfo) {
		int versionCode = Utils.GetAppVersionCode(this);
		if(versionCode >= versionInfo.getVersionCode()) {
			toast("软件已经是最新版本，无需升级");							
		}else{							
			Intent intent = new Intent(this, UpdateAPKActivity.class);
			intent.putExtra(UpdateAPKActivity.FIELD_VERSION_INFO, versionInfo);
			startActivity(intent);						
		}
	}
	
	public void goCheckUser(View view){
		Intent intent = new Intent(this, CheckUserActivity.class);
		startActivity(intent);
	}
	
	public void goKm(View view) {
		Intent intent = new Intent(this, CheckKmActivity.class);
		startActivity(intent);
	}
	
	public void goCheckId(View view) {
		Intent intent = new Intent(this, CheckIdActivity.class);
		startActivity(intent);
	}
	
	public void setFontSize(View view){
		if(optionDialog == null){
			// Built once and reused; the listener maps the chosen label back to 1.0, 1.5 or 2.0,
			// saves it, updates the tip and finishes this screen.
			optionDialog = new OptionDialog(this, "选择字体", FONT_SIZE, 1);
			optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
				
				@Override
				public void onItemSelected(String item, int position) {
					
					float fontSize = 1.0f;
					if("小".equals(item)){
						fontSize = 1.0f;
					}else if("中".equals(item)){
						fontSize = 1.5f;
					}else if("大".equals(item)){
						fontSize = 2.0f;
					}
					
					FontData.saveFontSize(fontSize);
					
					fontSizeTipView.setText(item);
					
					ToolsActivity.this.finish();
				}
			});
		}
		
		optionDialog.show();
	}
	
	/**
	 * 按钮方法
	 * @param view
	 */
	public void changeTimerRefreshState(View view){
		
		// Flipping the checked state fires the listener set in init, so the new state is saved
		// without a separate call.
		timerRefreshStateView.setChecked(!timerRefreshStateView.isChecked());
	}
	
	/**
	 * 保存定时刷新状态
	 * @param state true为开启定时刷新，false为关闭定时刷新
	 */
	private void saveTimerRefreshState(boolean state){
		
		SharedPreferences.Editor editor = SharedPreferencesHelper.getSharedPreferences().edit();
		editor.putBoolean(KEY_OF_TIMER_REFRESH_STATE, state);
		// commit writes synchronously, so a following getTimerRefreshState already sees the new
		// value.
		editor.commit();
	}
	
	/**
	 * 获得定时刷新状态
	 * @return true为开启定时刷新，false为关闭定时刷新
	 */
	public static boolean getTimerRefreshState(){
		
		// Static so it can be read without an instance; returns false when the key was never
		// saved.
		SharedPreferences sharedPreferences = SharedPreferencesHelper.getSharedPreferences();
		
		return sharedPreferences.getBoolean(KEY_OF_TIMER_REFRESH_STATE, false);
	}
	
	@Override
	protected void onDestroy() {

		Utils.DestroyDialog(optionDialog);
		
		// versionDownloador is null unless goUpgrade has run.
		if(versionDownloador != null) {
			versionDownloador.cancelDownload();
		}
		super.onDestroy();
	}
	
	
	private String getApkNotificationUrl() {
		return "http://downloads.example/wlapp/download/android_ydt_noticaition.htm";
	}
}
