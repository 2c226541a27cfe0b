/*
 * Persists one set of authentication details (user, real name, plate number) in the shared
 * preferences. The details are returned only to the user they were saved under. Each save
 * overwrites the previous set, so only one user's details exist at a time, and a lookup for any
 * other user gets the placeholder "空".
 */
package com.cyderia.common.data;

import android.content.SharedPreferences;

public class AuthenticateData {
	/** 存储认证信息的用户 */
	private static final String KEY_OF_SAVE_AUTHENTICATE_USER = "com.cyderia.cet.data.save_authenticate_user";
	/** 存储认证信息的真实姓名 */
	private static final String KEY_OF_SAVE_AUTHENTICATE_REAL_NAME = "com.cyderia.cet.data.save_authenticate_real_name";
	/** 存储认证信息的车牌号 */
	private static final String KEY_OF_SAVE_AUTHENTICATE_CAR_NO = "com.cyderia.cet.data.save_authenticate_car_no";

	/**
	 * 保存认证信息
	 *
	 * @param username
	 *            认证用户
	 * @param realName
	 *            认证真实姓名
	 * @param carNo
	 *            认证车牌号
	 */
	public static void saveAuthenticateData(String username, String realName, String carNo) {
		SharedPreferences.Editor editor = SharedPreferencesHelper.getSharedPreferences().edit();
		editor.putString(KEY_OF_SAVE_AUTHENTICATE_USER, username);
		editor.putString(KEY_OF_SAVE_AUTHENTICATE_REAL_NAME, realName);
		editor.putString(KEY_OF_SAVE_AUTHENTICATE_CAR_NO, carNo);
		// commit writes synchronously, so a read right after this call sees all three new values.
		editor.commit();
	}

	/**
	 * 获取保存的认证真实姓名
	 *
	 * @param username
	 *            用户
	 * @return 真实姓名
	 */
	public static String getSaveAuthenticateRealName(String username) {
		String saveUser = SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_USER,
				"");
		// With nothing saved, saveUser is "" and matches only an empty username, which then gets
		// the "空" default; a null username never matches and also gets "空".
		if (saveUser.equals(username)) {
			return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_REAL_NAME,
					"空");
		} else {
			return "空";
		}
	}

	/**
	 * 获取保存的车牌号
	 *
	 * @param username
	 *            用户
	 * @return 车牌号
	 */
	public static String getSaveAuthenticateCarNo(String username) {
		String saveUser = SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_USER,
				"");
		// Same user check as the real-name lookup, so a plate saved for one user is never shown to
		// another.
		if (saveUser.equals(username)) {
			return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_CAR_NO, "空");
		} else {
			return "空";
		}
	}
}
