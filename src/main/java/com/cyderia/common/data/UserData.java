/*
 * Persists the signed-in user and several per-device memories in the shared preferences store from
 * SharedPreferencesHelper, and every method reads or writes that one store. saveUser copies the
 * whole User object field by field and sets a marker flag, and getUser rebuilds a User only when
 * that flag is present. Smaller save/get pairs keep single values such as the last used car
 * figures, the last server and publish timestamps. isTimeToShowAuthenticate and isGuide each read
 * their key and may update it in the same call. Each write ends with commit, so it reaches storage
 * before the method returns.
 */
package com.cyderia.common.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.cyderia.common.model.User;

import java.text.SimpleDateFormat;

/**
 * Holds key names and static accessors only; every member is static, so no instance is needed.
 */
public class UserData {
	/**
	 * Marker key set to true by saveUser, and the only thing getUser checks before building a User
	 * from the other keys.
	 */
	private final static String KEY_DATA_USER = "com.cyderia.cet.data.user";
	/**
	 * Shared by saveUser, saveUsername and getSaveUsername, so a bare saveUsername also changes
	 * the username that getUser later returns.
	 */
	private final static String KEY_USERNAME = "com.cyderia.cet.data.username";
	private final static String KEY_PASSWORD = "com.cyderia.cet.data.password";
	private final static String KEY_USERID = "com.cyderia.cet.data.userid";
	private final static String KEY_USERIDENT = "com.cyderia.cet.data.userident";
	private final static String KEY_USERSITE = "com.cyderia.cet.data.usersite";
	private final static String KEY_MSGSITE = "com.cyderia.cet.data.msgsite";
	private final static String KEY_MSGLOC = "com.cyderia.cet.data.msgloc";
	private final static String KEY_REALNAME = "com.cyderia.cet.data.realname";
	private final static String KEY_IDCHECKED = "com.cyderia.cet.data.idchecked";
	private final static String KEY_TEL = "com.cyderia.cet.data.tel";
	private final static String KEY_DAYS = "com.cyderia.cet.data.days";
	private final static String KEY_KIND = "com.cyderia.cet.data.kind";
	private final static String KEY_LEVEL = "com.cyderia.cet.data.level";
	private final static String KEY_NEWMSG = "com.cyderia.cet.data.newmsg";
	private final static String KEY_NEWMSGINTERVAL = "com.cyderia.cet.data.newmsginterval";
	private final static String KEY_UPMSGINTERVAL = "com.cyderia.cet.data.upmsginterval";
	private final static String KEY_NEWMSGFREIGHT = "com.cyderia.cet.data.newmsgfreight";
	private final static String KEY_NEWMSGCOMMENT = "com.cyderia.cet.data.newmsgcomment";
	private final static String KEY_MOBILE = "com.cyderia.cet.data.mobile";
	private final static String KEY_CARAUTH = "com.cyderia.cet.data.carauth";
	private final static String KEY_CARNO = "com.cyderia.cet.data.carno";
	private final static String KEY_CARNAME = "com.cyderia.cet.data.carname";
	private final static String KEY_CARLEN = "com.cyderia.cet.data.carlen";
	private final static String KEY_CARLOAD = "com.cyderia.cet.data.carload";
	private final static String KEY_CARDIR = "com.cyderia.cet.data.cardir";
	private final static String KEY_AGENTSITE = "com.cyderia.cet.data.agentsite";
	private final static String KEY_AGENTTEL = "com.cyderia.cet.data.agenttel";
	private final static String KEY_LOCID = "com.cyderia.cet.data.loc_id";
	private final static String KEY_LOCNAME = "com.cyderia.cet.data.loc_name";
	/**
	 * Keys from here down sit outside the User snapshot: saveUser never writes them and getUser
	 * never reads them.
	 */
	private final static String KEY_OFTEN_USE_MOBILE = "com.cyderia.cet.data.often_use_mobile";
	private final static String KEY_LAST_CARLEN = "com.cyderia.cet.data.last_carlen";
	private final static String KEY_LAST_CARLOAD = "com.cyderia.cet.data.last_carload";
	private final static String KEY_LAST_CARNAME = "com.cyderia.cet.data.last_carname";
	private final static String KEY_LAST_SERVER = "com.cyderia.cet.data.last_server";
	private final static String KEY_LAST_PUBLISH_TIME = "com.cyderia.cet.data.last_publish_time";
	private final static String KEY_LAST_REPUBLISH_TIME = "com.cyderia.cet.data.last_republish_time";
	/**
	 * Holds a day packed into an int by formatTime, not a millisecond timestamp like the two keys
	 * above.
	 */
	private final static String KEY_LAST_SHOW_AUTHENTICATE_TIME = "com.cyderia.cet.data.last_show_authenticate_time";
	private final static String KEY_IS_GUIDE = "com.cyderia.cet.data.is_guide";

