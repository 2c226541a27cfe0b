/*
 * Persists the signed-in user's profile and many small app settings in the one SharedPreferences
 * instance returned by SharedPreferencesHelper, using a fixed string key for each value. saveUser
 * writes every User field in one edit, and getUser rebuilds a User only when a presence flag was
 * stored alongside it. The other members are independent save/get pairs or one-shot checks over
 * single keys: recent-choice lists kept as semicolon-joined strings, timestamps compared by
 * calendar day, one-time guide flags, and a CarState stored as JSON. Every write ends in commit(),
 * so the value is on disk before the method returns.
 */
package com.cyderia.ydt.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.model.CarState;
import com.cyderia.ydt.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All members are static and hold no in-memory state, so each call reads or writes
 * SharedPreferences directly and callers always see the latest committed value.
 */
public class UserData {

	/**
	 * Boolean marker set by saveUser; getUser tests it to tell "no user saved" (returns null) from
	 * a saved user whose fields happen to equal the read defaults.
	 */
	private static final String KEY_DATA_USER = "com.cyderia.cet.data.user";

	private static final String KEY_USERNAME = "com.cyderia.cet.data.username";
	private static final String KEY_PASSWORD = "com.cyderia.cet.data.password";

	private static final String KEY_USERID = "com.cyderia.cet.data.userid";
	private static final String KEY_USERIDENT = "com.cyderia.cet.data.userident";
	private static final String KEY_USERSITE = "com.cyderia.cet.data.usersite";
	private static final String KEY_MSGSITE = "com.cyderia.cet.data.msgsite";
	private static final String KEY_MSGLOC = "com.cyderia.cet.data.msgloc";
	
	private static final String KEY_REALNAME = "com.cyderia.cet.data.realname";
	private static final String KEY_IDCHECKED = "com.cyderia.cet.data.idchecked";
	private static final String KEY_TEL = "com.cyderia.cet.data.tel";
	private static final String KEY_DAYS = "com.cyderia.cet.data.days";
	private static final String KEY_KIND = "com.cyderia.cet.data.kind";
	private static final String KEY_LEVEL = "com.cyderia.cet.data.level";
	private static final String KEY_NEWMSG = "com.cyderia.cet.data.newmsg";
	private static final String KEY_NEWMSGINTERVAL = "com.cyderia.cet.data.newmsginterval";
	private static final String KEY_UPMSGINTERVAL = "com.cyderia.cet.data.upmsginterval";
	private static final String KEY_NEWMSGFREIGHT = "com.cyderia.cet.data.newmsgfreight";
	private static final String KEY_NEWMSGCOMMENT = "com.cyderia.cet.data.newmsgcomment";

	private static final String KEY_MOBILE = "com.cyderia.cet.data.mobile";
	private static final String KEY_CARAUTH = "com.cyderia.cet.data.carauth";
	private static final String KEY_CARNO = "com.cyderia.cet.data.carno";
	private static final String KEY_CARNAME = "com.cyderia.cet.data.carname";
	private static final String KEY_CARLEN = "com.cyderia.cet.data.carlen";
	private static final String KEY_CARLOAD = "com.cyderia.cet.data.carload";
	private static final String KEY_CARDIR = "com.cyderia.cet.data.cardir";
	private static final String KEY_AGENTSITE = "com.cyderia.cet.data.agentsite";
	private static final String KEY_AGENTTEL = "com.cyderia.cet.data.agenttel";
	
	private static final String KEY_LOCID = "com.cyderia.cet.data.loc_id";
	private static final String KEY_LOCNAME = "com.cyderia.cet.data.loc_name";
	private static final String KEY_LOCSITE = "com.cyderia.cet.data.loc_site";

	
	/**
	 * A null user is ignored and nothing is written. Otherwise every field, the presence flag
	 * included, goes into one Editor and one commit, so a later getUser sees all of them together.
	 * Any key added here must also be read back in getUser under the same key and type, or that
	 * field will come back as its default.
	 */
	public static void saveUser(User user) {
		if (user != null) {
			SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
			Editor editor = sp.edit();
			// Written first in the same edit as the fields, so the flag is never committed without
			// the profile values.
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
			// Car length and load are stored with putFloat; getUser must read them with getFloat,
			// since reading a key with a different type than it was written with throws
			// ClassCastException.
			editor.putFloat(KEY_CARLEN, user.carlen);
			editor.putFloat(KEY_CARLOAD, user.carload);
			editor.putString(KEY_CARDIR, user.cardir);
			editor.putInt(KEY_AGENTSITE, user.agentsite);
			editor.putString(KEY_AGENTTEL, user.agenttel);
			
			editor.putInt(KEY_LOCID, user.loc_id);
			editor.putString(KEY_LOCNAME, user.loc_name);
			editor.putInt(KEY_LOCSITE, user.loc_site);

			// commit() writes synchronously and returns whether it succeeded; the result is not
			// checked here, and the log line below runs either way.
			editor.commit();
			Log.e("UserInfo","保存用户信息成功");
		}
	}

