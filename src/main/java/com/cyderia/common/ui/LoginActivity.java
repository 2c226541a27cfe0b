/*
 * Runs the login screen. It fills the server, username and password fields from stored data. In
 * normal login mode it also checks for an app update, deletes old downloaded installers and loads
 * a notice text. On each resume it asks for GPS, and once GPS is on it binds AppService so the
 * binder's network check and location message can go into the login request. A successful login
 * starts AppService and either opens the main screen or returns RESULT_OK to the caller in relogin
 * mode; leaving without logging in sends a stop command and disconnects MpService.
 */
package com.cyderia.common.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.data.VersionData;
import com.cyderia.ydt.data.net.Downloador;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.VersionInfo;
import com.cyderia.common.service.AppService;
import com.cyderia.common.ui.dialog.TipDialog;
import com.cyderia.common.util.FileUtils;
import com.cyderia.common.util.Utils;
import com.cyderia.ydt.util.ViewUtils;

import java.io.File;
import java.util.Calendar;

public class LoginActivity extends BaseActivity {

	/**
	 * Intent extra key read in init; when the extra is missing, the mode defaults to MODE_LOGIN.
	 */
	public static final String FIELD_LOGIN_MODE = "login_mode_field";
	public static final int MODE_LOGIN = 1;
	/**
	 * Relogin skips the version check, cleanup and notice, and on success finishes with RESULT_OK
	 * instead of opening the main screen.
	 */
	public static final int MODE_RELOGIN = 2;

	/**
	 * Used only when UpdateAPKActivity is opened in forced mode, so onActivityResult can show the
	 * forced dialog again or close this screen.
	 */
	private static final int REQUEST_CODE_FOCUS_UPDATE = 100;
	private static final int REQUEST_CODE_REGISTER = 101;
	// 手动检查
	private static final int UPDATE_MODE_MANUAL = 1;
	// 自动检查
	private static final int UPDATE_MODE_AUTO = 2;

	private TextView appNameView;
	private TextView versionCodeView;
	private ImageView moreView;
	private EditText serverView;
	private EditText usernameView;
	private EditText passwordView;
	private TextView notificationView;
	private TipDialog gpsTipDialog;
	private TipDialog focusUpdateDialog;
	private TipDialog authorizeTipDialog;

	/**
	 * Set to true only after a successful login, just before finish(), so onDestroy knows not to
	 * stop AppService.
	 */
	private boolean isFinishLogin = false;
	/**
	 * Set by the version download's finish or fail callback; in MODE_LOGIN, login refuses to run
	 * until it is true.
	 */
	private boolean isCheckedVersion = false;
	/**
	 * Holds the return value of bindService; onDestroy unbinds only when the bind succeeded.
	 */
	private boolean isBoundService;
	private int loginMode;
	/**
	 * Time in milliseconds of the last login tap that passed the one-second debounce.
	 */
	private long lastClickLoginTime;

