/*
 * Runs in the background to keep a stored user logged in, collect positions from both the Android
 * location manager and the Baidu client, and follow connectivity changes. onCreate starts both
 * location sources and the connectivity receiver. Start commands then drive a five-minute
 * auto-login timer, and a failed login switches to a one-second retry timer until it succeeds or
 * reaches the failure limit. Each location callback keeps one mutable LocationMessage per source,
 * and getBestLocation picks among the four by fixed priority for logins and uploads. Login
 * outcomes go out as ACTION_CONNECT_RESULT broadcasts, and a failure result stops the service.
 */
package com.cyderia.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyderia.common.CommonApplication;
import com.cyderia.common.data.LocationData;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.User;
import com.cyderia.common.util.NetworkUtils;
import com.cyderia.common.util.Utils;
import com.cyderia.region.MpClnt;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 后台Service
 * 此服务包括以下功能：<br>
 * 1.自动登录<br>
 * 2.获取位置信息<br>
 * 3.网络类型变化通知
 *
 */
public class AppService extends Service {
	/**
	 * 广播触发Activity
	 */
	public static final String ACTION_CONNECT_RESULT = "action.connect.result";

	// 自动登录广播Key
	public static final String AUTO_LOGIN_RESULT_FIELD = "auto.login.result.field";
	// 连接广播Key
	public static final String CONNECT_ACTION_TYPE_FIELD = "connect.action.type.field";

	// 自动登录广播Value
	public static final String AUTO_LOGIN_RESULT_FAIL = "auto.login.result.fail";
	public static final String AUTO_LOGIN_RESULT_SUCCESS = "auto.login.result.success";

	// 连接广播Value
	public static final String CONNECT_ACTION_TYPE_LOGIN = "connect.action.type.login";

	/**
	 * AppService Intent参数KEY
	 *
	 */
	public static final String FIELD_COMMAND = "command_field";

	/**
	 * 启动自动登录AppService
	 */
	public static final String COMMAND_START = "start_command";

	/**
	 * 停止自动登录，并关闭AppService
	 */
	public static final String COMMAND_STOP = "stop_command";

	/**
	 * 立刻发送一次位置信息
	 */
	public static final String COMMAND_SEND_LOCATION = "send_location_command";

	/**
	 * 强制登录
	 */
	public static final String COMMAND_LOGIN = "login_command";

	/**
	 * 自动登录时间间隔
	 */
	private static final long AUTO_LOGIN_TIME_SPACE = 5 * 60 * 1000;

	/**
	 * Number of counted failures at which retrying stops and a fail result is broadcast. The
	 * counter starts at 0, so the first run gives up on the 30th failure; after stopTryAutoLogin
	 * sets it to -1, it takes 31.
	 */
	private static final int MAX_AUTO_LOGIN_FAIL_COUNT = 30;
	
	/**
	 * 获取位置信息的时间间隔
	 */
	private static final int GET_LOCATION_TIME_SPACE = 60 * 1000;

	// Sdk Manager
	private LocationManager locationManager = null;

	// Baidu SDK
	private LocationClient locationClient = null;

	// Sdk GPS location message
	private LocationMessage SDKGPSLocationMessage;

	/**
	 * Starts true and is set false in only two places: when getBestLocation finds no fix, or when
	 * a position upload is answered with success 0. uploadLocation sends nothing while it is still
	 * true.
	 */
	private boolean isCanGetBestLocation = true;

	// Sdk network location message
	private LocationMessage SDKNetworkLocationMessage;

	// Baidu gps location message
	private LocationMessage BaiDuGPSLocationMessage;

	// Baidu network location message
	private LocationMessage BaiDuNetworkLocationMessage;

	// 用户信息
	private User user;

	// 网络类型，0表示无网络
	private int networkType = 0;

	// 是否正在登录
	private boolean isLogining = false;

	/**
	 * Repeats login every AUTO_LOGIN_TIME_SPACE (5 * 60 * 1000 = 300000 ms). It is non-null only
	 * between COMMAND_START and stopAutoLogin, and its running state also gates uploads and
	 * network-triggered logins.
	 */
	private TimerTask autoLoginTask;

	/**
	 * One-second retry loop created by startTryAutoLogin after a failed login. It is stopped on
	 * success, on the failure limit or on destroy.
	 */
	private TimerTask tryLoginTask;

	/**
	 * Shared by every start of autoLoginTask, so each tick simply runs login().
	 */
	private TimerExecutor autoLoginExecutor = new TimerExecutor() {
		@Override
		public void execute() {
			login();
		}
	};

	// 登录失败次数
	private int autoLoginFailCount = 0;

