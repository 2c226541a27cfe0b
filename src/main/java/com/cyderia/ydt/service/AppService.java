/*
 * Keeps a stored user logged in, watches connectivity, periodically takes a Baidu location fix,
 * and re-sends saved publish records on per-record timers. Callers drive it with string commands
 * in start intents, which onStartCommand dispatches. Every Timer callback is posted to the main
 * looper through runOnUi instead of running on the timer thread. Results go out as broadcasts on
 * ACTION_APP_SERVICE carrying a notify type and, for login and network, a result code. Bound
 * clients read the latest fix and the cached network flag through AppBinder.
 */
package com.cyderia.ydt.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.PublishHistotyDao;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局service - 登录自动登录以及网络变化自动登录, 持续获取位置
 * 
 */
public class AppService extends Service {
	private Handler handler;
	/**
	 * Created lazily on the main looper, so posted work always runs on the UI thread whichever
	 * thread calls runOnUi.
	 */
	private void initHandler(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper());
		}
	}
	/**
	 * Used by every TimerTask here, moving login, location and republish work off the Timer's
	 * background thread.
	 */
	private void runOnUi(Runnable r){
		initHandler();
		handler.post(r);
	}

	/**
	 * Broadcast action and extra keys used by every notify method; receivers tell events apart by
	 * APP_SERVICE_NOTIFY_TYPE.
	 */
	public final static String ACTION_APP_SERVICE = "action.app.service";
	public final static String APP_SERVICE_NOTIFY_TYPE = "app.service.notify.type";
	public final static String APP_SERVICE_NOTIFY_RESULT = "app.service.notify.result";

	/**
	 * NOTIFY_REPUBLISH broadcasts carry no result extra; only login and network broadcasts set
	 * APP_SERVICE_NOTIFY_RESULT.
	 */
	public final static int NOTIFY_LOGIN = 1;
	public final static int NOTIFY_NETWORK = 2;
	public final static int NOTIFY_REPUBLISH = 3;

	public final static int RESULT_SUCCESS = 1;
	public final static int RESULT_FAIL = 2;

	/**
	 * Extra key read by onStartCommand; an intent without it, or with an unknown value, changes
	 * nothing but the lazy user load.
	 */
	public final static String FIELD_COMMAND = "command_field";
	public final static String COMMAND_START_AUTO_LOGIN = "start_auto_login_command";
	public final static String COMMAND_STOP_AUTO_LOGIN = "stop_auto_login_command";
	public final static String COMMAND_LOGIN = "login_command";
	public final static String COMMAND_KILL = "kill_command";
	public final static String COMMAND_START_FOREGROUND = "start_foreground_command";
	public final static String COMMAND_STOP_FOREGROUND = "stop_foreground_command";
	public final static String COMMAND_ADD_REPUBLISH = "add_republish_command";
	public final static String COMMAND_REMOVE_REPUBLISH = "remove_republish_command";

	/**
	 * The history ID travels separately and overwrites the serialized object's ID; a missing ID
	 * reads as 0, which the remove command ignores.
	 */
	public final static String FIELD_PUBLISH_HISTORY = "publish_history_field";
	public final static String FIELD_PUBLISH_HISTORY_ID = "publish_history_id_field";


	/**
	 * 1000 * 60 * 5 = 300000 ms, used as both the first delay and the period, so the first
	 * automatic login happens five minutes after enabling.
	 */
	private final static long AUTO_LOGIN_TIME_SPACE = 1000 * 60 * 5;
	private final static int MIN_GET_LOCATION_TIME_SPACE = 1000 * 2;			// 乞求gps等待时间
	/**
	 * Period of the location timer; each tick builds a fresh client that scans every
	 * MIN_GET_LOCATION_TIME_SPACE until it stops itself.
	 */
	private final static int GET_LOCATION_TIME_SPACE = 1000 * 60 * 5;			// 获取位置时间间隔

	// 百度获取位置
	private LocationClient locationClient = null;
	/**
	 * Latest fix, replaced on each successful callback; null until the first fix, and login passes
	 * it as is.
	 */
	private LocationMessage locationMessage;
	private Timer locationTask;
	// 标识最后一次获取位置时是否已有位置
	private boolean lastGetLocation = true;

	/**
	 * Loaded lazily from CommonApplication.getUser_2 wherever it is null, so a user saved after
	 * the service starts is still picked up.
	 */
	private User user;
	/**
	 * Non-null means auto-login is on; the connectivity receiver also requires it before logging
	 * in on reconnect.
	 */
	private Timer autoLoginTask;
	/**
	 * Keyed by publish history ID; put replaces and stops an older timer, so each ID has at most
	 * one live task.
	 */
	private HashMap<Integer, PublishTimeTask> rePublishTaskMap;
	/**
	 * Only read by the connectivity receiver to decide whether a reconnect should trigger a login.
	 */
	private boolean lastLoginResult;
	private boolean isLinkedNetwork;		// 标识当前网络是否连接
	private boolean isLogining;				// 标识当前是否处于登录中
	private int getLocationFailCount;		// 标识连续获取位置失败次数

	public AppService(){
		rePublishTaskMap = new HashMap<Integer, AppService.PublishTimeTask>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new AppBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Location polling starts on creation, independent of login state.
		startLocation();
		// Paired with unregisterNetTypeReceiver in onDestroy.
		registerNetTypeReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(user == null){
			user = CommonApplication.getUser_2();
		}
		if(intent != null){
			String command = intent.getStringExtra(FIELD_COMMAND);
			if(COMMAND_START_AUTO_LOGIN.equals(command)){
				startAutoLogin();
			}else if(COMMAND_STOP_AUTO_LOGIN.equals(command)){
				stopAutoLogin();
			}else if(COMMAND_LOGIN.equals(command)){
				login();
			}else if(COMMAND_KILL.equals(command)){
				// stopSelf leads to onDestroy, which tears down timers, the receiver and the Baidu
				// client.
				stopSelf();
			}else if(COMMAND_START_FOREGROUND.equals(command)){
				startServiceForeground();
			}else if(COMMAND_STOP_FOREGROUND.equals(command)){
				stopServiceForeground();
			}else if(COMMAND_ADD_REPUBLISH.equals(command)){
				// The record's resend interval serves as both delay and period, so the first
				// resend comes one full interval after this command.
				PublishHistoty publishHistoty = (PublishHistoty) intent.getSerializableExtra(FIELD_PUBLISH_HISTORY);
				int publishHistoryId = intent.getIntExtra(FIELD_PUBLISH_HISTORY_ID, 0);
				if(publishHistoty != null){
					publishHistoty.setId(publishHistoryId);
					final PublishTimeTask timeTask = new PublishTimeTask(publishHistoty);

					timeTask.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUi(new Runnable() {
								@Override
								public void run() {
									timeTask.rePublish();
								}
							});
						}
					}, publishHistoty.getFormatData().reSendTimeInterval, publishHistoty.getFormatData().reSendTimeInterval);

					// The new timer is already scheduled when stored; a replaced task is cancelled
					// with stop(false), leaving the stored record to the new task.
					PublishTimeTask oldTask = rePublishTaskMap.put(publishHistoty.getId(), timeTask);
					if(oldTask != null){
						oldTask.stop(false);
					}
				}
			}else if(COMMAND_REMOVE_REPUBLISH.equals(command)){
				// With a live timer, stop(true) zeroes and saves the record; with none, the stored
				// record is zeroed and listeners notified directly, so either path leaves the
				// record unscheduled.
				int publishTimeTaskId = intent.getIntExtra(FIELD_PUBLISH_HISTORY_ID, 0);
				if(publishTimeTaskId != 0){
					PublishTimeTask timeTask = rePublishTaskMap.get(publishTimeTaskId);
					if(timeTask != null){
						timeTask.stop(true);
						rePublishTaskMap.remove(publishTimeTaskId);
					}else{
						PublishHistotyDao publishHistotyDao = new PublishHistotyDao();
						PublishHistoty publishHistoty = publishHistotyDao.findById(publishTimeTaskId);
						if(publishHistoty != null){
							PublishData publishData = publishHistoty.getFormatData();
							publishData.reSendTimeInterval = 0;
							publishData.reSendTimes = 0;
							publishHistoty.setData(publishData);
							publishHistotyDao.update(publishHistoty);
							notifyRePublishResult();
						}
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The Timer is created only once, so repeated start commands don't stack logins, but the
	 * publish data reset runs on every call.
	 */
	private void startAutoLogin(){
		if(autoLoginTask == null){
			autoLoginTask = new Timer();
			autoLoginTask.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUi(new Runnable() {
						@Override
						public void run() {
							login();
						}
					});
				}
			}, AUTO_LOGIN_TIME_SPACE, AUTO_LOGIN_TIME_SPACE);
		}
		resetAllPublishData();
	}

	/**
	 * Nulling the field lets a later start build a new Timer, since a cancelled java.util.Timer
	 * rejects further scheduling.
	 */
	private void stopAutoLogin(){
		if(autoLoginTask != null){
			autoLoginTask.cancel();
			autoLoginTask = null;
		}
	}

	/**
	 * isLogining stays true until the MpService callback clears it, so timer ticks and reconnect
	 * logins during a request return at once.
	 */
	private void login(){
		if(isLogining){
			return;
		}
		isLogining = true;	// 防止自动登录
		// isLinkedNetwork changes only on connectivity broadcasts, so an offline flag is re-read
		// once from ConnectivityManager before the attempt is abandoned.
		if(!isConnectNetwork()){
			parseNetworkState();
			if(!isConnectNetwork()){
				isLogining = false;
				lastLoginResult = false;
				Log.e(getClass().getName(), "没有网络，登录失败");
				return;
			}
		}
		if(user == null){
			user = CommonApplication.getUser_2();
		}
		if(user != null){
			MpService.Login(user.username, user.password, getLocationMessage(), Utils.GetCellLocationInfo(this), new JobCallback() {
				@Override
				public void jobDone(Job job) {
					MpJob mpJob = (MpJob) job;
					if(mpJob.isOk()){
						notifyLoginResult(RESULT_SUCCESS);
						lastLoginResult = true;
						Log.e(getClass().getName(), "自动登录成功");
					}else{
						// Error codes -1 and -2 broadcast a failure but leave lastLoginResult as
						// it was; any other error sets it false without a broadcast.
						if(mpJob.getErrCode() == -1 || mpJob.getErrCode() == -2){
							notifyLoginResult(RESULT_FAIL);
							isLogining = false;
							return;
						}
						lastLoginResult = false;
						Log.e(getClass().getName(), "自动登录失败 : " + mpJob.getErrCode());
					}
					isLogining = false;
				}
			});
		}else{
			isLogining = false;
			lastLoginResult = false;
			notifyLoginResult(RESULT_FAIL);
			Log.e(getClass().getName(), "自动登录失败 : 没有保存用户信息");
		}
	}

	private void notifyLoginResult(int result){
		Intent intent = new Intent(ACTION_APP_SERVICE);
		intent.putExtra(APP_SERVICE_NOTIFY_TYPE, NOTIFY_LOGIN);
		intent.putExtra(APP_SERVICE_NOTIFY_RESULT, result);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Each stop is idempotent; stopAllPublishTimeTask uses stop(true), so every pending record
		// is zeroed in the database.
		stopLocation();
		stopAutoLogin();
		unregisterNetTypeReceiver();
		stopServiceForeground();
		stopAllPublishTimeTask();
		super.onDestroy();
	}

	/**
	 * First tick after 10 ms, then every five minutes, each on the main thread via runOnUi.
	 */
	private void startLocation(){
		if(locationTask == null){
			locationTask = new Timer();
			locationTask.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUi(new Runnable() {
						@Override
						public void run() {
							startBaiDuLocation();
						}
					});
				}
			}, 10, GET_LOCATION_TIME_SPACE);
		}

	}

	/**
	 * The Baidu client is stopped only when the polling timer existed.
	 */
	private void stopLocation(){
		if(locationTask != null){
			Log.e(getClass().getName(), "stopLocation");
			locationTask.cancel();
			locationTask = null;
			stopBaiDuLocation();
		}
	}

	/**
	 * Each call stops any current client and builds a new one. It runs with a 2 s scan span
	 * until a good fix or repeated failures stop it.
	 */
	private void startBaiDuLocation(){
		stopBaiDuLocation();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(getLocationClientOption());
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start();
	}

	/**
	 * Unregistering the listener and nulling the field lets startBaiDuLocation call this
	 * unconditionally.
	 */
	private void stopBaiDuLocation(){
		if(locationClient != null){
			locationClient.stop();
			locationClient.unRegisterLocationListener(bdLocationListener);
			locationClient = null;
		}
	}

	/**
	 * Asks for high-accuracy bd09ll coordinates with address data (the listener saves province
	 * plus city), GPS on and a 2 s scan span.
	 */
	private LocationClientOption getLocationClientOption(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(MIN_GET_LOCATION_TIME_SPACE);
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
	 * Records whether a fix existed at read time. Example: login before any fix gets null and sets
	 * lastGetLocation false, so the next good fix is uploaded; once reads return a fix, later
	 * fixes are not uploaded by the listener.
	 */
	public LocationMessage getLocationMessage() {
		lastGetLocation = locationMessage != null;
		return locationMessage;
	}

	/**
	 * Skipped while a login is in flight; setting lastGetLocation true keeps one missed read from
	 * causing repeated uploads.
	 */
	private void uploadLocation(final LocationMessage locationMessage){
		if(isLogining){
			return;
		}
		if(locationMessage != null){
			lastGetLocation = true;
			MpService.UsrSetPos(locationMessage.getLongitude(), locationMessage.getLatitude(), locationMessage.getType().getSrc(), locationMessage.getType().getType(), new JobCallback() {
				@Override
				public void jobDone(Job job) {
					MpJob mpJob = (MpJob) job;
					if(mpJob.isOk()){
						if(user == null){
							user = CommonApplication.getUser_2();
						}
						user.loc_id = mpJob.getIntValue("loc_id");
						user.loc_name = mpJob.getStringValue("loc_name");

						// The saved label is "(GPS)" for both GPS types and "(网络)" otherwise.
						String locationType = "(网络)";
						if(locationMessage.type == LocationType.BAIDU_GPS || locationMessage.type == LocationType.SDK_GPS){
							locationType = "(GPS)";
						}

						LocationData.saveLocation(UserData.getSaveUsername(), user.loc_name, locationType);

					}
				}
			});
		}
	}

	/**
	 * Immutable type with settable coordinates; the listener creates a new instance per fix.
	 */
	public static class LocationMessage{
		private double longitude;
		private double latitude;
		private LocationType type;
		public LocationMessage(double longitude, double latitude, LocationType type){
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
	}

	/**
	 * src is 2 for the GPS kinds and 1 for the network kinds; type is 2 for the Baidu kinds and 0
	 * for the others. uploadLocation sends both numbers unchanged to UsrSetPos.
	 */
	public static enum LocationType{

		SDK_GPS(2, 0), SDK_NETWORK(1, 0), BAIDU_GPS(2, 2), BAIDU_NETWORK(1, 2), EMPTY(0, 0);
		int src;
		int type;
		LocationType(int src, int type){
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

	public class AppBinder extends Binder{
		/**
		 * Goes through getLocationMessage, so a bound client's read also updates lastGetLocation.
		 */
		public LocationMessage getLocation(){
			return getLocationMessage();
		}
		public boolean networkIsAvailable(){
			return isConnectNetwork();
		}
	}

	/**
	 * A GPS or network fix resets the failure count, replaces locationMessage and stops the
	 * client, giving one fix per five-minute tick; any other result counts a failure, and the
	 * fourth in a row (count > 3) stops the client until the next tick.
	 */
	private BDLocationListener bdLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
				getLocationFailCount = 0;
				if(location.getLocType() == BDLocation.TypeGpsLocation){
					Log.e(getClass().getName(), "百度定位 : " + lon + " - " + lat + " | gps");
					locationMessage = new LocationMessage(lon, lat, LocationType.BAIDU_GPS);
				}else{
					Log.e(getClass().getName(), "百度定位 : " + lon + " - " + lat + " | network");
					locationMessage = new LocationMessage(lon, lat, LocationType.BAIDU_NETWORK);
				}
				locationMessage.setLongitude(lon);
				locationMessage.setLatitude(lat);

				LocationData.saveAddress(location.getProvince() + location.getCity());

				stopBaiDuLocation();
				if(!lastGetLocation){
					uploadLocation(locationMessage);
				}
			}else{
				Log.e(getClass().getName(), "百度定位失败 : " + location.getLocType());
				getLocationFailCount++;
				if(getLocationFailCount > 3){
					getLocationFailCount = 0;
					stopBaiDuLocation();
				}
			}
		}
	};

	/**
	 * A null active network counts as offline.
	 */
	private void parseNetworkState(){
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		isLinkedNetwork = info != null && info.isAvailable();
		Log.e(getClass().getName(), "网络变化 ------->" + " " + isLinkedNetwork);
	}

	private void notifyNetworkResult(){
		Intent intent = new Intent(ACTION_APP_SERVICE);
		intent.putExtra(APP_SERVICE_NOTIFY_TYPE, NOTIFY_NETWORK);
		intent.putExtra(APP_SERVICE_NOTIFY_RESULT, isLinkedNetwork ? RESULT_SUCCESS : RESULT_FAIL);
		sendBroadcast(intent);
	}

	private void registerNetTypeReceiver(){
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netTypeReceiver, intentFilter);
	}

	private void unregisterNetTypeReceiver(){
		unregisterReceiver(netTypeReceiver);
	}

	/**
	 * Every connectivity broadcast is forwarded to listeners. A login starts only on an
	 * offline-to-online change after a failed login, with none running and auto-login on. Example:
	 * false to true with lastLoginResult false and autoLoginTask set logs in; true to true does
	 * not.
	 */
	private BroadcastReceiver netTypeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				boolean lastLinkedNetwork = isLinkedNetwork;
				parseNetworkState();

				notifyNetworkResult();

				if(!lastLoginResult && !isLogining){
					if(!lastLinkedNetwork && isLinkedNetwork && autoLoginTask != null){
						// 上次登录失败，网络从无到有，尝试登录
						login();
					}
				}
			}
		}
	};

	/**
	 * Returns the cached flag, not a live query.
	 */
	public boolean isConnectNetwork(){
		return isLinkedNetwork;
	}

	// 将Service置于前台运行
	@SuppressLint("NewApi")
	private void startServiceForeground(){
		// Tapping the notification starts an activity by the action package name plus
		// ".main_activity". The fixed ID 110 makes repeat calls replace the same notification.
		Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());
		Intent intent = new Intent(getPackageName() + ".main_activity");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mBuilder.setContentIntent(pendingIntent)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
				.setContentTitle("一点通")
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentText("正在获取信息")
				.setWhen(System.currentTimeMillis());
		Notification notification = mBuilder.build();
		notification.defaults = Notification.DEFAULT_SOUND;
		startForeground(110, notification);
	}

	/**
	 * Passing true also removes the notification; onDestroy calls this even when the service never
	 * went foreground.
	 */
	private void stopServiceForeground(){
		stopForeground(true);
	}

	/**
	 * Zeroes the resend interval and count of every record stored under the user's mobile number
	 * and saves each one.
	 */
	private void resetAllPublishData(){
		if(user == null){
			user = CommonApplication.getUser_2();
		}
		PublishHistotyDao publishHistotyDao = new PublishHistotyDao();
		List<PublishHistoty> publishHistotieList = publishHistotyDao.find(user.mobile);
		for(PublishHistoty publishHistoty : publishHistotieList){
			PublishData publishData = publishHistoty.getFormatData();
			publishData.reSendTimeInterval = 0;
			publishData.reSendTimes = 0;
			publishHistoty.setData(publishData);
			publishHistotyDao.update(publishHistoty);
		}
	}

	/**
	 * stop(true) doesn't touch the map, so iterating and then clearing is fine; each stop saves
	 * its record and sends a republish broadcast.
	 */
	private void stopAllPublishTimeTask(){
		for(Map.Entry<Integer, PublishTimeTask> entry : rePublishTaskMap.entrySet()){
			entry.getValue().stop(true);
		}
		rePublishTaskMap.clear();
	}

	private void notifyRePublishResult(){
		Intent intent = new Intent(ACTION_APP_SERVICE);
		intent.putExtra(APP_SERVICE_NOTIFY_TYPE, NOTIFY_REPUBLISH);
		sendBroadcast(intent);
	}


	/**
	 * A Timer that owns one publish record; the TimerTask built in onStartCommand calls rePublish
	 * once per interval on the main thread.
	 */
	class PublishTimeTask extends Timer{

		private PublishHistoty publishHistoty;

		public PublishTimeTask(PublishHistoty publishHistoty){
			this.publishHistoty = publishHistoty;
		}

		/**
		 * stop(true) zeroes the resend interval and count, saves them and notifies; stop(false)
		 * only cancels, for a replaced task or one that has already saved its final state.
		 */
		public void stop(boolean isUpdate){
			if(isUpdate){
				PublishHistotyDao publishHistotyDao = new PublishHistotyDao();
				PublishData publishData = publishHistoty.getFormatData();
				publishData.reSendTimeInterval = 0;
				publishData.reSendTimes = 0;
				publishHistoty.setData(publishData);
				publishHistotyDao.update(publishHistoty);
				notifyRePublishResult();
			}
			cancel();
		}

		/**
		 * Only a successful send uses up a resend, so failures retry at the same interval.
		 * Example: reSendTimes 3 takes three successes to reach 0, which clears the interval,
		 * saves the record and cancels the timer.
		 */
		public void rePublish(){
			final PublishData data = publishHistoty.getFormatData();
			data.first = 0;
			MpService.Publish(data, new JobCallback() {
				@Override
				public void jobDone(Job job) {
					MpJob mpJob = (MpJob) job;
					if(mpJob.isOk()){
						Log.e(getClass().getName(), "重发成功-----------------");
						long id = mpJob.getLongValue("id");
						if(id != 0){
							data.id = id;
						}
						data.time = new Date().toLocaleString();
						data.reSendTimes--;
						if(data.reSendTimes == 0){
							data.reSendTimeInterval = 0;
						}
						publishHistoty.setData(data);

						PublishHistotyDao publishHistotyDao = new PublishHistotyDao();
						publishHistotyDao.update(publishHistoty);

						UserData.saveLastRepublishTime();

						notifyRePublishResult();
						Log.e(getClass().getName(), "重发成功，剩余" + data.reSendTimes + "次");
						if(data.reSendTimes == 0){
							PublishTimeTask.this.stop(false);
						}
					}
				}
			});
		}

	}
}