	/**
	 * Returns null unless saveUser has stored the presence flag. When it has, a fresh User is
	 * filled from each key; a key that is missing gives "" for strings, 0 for ints and 0.0f for
	 * floats rather than null.
	 */
	public static User getUser() {
		User user = null;
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		boolean has = sp.getBoolean(KEY_DATA_USER, false);
		if (has) {
			user = new User();

			user.username = sp.getString(KEY_USERNAME, "");
			user.password = sp.getString(KEY_PASSWORD, "");
			user.userid = sp.getInt(KEY_USERID, 0);
			user.userident = sp.getString(KEY_USERIDENT, "");
			user.usersite = sp.getInt(KEY_USERSITE, 0);
			user.msgsite = sp.getInt(KEY_MSGSITE, 0);
			user.msgloc = sp.getInt(KEY_MSGLOC, 0);
			
			user.realname = sp.getString(KEY_REALNAME, "");
			user.idchecked = sp.getInt(KEY_IDCHECKED, 0);
			user.tel = sp.getString(KEY_TEL, "");
			user.days = sp.getInt(KEY_DAYS, 0);
			user.kind=sp.getInt(KEY_KIND, 0);
			user.level=sp.getInt(KEY_LEVEL, 0);
			user.newmsg=sp.getInt(KEY_NEWMSG, 0);
			user.newmsginterval = sp.getInt(KEY_NEWMSGINTERVAL, 0);
			user.upmsginterval = sp.getInt(KEY_UPMSGINTERVAL, 0);
			user.newmsgfreight = sp.getInt(KEY_NEWMSGFREIGHT, 0);
			user.newmsgcomment = sp.getInt(KEY_NEWMSGCOMMENT, 0);

			user.mobile = sp.getString(KEY_MOBILE, "");
			user.carauth = sp.getInt(KEY_CARAUTH, 0);
			user.carno = sp.getString(KEY_CARNO, "");
			user.carname = sp.getString(KEY_CARNAME, "");
			user.carlen = sp.getFloat(KEY_CARLEN, 0.0f);
			user.carload = sp.getFloat(KEY_CARLOAD, 0.0f);
			user.cardir = sp.getString(KEY_CARDIR, "");
			user.agentsite = sp.getInt(KEY_AGENTSITE, 0);
			user.agenttel = sp.getString(KEY_AGENTTEL, "");
			
			user.loc_id = sp.getInt(KEY_LOCID, 0);
			user.loc_name = sp.getString(KEY_LOCNAME, "");
			user.loc_site = sp.getInt(KEY_LOCSITE, 0);
		}
		return user;
	}

	/**
	 * Reads the same key that saveUser and saveUsername write, so it returns the most recent of
	 * the two, or "" if neither ran.
	 */
	public static String getSaveUsername()
	{
		String username = "";
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();

		username = sp.getString(KEY_USERNAME, "");

		return username;
	}

	/**
	 * Writes only the username key and leaves the presence flag alone, so getUser still returns
	 * null if saveUser was never called. A later saveUser overwrites this value with
	 * user.username.
	 */
	public static void saveUsername(String username)
	{
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor =  sp.edit();
		editor.putString(KEY_USERNAME, username).commit();
	}
	
	/**
	 * Reads the password key written by saveUser; gives "" if no user was ever saved.
	 */
	public static String getSavePassword()
	{
		String password = "";
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();

		password = sp.getString(KEY_PASSWORD, "");

		return password;
	}