	/**
	 * A null user is ignored, leaving any earlier snapshot in place. Each put type must match its
	 * getter in getUser (putFloat with getFloat, putInt with getInt), because reading a key back
	 * as a different type throws a ClassCastException.
	 */
	public static void saveUser(User user) {
		if (user != null) {
			SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
			Editor editor = preferences.edit();
			// Written through the same editor as the fields, so the flag and the data land in one
			// commit.
			editor.putBoolean(KEY_DATA_USER, true);
			editor.putString(KEY_USERNAME, user.username);
			editor.putString(KEY_PASSWORD, user.password);
			editor.putInt(KEY_USERID, user.userid);
			editor.putString(KEY_USERIDENT, user.userident);
			editor.putInt(KEY_USERSITE, user.usersite);
			editor.putInt(KEY_MSGSITE, user.msgsite);
			editor.putInt(KEY_MSGLOC, user.msgloc);
			editor.putString(KEY_REALNAME, user.realname);
			editor.putInt(KEY_IDCHECKED, user.idchecked);
			editor.putString(KEY_TEL, user.tel);
			editor.putInt(KEY_DAYS, user.days);
			editor.putInt(KEY_KIND, user.kind);
			editor.putInt(KEY_LEVEL, user.level);
			editor.putInt(KEY_NEWMSG, user.newmsg);
			editor.putInt(KEY_NEWMSGINTERVAL, user.newmsginterval);
			editor.putInt(KEY_UPMSGINTERVAL, user.upmsginterval);
			editor.putInt(KEY_NEWMSGFREIGHT, user.newmsgfreight);
			editor.putInt(KEY_NEWMSGCOMMENT, user.newmsgcomment);
			editor.putString(KEY_MOBILE, user.mobile);
			editor.putInt(KEY_CARAUTH, user.carauth);
			editor.putString(KEY_CARNO, user.carno);
			editor.putString(KEY_CARNAME, user.carname);
			editor.putFloat(KEY_CARLEN, user.carlen);
			editor.putFloat(KEY_CARLOAD, user.carload);
			editor.putString(KEY_CARDIR, user.cardir);
			editor.putInt(KEY_AGENTSITE, user.agentsite);
			editor.putString(KEY_AGENTTEL, user.agenttel);
			editor.putInt(KEY_LOCID, user.loc_id);
			editor.putString(KEY_LOCNAME, user.loc_name);
			// commit writes synchronously, so a getUser right after this sees the new values.
			editor.commit();
			Log.e("UserInfo", "保存用户信息成功");
		}
	}

