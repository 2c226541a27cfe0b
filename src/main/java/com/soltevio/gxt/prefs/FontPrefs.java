/*
 * Persists a single float font-size scale in shared preferences.
 */
package com.soltevio.gxt.prefs;

public class FontPrefs {
	public static void setFontSize(float scale) {
		PrefsHolder.getPreferences().edit().putFloat("com.cyderia.cet.data.font_size", scale).commit();
	}

	public static float getFontSize() {
		// 1f is the default, so after clearFontSize the scale reads as 1 again.
		return PrefsHolder.getPreferences().getFloat("com.cyderia.cet.data.font_size", 1f);
	}

	public static void clearFontSize() {
		PrefsHolder.getPreferences().edit().remove("com.cyderia.cet.data.font_size").commit();
	}
}
