/*
 * Keeps app-update bookkeeping in the shared preferences store: when versions were last checked,
 * which app version last ran, and which version's update tip was already shown. checkUpdateVersion
 * compares the installed version from Utils.GetAppVersion with the stored one and records the new
 * one. showedUpdateTip and isShowedUpdateTip share a flag and a version string, and both must
 * match for a tip to count as shown.
 */
package com.cyderia.common.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cyderia.common.CommonApplication;
import com.cyderia.common.util.Utils;

public class VersionData {
	private static final String KEY_LATS_CHECK_VERSION = "com.cyderia.cet.data.last_check_version"; // 保存上次检测的app版本
	private static final String KEY_LAST_CHECK_VERSION_TIME = "com.cyderia.cet.data.last_check_version_time"; // 保存上次检测的时间
	private static final String KEY_IS_SHOWED_UPDATE_TIP = "com.cyderia.cet.data.is_showed_update_tip"; // 是否显示过更新提示
	private static final String KEY_SHOWED_UPDATE_TIP_VERSION = "com.cyderia.cet.data.showed_update_tip_version"; // 显示过更新提示的版本
	
	/**
	 * Interval in days; isCheckTimeOut converts it to milliseconds.
	 */
	private static final int MAX_NO_CHECK_TIME = 60;
	
	public static void saveCheckVersionTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_CHECK_VERSION_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	/**
	 * Before any saveCheckVersionTime the stored time is 0, so the elapsed value is huge and the
	 * method returns true. The 24L keeps the product, 5,184,000,000 ms for 60 days, in long
	 * arithmetic, since it exceeds the int limit of 2,147,483,647.
	 */
	public static boolean isCheckTimeOut() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		long lastCheckTime = preferences.getLong(KEY_LAST_CHECK_VERSION_TIME, 0);
		// MAX_NO_CHECK_TIME days, in milliseconds
		return System.currentTimeMillis() - lastCheckTime > MAX_NO_CHECK_TIME * 24L * 60 * 60 * 1000;
	}
	
	/**
	 * Returns true when the installed version string differs from the stored one and stores it as
	 * a side effect, so a second call with the same version returns false.
	 */
	public static boolean checkUpdateVersion() {
		boolean ret = false;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		String appVersion = Utils.GetAppVersion(CommonApplication.getAppContext());
		String lastVersion = preferences.getString(KEY_LATS_CHECK_VERSION, "");
		if(!lastVersion.equals(appVersion)){
			ret = true;
			Editor editor = preferences.edit();
			editor.putString(KEY_LATS_CHECK_VERSION, appVersion);
			editor.commit();
		}
		return ret;
	}
	
	/**
	 * Flag and version go into the same commit, so they are stored together.
	 */
	public static void showedUpdateTip(String version) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putBoolean(KEY_IS_SHOWED_UPDATE_TIP, true);
		editor.putString(KEY_SHOWED_UPDATE_TIP_VERSION, version);
		editor.commit();
	}
	
	public static String getShowedUpdateVersion() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_SHOWED_UPDATE_TIP_VERSION, "");
	}
	
	/**
	 * True only when a tip was recorded and its version equals the argument; version must be
	 * non-null because equals is called on it.
	 */
	public static boolean isShowedUpdateTip(String version) {
		boolean ret = false;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		if(preferences.getBoolean(KEY_IS_SHOWED_UPDATE_TIP, false)){
			if(version.equals(preferences.getString(KEY_SHOWED_UPDATE_TIP_VERSION, ""))){
				ret = true;
			}
		}
		return ret;
	}
}