	/**
	 * Each bind gets a fresh AppBinder, and all of them read this service's shared location and
	 * network state.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new AppBinder();
	}

	/**
	 * 创建service，获取GPS信息，并监听网络类型变化
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		startSDKLocation();
		startBaiDuLocation();

		Log.e(getClass().getName(), "开始获取位置 ------------------ ");

		// Registering for the sticky CONNECTIVITY_ACTION delivers the current state right away,
		// which is what first moves networkType off 0.
		registerNetTypeReceiver();

		Log.e(getClass().getName(), "开始监听网络变化 ------------------ ");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (user != null) {
			user = CommonApplication.getUser_2();
		}

		// A null intent runs no command and only falls through to the default return.
		if (intent != null) {
			String command = intent.getStringExtra(FIELD_COMMAND);
			if (COMMAND_START.equals(command)) {
				// A repeated COMMAND_START while the task exists does nothing, so only one
				// auto-login timer runs. Its first login happens after one full five-minute
				// interval, not immediately.
				if (autoLoginTask == null) {
					autoLoginTask = new TimerTask("auto_login");
					autoLoginTask.start(autoLoginExecutor,
							AUTO_LOGIN_TIME_SPACE);
				}
			} else if (COMMAND_STOP.equals(command)) {
				// Stops only the periodic timer here; onDestroy, reached through stopSelf, also
				// stops the retry timer and the location updates.
				stopAutoLogin();
				stopSelf();
			} else if (COMMAND_SEND_LOCATION.equals(command)) {
				sendLocation();
			} else if (COMMAND_LOGIN.equals(command)) {
				login();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Synchronized, with isLogining as a guard, so overlapping triggers (timer, retry, network
	 * change, COMMAND_LOGIN) start at most one request. The flag is cleared on the no-network path
	 * and inside the result callback.
	 */
	private synchronized void login() {
		if (!isLogining) {
			isLogining = true;

			if (!isConnectNetwork()) {
				// Refreshes networkType directly in case no broadcast has arrived. Its nested
				// login() call returns at once, because isLogining is already true.
				parseNetworkState();

				if (!isConnectNetwork()) {
					isLogining = false;

					Log.e(getClass().getName(), "没有网络，登录失败");

					// Having no network counts as a failure and starts the one-second retry loop.
					startTryAutoLogin();
					return;
				}
			}

			if (user == null)
				user = CommonApplication.getUser_2();

			if (user != null) {
				Utils.CellLocationInfo cellInfo = Utils
						.GetCellLocationInfo(this);
				// The best fix may be null. The login is then sent without a position, and the
				// position is uploaded after success instead.
				final LocationMessage bestLocationMessage = getBestLocation();
				MpService.Login(user.username, user.password,
						bestLocationMessage, cellInfo, new JobCallback() {

							@Override
							public void jobDone(Job job) {
								MpJob mpJob = (MpJob) job;
								if (mpJob.isOk()) {
									isLogining = false;

									// With no fix at login time, the newest best fix is uploaded
									// now. Otherwise all four messages are cleared, so later
									// choices use only fixes received after this login.
									if (bestLocationMessage == null)
										uploadLocation(getBestLocation());
									else
										resetLocationMessage();

									loginResult(AUTO_LOGIN_RESULT_SUCCESS);
									
									// Success ends retrying and sets the failure counter to -1.
									stopTryAutoLogin();
									
									Log.e(getClass().getName(), "自动登录成功");
								} else {
									isLogining = false;

									// Codes -1 and -2 end with a fail broadcast, which stops the
									// service. Any other code is counted and retried.
									if (mpJob.getErrCode() == -1
											|| mpJob.getErrCode() == -2) {
										loginResult(AUTO_LOGIN_RESULT_FAIL);
									} else {
										startTryAutoLogin();
										Log.e(getClass().getName(),
												"自动登录失败 : "
														+ mpJob.getErrCode());
									}
								}
							}
						});
			} else {
				// With no stored user, a failure is broadcast, which also stops the service.
				loginResult(AUTO_LOGIN_RESULT_FAIL);
				Log.e(getClass().getName(), "自动登录失败 : 没有保存用户信息");
			}
		}
	}

