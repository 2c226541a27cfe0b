/*
 * Static helpers that save app settings and small caches in the single SharedPreferences object
 * from PrefsHolder. Each call opens its own Editor and commits synchronously. Plain values are
 * stored as primitives. Lists and objects (notifications, car state, recommendations, find-car
 * records) are serialized to JSON with fastjson and parsed back on read. Several save methods
 * compare with the stored value and report whether it changed, and the check methods read a flag
 * or timestamp and update it in the same call. PrefsHolder.init must run before any method here,
 * because each one fetches the preferences through it.
 */
package com.soltevio.gxt.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.FindCarInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.SearchItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataPrefs {

	public static void setLastServer(String endpoint) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_server", endpoint);
		editor.commit();
	}

	public static String getLastServer() {
		// Returns "" when no server has been saved.
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_server", "");
	}

	/**
	 * 保存服务器版本号，并判断是否有变化
	 * 
	 * @return true=未更新，false=有更新
	 */
	public static boolean saveServerVersion(String version) {
		// A true result means the version matches the stored one, so nothing changed. On a change,
		// the new version is committed before returning false, so a second call with the same
		// version returns true.
		String lastVersion = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_server_version", "");
		if (lastVersion.equals(version)) {
			return true;
		} else {
			PrefsHolder.getPreferences().edit().putString("com.cyderia.cet.data.last_server_version", version).commit();
			return false;
		}
	}

	public static String getLastServerVersion() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_server_version", "");
	}

	/**
	 * 保存通知内容（去掉换行），判断是否有变化
	 * 
	 * @return true=未更新，false=有更新
	 */
	public static boolean saveNotificationIfChanged(String condition) {
		SharedPreferences preferences = PrefsHolder.getPreferences();
		String last = preferences.getString("com.cyderia.cet.data.last_notification", "");
		// Line breaks are removed before both the comparison and the store, so text that differs
		// only in line breaks counts as unchanged. A null argument throws NullPointerException
		// here.
		condition = condition.replace("\r\n", "");
		condition = condition.replace("\n", "");
		// Both sides are trimmed only for the comparison; the stored text keeps its leading and
		// trailing spaces.
		if (condition.trim().equals(last.trim())) {
			return true;
		} else {
			preferences.edit().putString("com.cyderia.cet.data.last_notification", condition).commit();
			return false;
		}
	}

	public static List<LocalNotification> getLocalNotifications() {
		String jsonString = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_local_notification", "");
		// Returns null, not an empty list, when nothing has been stored, so callers must check for
		// null.
		if ("".equals(jsonString)) {
			return null;
		}
		return JSON.parseArray(jsonString, LocalNotification.class);
	}

	/**
	 * 保存本地通知，判断是否有变化
	 * 
	 * @return true=未更新，false=有更新
	 */
	public static boolean setLocalNotifications(List<LocalNotification> notifications) {
		SharedPreferences preferences = PrefsHolder.getPreferences();
		String lastJsonString = preferences.getString("com.cyderia.cet.data.last_local_notification", "");
		// Change detection compares serialized JSON text. The same notifications in a different
		// order, or with any field changed, count as an update and are rewritten.
		String currJsonString = JSON.toJSONString(notifications);
		if (currJsonString.equals(lastJsonString)) {
			return true;
		} else {
			preferences.edit().putString("com.cyderia.cet.data.last_local_notification", currJsonString).commit();
			return false;
		}
	}

	/** 保存选择的货物名称 */
	public static void setSelectedGoods(String goods) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_selected_goods", goods);
		editor.commit();
	}

	/** 读取货物名称 */
	public static String getSelectedGoods() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_selected_goods", "");
	}

	public static void setSoundState(boolean soundState) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_sound_state", soundState);
		editor.commit();
	}

	public static boolean isSoundState() {
		// Sound defaults to off when never set, while the line sound flag below defaults to on.
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_sound_state", false);
	}

	public static void setLineSoundState(boolean soundState) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_line_sound_state", soundState);
		editor.commit();
	}

	public static boolean isLineSoundState() {
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_line_sound_state", true);
	}

	/**
	 * 保存车长
	 */
	public static void setCarLen(float carLen) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putFloat("com.cyderia.cet.data.last_car_len", carLen);
		editor.commit();
	}

	/**
	 * 获取保存的车长
	 */
	public static float getCarLen() {
		// Returns 0 when no length has been saved; getCarLoad below does the same.
		return PrefsHolder.getPreferences().getFloat("com.cyderia.cet.data.last_car_len", 0);
	}

	/**
	 * 保存载重
	 */
	public static void setCarLoad(float carLoad) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putFloat("com.cyderia.cet.data.last_car_load", carLoad);
		editor.commit();
	}

	/**
	 * 获取保存的载重
	 */
	public static float getCarLoad() {
		return PrefsHolder.getPreferences().getFloat("com.cyderia.cet.data.last_car_load", 0);
	}

	/**
	 * 保存车辆型号
	 */
	public static void setCarName(String carName) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_car_name", carName);
		editor.commit();
	}

	public static String getCarName() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_car_name", "");
	}

	/** 记录空车发布时间 */
	public static void markPublishTime() {
		Editor editor = PrefsHolder.getPreferences().edit();
		// Stores the current epoch milliseconds. getPublishTime returns 0 if this was never
		// called.
		editor.putLong("com.cyderia.cet.data.last_publish_time", System.currentTimeMillis());
		editor.commit();
	}

	public static long getPublishTime() {
		return PrefsHolder.getPreferences().getLong("com.cyderia.cet.data.last_publish_time", 0);
	}

	/** 保存空车状态 */
	public static void setCarState(CarState carState) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_car_state", JSON.toJSONString(carState));
		editor.commit();
	}

	/** 获取空车状态 */
	public static CarState getCarState() {
		String carStateString = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_car_state", "");
		// Returns null when no car state has been stored.
		if ("".equals(carStateString)) {
			return null;
		}
		return JSON.parseObject(carStateString, CarState.class);
	}

	/** 保存空车状态提醒状态 */
	public static void setRemindSetCarState(boolean state) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_is_remind_set_car_state", state);
		editor.commit();
	}

	public static boolean isRemindSetCarState() {
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_is_remind_set_car_state", false);
	}

	/**
	 * Only this method writes the timestamp that shouldRemindSetCarState reads. The check itself
	 * records nothing.
	 */
	public static void markRemindSetCarStateTime() {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putLong("com.cyderia.cet.data.last_remind_set_car_state_time", System.currentTimeMillis());
		editor.commit();
	}

	public static boolean shouldRemindSetCarState() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Compares calendar days as yyyy-MM-dd strings in the default time zone, not elapsed time.
		// A stored 0 means never marked, so the result is true.
		long lastTime = PrefsHolder.getPreferences().getLong("com.cyderia.cet.data.last_remind_set_car_state_time", 0);
		if (lastTime == 0) {
			return true;
		} else {
			String today = sdf.format(new Date(System.currentTimeMillis()));
			String last = sdf.format(new Date(lastTime));
			// Example: marked at 23:50 and checked at 00:10 the next day gives different day
			// strings, so the result is true after only 20 minutes.
			return !today.equals(last);
		}
	}

	public static void saveLoginMoney(String sid, boolean isPayPass, String rate) {
		Editor editor = PrefsHolder.getPreferences().edit();
		// All four values go in one commit, so they are written together. The pay-password key is
		// shared with setPayPassword, so whichever call runs last decides the value.
		editor.putLong("com.cyderia.cet.data.last_login_money_time", System.currentTimeMillis());
		editor.putString("com.cyderia.cet.data.last_money_sid", sid);
		editor.putString("com.cyderia.cet.data.last_money_rate", rate);
		editor.putBoolean("com.cyderia.cet.data.last_is_pay_password", isPayPass);
		editor.commit();
	}

	public static boolean shouldLoginMoneyAgain() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Same calendar-day test as shouldRemindSetCarState, driven by the timestamp that
		// saveLoginMoney writes.
		long lastTime = PrefsHolder.getPreferences().getLong("com.cyderia.cet.data.last_login_money_time", 0);
		if (lastTime == 0) {
			return true;
		} else {
			String today = sdf.format(new Date(System.currentTimeMillis()));
			String last = sdf.format(new Date(lastTime));
			return !today.equals(last);
		}
	}

	public static String getMoneySid() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_money_sid", "");
	}

	/** 保存是否已设置支付密码 */
	public static void setPayPassword(boolean isPayPass) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_is_pay_password", isPayPass);
		editor.commit();
	}

	public static boolean isPayPassword() {
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_is_pay_password", false);
	}

	public static String getMoneyRate() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_money_rate", "");
	}

	public static void setLastApp(int app) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putInt("com.cyderia.cet.data.last_app", app);
		editor.commit();
	}

	public static int getLastApp() {
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.last_app", 0);
	}

	public static void setSearchMode(int mode) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putInt("com.cyderia.cet.data.last_search_mode", mode);
		editor.commit();
	}

	public static int getSearchMode() {
		// Defaults to mode 2 when nothing has been saved.
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.last_search_mode", 2);
	}

	/** 距上次校对超过一天时记录本次时间并返回 true */
	public static boolean checkAdjustDate() {
		long lastadjust = PrefsHolder.getPreferences().getLong("com.cyderia.cet.data.last_adjust_date", 0);
		// 86400000 ms is 24 hours measured from the last recorded check, so this is a rolling
		// window, not a calendar day. The first call always passes because the stored value
		// defaults to 0. When it passes, the current time is recorded.
		if ((System.currentTimeMillis() - lastadjust) >= 86400000L) {
			Editor editor = PrefsHolder.getPreferences().edit();
			editor.putLong("com.cyderia.cet.data.last_adjust_date", System.currentTimeMillis());
			editor.commit();
			return true;
		}
		return false;
	}

	/** 保存查询出发地 */
	public static void addFromLocation(int location) {
		// Builds the list with the new code first, then older codes in their stored order,
		// skipping equal entries, until 8 are held. Example: stored "3 5 7" plus 5 gives "5 3 7".
		// With 9 distinct old codes, only the first 7 follow the new one.
		String towns = getFromLocations();
		List<String> townList = new ArrayList<String>();
		townList.add(String.valueOf(location));
		if (!"".equals(towns)) {
			String[] oldTowns = towns.split(" ");
			int len = oldTowns.length;
			int size = 1;
			for (int i = 0; i < len; i++) {
				if (size == 8) {
					break;
				}
				// The comparison trims the old entry, but the untrimmed entry is what gets
				// appended.
				if (!String.valueOf(location).equals(oldTowns[i].trim())) {
					townList.add(oldTowns[i]);
					size++;
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String town : townList) {
			sb.append(town).append(" ");
		}
		// Drops the trailing space. townList always holds at least the new code, so the builder is
		// never empty here.
		sb.deleteCharAt(sb.length() - 1);

		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_selected_from_location", sb.toString());
		editor.commit();
	}

	public static String getFromLocations() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_selected_from_location", "");
	}

	/** 保存查询目的地 */
	public static void addToLocation(int location) {
		// Same most-recent-first logic and limit of 8 as addFromLocation, stored under the
		// destination key.
		String towns = getToLocations();
		List<String> townList = new ArrayList<String>();
		townList.add(String.valueOf(location));
		if (!"".equals(towns)) {
			String[] oldTowns = towns.split(" ");
			int len = oldTowns.length;
			int size = 1;
			for (int i = 0; i < len; i++) {
				if (size == 8) {
					break;
				}
				if (!String.valueOf(location).equals(oldTowns[i].trim())) {
					townList.add(oldTowns[i]);
					size++;
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String town : townList) {
			sb.append(town).append(" ");
		}
		sb.deleteCharAt(sb.length() - 1);

		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_selected_to_location", sb.toString());
		editor.commit();
	}

	public static String getToLocations() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_selected_to_location", "");
	}

	/** 保存条件查询 */
	public static void setSelectedCondition(String condition) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_selected_condition", condition);
		editor.commit();
	}

	public static String getSelectedCondition() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_selected_condition", "");
	}

	/** 保存显示模式 */
	public static void setShowMode(int mode) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putInt("com.cyderia.cet.data.last_show_mode", mode);
		editor.commit();
	}

	public static int getShowMode() {
		// Defaults to mode 1 when nothing has been saved.
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.last_show_mode", 1);
	}

	public static void setShowProvince(boolean show) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_show_province", show);
		editor.commit();
	}

	public static boolean isShowProvince() {
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_show_province", false);
	}

	public static boolean checkTipAuthen() {
		// Returns the previous flag: false on the first call, which also sets the flag, then true
		// on every later call.
		boolean isTip = PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_is_tip_authen", false);
		if (!isTip) {
			Editor editor = PrefsHolder.getPreferences().edit();
			editor.putBoolean("com.cyderia.cet.data.last_is_tip_authen", true);
			editor.commit();
		}
		return isTip;
	}

	/** 保存选择地区 **/
	public static void addLocationDetail(String detail) {
		// A duplicate returns before anything is written. A new entry is appended at the end, with
		// no limit on the count. Example: stored "A B" plus "C" gives "A B C"; adding "A"
		// afterwards changes nothing.
		String[] details = getLocationDetails();
		StringBuilder sb = new StringBuilder();
		for (String d : details) {
			if (d.equals(detail)) {
				return;
			}
			sb.append(d).append(" ");
		}
		sb.append(detail);
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_select_location_detail", sb.toString());
		editor.commit();
	}

	public static String[] getLocationDetails() {
		String details = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_select_location_detail", null);
		// Returns an empty array when never stored. Entries are joined with spaces, so a detail
		// that contains a space comes back as separate entries.
		if (details == null) {
			return new String[0];
		} else {
			if (details.indexOf(" ") == -1) {
				return new String[] { details };
			} else {
				return details.split(" ");
			}
		}
	}

	/** 首次启动语音，提醒说话 */
	public static boolean checkSpeechTip() {
		SharedPreferences pre = PrefsHolder.getPreferences();
		// Same first-call pattern as checkTipAuthen: false once while the flag is set, then true.
		boolean isTip = pre.getBoolean("com.cyderia.cet.data.last_speech_tip", false);
		if (!isTip) {
			Editor editor = pre.edit();
			editor.putBoolean("com.cyderia.cet.data.last_speech_tip", true);
			editor.commit();
		}
		return isTip;
	}

	/** 合并数据，返回推荐增加的数目 */
	public static int mergeRecommendations(List<SearchItem> items) {
		SharedPreferences preferences = PrefsHolder.getPreferences();
		Editor editor = preferences.edit();

		List<SearchItem> mergedItems = new ArrayList<SearchItem>();
		// With nothing stored, merging starts from an empty list.
		String oldDataJson = preferences.getString("com.cyderia.cet.data.last_recommend", null);
		if (oldDataJson != null) {
			mergedItems = JSON.parseArray(oldDataJson, SearchItem.class);
		}
		int oldSize = mergedItems.size();

		// Incoming items are checked only against the ids already stored, and the return value is
		// the number appended. Example: stored ids {1, 2} and incoming ids {2, 3, 4} append 3 and
		// 4, returning 2.
		Set<Object> ids = new HashSet<Object>();
		for (SearchItem si : mergedItems) {
			ids.add(si.id);
		}
		for (SearchItem item : items) {
			if (!ids.contains(item.id)) {
				mergedItems.add(item);
			}
		}
		int newSize = mergedItems.size();

		// The whole merged list is rewritten, including items that getRecommendations filters out.
		// Pruning by age is never saved back.
		String newDataJson = JSON.toJSONString(mergedItems);
		editor.putString("com.cyderia.cet.data.last_recommend", newDataJson);
		editor.commit();
		return newSize - oldSize;
	}

	public static List<SearchItem> getRecommendations() {
		String oldDataJson = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_recommend", null);
		List<SearchItem> oldDatas;
		if (oldDataJson == null) {
			oldDatas = new ArrayList<SearchItem>();
		} else {
			oldDatas = JSON.parseArray(oldDataJson, SearchItem.class);
			// Each read drops items older than the isRecentItem cutoff from the returned list
			// only.
			Iterator<SearchItem> iter = oldDatas.iterator();
			while (iter.hasNext()) {
				SearchItem item = iter.next();
				if (!isRecentItem(item)) {
					iter.remove();
				}
			}
		}
		return oldDatas;
	}

	/** 时间晚于昨天 17:00 的推荐才保留 */
	private static boolean isRecentItem(SearchItem item) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date itemDate = sdf.parse(item.time);
			Calendar cal = Calendar.getInstance();
			// The cutoff is 17:00:00 on the previous calendar day in the default time zone. If it
			// is now 10:00, an item stamped 18:00 yesterday is kept and one stamped 16:59
			// yesterday is dropped.
			cal.add(Calendar.DAY_OF_YEAR, -1);
			cal.set(Calendar.HOUR_OF_DAY, 17);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);

			return itemDate.getTime() > cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void setPopupRecommend(boolean popup) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.last_popup_recommend", popup);
		editor.commit();
	}

	public static boolean isPopupRecommend() {
		// Popups default to on when never set.
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.last_popup_recommend", true);
	}

	/** 保存绑定手机号 */
	public static void setBindMobile(String bindMobile) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.last_bind_mobile", bindMobile);
		editor.commit();
	}

	public static String getBindMobile() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_bind_mobile", "");
	}

	/** 保存找车信息 */
	public static void addFindCarInfo(FindCarInfo findCarInfo) {
		Editor editor = PrefsHolder.getPreferences().edit();
		// Reads the whole list, appends one record and rewrites it all. There is no cap and no
		// duplicate check.
		List<FindCarInfo> info = getFindCarInfoList();
		info.add(findCarInfo);
		editor.putString("com.cyderia.cet.data.last_find_car_info", JSON.toJSONString(info));
		editor.commit();
	}

	/** 读取找车信息 */
	public static List<FindCarInfo> getFindCarInfoList() {
		String carsJson = PrefsHolder.getPreferences().getString("com.cyderia.cet.data.last_find_car_info", null);
		List<FindCarInfo> cs;
		// Returns an empty list rather than null when nothing has been stored.
		if (carsJson == null) {
			cs = new ArrayList<FindCarInfo>();
		} else {
			cs = JSON.parseArray(carsJson, FindCarInfo.class);
		}
		return cs;
	}

	/** 用户协议，记录用户是否同意协议 */
	public static void setAgreed() {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putBoolean("com.cyderia.cet.data.agreement", true);
		editor.commit();
	}

	public static boolean isAgreed() {
		return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.agreement", false);
	}

	/** 清除 session 级别的数据 */
	public static void clearSessionData() {
		// Removes only the car, sound, goods, money-login and search-mode keys. Server,
		// notifications, locations, recommendations, agreement and the other keys stay in place.
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.remove("com.cyderia.cet.data.last_selected_goods");
		editor.remove("com.cyderia.cet.data.last_sound_state");
		editor.remove("com.cyderia.cet.data.last_line_sound_state");
		editor.remove("com.cyderia.cet.data.last_car_len");
		editor.remove("com.cyderia.cet.data.last_car_load");
		editor.remove("com.cyderia.cet.data.last_car_name");
		editor.remove("com.cyderia.cet.data.last_car_state");
		editor.remove("com.cyderia.cet.data.last_is_remind_set_car_state");
		editor.remove("com.cyderia.cet.data.last_remind_set_car_state_time");
		editor.remove("com.cyderia.cet.data.last_login_money_time");
		editor.remove("com.cyderia.cet.data.last_money_sid");
		editor.remove("com.cyderia.cet.data.last_is_pay_password");
		editor.remove("com.cyderia.cet.data.last_money_rate");
		editor.remove("com.cyderia.cet.data.last_search_mode");
		editor.commit();
	}
}