	private static final String KEY_OFTEN_USE_MOBILE = "com.cyderia.cet.data.often_use_mobile";
	/**
	 * Stored independently of the user record's mobile field, so saveUser does not change it.
	 */
	public static void saveOftenUseMobile(String mobile) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_OFTEN_USE_MOBILE, mobile);
		editor.commit();
	}

	public static String getOftenUseMobile() {
		String mobile = "";
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		mobile = sp.getString(KEY_OFTEN_USE_MOBILE, "");
		return mobile;
	}
	
	
	
	private static final String KEY_LAST_FROM_LOCATION = "com.cyderia.cet.data.last_from_location";
	
	public static void saveLastFromLocation(int fromLocation) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putInt(KEY_LAST_FROM_LOCATION, fromLocation);
		editor.commit();
	}

	/**
	 * The caller picks the fallback for the never-saved case, unlike the other getters here, which
	 * fix their defaults.
	 */
	public static int getLastFromLocation(int defValue) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getInt(KEY_LAST_FROM_LOCATION, defValue);
	}

	
	private static final String KEY_LAST_CARLEN = "com.cyderia.cet.data.last_carlen";
	
	public static void saveLastCarlen(float carlen) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putFloat(KEY_LAST_CARLEN, carlen);
		editor.commit();
	}

	/**
	 * Returns 0 until saveLastCarlen has run; the same holds for getLastCarload below.
	 */
	public static float getLastCarlen() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getFloat(KEY_LAST_CARLEN, 0);
	}
	
	
	private static final String KEY_LAST_CARLOAD = "com.cyderia.cet.data.last_carload";
	
	public static void saveLastCarload(float carload) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putFloat(KEY_LAST_CARLOAD, carload);
		editor.commit();
	}

	public static float getLastCarload() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getFloat(KEY_LAST_CARLOAD, 0);
	}
	
	
	private static final String KEY_LAST_CARNAME = "com.cyderia.cet.data.last_carname";
	
	public static void saveLastCarname(String carname) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_LAST_CARNAME, carname);
		editor.commit();
	}

	public static String getLastCarname() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_LAST_CARNAME, "");
	}
	
	
	private static final String KEY_LAST_SELECTED_GOODS = "com.cyderia.cet.data.last_selected_goods";
	
	public static void saveLastSelectedGoods(String goods) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_LAST_SELECTED_GOODS, goods);
		editor.commit();
	}

	public static String getLastSelectedGoods() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_LAST_SELECTED_GOODS, "");
	}
	
	
	private final static String KEY_RECENT_SELECTED_GOODS = "com.cyderia.cet.data.recent_selected_goods";
	
	//新选项放在最前，后接之前保存的前几项（去掉重复项），以";"分隔
	public static void saveRecentSelectedGoods(String goods) {
		// Builds the new list from the stored one. For example, with "a;b;c;d" stored, saving "b"
		// reads the first three entries a, b and c, skips b as a duplicate and stores "b;a;c". The
		// result holds the new item plus at most three earlier ones.
		String recentGoods = getRecentSelectedGoods();
		StringBuilder sb = new StringBuilder();
		sb.append(goods);
		if (!"".equals(recentGoods)) {
			// Only the first three stored entries are considered. The if/else limits the loop to
			// the array length so a shorter list such as "a" does not index past its end.
			int num = 3;
			String[] recentGoodsArray = recentGoods.split(";");
			if (recentGoodsArray.length > 3) {
				num = 3;
			} else {
				num = recentGoodsArray.length;
			}
			for (int i = 0; i < num; i++) {
				// Duplicate check is an exact, case-sensitive string match, and only within the
				// entries looked at. The stored string is split on ";" with no escaping, so an
				// item that itself contains ";" would come back as several entries.
				if (!goods.equals(recentGoodsArray[i])) {
					sb.append(";").append(recentGoodsArray[i]);
				}
			}
		}
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_RECENT_SELECTED_GOODS, sb.toString());
		editor.commit();
	}

	public static String getRecentSelectedGoods() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_RECENT_SELECTED_GOODS, "");
	}
	
	
	private final static String  KEY_RECENT_SELECTED_LOCATION_FROM = "com.cyderia.cet.data.recent_selected_location_from";
	
	/**
	 * Same most-recent-first scheme as saveRecentSelectedGoods, but up to eight earlier entries
	 * are kept. Saving "x" over "p;x;q" gives "x;p;q", and the list never exceeds nine entries.
	 */
	public static void saveRecentSelectedLocationFrom(String locationFrom) {
		String locationFroms = getRecentSelectedLocationFrom();
		StringBuilder sb = new StringBuilder();
		sb.append(locationFrom);
		if (!"".equals(locationFroms)) {
			int num = 8;
			String[] froms = locationFroms.split(";");
			if (froms.length > 8) {
				num = 8;
			} else {
				num = froms.length;
			}
			for (int i = 0; i < num; i++) {
				if (!locationFrom.equals(froms[i])) {
					sb.append(";").append(froms[i]);
				}
			}
		}
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_RECENT_SELECTED_LOCATION_FROM, sb.toString());
		editor.commit();
	}

	/**
	 * Returns the raw semicolon-joined string, newest first; callers split it themselves. Gives ""
	 * when nothing was saved.
	 */
	public static String getRecentSelectedLocationFrom() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_RECENT_SELECTED_LOCATION_FROM, "");
	}
	
	
	private final static String KEY_RECENT_SELECTED_LOCATION_TO = "com.cyderia.cet.data.recent_selected_location_to";
	
	/**
	 * Same newest-first, deduplicated list as the "from" locations, with up to eight earlier
	 * entries kept, but stored under its own key so the two lists stay separate.
	 */
	public static void saveRecentSelectedLocationTo(String locationTo) {
		String locationTos = getRecentSelectedLocationTo();
		StringBuilder sb = new StringBuilder();
		sb.append(locationTo);
		if (!"".equals(locationTos)) {
			int num = 8;
			String[] toss = locationTos.split(";");
			if (toss.length > 8) {
				num = 8;
			} else {
				num = toss.length;
			}
			for (int i = 0; i < num; i++) {
				if (!locationTo.equals(toss[i])) {
					sb.append(";").append(toss[i]);
				}
			}
		}
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_RECENT_SELECTED_LOCATION_TO, sb.toString());
		editor.commit();
	}

	public static String getRecentSelectedLocationTo() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_RECENT_SELECTED_LOCATION_TO, "");
	}
	
	
	private final static String KEY_RECENT_SELECTED_SITE = "com.cyderia.cet.data.recent_selected_site";
	
	/**
	 * Keeps its own list of sites under a separate key, using the same logic and cap of eight; the
	 * parameter name reuses the one from the "to" method and holds the site value.
	 */
	public static void saveRecentSelectedSite(String locationTo) {
		String locationTos = getRecentSelectedSite();
		StringBuilder sb = new StringBuilder();
		sb.append(locationTo);
		if (!"".equals(locationTos)) {
			int num = 8;
			String[] toss = locationTos.split(";");
			if (toss.length > 8) {
				num = 8;
			} else {
				num = toss.length;
			}
			for (int i = 0; i < num; i++) {
				if (!locationTo.equals(toss[i])) {
					sb.append(";").append(toss[i]);
				}
			}
		}
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_RECENT_SELECTED_SITE, sb.toString());
		editor.commit();
	}

	public static String getRecentSelectedSite() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_RECENT_SELECTED_SITE, "");
	}
	
	
	private static final String KEY_LAST_SOUND_STATE = "com.cyderia.cet.data.last_sound_state";
	/**
	 * The sound setting and the line sound setting below are separate keys and are read
	 * independently.
	 */
	public static void saveLastSoundState(boolean soundState) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putBoolean(KEY_LAST_SOUND_STATE, soundState);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so sound counts as on until false has been saved.
	 */
	public static boolean getLastSoundState(){
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getBoolean(KEY_LAST_SOUND_STATE, true);
	}
	
	
	private static final String KEY_LAST_LINE_SOUND_STATE = "com.cyderia.cet.data.last_line_sound_state";
	public static void saveLastLineSoundState(boolean soundState) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putBoolean(KEY_LAST_LINE_SOUND_STATE, soundState);
		editor.commit();
	}
	
	public static boolean getLastLineSoundState(){
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getBoolean(KEY_LAST_LINE_SOUND_STATE, true);
	}


	private static final String KEY_LAST_SERVER = "com.cyderia.cet.data.last_server";
	
	/**
	 * Returns "" from getLastServer until a server string has been saved.
	 */
	public static void saveLastServer(String server) {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		editor.putString(KEY_LAST_SERVER, server);
		editor.commit();
	}
	
	public static String getLastServer() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getString(KEY_LAST_SERVER, "");
	}
	
	//保存发布时间
	private static final String KEY_LAST_PUBLISH_TIME = "com.cyderia.cet.data.last_publish_time";

	/**
	 * Takes no argument; it records the current wall-clock time in epoch milliseconds when called.
	 */
	public static void saveLastPublishTime() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = sp.edit();
		long time = System.currentTimeMillis();
		editor.putLong(KEY_LAST_PUBLISH_TIME, time);
		editor.commit();
	}

	/**
	 * Returns 0 if no publish time was ever saved, which callers can use as "never".
	 */
	public static long getLastPublishTime() {
		SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
		return sp.getLong(KEY_LAST_PUBLISH_TIME, 0);
	}
	
	//保存重新发布时间
	private static final String KEY_LAST_REPUBLISH_TIME = "com.cyderia.cet.data.last_republish_time";
	/**
	 * Records the current epoch milliseconds under a key separate from the publish time, so the
	 * two timestamps are tracked independently.
	 */
	public static void saveLastRepublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		long time = System.currentTimeMillis();
		editor.putLong(KEY_LAST_REPUBLISH_TIME, time);
		editor.commit();
	}
	
	/**
	 * Returns 0 if a republish time was never saved.
	 */
	public static long getLastRepublishTime() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getLong(KEY_LAST_REPUBLISH_TIME, 0);
	}
	
	
	private static final String KEY_LAST_SEARCH_MODE = "com.cyderia.cet.data.last_search_mode";
	public static void saveLastSearchMode(int searchMode) {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putInt(KEY_LAST_SEARCH_MODE, searchMode);
		editor.commit();
	}
	
	/**
	 * Falls back to 2 when no search mode has been saved.
	 */
	public static int getLastSearchMode() {
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getInt(KEY_LAST_SEARCH_MODE, 2);
	}

	
	//是否显示车源向导
	private static final String KEY_IS_GUIDE = "com.cyderia.cet.data.is_guide";
	/**
	 * Check and set in one call: the first call finds the flag unset, stores true and returns
	 * false, and every later call returns true. The result therefore reports whether it has been
	 * called before, so calling it only to peek uses up the first-time answer.
	 */
	public static boolean isGuide() {
		boolean isGuide = true;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		isGuide = preferences.getBoolean(KEY_IS_GUIDE, false);
		if (!isGuide) {
			Editor editor = preferences.edit();
			editor.putBoolean(KEY_IS_GUIDE, true);
			editor.commit();
			return false;
		} else {
			return true;
		}
	}
	
	
	
	//上次设置车辆状态的状态
	private static final String KEY_LAST_CAR_STATE = "com.cyderia.cet.data.last_car_state";
	/**
	 * The CarState is serialized to a JSON string with fastjson, so only the properties fastjson
	 * picks up survive the round trip through getLastCarState.
	 */
	public static void saveLastCarState(CarState state){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putString(KEY_LAST_CAR_STATE, JSON.toJSONString(state));
		editor.commit();
	}
	
	/**
	 * Returns null when nothing has been saved (empty string) rather than an empty CarState;
	 * otherwise fastjson parses the stored JSON back into a new CarState.
	 */
	public static CarState getLastCarState(){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		String json =  preferences.getString(KEY_LAST_CAR_STATE, "");
		if ("".equals(json)) {
			return null;
		}
		return JSON.parseObject(json, CarState.class);
	}
	
	//保存最后一次提醒车辆设置的时间
	private static final String KEY_LAST_REMIND_SET_CAR_STATE_TIME = "com.cyderia.cet.data.last_remind_set_car_state_time";
	/**
	 * Stores the current epoch milliseconds; isTimeToSetCarState compares this value with today's
	 * date.
	 */
	public static void saveLastRemindSetCarStateTime(){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putLong(KEY_LAST_REMIND_SET_CAR_STATE_TIME, System.currentTimeMillis());
		editor.commit();
	}
	
	//判断是够时候提醒车源设置车辆状态
	public static boolean isTimeToSetCarState(){
		// A new SimpleDateFormat is made on each call; it reduces both times to a day string in
		// the device's default time zone, so the time of day is dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		time = preferences.getLong(KEY_LAST_REMIND_SET_CAR_STATE_TIME, 0);
		// 0 means no reminder was ever recorded, so it answers true right away. Otherwise the
		// answer is true only when the day strings differ: a reminder saved late one evening and a
		// check just after midnight give different days, so a reminder is due again.
		if (time != 0) {
			String currentDate = format.format(new Date(System.currentTimeMillis()));
			String lastDate = format.format(new Date(time));
			if (currentDate.equals(lastDate)) {
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
	}
	
	//是否提醒设置车辆状态
	private static final String KEY_LAST_IS_REMIND_SET_CAR_STATE = "com.cyderia.cet.data.last_is_remind_set_car_state";
	/**
	 * Stores the user's choice only; isRemindSetCarState reads it back, and it is not tied to the
	 * reminder timestamp above.
	 */
	public static void saveIsRemindSetCarState(boolean isRemind){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		editor.putBoolean(KEY_LAST_IS_REMIND_SET_CAR_STATE, isRemind);
		editor.commit();
	}
	
	/**
	 * Defaults to false until a choice has been saved.
	 */
	public static boolean isRemindSetCarState(){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getBoolean(KEY_LAST_IS_REMIND_SET_CAR_STATE, false);
	}
	
	
	//登录金融平台
	private static final String KEY_LAST_LOGIN_MONEY_TIME = "com.cyderia.cet.data.last_login_money_time";
	private static final String KEY_LAST_MONEY_SID = "com.cyderia.cet.data.last_money_sid";
	private static final String KEY_LAST_IS_PAY_PASSWORD = "com.cyderia.cet.data.last_is_pay_password";
	private static final String KEY_LAST_MONEY_RATE = "com.cyderia.cet.data.last_money_rate";
	/**
	 * Saves the session id, rate and pay-password flag together with the current time in one
	 * commit, so isTimeLoginMoney and the getters below all reflect the same login.
	 */
	public static void saveLoginMoneyResult(String sid , boolean isPayPassword,String moneyRate){
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		Editor editor = preferences.edit();
		long time = System.currentTimeMillis();//这次登录时间，判断一天登录一次
		editor.putLong(KEY_LAST_LOGIN_MONEY_TIME, time);
		editor.putString(KEY_LAST_MONEY_SID, sid);
		editor.putString(KEY_LAST_MONEY_RATE, moneyRate);
		editor.putBoolean(KEY_LAST_IS_PAY_PASSWORD, isPayPassword);
		editor.commit();
	}
	
	
	/**
	 * Same calendar-day comparison as isTimeToSetCarState, on the time stored by
	 * saveLoginMoneyResult: true if no login was recorded yet or the last one fell on a different
	 * day in the default time zone, false if it was the same day.
	 */
	public static boolean isTimeLoginMoney() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		time = preferences.getLong(KEY_LAST_LOGIN_MONEY_TIME, 0);
		if (time != 0) {
			String currentDate = format.format(new Date(System.currentTimeMillis()));
			String lastDate = format.format(new Date(time));
			
			
			if (currentDate.equals(lastDate)) {
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
	}
	
	
	//登录完成后获取金融平台的sid信息
		public static String getLastMoneySID() {
			// Returns "" until saveLoginMoneyResult has stored a session id.
			SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
			return preferences.getString(KEY_LAST_MONEY_SID, "");
		}
	
	//保存是否需要修改支付密码信息
		public static void savePayPassword(boolean isPayPassword) {
			// Overwrites only the key that saveLoginMoneyResult also writes, so a later login
			// result replaces this value again.
			SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
			Editor editor = preferences.edit();
			editor.putBoolean(KEY_LAST_IS_PAY_PASSWORD, isPayPassword);
			editor.commit();
		}
	
	//获取是否需要修改支付密码信息
	public static boolean isPayPassword(){
		// Defaults to false when neither saveLoginMoneyResult nor savePayPassword has run.
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getBoolean(KEY_LAST_IS_PAY_PASSWORD, false);
	}
	
	
	//获取账户的费率信息
	public static String getMoneyRate(){
		// Returns the rate string as stored, "" if nothing was saved; it is not parsed here.
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getString(KEY_LAST_MONEY_RATE, "");
		
	}
	
	//是否需要显示搜索向导（只显示一次）
	private static final String KEY_LAST_IS_SHOW_SEARCH_GUIDE = "com.cyderia.cet.data.last_is_show_search_guide";
	/**
	 * Works the opposite way to isGuide: the first call returns true and marks the guide as shown,
	 * and every later call returns false. The flag is written even if the caller never shows the
	 * guide.
	 */
	public static boolean shouldShowSearchGuide() {
		boolean isShowed = false;
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		isShowed = preferences.getBoolean(KEY_LAST_IS_SHOW_SEARCH_GUIDE, false);
		if (!isShowed) {
			// Fetches the preferences again and commits the flag at once, so a second call made
			// right afterwards already reads true and returns false.
			SharedPreferencesHelper.getSharedPreferences()
					.edit()
					.putBoolean(KEY_LAST_IS_SHOW_SEARCH_GUIDE, true)
					.commit();
			return true;
		}
		return false;
	}
	
}
