/*
 * Keeps a data kind integer and a provider string in shared preferences, each setter committing at
 * once.
 */
package com.soltevio.gxt.prefs;

public class DataSourcePrefs {
	public static void setDataKind(int kind) {
		PrefsHolder.getPreferences().edit().putInt("com.cyderia.cet.data.kind", kind).commit();
	}

	public static int getDataKind() {
		// Returns 0 until a kind has been saved.
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.kind", 0);
	}

	public static void setDataProvider(String provider) {
		PrefsHolder.getPreferences().edit().putString("com.cyderia.cet.data.provider", provider).commit();
	}

	public static String getDataProvider() {
		// Returns an empty string until a provider has been saved.
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.provider", "");
	}
}