	/**
	 * 开启尝试登录次数
	 */
	private void startTryAutoLogin() {
		// Equality, not greater-or-equal, decides the limit. Reaching it broadcasts failure and
		// stops the service, so counting ends there.
		autoLoginFailCount++;
		if (autoLoginFailCount == MAX_AUTO_LOGIN_FAIL_COUNT) {
			stopTryAutoLogin();
			loginResult(AUTO_LOGIN_RESULT_FAIL);
		} else {
			// Only one retry loop runs at a time. It calls login every 1000 ms until stopped, and
			// each failed attempt adds one to the count.
			if (tryLoginTask == null || !tryLoginTask.isRun()) {
				Log.e(getClass().getName(), "startTryAutoLogin -------------------");
				tryLoginTask = new TimerTask("tryLogin");
				tryLoginTask.start(new TimerExecutor() {

					@Override
					public void execute() {
						login();
					}
				}, 1000);
			}
		}
	}

	private void stopAutoLogin() {
		if (autoLoginTask != null && autoLoginTask.isRun()) {
			autoLoginTask.stop();
			autoLoginTask = null;
		}
	}

	/**
	 * 停止尝试登录次数
	 */
	private void stopTryAutoLogin() {
		// Set to -1 rather than 0, so after a reset the limit is reached one failure later.
		autoLoginFailCount = -1;
		
		if (tryLoginTask != null && tryLoginTask.isRun()) {
			tryLoginTask.stop();
			tryLoginTask = null;
		}
	}
	
	/**
	 * 发送登录结果广播通知Activity
	 */
	private void loginResult(String result) {
		Log.e(getClass().getName(), "发送登录成功广播");

		Intent receiver = new Intent(ACTION_CONNECT_RESULT);
		receiver.putExtra(CONNECT_ACTION_TYPE_FIELD, CONNECT_ACTION_TYPE_LOGIN);
		receiver.putExtra(AUTO_LOGIN_RESULT_FIELD, result);
		sendBroadcast(receiver);

		// Compares references, matching the constant that callers pass. A failure also stops the
		// auto-login timer and the service.
		if(result == AUTO_LOGIN_RESULT_FAIL) {
			Log.e(getClass().getName(), "自动登录失败，结束服务");
			
			stopAutoLogin();
			stopSelf();
		}
	}

	/**
	 * 销毁服务，停止获取GPS信息，反注册网络类型监测
	 */
	@Override
	public void onDestroy() {
		// The timers stop first, so their handler threads quit along with the service.
		stopAutoLogin();
		stopTryAutoLogin();

		stopSDKLocation();
		stopBaiDuLocation();

		Log.e(getClass().getName(), "停止获取位置 ------------------ ");

		unregisterNetTypeReceiver();

		Log.e(getClass().getName(), "停止监听网络变化 ------------------ ");

		super.onDestroy();
	}

