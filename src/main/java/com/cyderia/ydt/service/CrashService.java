/*
 * Takes a crash report from the start intent, saves it to the crash log file, then reads the file
 * back and posts its content to UPLOAD_LOG_URL. The file is cleared only when the server answers
 * "true". The service stops after the upload responds or fails, or at once on a null intent.
 */
package com.cyderia.ydt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.util.FileUtils;
import com.squareup.okhttp.Response;

public class CrashService extends Service {

	public final static String UPLOAD_LOG_URL = "http://203.0.113.10:2017/api/writelog.aspx";

	public final static String CRASH_SERVICE_ACTION = "com.cyderia.bug";
	public final static String FIELD_CONTENT = "content_field";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			String crashLog = intent.getStringExtra(FIELD_CONTENT);
			if(crashLog != null){
				// Saving first keeps the report on disk whenever the upload fails.
				FileUtils.WriteCrashLog(crashLog);
				FileUtils.ReadCrashLog(new FileUtils.ReadCallback() {
					@Override
					public void read(String str) {
						if(str != null){
							Log.e(getClass().getName(), "app已崩溃，现在上传崩溃日志 ...");
							uploadLog(str);
						}
					}
				});
			}

		}else{
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void uploadLog(String log){
		// The whole log goes as one form parameter with an empty name.
		HttpCall<String> httpCall = new HttpCall.HttpCallBuiler(UPLOAD_LOG_URL)
		.addParam("", log).build(String.class);
		httpCall.post(new HttpCall.HttpCallback<String>() {

			@Override
			public void onResponse(String data, Response response) {
				Log.e(getClass().getName(), "上传Log结果：" + data);
				if("true".equals(data)){		// 上传日志成功, 清空日志文件
					FileUtils.ClearCrashLog();
				}
				stopSelf();
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e(getClass().getName(), "上传Log失败：" + msg + "(" + code + ")");
				// No retry here; the log stays in the file until a later crash triggers another
				// upload.
				stopSelf();
			}
		});
	}

}
