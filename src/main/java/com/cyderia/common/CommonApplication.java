/*
 * Application subclass that, on start, stores itself as the process-wide context, initialises
 * DBHelper and CrashHandler, and registers an AppLifecycleHandler for activity callbacks. It also
 * caches one User statically, loading it from UserData on demand until clearUser empties the
 * cache.
 */
package com.cyderia.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.cyderia.common.data.UserData;
import com.cyderia.common.data.db.DBHelper;
import com.cyderia.common.model.User;
import com.cyderia.ydt.util.AppLifecycleHandler;
import com.cyderia.common.util.CrashHandler;

public class CommonApplication extends Application {
	private static Context context;
	private static User user;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getAppContext returns non-null for everything called afterwards.
		context = this;

		DBHelper.init();

		CrashHandler.getInstance().init(this);

		registerLifecycleCallbacks();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new AppLifecycleHandler());
	}

	/**
	 * 获取应用上下文对象
	 *
	 * @return 上下文对象
	 */
	public static Context getAppContext() {
		return context;
	}

	/**
	 * Reads UserData only while the cache is null; after clearUser the next call reloads the
	 * stored user.
	 */
	public static User getUser_2() {
		if (user == null) {
			user = UserData.getUser();
		}
		return user;
	}

	public static void clearUser() {
		user = null;
	}
}
