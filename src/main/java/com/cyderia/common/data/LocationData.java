/*
 * Keeps the last known location in the shared preferences: a free address string, plus a location
 * name with its type, owning user and two timestamps. saveLocation stamps the save time on every
 * call but the change time only when the name or the user differs. getStayLocationTime therefore
 * measures how long the same place has been reported.
 */
package com.cyderia.common.data;

import android.content.SharedPreferences;

public class LocationData {
	/** 存储最后一次的位置信息 */
	private static final String KEY_OF_LAST_LOCATION_ADDRESS = "com.cyderia.cet.data.last_location_address";
	/** 存储最后一次位置所属的用户 */
	private static final String KEY_OF_LAST_SAVE_USER = "com.cyderia.cet.data.last_save_user";
	/** 存储最后一次的位置名称 */
	private static final String KEY_OF_LAST_LOCATION_NAME = "com.cyderia.cet.data.last_location_name";
	/** 存储最后一次的位置类型 */
	private static final String KEY_OF_LAST_LOCATION_TYPE = "com.cyderia.cet.data.last_location_type";
	/** 存储最后一次上报位置的时间 */
	private static final String KEY_OF_LAST_SAVE_TIME = "com.cyderia.cet.data.last_save_time";
	/** 存储位置发生改变的时间 */
	private static final String KEY_OF_LAST_CHANGE_TIME = "com.cyderia.cet.data.last_change_time";

	/**
	 * Label strings stored as the location type; the network label is also the read default when
	 * no type was saved.
	 */
	public static final String LOCATION_TYPE_GPS = "(GPS)";
	public static final String LOCATION_TYPE_NETWORK = "(网络)";

	/**
	 * 保存位置信息
	 *
	 * @param address
	 *            地址
	 */
	public static void saveAddress(String address) {
		SharedPreferencesHelper.getSharedPreferences().edit().putString(KEY_OF_LAST_LOCATION_ADDRESS, address)
				.commit();
	}

	/**
	 * 获取位置信息
	 *
	 * @return 地址，如果没有为“全国”
	 */
	public static String getAddress() {
		return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_ADDRESS, "全国");
	}

	/**
	 * 保存位置信息
	 *
	 * @param username
	 *            用户
	 * @param name
	 *            位置名称
	 * @param type
	 *            定位类型
	 */
	public static void saveLocation(String username, String name, String type) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();

		String tempLocationName = sp.getString(KEY_OF_LAST_LOCATION_NAME, "");
		String tempLocationUser = sp.getString(KEY_OF_LAST_SAVE_USER, "");

		// A new name or a new user counts as a move. Saving user "a" at "X" twice only refreshes
		// the save time, while user "b" at "X" also rewrites user, name, type and change time. A
		// change of type alone is not stored.
		if (!tempLocationName.equals(name) || !tempLocationUser.equals(username)) {
			editor.putString(KEY_OF_LAST_SAVE_USER, username);
			editor.putString(KEY_OF_LAST_LOCATION_NAME, name);
			editor.putString(KEY_OF_LAST_LOCATION_TYPE, type);
			editor.putLong(KEY_OF_LAST_CHANGE_TIME, System.currentTimeMillis());
		}
		// Written on every call; both edits go out in the single commit below.
		editor.putLong(KEY_OF_LAST_SAVE_TIME, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 获取最后一次的设置的位置信息
	 *
	 * @return 位置信息，如果没有为“正在定位中”
	 */
	public static String getLastLocationName() {
		return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_NAME, "正在定位中");
	}

	/**
	 * 获取最后一次的设置的位置信息类型
	 *
	 * @return 位置信息类型，默认获取网络
	 */
	public static String getLastLocationType() {
		return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_TYPE, LOCATION_TYPE_NETWORK);
	}

	/**
	 * 获取最后一次上报位置的时间
	 *
	 * @return 最后一次上报位置的时间
	 */
	public static long getLastSaveLocationTime() {
		return SharedPreferencesHelper.getSharedPreferences().getLong(KEY_OF_LAST_SAVE_TIME, 0);
	}

	/**
	 * 获取位置停留时间
	 *
	 * @return 停留时间（毫秒）
	 */
	public static long getStayLocationTime() {
		// If no change was ever recorded, changeTime is 0 and the result is the full current epoch
		// time in milliseconds.
		long changeTime = SharedPreferencesHelper.getSharedPreferences().getLong(KEY_OF_LAST_CHANGE_TIME, 0);
		long nowTime = System.currentTimeMillis();
		return (nowTime - changeTime);
	}
}
