/*
 * Saves the logged-in user as JSON alongside separate username and password keys, plus a
 * frequently used mobile number and a one-time search guide flag. getUser rebuilds the user from
 * the JSON, then overwrites its username and password from the separate keys. Credentials saved by
 * saveCredentials therefore appear in getUser without resaving the whole user.
 */
package com.soltevio.gxt.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.soltevio.gxt.model.User;

public class UserPrefs {

	public static void saveUser(User user) {
		Editor editor = PrefsHolder.getPreferences().edit();

		// formatSelf runs on the passed object before serialization, so whatever it changes is in
		// the stored JSON and the credential keys.
		user.formatSelf();

		editor.putString("com.cyderia.cet.data.user", JSON.toJSONString(user));
		editor.putString("com.cyderia.cet.data.username", user.username);
		editor.putString("com.cyderia.cet.data.password", user.password);

		editor.commit();
	}
	
	public static void saveCredentials(String username, String password) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.username", username);
		editor.putString("com.cyderia.cet.data.password", password);
		editor.commit();
	}

	public static User getUser() {
		String userJson = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.user",
				"");
		// Returns null when no user has been saved.
		if ("".equals(userJson)) {
			return null;
		} else {
			User user = JSON.parseObject(userJson, User.class);
			user.username = PrefsHolder.getPreferences().getString(
					"com.cyderia.cet.data.username", "");
			user.password = PrefsHolder.getPreferences().getString(
					"com.cyderia.cet.data.password", "");
			return user;
		}
	}

	public static String getUsername() {
		// Defaults to null here, whereas getUser fills a missing username or password with "".
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.username", null);
	}

	public static String getPassword() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.password",
				null);
	}

	/** 常用手机号码 */
	public static void setOftenUseMobile(String mobile) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.often_use_mobile", mobile);
		editor.commit();
	}

	public static String getOftenUseMobile() {
		return PrefsHolder.getPreferences().getString(
				"com.cyderia.cet.data.often_use_mobile", "");
	}

	/** 检查是否需要展示搜索指引，只展示一次 */
	public static boolean checkSearchGuide() {
		SharedPreferences pre = PrefsHolder.getPreferences();
		boolean isShow = pre.getBoolean("com.cyderia.cet.data.last_is_show_search_guide",
				false);
		// Returns true only on the first call, which also sets the flag; every later call returns
		// false.
		if (!isShow) {
			Editor editor = pre.edit();
			editor.putBoolean("com.cyderia.cet.data.last_is_show_search_guide", true);
			editor.commit();
			return true;
		}
		return false;
	}

	public static void clearUser() {
		Editor editor = PrefsHolder.getPreferences().edit();
		// The username and password keys are not removed here, so getUsername and getPassword
		// still return them after clearUser.
		editor.remove("com.cyderia.cet.data.user");
		editor.remove("com.cyderia.cet.data.often_use_mobile");
		editor.commit();
	}

}
