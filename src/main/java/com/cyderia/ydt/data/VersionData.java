/*
 * Keeps update-check records in the shared preferences store: the version whose update tip was
 * shown, the app version seen at the last check, when the last check ran, and the last version and
 * notification texts. Several checks compare and then store: when the value differs they save the
 * new one, so a second call with the same value gives the opposite answer. Each write is committed
 * synchronously with commit.
 */
package com.cyderia.ydt.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.util.Utils;

public class VersionData {

	private static final String KEY_LATS_CHECK_VERSION = "com.cyderia.cet.data.last_check_version";
	private static final String KEY_IS_SHOWED_UPDATE_TIP = "com.cyderia.cet.data.is_showed_update_tip";
	private static final String KEY_SHOWED_UPDATE_TIP_VERSION = "com.cyderia.cet.data.showed_update_tip_version";
	private static final String KEY_LAST_CHECK_VERSION_TIME = "com.cyderia.cet.data.last_check_version_time";
	private static final String KEY_LAST_VERSION_INFO = "com.cyderia.cet.data.last_version_info";
	private static final String KEY_LAST_NOTIFICATION_INFO = "com.cyderia.cet.data.last_notification_info";
	private static final int MAX_NO_CHECK_TIME = 60;

	public static boolean isShowedUpdateTip(String version) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		boolean isShowed = sp.getBoolean(KEY_IS_SHOWED_UPDATE_TIP, false);
		String showedVersion = sp.getString(KEY_SHOWED_UPDATE_TIP_VERSION, "");
		// True only when a tip was recorded and it was for this exact version; recording a tip for
		// another version replaces the earlier one.
		return isShowed && version.equals(showedVersion);
	}

	public static void showedUpdateTip(String version) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor edit = sp.edit();
		edit.putBoolean(KEY_IS_SHOWED_UPDATE_TIP, true);
		edit.putString(KEY_SHOWED_UPDATE_TIP_VERSION, version);
		edit.commit();
	}

	public static String getShowedUpdateVersion() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_SHOWED_UPDATE_TIP_VERSION, "");
	}

	/**
	 * Returns true once per app version. The first call after the installed version changes stores
	 * that version and returns true; later calls return false until the version changes again.
	 */
	public static boolean checkUpdateVersion() {
		Context c = CommonApplication.getAppContext();
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		String currentVersion = Utils.GetAppVersion(c);
		String lastVersion = sp.getString(KEY_LATS_CHECK_VERSION, "");
		if (lastVersion.equals(currentVersion)) {
			return false;
		} else {
			Editor edit = sp.edit();
			edit.putString(KEY_LATS_CHECK_VERSION, currentVersion);
			edit.commit();
			return true;
		}
	}

	public static void saveCheckVersionTime() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor edit = sp.edit();
		edit.putLong(KEY_LAST_CHECK_VERSION_TIME, System.currentTimeMillis());
		edit.commit();

	}

	public static boolean isCheckTimeOut() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		// With no stored time the default 0 is used, so the elapsed time is the whole current
		// epoch time and the check reports timed out.
		long lastTime = sp.getLong(KEY_LAST_CHECK_VERSION_TIME, 0);
		// about ten days in milliseconds
		if (System.currentTimeMillis() - lastTime > 889032704L) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLastVersionInfo(String info) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		String lastVersionInfo = sp.getString(KEY_LAST_VERSION_INFO, "");
		// A new text is stored before false is returned, so passing the same text again returns
		// true.
		if (info.equals(lastVersionInfo)) {
			return true;
		} else {
			sp.edit().putString(KEY_LAST_VERSION_INFO, info).commit();
			return false;
		}
	}

	public static boolean isLastNotificationInfo(String info) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		String lastInfo = sp.getString(KEY_LAST_NOTIFICATION_INFO, "");
		// Line breaks are removed before comparing and storing, and both sides are trimmed for the
		// comparison. For example, "a\r\nb " becomes "ab " and then trims to "ab", so it matches a
		// stored "ab".
		String compareInfo = info.replace("\r\n", "").replace("\n", "");
		if (compareInfo.trim().equals(lastInfo.trim())) {
			return true;
		} else {
			sp.edit().putString(KEY_LAST_NOTIFICATION_INFO, compareInfo).commit();
			return false;
		}
	}

	public static String getLastVersionInfo() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_LAST_VERSION_INFO, "");
	}

	public static String getLastNotificationInfo() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_LAST_NOTIFICATION_INFO, "");
	}
}
