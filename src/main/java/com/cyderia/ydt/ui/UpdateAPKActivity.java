/*
 * Downloads and verifies a new APK described by the VersionInfo passed in the starting Intent,
 * then hands the file over for installation. init fills in the version labels and a numbered
 * change list, and prepares a Downloador with the expected size and MD5. The download button
 * starts, pauses, resumes or restarts that download. The shared listener drives the progress bar;
 * after onFinish, the onCheck result either installs the file and closes the screen or re-enables
 * the button for a fresh download. Leaving by the back key or the back button cancels the download
 * and returns RESULT_CANCELED with the version info.
 */
package com.cyderia.ydt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.net.Downloador;
import com.cyderia.ydt.model.VersionInfo;
import com.cyderia.ydt.util.Utils;

public class UpdateAPKActivity extends BaseActivity{

	public static final String FIELD_VERSION_INFO = "version_info_field";
	
	private TextView titleView;
	private TextView currentVersionView;
	private TextView newVersionView;
	private TextView contentView;
	private ProgressBar progressBar;
	private TextView progressTipView;
	private TextView downloadButton;
	
	private VersionInfo versionInfo;
	private Downloador download;
 
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_update_apk;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("应用更新");
		
		titleView = (TextView) findView(R.id.update_apk_title);
		titleView.setText(Utils.GetAppName(this) + Utils.GetSubAppName(this));
		
		if(savedInstanceState != null){
			versionInfo = (VersionInfo) savedInstanceState.getSerializable(FIELD_VERSION_INFO);
		}
		versionInfo = (VersionInfo) getIntent().getSerializableExtra(FIELD_VERSION_INFO);
		// Without version info nothing can be downloaded, so the screen closes before any other
		// view is set up.
		if(versionInfo == null){
			toast("升级失败");
			finish();
			return;
		}
		
		currentVersionView = (TextView) findView(R.id.update_apk_current_version);
		newVersionView = (TextView) findView(R.id.update_apk_new_version);
		// Drops the first three characters of the build_time string resource before showing it.
		currentVersionView.setText(Utils.GetAppVersion(this) + " (" + getResources().getString(R.string.build_time).substring(3) + ")");
		newVersionView.setText(versionInfo.ver + " (" + versionInfo.build + ")");
		
		contentView = (TextView) findView(R.id.update_apk_content);

		StringBuilder contentBuilder = new StringBuilder();
		// Splits the prompt on a literal '|' and numbers each part: "Fix crash|New theme" becomes
		// "(1) Fix crash" and "(2) New theme" on separate lines, with no trailing newline.
		String[] contentArray = versionInfo.prompt.split("\\|");
		for(int i=0;i<contentArray.length;i++) {
			contentBuilder.append("("); contentBuilder.append(i+1); contentBuilder.append(") ");contentBuilder.append(contentArray[i]); 
			if(i != contentArray.length-1) {
				contentBuilder.append("\n");
			}
		}
		
		contentView.setText(contentBuilder.toString());
		
		progressBar = (ProgressBar) findView(R.id.update_apk_progress_bar);
		progressTipView = (TextView) findView(R.id.update_apk_progress_tip);
		progressTipView.setText("0M / " + getLengthTip(versionInfo.size));
		downloadButton = (TextView) findView(R.id.update_apk_download);
		
		
		download = new Downloador(versionInfo.url, getNewAPKName(), versionInfo.size);
		download.setCheckInfo(524288, versionInfo.md5);
		download.setListener(listener);
	}
	
	/**
	 * 获得应用的组合名，用于改成新apk的名称
	 * @return
	 */
	private String getNewAPKName() {
		// Removes every dot from the version name, so version 2.1.3 is saved as CET213.apk.
		String newVersion = versionInfo.ver.replace(".", "");
		return "CET" + newVersion + ".apk";
	}
	
	private Downloador.DownloadListener listener = new Downloador.DownloadListener() {
		
		@Override
		public void onProgress(long currentLength, long totalLength) {
			
			// Multiplies before dividing so integer division keeps precision: 3,145,728 of
			// 12,582,912 bytes gives 25.
			int progress = (int) (currentLength * 100 / totalLength);
			progressBar.setProgress(progress);
			progressTipView.setText(getLengthTip(currentLength) + " / " + getLengthTip(totalLength));
		}
		
		@Override
		public void onFinish() {
			progressBar.setProgress(100);
			// The button stays disabled while the file is verified; onCheck re-enables it only
			// when the check fails.
			downloadButton.setEnabled(false);
			downloadButton.setText("下 载 完 成");
			progressTipView.setText("校验中...");
		}
		
		@Override
		public void onFail(int code, String message) {
			// Failures with code 106 skip the toast but still relabel the button.
			if(code != 106){
				toast(message);
			}
			downloadButton.setText("继 续 下 载");
		}

		@Override
		public void onCheck(boolean right) {
			Log.e(getClass().getName(), "校验文件结果：" + right);
			if(!right){
				progressTipView.setText("校验失败");
				downloadButton.setEnabled(true);
				downloadButton.setText("重 新 下 载");
			}else{
				progressTipView.setText("安装应用");
				Utils.Install(UpdateAPKActivity.this, download.getFileName());
				finish();
			}
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putSerializable(FIELD_VERSION_INFO, versionInfo);
		
		super.onSaveInstanceState(outState);
	}
	
	public void download(View view){
		
		// A finished download is cleared and started over; otherwise the button toggles between
		// pause and resume, and its label names the next action.
		if(download.isFinish()){
			download.clearDownload();
			download.startDownload();
		}else{
			if(download.isStop()){
				downloadButton.setText("暂 停 下 载");
				startDownload();
			}else{
				downloadButton.setText("继 续 下 载");
				stopDownload();
			}	
		}
	}
	
	private void startDownload(){
		download.startDownload();
	}
	
	private void stopDownload(){
		download.stopDownload();
	}
	
	private String getLengthTip(long length){
		String view = null;
		// Below 1 MiB it shows whole kilobytes, so 512000 gives 500K; above that, the whole
		// kilobytes are divided by 1024.0, so 1,500,000 gives 1464 and then 1.4M.
		if(length < 1024 * 1024){
			view = length / 1024 + "K";
		}else{
			double m = length / 1024 / 1024.0;
			view = String.format("%1$1.1f", m) + "M";
		}
		return view;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels only for the back key, then still lets the superclass handle the event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancelUpdate();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void back(View view) {
		cancelUpdate();
		
		super.back(view);
	}
	
	/**
	 * 取消下载，设置取消升级的返回结果，并带回版本信息
	 */
	private void cancelUpdate(){
		download.cancelDownload();
		Intent data = new Intent();
		data.putExtra(FIELD_VERSION_INFO, versionInfo);
		setResult(Activity.RESULT_CANCELED, data);
	}
}
