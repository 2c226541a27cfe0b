/*
 * Stores and reads a single font-size factor in the shared preferences. The three constants are
 * the offered factors, and a factor that was never saved reads back as FONT_SIZE_SMALL (1.0).
 */
package com.cyderia.common.data;

import android.content.SharedPreferences;

public class FontData {
	/** 字体大小 */
	private static final String KEY_OF_FONT_SIZE = "com.cyderia.cet.data.font_size";

	public static final float FONT_SIZE_SMALL = 1.0f;
	public static final float FONT_SIZE_MIDDLE = 1.5f;
	public static final float FONT_SIZE_BIG = 2.0f;

	public static void saveFontSize(float fontSize) {
		SharedPreferences sharedPreferences = SharedPreferencesHelper.getSharedPreferences();
		sharedPreferences.edit().putFloat(KEY_OF_FONT_SIZE, fontSize).commit();
	}

	public static float getFontSize() {
		return SharedPreferencesHelper.getSharedPreferences().getFloat(KEY_OF_FONT_SIZE, FONT_SIZE_SMALL);
	}
}