	/**
	 * 开始Android Sdk获取位置信息 首先获取网络位置，再获取GPS位置
	 */
	private void startSDKLocation() {
		// Each enabled provider is asked for updates at least 60000 ms apart, with no minimum
		// distance. A provider that is disabled now is not requested later, because the listener's
		// provider callbacks are empty.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, GET_LOCATION_TIME_SPACE,
					0, sdkLocationListener);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, GET_LOCATION_TIME_SPACE, 0,
					sdkLocationListener);
	}

	/**
	 * 注销Android Sdk的获取位置信息监听
	 */
	private void stopSDKLocation() {
		if (locationManager != null) {
			// One removeUpdates call covers both providers, because they share one listener.
			locationManager.removeUpdates(sdkLocationListener);
			locationManager = null;
		}
	}

	/**
	 * 开始百度Sdk获取位置信息监听
	 */
	private void startBaiDuLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(getLocationClientOption());
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start();
	}

	/**
	 * 注销百度Sdk的获取位置信息监听
	 */
	private void stopBaiDuLocation() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(bdLocationListener);
			locationClient = null;
		}
	}

	/**
	 * 设置百度Sdk获取位置信息
	 */
	private LocationClientOption getLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Baidu fixes come in bd09ll coordinates, while the SDK listener stores Android's own
		// coordinates. Both are uploaded alike, distinguished only by their LocationType.
		option.setCoorType("bd09ll");
		// Scans every 60000 ms. Address results are enabled because the callback stores province
		// and city.
		option.setScanSpan(GET_LOCATION_TIME_SPACE);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(false);
		option.setIsNeedLocationPoiList(false);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		return option;
	}

	/**
	 * 重置位置信息
	 */
	private void resetLocationMessage() {
		SDKGPSLocationMessage = null;
		SDKNetworkLocationMessage = null;
		BaiDuGPSLocationMessage = null;
		BaiDuNetworkLocationMessage = null;
	}

	/**
	 * 依据优先级获取位置信息<br>
	 * Sdk GPS -> 百度GPS -> 百度网络 -> Sdk网络 <br>
	 */
	public LocationMessage getBestLocation() {
		LocationMessage bestLocationMessage = null;
		// Priority order is SDK GPS, Baidu GPS, Baidu network, SDK network. A null result also
		// clears isCanGetBestLocation, which allows later uploads.
		if (SDKGPSLocationMessage != null)
			bestLocationMessage = SDKGPSLocationMessage;
		else if (BaiDuGPSLocationMessage != null)
			bestLocationMessage = BaiDuGPSLocationMessage;
		else if (BaiDuNetworkLocationMessage != null)
			bestLocationMessage = BaiDuNetworkLocationMessage;
		else if (SDKNetworkLocationMessage != null)
			bestLocationMessage = SDKNetworkLocationMessage;

		if (bestLocationMessage == null) {
			isCanGetBestLocation = false;
			Log.e(getClass().getName(), "no best location message");
		}

		return bestLocationMessage;
	}

	/**
	 * Handed to bound clients so they can read the current best fix and whether the last network
	 * check found a connection.
	 */
	public class AppBinder extends Binder {
		public LocationMessage getLocationMessage() {
			return getBestLocation();
		}

		public boolean networkIsAvailable() {
			return isConnectNetwork();
		}
	}

	/**
	 * 百度监听类
	 */
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are read before the type check. Only GPS and network fix types update
			// state; any other type is only logged.
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();

			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				Log.e(getClass().getName(), "百度定位 : " + longitude + " - "
						+ latitude);
				// The same object is reused and mutated, so a reference taken earlier, such as
				// bestLocationMessage in login, sees the later coordinates.
				if (BaiDuGPSLocationMessage == null)
					BaiDuGPSLocationMessage = new LocationMessage(longitude,
							latitude, LocationType.BAIDU_GPS);
				else {
					BaiDuGPSLocationMessage.setLongitude(longitude);
					BaiDuGPSLocationMessage.setLatitude(latitude);
				}

				uploadLocation(BaiDuGPSLocationMessage);

				// Saves the province followed by the city as a single string.
				LocationData.saveAddress(new StringBuilder(String.valueOf(location //
						.getProvince())).append(location.getCity()).toString());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				Log.e(getClass().getName(), "百度定位 : " + longitude + " - "
						+ latitude);
				if (BaiDuNetworkLocationMessage == null)
					BaiDuNetworkLocationMessage = new LocationMessage(
							longitude, latitude, LocationType.BAIDU_NETWORK);
				else {
					BaiDuNetworkLocationMessage.setLongitude(longitude);
					BaiDuNetworkLocationMessage.setLatitude(latitude);
				}

				uploadLocation(BaiDuNetworkLocationMessage);

				LocationData.saveAddress(new StringBuilder(String.valueOf(location //
						.getProvince())).append(location.getCity()).toString());
			} else {
				Log.e(getClass().getName(), "百度定位失败 : " + location.getLocType());
			}
		}

	};

	/**
	 * Android Sdk监听类
	 */
	private LocationListener sdkLocationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			String provider = location.getProvider();
			Log.e(getClass().getName(), provider + " : " + longitude + " - "
					+ latitude);

			// Any provider other than GPS, network included, is stored as the SDK network message.
			if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider)) {
				if (SDKGPSLocationMessage == null)
					SDKGPSLocationMessage = new LocationMessage(longitude,
							latitude, LocationType.SDK_GPS);
				else {
					SDKGPSLocationMessage.setLongitude(longitude);
					SDKGPSLocationMessage.setLatitude(latitude);
				}

				uploadLocation(SDKGPSLocationMessage);

			} else {
				if (SDKNetworkLocationMessage == null)
					SDKNetworkLocationMessage = new LocationMessage(longitude,
							latitude, LocationType.SDK_NETWORK);
				else {
					SDKNetworkLocationMessage.setLongitude(longitude);
					SDKNetworkLocationMessage.setLatitude(latitude);
				}

				uploadLocation(SDKNetworkLocationMessage);

			}

			// Reverse geocoding runs synchronously inside the callback and asks for one result. A
			// failure is only printed, and the stored fix stays updated.
			Geocoder geocoder = new Geocoder(AppService.this, Locale.CHINA);
			try {
				List<Address> addressList = geocoder.getFromLocation(latitude,
						longitude, 1);
				if (addressList != null && addressList.size() > 0) {
					Address address = addressList.get(0);
					LocationData //
							.saveAddress(new StringBuilder(String.valueOf(address //
									.getAdminArea())).append(address
									.getLocality()).toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 上传位置信息
	 */
	private void uploadLocation(LocationMessage locationMessage) {
		// Uploads only when the auto-login timer runs, no login is in progress, a message exists
		// and isCanGetBestLocation is false.
		if (autoLoginTask != null && autoLoginTask.isRun() && !isLogining && locationMessage != null
				&& !isCanGetBestLocation) {
			String resultJson = MpClnt.UsrSetPos(0, 0, 0,
					locationMessage.getLongitude(),
					locationMessage.getLatitude(),
					locationMessage.getType().getSrc(), locationMessage //
							.getType().getType());

			// A success of 0 clears the flag. Any other value stores loc_id and loc_name on the
			// user and saves the place name with a GPS or network label.
			int suc = Utils.GetJsonInt(resultJson, "success");
			if (suc == 0) {
				isCanGetBestLocation = false;
			} else {
				if (user == null)
					user = CommonApplication.getUser_2();

				user.loc_id = Utils.GetJsonInt(resultJson, "loc_id");
				user.loc_name = Utils.GetJsonString(resultJson, "loc_name");

				// BAIDU_GPS and SDK_GPS are labelled as GPS; both network types keep the network
				// label.
				String locationString = "(网络)";
				if (locationMessage.type == LocationType.BAIDU_GPS
						|| locationMessage.type == LocationType.SDK_GPS) {
					locationString = "(GPS)";
				}

				LocationData.saveLocation(UserData.getSaveUsername(),
						user.loc_name, locationString);
			}
		}
	}

	/**
	 * 发送一次位置信息
	 */
	private void sendLocation() {
		// Unlike uploadLocation, sends the best fix whatever the timer, login or flag state, and
		// saves nothing to LocationData.
		LocationMessage locationMessage = getBestLocation();
		if (locationMessage != null) {
			String resultJson = MpClnt.UsrSetPos(0, 0, 0,
					locationMessage.getLongitude(),
					locationMessage.getLatitude(),
					locationMessage.getType().getSrc(), locationMessage //
							.getType().getType());
			int suc = Utils.GetJsonInt(resultJson, "success");
			if (suc == 0) {
				isCanGetBestLocation = false;
			} else {
				if (user == null)
					user = CommonApplication.getUser_2();

				user.loc_id = Utils.GetJsonInt(resultJson, "loc_id");
				user.loc_name = Utils.GetJsonString(resultJson, "loc_name");
			}
		}
	}

	/**
	 * 位置信息类
	 * 
	 */
	public static class LocationMessage {
		/**
		 * Coordinates are mutable so each listener can update its one message in place.
		 */
		private double longitude;
		private double latitude;
		private LocationType type;

		public LocationMessage(double longitude, double latitude,
				LocationType type) {
			super();
			this.longitude = longitude;
			this.latitude = latitude;
			this.type = type;
		}

		public double getLongitude() {
			return longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public LocationType getType() {
			return type;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		@Override
		public String toString() {
			return "LocationMessage [longitude=" + longitude + ", latitude="
					+ latitude + ", type=" + type + "]";
		}

	}

	public enum LocationType {
		/**
		 * src is 2 for GPS, 1 for network and 0 for EMPTY; type is 0 for SDK sources and 2 for
		 * Baidu. Both values are passed as they are to MpClnt.UsrSetPos.
		 */
		SDK_GPS(2, 0), SDK_NETWORK(1, 0), BAIDU_GPS(2, 2), BAIDU_NETWORK(1, 2), EMPTY(
				0, 0);

		int src;
		int type;

		LocationType(int src, int type) {
			this.src = src;
			this.type = type;
		}

		public int getSrc() {
			return src;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 获取网络类型Receiver
	 */
	private BroadcastReceiver netTypeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				parseNetworkState();
			}
		}

	};

	/**
	 * 解析网络状态，有网络且自动登录运行中时登录
	 */
	private void parseNetworkState() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// No active network, or one that is unavailable, sets networkType to 0, which
		// isConnectNetwork reads as offline.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			networkType = 0;
		} else {
			networkType = NetworkUtils.GetNetworkType(networkInfo);
			// A regained connection triggers an immediate login only while auto-login is active.
			if(autoLoginTask != null && autoLoginTask.isRun())
				login();
		}

		Log.e(getClass().getName(), "网络变化 -------> " + networkType);
	}

	/**
	 * 注册Receiver
	 */
	private void registerNetTypeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netTypeReceiver, intentFilter);
	}

	/**
	 * 反注册Receiver
	 */
	private void unregisterNetTypeReceiver() {
		unregisterReceiver(netTypeReceiver);
	}

	/**
	 * 判断是否联网
	 */
	public boolean isConnectNetwork() {
		// Reflects the last parseNetworkState result, not a fresh query.
		return networkType != 0;
	}

}