	/**
	 * Null until the service connects and again after it disconnects; login checks for null, so it
	 * still works without the service and then sends no location message.
	 */
	private AppService.AppBinder appBinder;
	// 服务连接
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			appBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a binder of the expected type is kept; any other binder leaves appBinder null.
			if (service instanceof AppService.AppBinder) {
				appBinder = (AppService.AppBinder) service;
			}

		}
	};

	@Override
	protected int getContentLayout() {

		return R.layout.activity_login;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// 取得登录的模式
		if (getIntent() != null) {
			loginMode = getIntent().getIntExtra(FIELD_LOGIN_MODE, MODE_LOGIN);
		}

		moreView = (ImageView) findView(R.id.login_more);
		serverView = (EditText) findView(R.id.login_server);
		String lastServer = UserData.getLastServer();
		// An empty string means no server was stored; when one exists, the field is shown and the
		// toggle is selected, so the next clickMore hides it.
		if (!"".equals(lastServer)) {
			// 有录入过就显示出来
			serverView.setText(lastServer);
			serverView.setVisibility(View.VISIBLE);
			moreView.setSelected(true);
		}
		usernameView = (EditText) findView(R.id.login_username);
		passwordView = (EditText) findView(R.id.login_password);
		appNameView = (TextView) findView(R.id.login_app_name);
		appNameView.setText(Utils.GetAppName(this));
		versionCodeView = (TextView) findView(R.id.login_version_code);
		versionCodeView.setText(Utils.GetSubAppName(this)
				+ Utils.GetAppVersion(this));
		// Saved credentials are applied first so the legacy values below can overwrite them.
		usernameView.setText(UserData.getSaveUsername());
		passwordView.setText(UserData.getSavePassword());
		// hack 转移旧的登录数据
		if ("com.cyderia.ydt".equals(getPackageName())) {
			SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
            String oldUsername = sp.getString("user", "");
            String oldPassword = sp.getString("pwd", "");
            if (!"".equals(oldUsername)) {
            	usernameView.setText(oldUsername);
            	// 移除
            	sp.edit().remove("user").commit();
            }
            if (!"".equals(oldPassword)) {
            	passwordView.setText(oldPassword);
            	sp.edit().remove("pwd").commit();
            }
		}
		// With a username already filled in, focus goes to the password field with the cursor at
		// its end.
		if (usernameView.length() > 0) {
			passwordView.requestFocus();
			passwordView.setSelection(passwordView.length());
		}
		notificationView = (TextView) findView(R.id.login_notification);
		if (loginMode == MODE_LOGIN) {
			checkVersion(UPDATE_MODE_AUTO);
			clearOldData();
			loadNotification();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every return to this screen, including coming back from the location settings
		// opened by the GPS dialog, so enabling GPS there leads straight to binding the service.
		checkEnableGPS();
	}

	private void checkEnableGPS() {

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean isEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!isEnabled) {
			// The dialog is built once and reused; its cancel button closes the login screen, so
			// the screen cannot be used while GPS stays off.
			if (gpsTipDialog == null) {
				gpsTipDialog = new TipDialog(this);
				gpsTipDialog.setTitle("提示");
				gpsTipDialog.setContent("请打开GPS，定位更准确");
				gpsTipDialog.setNoCanceledOnTouchOutside();
				gpsTipDialog.setOkButtonListener("去设置",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent i = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(i, 0);
								gpsTipDialog.hide();
							}
						});
				gpsTipDialog.setCancelButtonListener("取消",
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								finish();
							}
						});
			}
			gpsTipDialog.show();
		} else {
			startLocationService();
		}
	}

	private void clearOldData() {
		// 如果进行了程序更新就删除安装包
		if (VersionData.checkUpdateVersion()) {
			File dir = new File(FileUtils.GetDownloadFilePath());
			if (dir.exists() && dir.isDirectory()) {
				File[] list = dir.listFiles();
				for (File item : list) {
					item.delete();
				}
			}
		}
	}

	/**
	 * 开启定位服务
	 */
	private void startLocationService() {

		Intent serviceIntent = new Intent(this, AppService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the result is kept for
		// onDestroy.
		isBoundService = bindService(serviceIntent, connection, BIND_AUTO_CREATE);
	}

	/**
	 * 更多
	 * 
	 * @param view
	 */
	public void clickMore(View view) {

		// Flips the toggle state and shows or hides the server field to match it.
		moreView.setSelected(!moreView.isSelected());
		if (moreView.isSelected()) {
			serverView.setVisibility(View.VISIBLE);
		} else {
			serverView.setVisibility(View.GONE);
		}
	}

	/**
	 * 登陆
	 * 
	 * @param view
	 */
	public void login(View view) {

		// Ignores taps less than 1000 ms after the last accepted one. For example, taps at 0 ms
		// and 600 ms: the second is dropped and a tap at 1200 ms is accepted. The timestamp is
		// updated even when a later check rejects the attempt.
		if (System.currentTimeMillis() - lastClickLoginTime < 1000) {
			return;
		}
		lastClickLoginTime = System.currentTimeMillis();
		if (loginMode == MODE_LOGIN && !isCheckedVersion) {
			toast("正在检测版本");
			return;
		}
		// 非法检测
		if (ViewUtils.checkEmpty(usernameView, passwordView)) {
			Toast.makeText(LoginActivity.this, "用户名或密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The network check runs only when the service is bound; without a binder it is skipped.
		if (appBinder != null && !appBinder.networkIsAvailable()) {
			Toast.makeText(LoginActivity.this, "请连接网络",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 保存最后的地址和端口号
		UserData.saveLastServer(serverView.getText().toString());
		showWaitingDialog();
		String saveName = usernameView.getText().toString();
		String savePwd = passwordView.getText().toString();
		// 取得基站位置信息
		Utils.CellLocationInfo locationInfo = Utils.GetCellLocationInfo(this);
		// 登录
        MpService.Login(saveName, savePwd, 
                appBinder == null ? null : appBinder.getLocationMessage(), locationInfo, 
                new JobCallback() {

			@Override
			public void jobDone(Job job) {
				hideWaitingDialog();
				MpJob mpJob = (MpJob) job;
				if (mpJob.isOk()) {
					// AppService is started here, and isFinishLogin is set before finish(), so the
					// onDestroy that follows does not send the stop command.
					startAppService();
					if (loginMode == MODE_LOGIN) { // 正常登录
						goMain();
					} else {
						setResult(RESULT_OK);
					}
					isFinishLogin = true;
					finish();
				} else {
				    hideWaitingDialog();
					// 登陆失败
					showFailDialog("登录失败", formatFailContent(mpJob.getErrMsg()));
				}
			}
		});

	}
	
	/** 格式化失败时显示的内容 */
	private String formatFailContent(String failReason) {
	    // Builds the reason, a newline, then the agent site and phone text joined with nothing
	    // between them.
	    StringBuilder failContentBuilder = new StringBuilder();
	    failContentBuilder.append(failReason)
	                      .append("\n")
	                      .append(Utils.GetAgentSite())
	                      .append(Utils.GetAgentTel());
	    return failContentBuilder.toString();
	}
	
	@Override
	protected void onDestroy() {

		Utils.DestroyDialog(gpsTipDialog);
		Utils.DestroyDialog(focusUpdateDialog);
		Utils.DestroyDialog(authorizeTipDialog);
		if (isBoundService) {
			unbindService(connection);
		}
		// Only a screen left without a successful login stops the service and the connection.
		if (!isFinishLogin) {
			stopAppService();
		}
		super.onDestroy();
	}

	/**
	 * 开启定位控制服务
	 */
	private void startAppService() {

		Log.e(getClass().getName(), "startAppService");
		Intent serviceIntent = new Intent(this, AppService.class);
		// Start and stop both go through startService; AppService tells them apart by the
		// command_field value.
		serviceIntent.putExtra("command_field",
				"start_command");
		startService(serviceIntent);
	}

	/**
	 * 停止定位控制服务
	 */
	private void stopAppService() {

		Log.e(getClass().getName(), "stopAppService");
		Intent serviceIntent = new Intent(this, AppService.class);
		serviceIntent.putExtra("command_field",
				"stop_command");
		startService(serviceIntent);
		MpService.Disconnect();
	}

	/**
	 * 忘记密码
	 * 
	 * @param view
	 */
	public void resetPassword(View view) {

		Intent intent = new Intent(this, ResetPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {

		Intent intent = new Intent(this, RegisterActivity.class);
		// The registered username comes back in onActivityResult and is put into the username
		// field.
		startActivityForResult(intent, REQUEST_CODE_REGISTER);
	}
	
	/**
	 * 授权
	 */
	public void authorize(View view) {
	    // Built once and reused. The OK button opens an SMS composer with the prefix and the
	    // username saved in UserData, not the text in the username field.
	    if (authorizeTipDialog == null) {
            authorizeTipDialog = new TipDialog(this);
            authorizeTipDialog.setTitle("自助授权");
            authorizeTipDialog.setContent(Html.fromHtml(
                    "请编辑短信内容<font color='#4169E1'>qcid#用户名</font>发送到" +
                    "<font color='#4169E1'>13000000001</font>或<font color='#4169E1'>13000000002</font>自助授权！"));
            authorizeTipDialog.setCancelButtonListener("取消", new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    authorizeTipDialog.hide();
                }
            });
            authorizeTipDialog.setOkButtonListener("去授权", new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    String authorizeContent = "qcid#" + UserData.getSaveUsername();
                    Utils.TurnToSendSms(LoginActivity.this, "13000000001", authorizeContent);
                    authorizeTipDialog.hide();
                }
            });
            
        }
        authorizeTipDialog.show();
	}

	/**
	 * 建议
	 */
	public void suggest(View view) {

		Intent intent = new Intent(this, SuggestActivity.class);
		startActivity(intent);
	}

	/**
	 * 版本更新
	 * 
	 * @param view
	 */
	public void version(View view) {

		checkVersion(UPDATE_MODE_MANUAL);
	}

	/**
	 * 载入通知
	 */
	private void loadNotification() {

		String url = getApkNotificationUrl();
		// Package names without a known notice URL show no notice.
		if (url == null) {
			return;
		}
		final Downloador download = new Downloador(url,
				"android_noticaition.htm");
		download.clearDownload();
		download.setListener(new Downloador.DownloadListener() {

			@Override
			public void onProgress(long curr, long count) {

			}

			@Override
			public void onFinish() {
				// The downloaded file is read after the download finishes; read errors are only
				// logged, and the notice area stays as it was.
				try {
					String fileData = FileUtils.ReadFileContent(download
							.getFileName());
					notificationView.setText(fileData);
				} catch (Exception e) {
					Log.e(this.getClass().getName(),
							"获取通知信息错误：" + e.getMessage());
				}
			}

			@Override
			public void onFail(int errCode, String error) {
				Log.e(this.getClass().getName(), "获取通知信息错误：" + error);
			}

			@Override
			public void onCheck(boolean isRight) {

			}
		});
		download.startDownload();
	}

	/**
	 * 检测版本信息
	 */
	private void checkVersion(final int mode) {

		String url = getApkVersionUrl();
		// An unrecognized package returns here before any waiting dialog is shown.
		if (url == null) {
			return;
		}
		showWaitingDialog();
		final Downloador download = new Downloador(url,
				"android_version_info.htm");
		download.clearDownload();
		download.setListener(new Downloador.DownloadListener() {

			@Override
			public void onProgress(long curr, long count) {

			}

			@Override
			public void onFinish() {
				try {
					String fileData = FileUtils.ReadFileContent(download
							.getFileName());
					VersionInfo versionInfo;
					// Null file content skips parsing but still hides the dialog and saves the
					// check time.
					if (fileData != null) {
						versionInfo = JSON.parseObject(fileData,
								VersionInfo.class);
						// 手动检查
						if (mode == UPDATE_MODE_MANUAL) {
							parseManualVersion(versionInfo);
						} else if (mode == UPDATE_MODE_AUTO) { // 自动检查
							parseAutoVersion(versionInfo);
						}
					}
					hideWaitingDialog();

					// The check time is saved only when parsing and handling did not throw.
					VersionData.saveCheckVersionTime();
				} catch (Exception e) {
					Log.e(this.getClass().getName(),
							"检查版本json错误：" + e.getMessage());
					toast("检查版本错误：json有误");
					hideWaitingDialog();
				} finally {
					// Runs in finally, so even a JSON error unblocks login.
					isCheckedVersion = true;
				}
			}

			@Override
			public void onFail(int errCode, String error) {
				hideWaitingDialog();
				// A failed download also unblocks login, after showing the error.
				isCheckedVersion = true;
				toast("检测版本失败:" + error);
			}

			@Override
			public void onCheck(boolean isRight) {

			}
		});
		download.startDownload();

	}

	/**
	 * 手动检查版本
	 */
	private void parseManualVersion(VersionInfo versionInfo) {
		// 获得当前版本信息
		int currVersion = Utils.GetAppVersionCode(this);
		// 如果当前版本大于或等于引导更新版本就无需理会
		if (currVersion >= versionInfo.getVersionCode()) {
			toast("软件已经是最新版本，无需升级");
			return;
		}
		// Marking ver stops the automatic check's 7-day rule from prompting again for the same
		// version.
		VersionData.showedUpdateTip(versionInfo.ver); // 设置已经提示更新的标识
		goUpdateAPK(versionInfo, false);
	}
	
	/** 
	 * 自动检查版本
	 */
	private void parseAutoVersion(VersionInfo versionInfo) {
		// 获得当前版本信息
		int currVersion = Utils.GetAppVersionCode(this);
		// 如果当前版本小于或等于强制更新版本就强制提示
		if (currVersion <= versionInfo.getMinVersionCode()) {
			showFocusUpdateDialog(versionInfo);
		} else if (currVersion < versionInfo.getVersionCode()) { // 如果当前版本小于正常版本进行提示
			// 新版本上线超过7天且未提示过，或超过60天时提示更新
			if ((getDaysFromNewVersion(versionInfo.build) > 7 && !VersionData.isShowedUpdateTip(versionInfo.ver))
					|| getDaysFromNewVersion(versionInfo.build) > 60) {
				goUpdateAPK(versionInfo, false);
			}
		}
	}

	// 强制更新提示
	private void showFocusUpdateDialog(final VersionInfo versionInfo) {
		// The dialog and its listeners are built on the first call, so later calls show it with
		// the VersionInfo captured at that first call.
		if (focusUpdateDialog == null) {
			focusUpdateDialog = new TipDialog(this);
			focusUpdateDialog.setTitle("升级提示");
			focusUpdateDialog.setContent("当前使用的" + Utils.GetAppName(this)
					+ "版本过低，为了保证" + Utils.GetAppName(this)
					+ "正常使用，需要先进行升级。不升级无法登陆。");
			focusUpdateDialog.setNoCanceledOnTouchOutside();
			focusUpdateDialog.setCancelButtonListener("关闭",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							focusUpdateDialog.hide();
							// Closing the forced dialog also closes the login screen, so an
							// outdated version cannot log in.
							finish();
						}

					});
			focusUpdateDialog.setOkButtonListener("升级",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							focusUpdateDialog.hide();
							goUpdateAPK(versionInfo, true);
						}

					});
		}
		focusUpdateDialog.show();
	}
	
	/** 更新APP */
	private void goUpdateAPK(VersionInfo versionInfo, boolean isFocus) {
		Intent updateApk = new Intent(LoginActivity.this, UpdateAPKActivity.class);
		updateApk.putExtra("version_info_field", versionInfo);
		// Only forced updates wait for a result, so a cancelled forced update can be caught in
		// onActivityResult.
		if (isFocus) {
            startActivityForResult(updateApk, REQUEST_CODE_FOCUS_UPDATE);
        } else {
            startActivity(updateApk);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FOCUS_UPDATE) { // 强制更新界面点取消的情况
			// A non-OK result shows the forced dialog again when the updater returned version
			// info, and otherwise finishes. RESULT_OK does nothing here.
			if (resultCode != RESULT_OK) {
                VersionInfo versionInfo = data == null ? null
                        : (VersionInfo) data.getSerializableExtra("version_info_field");
                if (versionInfo == null) {
                    finish();
                } else {
                    // 再次提示升级
                    showFocusUpdateDialog(versionInfo);
                }
			}
		} else if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
		    // 获取注册的用户名
		    String username = data.getStringExtra("register_username_field");
		    // A returned username replaces the field and clears the password for the new account.
		    if (username != null) {
    		    usernameView.setText(username);
    		    passwordView.setText("");
		    }
		}
	}

	private int getDaysFromNewVersion(String buildTime) {
		int days = 0;
		// Expects three dash-separated numeric parts (year, month, day). Any other part count
		// gives 0 days, so no automatic prompt. A non-numeric part throws NumberFormatException,
		// which reaches the catch block in checkVersion.
		String[] times = buildTime.split("-");
		if (times != null && times.length == 3) {
			Calendar c = Calendar.getInstance();
			long now = c.getTimeInMillis();
			int year = Integer.parseInt(times[0]);
			int month = Integer.parseInt(times[1]);
			int day = Integer.parseInt(times[2]);
			// The month is shifted to Calendar's zero-based form. set() keeps the current time of
			// day, so the difference divided by 86,400,000 ms counts whole days; a build 10 days
			// ago gives 10.
			c.set(year, month - 1, day);
			long begin = c.getTimeInMillis();
			Log.e(this.getClass().getName(), "新版本已经上线："
					+ (now - begin) / (1000 * 60 * 60 * 24));
			days = (int) ((now - begin) / (1000 * 60 * 60 * 24));
		}
		return days;
	}

	private void goMain() {

		// The implicit action is built from the package name, so each app package opens its own
		// main screen.
		Intent intent = new Intent(getPackageName() + ".main_activity");
		startActivity(intent);
	}

	private String getApkVersionUrl() {

		String url = null;
		String pkg = getPackageName();
		// Only the two known package names have a version-info URL; any other package returns null
		// and skips the check.
		if ("com.cyderia.ydt".equals(pkg)) {
			url = "http://download.example/wlapp/download/android_ydt_version_info.htm";
		} else if ("com.cyderia.cet".equals(pkg)) {
			url = "http://download.example/wlapp/download/android_cet_version_info.htm";
		}
		return url;
	}

	private String getApkNotificationUrl() {

		String url = null;
		String pkg = getPackageName();
		if ("com.cyderia.ydt".equals(pkg)) {
			url = "http://download.example/wlapp/download/android_ydt_noticaition.htm";
		} else if ("com.cyderia.cet".equals(pkg)) {
			url = "http://download.example/wlapp/download/android_cet_noticaition.htm";
		}
		return url;
	}

}
