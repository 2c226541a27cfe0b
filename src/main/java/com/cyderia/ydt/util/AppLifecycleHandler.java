/*
 * Counts activity resumes and pauses across the app in two static totals. The app counts as in the
 * foreground while resumes outnumber pauses. Only the resume and pause callbacks do anything.
 */
package com.cyderia.ydt.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计前台Activity，判断应用是否在前台
 */
@TargetApi(14)
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private static int resumed;
	private static int paused;

	public static boolean isApplicationInForeground() {
		// Example: resume A gives (1,0), pause A gives (1,1), and resume B gives (2,1), so this
		// returns true. Pausing B then makes it false.
		return resumed > paused;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++resumed;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		++paused;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
