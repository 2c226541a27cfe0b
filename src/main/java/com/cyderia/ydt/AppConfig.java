/*
 * Keeps the application context in a static field once the process starts and registers the crash
 * handler. It then uses that context to read and write the UI style string in a private
 * preferences file. getUiStyle and setUiStyle need onCreate to have run first, because context
 * stays null until then.
 */
package com.cyderia.ydt;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyderia.ydt.util.CrashHandler;

/** 应用于全局的配置 **/

public class AppConfig extends Application {
	private static Context context;

	private static final String file = "appcfg";
	
	private static final String ui_style = "ui_style";
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();	// 保存应用程序上下文
	    // 异常处理
	    CrashHandler crashHandler = CrashHandler.getInstance();
	    // 注册crashHandler
	    crashHandler.init(context);
	}

	/** 获取用户界面风格 */
	public static String getUiStyle() {
		SharedPreferences spc = context.getSharedPreferences(file, MODE_PRIVATE);
		// Returns an empty string when no style has been stored yet.
		return spc.getString(AppConfig.ui_style, "");
	}

	/** 设置用户界面风格 */
	public static void setUiStyle(String iv) {
		SharedPreferences spc = context.getSharedPreferences(file, MODE_PRIVATE);
		SharedPreferences.Editor editor = spc.edit();
		editor.putString(ui_style, iv);
		// commit writes to storage before returning; its boolean result is not checked.
		editor.commit();
	}
}
