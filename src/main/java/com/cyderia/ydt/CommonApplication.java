/*
 * Application subclass that, when the process starts, keeps itself as a static context and sets up
 * the database helper, crash handler and activity lifecycle handler. It also caches the User from
 * UserData, and clearUser drops that cache so the next getUser_2 reads the stored user again.
 */
package com.cyderia.ydt;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.DBHelper;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.util.AppLifecycleHandler;
import com.cyderia.ydt.util.CrashHandler;

public class CommonApplication extends Application {

	private static Context context;

	private static User user;
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = this;

		DBHelper.init();

		CrashHandler.getInstance().init(this);

		registerLifecycleCallbacks();
	}

	@TargetApi(14)
	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new AppLifecycleHandler());
	}

	public static Context getAppContext() {
		return context;
	}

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
