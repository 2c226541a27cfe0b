/*
 * Holds the one SharedPreferences file that every prefs helper uses. init must run before
 * getPreferences, which otherwise throws.
 */
package com.soltevio.gxt.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(
				"com.cyderia.cet.data.shared_preferences", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		if (preferences == null) {
			throw new RuntimeException("please init before use preferences");
		}
		return preferences;
	}

	/**
	 * Delegates to each helper's clear method, so only the keys those methods remove are deleted.
	 */
	public static void clearAll() {
		AuthPrefs.clearAuthenticate();// 认证数据
		FontPrefs.clearFontSize();// 字体数据
		DataPrefs.clearSessionData();// config session
		LocationPrefs.clearLocation();// 地址数据
		UserPrefs.clearUser();// 用户数据
	}

}
