/*
 * Runs one server request away from the caller and hands its result to a callback on the Android
 * main thread. start stores the callback and submits the task to MpExecutor. prepare calls the
 * subclass's buildRequest and wraps the JSON reply in a Result. For five error codes, prepare
 * pings the server and logs in again with stored credentials, then repeats the request once.
 * execute then posts the task to one main-looper handler shared by all tasks, which passes
 * getResult to the callback, so execute must follow prepare and start must have set a callback.
 */
package com.cyderia.region;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.model.LocationType;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.map.LocationService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask implements MpTask{
	
	/**
	 * Null until prepare runs; every branch of prepare replaces it and links it back to this task.
	 */
	private Result result;
	private String taskName;
	private Callback callback;
	/**
	 * Created lazily by getHandler and shared by every task, whatever thread first asks for it.
	 */
	private static Handler mainHandler;
	
	public BaseTask(String taskName) {
		this.taskName = taskName;
	}
	
	/**
	 * Subclasses make the blocking client call here and return its JSON reply. It runs once, or a
	 * second time after a successful reconnect, so it must tolerate being repeated.
	 */
	protected abstract String buildRequest();
	
	/**
	 * The callback is stored before submission because the main-thread handler reads it when the
	 * result is delivered; a null callback fails there, not here.
	 */
	public void start(Callback callback) {
		this.callback = callback;
		System.out.println("开始任务：" + taskName);
		MpExecutor.getInstance().submit(this);
	}
	
	@Override
	public void prepare(Context context) {
		System.out.println(Process.myPid() + " Thread: " + Process.myTid() + " name " + Thread.currentThread().getName());
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
		MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 开始执行：" + taskName );
		// First attempt; the reply chooses among the branches below.
		String json = buildRequest();
		result = new Result(json);
		// 如果是tick请求
		if("tick".equals(taskName)) {
			// A heartbeat is handed back as it is, success or failure, so a failed tick never
			// enters the reconnect loop.
			result.setTask(this);
			MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束执行：心跳包");
		} else if(result.isSuccess()) {
			// 否则 服务请求成功
			result.setTask(this);
			MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束执行：成功");
		} else {
			// 服务请求失败 判定是否需要重连
			int errcode = result.getErrCode();
			// Only these five codes start a reconnect; -2 also calls MpClnt.Init first. A reply
			// without errcode reads as 0 and takes the plain-failure branch.
			if(errcode == -2
				|| errcode == -14 || errcode == -21
				|| errcode == -11 || errcode == -13) {
				// 未初始化时先初始化
				if(errcode == -2) {
					MpClnt.Init(context, "");
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：需要初始化");
				}
				// 重连流程
				boolean isNetWorkOK = false;
				boolean isConnectOK = false;
				// Up to 30 rounds, each opening with a one-second sleep and a ping that has its
				// own 20-second deadline; login is tried only in rounds whose ping succeeded, and
				// the loop stops at the first successful login.
				int maxCheckTimes_1 = 30;
				int checkTimes_1 = 0;
				while(!isConnectOK && checkTimes_1 < maxCheckTimes_1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {							
						e.printStackTrace();
						// An interrupted sleep ends the task with errcode -100, restores the
						// interrupt flag and returns, so execute still delivers a Result.
						json = "{success: 0, errcode: -100, errmsg: \"请求被中断\"}";
						result = new Result(json);
						result.setTask(this);
						Thread.currentThread().interrupt();
						return;
					}
					// 网络检测
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：检测网络" );
					isNetWorkOK = pingServer();
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：网络连接结果 -> " + isNetWorkOK );
					checkTimes_1 ++;
					// 开始登陆
					if(isNetWorkOK){
						MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：尝试登录" );
						isConnectOK = login(context);
						MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：登录结果 -> " + isConnectOK );
					}
				}
				// 如果一直没有网络
				if(!isNetWorkOK) {
					// isNetWorkOK holds only the last round's ping. If the 30th ping failed, the
					// network message is used even when earlier pings worked; a good last ping
					// with a failed login falls to the connect-failure branch.
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束执行：无网络");
					json = "{success: 0, errcode: -200, errmsg: \"网络连接失败，请检查网络\"}";
					result = new Result(json);
					result.setTask(this);
				} 
				// 网络OK继续原来操作 
				else if(isConnectOK) {
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 继续执行：原来的操作");
					// The original request is rebuilt and sent once more. Its reply is final even
					// if it fails again, because no second reconnect is tried.
					json = buildRequest();
					result = new Result(json);
					result.setTask(this);
					// 其他错误
				} else {
					// Same -200 code as the no-network case; only errmsg tells them apart.
					json = "{success: 0, errcode: -200, errmsg: \"连接失败，请重试\"}";
					result = new Result(json);
					result.setTask(this);
					MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束执行：连接失败");
				}
			}
			// 正常失败无需重试
			else {
				// Failures with other codes reach the callback unchanged.
				result.setTask(this);
				MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束执行：正常失败");
			}
		}
	}

	/**
	 * Runs the system ping once against the host part of the cyderia.server property, the text
	 * before the first ':', so "host:8080" pings "host". True only for exit status 0; an
	 * IOException or interruption gives false, and interruption also restores the flag.
	 */
	private boolean pingServer() {
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
        try {
        	MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 开始Ping" );
            String url = System.getProperty("cyderia.server", "www.baidu.com").split(":")[0];
            // Passed as ping's -w deadline, in seconds.
            int timeOut = 20 * 1;
            java.lang.Process ping = Runtime.getRuntime().exec("ping -c 1 -w " + timeOut + " " + url);
            int status;
            try {
                status = ping.waitFor();
            } finally {
                // Destroyed in finally so the child process is released even when waitFor is
                // interrupted.
                ping.destroy();
            }
            MpLog.write(formater.format(new Date(System.currentTimeMillis())) + " 结束Ping" );
            
            // 0=可到达, 1=有网络但是到达不了 2=异常
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		return false;
	}
	
	/**
	 * Reconnects to the last server and logs in again for prepare's retry loop. With a null
	 * username or password no server call is made and the result is false.
	 */
	private boolean login(Context context) {
		boolean loginOK = false;
		String json = "";
		// 登录云集合
		// 获取最后的位置
		GeoLocation location = LocationService.getLastLocation();
		// 获取最后一次基站信息
		IntQuintuple cellInfo = NetUtils.getCellInfo(context);
		String name = UserPrefs.getUsername();
		String pass = UserPrefs.getPassword();
		if(name != null && pass != null) {
			json = MpClnt.Connect(DataPrefs.getLastServer());
			long startTime = System.currentTimeMillis();
			long endTime = 0;
			// endTime is elapsed milliseconds. ConnectPart is called back to back with no pause
			// while errcode stays -12, until 20,000 ms have passed.
			while(NetUtils.getIntField(json, "errcode") == -12 && endTime < 1000 * 20) {
				json = MpClnt.ConnectPart();
				endTime = System.currentTimeMillis() - startTime;
			}
			// A missing or unreadable success field also reads as 0 through getIntField and fails
			// the login.
			int serverOK = NetUtils.getIntField(json, "success");
			if( serverOK == 0) {
				loginOK = false;
			} else {
				int sysId = 0;
				int networkId = 0;
				int baseStationId = 0;
				// 如果GPS位置完全不为空
				if(cellInfo != null && location != null && location.getLongitude() > 0 && location.getLatitude() > 0) {
					// 1: CDMA 基站
					if(cellInfo.first == 1){
						// Cell ids are sent only with a positive longitude and latitude; otherwise
						// all three stay 0. A CDMA quintuple from getCellInfo stores networkId +
						// 20 in third, so a network id of 5 arrives as 25 and is sent as 5. For
						// GSM, mnc, lac and cid are sent.
						sysId = cellInfo.fourth;
						networkId = cellInfo.third - 20;
						baseStationId = cellInfo.fifth;
					} else {
						sysId = cellInfo.third;
						networkId = cellInfo.fourth;
						baseStationId = cellInfo.fifth;
					}								
				}
				// 如果 空就填0；
				if(location == null) {
					// A missing location is sent as 0, 0 with type EMPTY, and the saved location
					// is cleared.
					location = new GeoLocation(0, 0, LocationType.EMPTY);
					LocationPrefs.clearLocation();
				}
				// 有就填获得的；
				else {
					// The two GPS types are labelled "(GPS)" and every other type "(网络)". The
					// label is saved with the username and address.
					String type = "(网络)";
					if(location.getType() == LocationType.BAIDU_GPS
						|| location.getType() == LocationType.SDK_GPS)
					{
						type = "(GPS)";
					}
					LocationPrefs.saveLocation(name, location.getSimpleAddress(), type);
				}
				json = MpClnt.JniUsrLogin(name, pass, MpcApi.getUserId(), sysId, networkId, baseStationId, 
						location.getLongitude(), location.getLatitude(), location.getType().getSrc(), location.getType().getType());
				Result res = new Result(json);
				// Only the login reply's success flag is kept; its JSON is discarded.
				loginOK = res.isSuccess();
			}
		}
		return loginOK;
	}
	
	@Override
	public void execute() {
		// Runs after prepare; the handler reads this task's result and callback on the main
		// thread.
		Handler handler = getHandler();
		handler.obtainMessage(0, this).sendToTarget();
	}

	public Result getResult() {
		return result;
	}
	
	public Callback getCallback() {
		return callback;
	}

	/**
	 * Holds one raw JSON reply. Every getter parses the string again. The getters that check for
	 * null json first return false, 0, "不明原因", an empty string or null for a null json or a
	 * missing field.
	 */
	public static class Result {
		private String json;
		private BaseTask task;
		public Result(String json) {
			this.json = json;
		}
		
		public void setTask(BaseTask task) {
			this.task = task;
		}
		
		public BaseTask getTask() {
			return task;
		}
		
		public String getJson() {
			return json;
		}
		
		/**
		 * Only an integer success of 1 counts; a missing field or bad JSON gives false.
		 */
		public boolean isSuccess() {
			boolean result = false;
			if(json != null) {
				try {
					JSONObject obj = new JSONObject(json);
					result = obj.getInt("success") == 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
		/**
		 * 0 when errcode is absent, which prepare treats as a plain failure.
		 */
		public int getErrCode() {
			int code = 0;
			if(json != null) {
				try {
					JSONObject obj = new JSONObject(json);
					code = obj.getInt("errcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return code;
		}
		
		public String getErrMsg() {
			String result = "原因";
			if(json == null) {
				result = "不明原因";
			} else {
				try {
					JSONObject obj = new JSONObject(json);
					result = obj.getString("errmsg");
				} catch (JSONException e) {
					e.printStackTrace();
					result = "不明原因";
				}
			}
			return result;
		}
		
		public String getErrText() {
			return getErrMsg() + "(" + getErrCode() + ")";
		}
		
		/**
		 * Unlike getErrCode, a parse failure here returns 0 without printing a trace.
		 */
		public int getAgentSite() {
			int result = 0;
			if(json == null) {
				result = 0;
			} else {
				try {
					JSONObject obj = new JSONObject(json);
					result = obj.getInt("agentsite");
				} catch (JSONException e) {
					result = 0;
				}
			}
			return result;
		}
		public String getAgentTel() {
			String result = "";
			if(json == null) {
				result = "";
			} else {
				try {
					JSONObject obj = new JSONObject(json);
					result = obj.getString("agenttel");
				} catch (JSONException e) {
					result = "";
				}
			}
			return result;
		}
		
		/**
		 * Parses the whole reply into clazz with fastjson. Any exception yields null, and the cast
		 * to the caller's T is unchecked.
		 */
		public<T> T parseObject(Class<?> clazz) {
			T result = null;
			if(json != null) {
				try {
					result = (T) JSON.parseObject(json, clazz);
				} catch (Exception e) {
					
				}
			}
			return result;
		}
		
		/**
		 * Reads "items" as a string and parses it as a JSON array of clazz, giving a list. It is
		 * null when the field is absent or parsing fails.
		 */
		public<T> T parseItems(Class<?> clazz) {
			T result = null;
			if(json != null) {
				String items = NetUtils.getStringField(json, "items");
				if(items != null) {
					try {
						result = (T) JSON.parseArray(items, clazz);
					} catch (Exception e) {
					}									
				}
			}
			return result;
		}
		
		/**
		 * Delegates to NetUtils, so a missing field gives 0, or null for strings.
		 */
		public int getIntField(String field) {
			return NetUtils.getIntField(json, field);
		}
		
		public long getLongField(String field) {
			return NetUtils.getLongField(json, field);
		}
		
		public String getStringField(String field) {
			return NetUtils.getStringField(json, field);
		}
	}
	
	/**
	 * The class lock makes concurrent first calls create a single handler, always bound to the
	 * main looper.
	 */
	private static Handler getHandler() {
		synchronized (BaseTask.class) {
			if(mainHandler == null) {
				mainHandler = new MainHandler();
			}
			return mainHandler;
		}
	}
	
	private static class MainHandler extends Handler {
		
		public MainHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the task posted by execute; msg.what is not read.
			BaseTask task = (BaseTask) msg.obj;
			BaseTask.Callback callback = task.getCallback();
			callback.onResult(task.getResult());
		}
	}
	
	public interface Callback {
		public void onResult(Result result);
	}
}