	/**
	 * Returns null when saveUser has never run, even if saveUsername has stored a name, so callers
	 * must check for null. When the flag is set, any key absent from storage falls back to "" for
	 * strings and 0 for numbers.
	 */
	public static User getUser() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		User user = null;
		if (preferences.getBoolean(KEY_DATA_USER, false)) {
			user = new User();
			user.username = preferences.getString(KEY_USERNAME, "");
			user.password = preferences.getString(KEY_PASSWORD, "");
			user.userid = preferences.getInt(KEY_USERID, 0);
			user.userident = preferences.getString(KEY_USERIDENT, "");
			user.usersite = preferences.getInt(KEY_USERSITE, 0);
			user.msgsite = preferences.getInt(KEY_MSGSITE, 0);
			user.msgloc = preferences.getInt(KEY_MSGLOC, 0);
			user.realname = preferences.getString(KEY_REALNAME, "");
			user.idchecked = preferences.getInt(KEY_IDCHECKED, 0);
			user.tel = preferences.getString(KEY_TEL, "");
			user.days = preferences.getInt(KEY_DAYS, 0);
			user.kind = preferences.getInt(KEY_KIND, 0);
			user.level = preferences.getInt(KEY_LEVEL, 0);
			user.newmsg = preferences.getInt(KEY_NEWMSG, 0);
			user.newmsginterval = preferences.getInt(KEY_NEWMSGINTERVAL, 0);
			user.upmsginterval = preferences.getInt(KEY_UPMSGINTERVAL, 0);
			user.newmsgfreight = preferences.getInt(KEY_NEWMSGFREIGHT, 0);
			user.newmsgcomment = preferences.getInt(KEY_NEWMSGCOMMENT, 0);
			user.mobile = preferences.getString(KEY_MOBILE, "");
			user.carauth = preferences.getInt(KEY_CARAUTH, 0);
			user.carno = preferences.getString(KEY_CARNO, "");
			user.carname = preferences.getString(KEY_CARNAME, "");
			user.carlen = preferences.getFloat(KEY_CARLEN, 0.0f);
			user.carload = preferences.getFloat(KEY_CARLOAD, 0.0f);
			user.cardir = preferences.getString(KEY_CARDIR, "");
			user.agentsite = preferences.getInt(KEY_AGENTSITE, 0);
			user.agenttel = preferences.getString(KEY_AGENTTEL, "");
			user.loc_id = preferences.getInt(KEY_LOCID, 0);
			user.loc_name = preferences.getString(KEY_LOCNAME, "");
		}
		return user;
	}
	
	/**
	 * Reads the username key directly, so it works without a full saved User and returns "" when
	 * nothing is stored.
	 */
	public static String getSaveUsername() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_USERNAME, "");
	}
	
	/**
	 * Writes only the username and leaves the marker flag alone, so whether getUser returns null
	 * does not change.
	 */
	public static void saveUsername(String username) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		preferences.edit().putString(KEY_USERNAME, username).commit();
	}
	
	/**
	 * Returns the password last written by saveUser, or "" if none.
	 */
	public static String getSavePassword() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_PASSWORD, "");
	}
	
	public static void saveOftenUseMobile(String oftenUseMobile) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putString(KEY_OFTEN_USE_MOBILE, oftenUseMobile);
		editor.commit();
	}
	
	public static String getOftenUseMobile() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_OFTEN_USE_MOBILE, "");
	}
	
	/**
	 * The last-car values live under their own keys, separate from the carlen, carload and carname
	 * written by saveUser, so neither set overwrites the other.
	 */
	public static void saveLastCarlen(float carlen) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putFloat(KEY_LAST_CARLEN, carlen);
		editor.commit();
	}
	
	/**
	 * Returns 0 both when nothing was saved and when 0 was saved; callers cannot tell these apart.
	 */
	public static float getLastCarlen() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getFloat(KEY_LAST_CARLEN, 0);
	}
	
	public static void saveLastCarload(float carload) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putFloat(KEY_LAST_CARLOAD, carload);
		editor.commit();
	}
	
	public static float getLastCarload() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getFloat(KEY_LAST_CARLOAD, 0);
	}
	
	public static void saveLastCarname(String carname) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putString(KEY_LAST_CARNAME, carname);
		editor.commit();
	}
	
	public static String getLastCarname() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_LAST_CARNAME, "");
	}
	
	public static void saveLastServer(String server) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putString(KEY_LAST_SERVER, server);
		editor.commit();
	}
	
	public static String getLastServer() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_LAST_SERVER, "");
	}
	
	/**
	 * Stores wall-clock milliseconds; getLastPublishTime returns 0 before the first save, so
	 * subtracting it from the current time gives a very large elapsed value.
	 */
	public static void saveLastPublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_PUBLISH_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	public static long getLastPublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getLong(KEY_LAST_PUBLISH_TIME, 0);
	}
	
	public static void saveLastRepublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_REPUBLISH_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	public static long getLastRepublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getLong(KEY_LAST_REPUBLISH_TIME, 0);
	}
	
	/**
	 * Records the current day number rather than the time of day, so repeated calls on one day
	 * store the same value.
	 */
	public static void saveLastAuthenticateTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putInt(KEY_LAST_SHOW_AUTHENTICATE_TIME, formatTime());
		editor.commit();
	}

	/**
	 * Compares the stored day with today and saves today when they differ, so a second call on the
	 * same day returns false. Calling it only to check still uses up that day's showing. Example:
	 * stored value 0 (never shown) differs from today's number, so today is saved and true
	 * returned; a later call that day finds equal values and returns false.
	 */
	public static boolean isTimeToShowAuthenticate() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		int previousTime = preferences.getInt(KEY_LAST_SHOW_AUTHENTICATE_TIME, 0);
		if (previousTime != formatTime()) {
			saveLastAuthenticateTime();
		}
		// previousTime still holds the value read before the save, so this compares the old day
		// with today rather than with the value just written.
		return previousTime != formatTime();
	}

	/**
	 * Turns the current moment into an int by reading its yyyyMMdd text as a decimal number, using
	 * the device's default time zone; eight digits fit well inside int range. If parsing fails it
	 * returns 0, the same value as an unset key.
	 */
	private static int formatTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String time = formatter.format(System.currentTimeMillis());
		int timeInt = 0;
		try {
			timeInt = Integer.parseInt(time);
		} catch (Exception e) {
		}
		return timeInt;
	}
	
	/**
	 * One-shot flag: the first call returns false and at once stores true, so later calls return
	 * true. The false answer comes only once, so a caller that needs it again must keep it.
	 */
	public static boolean isGuide() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		boolean ret =  preferences.getBoolean(KEY_IS_GUIDE, false);
		if(!ret){
			Editor editor = preferences.edit();
			editor.putBoolean(KEY_IS_GUIDE, true);
			editor.commit();
		}
		return ret;
	}
}
