/*
 * Stores authentication details (real name, id, car number, name, length and load) plus three
 * picture paths as string entries in the shared preferences from PrefsHolder. Each write commits
 * synchronously, and clearAuthenticate removes only part of the set.
 */
package com.soltevio.gxt.prefs;

import android.content.SharedPreferences;

public class AuthPrefs {
	public static void saveAuthenticate(String realName, String id, String carNo, String carName, String carLen,
			String carLoad) {
		// All six values go into one editor, so a single commit writes them together.
		SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.save_authenticate_real_name", realName);
		editor.putString("com.cyderia.cet.data.save_authenticate_id", id);
		editor.putString("com.cyderia.cet.data.save_authenticate_car_no", carNo);
		editor.putString("com.cyderia.cet.data.save_authenticate_car_name", carName);
		editor.putString("com.cyderia.cet.data.save_authenticate_car_len", carLen);
		editor.putString("com.cyderia.cet.data.save_authenticate_car_load", carLoad);
		// commit writes synchronously and its boolean result is ignored here.
		editor.commit();
	}

	public static String getRealName() {
		// An unset entry falls back to a fixed one-character placeholder rather than null; getId
		// and getCarNo use the same default.
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_real_name",
				"\u7a7a");
	}

	public static String getId() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_id",
				"\u7a7a");
	}

	public static String getCarNo() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_car_no",
				"\u7a7a");
	}

	/**
	 * Car name, length and load take the caller's default instead of the placeholder.
	 */
	public static String getCarName(String def) {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_car_name", def);
	}

	public static String getCarLen(String def) {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_car_len", def);
	}

	public static String getCarLoad(String def) {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_car_load", def);
	}

	public static void setPicture1(String path) {
		SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.save_authenticate_picture_1", path);
		editor.commit();
	}

	public static String getPicture1() {
		// Null when no path has been saved.
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_picture_1", null);
	}

	public static void setPicture2(String path) {
		SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.save_authenticate_picture_2", path);
		editor.commit();
	}

	public static String getPicture2() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_picture_2", null);
	}

	public static void setPicture3(String path) {
		SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.save_authenticate_picture_3", path);
		editor.commit();
	}

	public static String getPicture3() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.save_authenticate_picture_3", null);
	}

	/**
	 * Car name, length and load are not removed, so after a clear their getters still return the
	 * saved values, while the other three text getters return the placeholder and the picture
	 * getters return null.
	 */
	public static void clearAuthenticate() {
		SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
		editor.remove("com.cyderia.cet.data.save_authenticate_real_name");
		editor.remove("com.cyderia.cet.data.save_authenticate_id");
		editor.remove("com.cyderia.cet.data.save_authenticate_car_no");
		editor.remove("com.cyderia.cet.data.save_authenticate_picture_1");
		editor.remove("com.cyderia.cet.data.save_authenticate_picture_2");
		editor.remove("com.cyderia.cet.data.save_authenticate_picture_3");
		editor.commit();
	}
}
