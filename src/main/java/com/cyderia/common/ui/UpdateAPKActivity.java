/*
 * Shows the current and new version with numbered release notes from a VersionInfo passed in the
 * intent, and drives a Downloador for the new APK. The listener updates the progress bar and size
 * text. After the download finishes it waits for a check result: on success it installs the file
 * and closes, on failure it offers a fresh download. The one download button pauses, resumes or
 * restarts depending on the downloader's state. Leaving by back key or back button cancels the
 * download and returns RESULT_CANCELED with the version info.
 */
package com.cyderia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.ydt.data.net.Downloador;
import com.cyderia.common.model.VersionInfo;
import com.cyderia.common.util.Utils;

public class UpdateAPKActivity extends BaseActivity {

	public static final String FIELD_VERSION_INFO = "version_info_field";

	private VersionInfo versionInfo;
	private Downloador download;

	private TextView titleView;
	private TextView currentVersionView;
	private TextView newVersionView;
	private TextView contentView;
	private ProgressBar progressBar;
	private TextView progressTipView;
	private TextView downloadButton;

	private Downloador.DownloadListener listener = new Downloador.DownloadListener() {
		@Override
		public void onProgress(long currentLength, long totalLength) {
			// Multiplying before dividing keeps precision in long arithmetic: 3 MB of 12 MB gives
			// 25.
			int precent = (int) (100 * currentLength / totalLength);
			progressBar.setProgress(precent);
			progressTipView.setText(getLengthTip(currentLength) + " / "
					+ getLengthTip(totalLength));
		}

		@Override
		public void onFinish() {
			progressBar.setProgress(100);
			// The button stays disabled until onCheck reports a failed check.
			downloadButton.setEnabled(false);
			downloadButton.setText("下 载 完 成");
			progressTipView.setText("校验中...");
		}

		@Override
		public void onFail(int code, String message) {
			// Only the label changes; the next tap goes through download(), which resumes based on
			// the downloader's own state.
			downloadButton.setText("继 续 下 载");
		}

		@Override
		public void onCheck(boolean isRight) {
			Log.e(getClass().getName(), "校验文件结果：" + isRight);
			if (!isRight) {
				progressTipView.setText("校验失败");
				downloadButton.setEnabled(true);
				downloadButton.setText("重 新 下 载");
			} else {
				progressTipView.setText("安装应用");
				Utils.Install(UpdateAPKActivity.this, download.getFileName());
				finish();
			}
		}

	};

	@Override
	protected int getContentLayout() {
		return R.layout.activity_update_apk;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		setTitleContent("应用更新");

		titleView = (TextView) findView(R.id.update_apk_title);
		titleView.setText(Utils.GetAppName(this) + Utils.GetSubAppName(this));

		if (savedInstanceState != null) {
			versionInfo = (VersionInfo) savedInstanceState
					.getSerializable(FIELD_VERSION_INFO);
		}
		versionInfo = (VersionInfo) getIntent().getSerializableExtra(
				FIELD_VERSION_INFO);
		// Without a VersionInfo there is nothing to show or download, so the screen closes.
		if (versionInfo == null) {
			toast("升级失败");
			finish();
			return;
		}

		currentVersionView = (TextView) findView(R.id.update_apk_current_version);
		newVersionView = (TextView) findView(R.id.update_apk_new_version);
		// The first three characters of the build_time string are dropped before it is shown.
		currentVersionView
				.setText(Utils.GetAppVersion(this)
						+ " ("
						+ getResources().getString(R.string.build_time)
								.substring(3) + ")");
		newVersionView
				.setText(versionInfo.ver + " (" + versionInfo.build + ")");

		contentView = (TextView) findView(R.id.update_apk_content);
		StringBuilder strBul = new StringBuilder();
		// split takes a regex, so the pipe is escaped; "fix|speed" becomes "(1) fix" and "(2)
		// speed" on separate lines, with no trailing newline.
		String[] contents = versionInfo.prompt.split("\\|");
		for (int index = 0; index < contents.length; index++) {
			strBul.append("(").append(index + 1).append(") ")
					.append(contents[index]);
			if (index != contents.length - 1) {
				strBul.append("\n");
			}
		}
		contentView.setText(strBul.toString());

		progressBar = (ProgressBar) findView(R.id.update_apk_progress_bar);
		progressTipView = (TextView) findView(R.id.update_apk_progress_tip);
		progressTipView.setText("0M / " + getLengthTip(versionInfo.size));
		downloadButton = (TextView) findView(R.id.update_apk_download);

		download = new Downloador(versionInfo.url, getNewAPKName(),
				versionInfo.size);
		// Gives the downloader the expected md5 from the version info, so a finished file is
		// checked before install.
		download.setCheckInfo(1024 * 512, versionInfo.md5);
		download.setListener(listener);
	}

	private String getNewAPKName() {
		// For example, version "2.1.3" gives "CET213.apk".
		String newVersion = versionInfo.ver.replace(".", "");
		return "CET" + newVersion + ".apk";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(FIELD_VERSION_INFO, versionInfo);
		super.onSaveInstanceState(outState);
	}

	public void download(View view) {
		// The finished branch runs only after a failed check re-enables the button; it deletes the
		// file and downloads again.
		if (download.isFinish()) {// 下载完成
			download.clearDownload();// 删除文件，重新下载新的文件
			download.startDownload();// 重新下载
		} else if (download.isStop()) {// 停止下载
			downloadButton.setText("暂 停 下 载");
			startDownload();// 开始下载
		} else {// 下载中
			downloadButton.setText("继 续 下 载");
			stopDownload();// 停止下载
		}
	}

	private void startDownload() {
		download.startDownload();
	}

	private void stopDownload() {
		download.stopDownload();
	}

	private String getLengthTip(long bl) {
		String str;
		// 524,288 bytes shows as "512K"; 5,767,168 bytes becomes 5632 after whole-number division
		// by 1024, then 5.5, shown as "5.5M".
		if (bl < 1024 * 1024) {
			str = (bl / 1024L) + "K";
		} else {
			double a = (bl / 1024L / 1024.0);
			str = String.format("%1$1.1f", a) + "M";
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is still passed to super, so the activity closes with RESULT_CANCELED
		// already set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelUpdate();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View view) {
		cancelUpdate();
		super.back(view);
	}

	private void cancelUpdate() {
		// download is still null if init finished early, for example when no VersionInfo arrived.
		if (download != null) download.cancelDownload();
		Intent intent = new Intent();
		intent.putExtra(FIELD_VERSION_INFO, versionInfo);
		setResult(RESULT_CANCELED, intent);
	}

}
