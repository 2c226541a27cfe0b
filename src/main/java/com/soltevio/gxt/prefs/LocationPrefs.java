/*
 * Stores the current location's address, name and type, with save and change timestamps, in the
 * shared preferences from PrefsHolder. saveLocation always refreshes the save time but moves the
 * change time only when the name or user differs, and getLocationAge measures from that change
 * time. The getters return fixed placeholder text when nothing is stored, and clearLocation
 * removes all of these keys.
 */
package com.soltevio.gxt.prefs;

import android.content.SharedPreferences.Editor;

/**
 * 保存当前定位信息
 */
public class LocationPrefs {

	/**
	 * 保存地址
	 */
	public static void setLocationAddress(String address) {
		PrefsHolder.getPreferences()
				.edit()
				.putString("com.cyderia.cet.data.last_location_address", address)
				.commit();
	}

	/**
	 * 获取地址
	 */
	public static String getLocationAddress() {
		return PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.last_location_address",
				"全国");
	}

	/**
	 * 保存地址相关信息，名称或用户变化时更新变化时间
	 */
	public static void saveLocation(String user, String name, String type) {
		Editor editor = PrefsHolder.getPreferences().edit();

		String lastName = PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.last_location_name", "");
		String lastUser = PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.last_save_user", "");

		// Only a new name or user counts as a change. A new type alone is not written and does not
		// reset the change time.
		if (!lastName.equals(name) || !lastUser.equals(user)) {
			editor.putString("com.cyderia.cet.data.last_save_user", user);
			editor.putString("com.cyderia.cet.data.last_location_name", name);
			editor.putString("com.cyderia.cet.data.last_location_type", type);
			editor.putLong("com.cyderia.cet.data.last_change_time", System.currentTimeMillis());
		}
		editor.putLong("com.cyderia.cet.data.last_save_time", System.currentTimeMillis());
		editor.commit();
	}

	/** 获取地址名称 */
	public static String getLocationName() {
		return PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.last_location_name", "正在定位中");
	}

	/** 获取地址类型 */
	public static String getLocationType() {
		return PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.last_location_type", "(网络)");
	}

	/** 获取上次保存地址时间 */
	public static long getSaveTime() {
		return PrefsHolder.getPreferences().getLong("com.cyderia.cet.data.last_save_time", 0);
	}

	/** 获取距上次地址变化的时长 */
	public static long getLocationAge() {
		long change = PrefsHolder.getPreferences().getLong(
				"com.cyderia.cet.data.last_change_time", 0);
		// If no change was ever recorded, change is 0 and the result is the full current epoch
		// milliseconds.
		return System.currentTimeMillis() - change;
	}

	public static void clearLocation() {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.remove("com.cyderia.cet.data.last_save_user");
		editor.remove("com.cyderia.cet.data.last_location_address");
		editor.remove("com.cyderia.cet.data.last_location_name");
		editor.remove("com.cyderia.cet.data.last_location_type");
		editor.remove("com.cyderia.cet.data.last_save_time");
		editor.remove("com.cyderia.cet.data.last_change_time");
		editor.commit();
	}

}
