/*
 * Keeps most-recent-first lists of selected goods, origins, destinations and sites as
 * semicolon-joined strings, plus resend settings for publishing. Each add method puts the new
 * value first, copies a bounded number of older entries while skipping exact matches of the new
 * value, and rewrites the key.
 */
package com.soltevio.gxt.prefs;

import android.content.SharedPreferences.Editor;

public class RecentPrefs {

	/** 最近选择的货物，最多存 4 个 **/
	public static void addRecentGoods(String recentGoods) {
		String prefRecent = getRecentGoods();
		StringBuilder sb = new StringBuilder();
		sb.append(recentGoods);
		if (!"".equals(prefRecent)) {
			// Entries are split on ";", so a value that contains a semicolon is read back as
			// several entries.
			String[] rs = prefRecent.split(";");
			// Only the first 3 old entries are examined, so at most 4 are kept. "a;b;c;d" plus "e"
			// gives "e;a;b;c". "a;b;c;d" plus "b" gives "b;a;c", because the duplicate uses one of
			// the 3 slots.
			int n = rs.length <= 3 ? rs.length : 3;
			for (int i = 0; i < n; i++) {
				if (!recentGoods.equals(rs[i])) {
					sb.append(";").append(rs[i]);
				}
			}
		}
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.recent_selected_goods", sb.toString());
		editor.commit();
	}

	public static String getRecentGoods() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.recent_selected_goods", "");
	}

	/** 最近选择的出发地，最多存 9 个 **/
	public static void addRecentLocationFrom(String fromLocation) {
		String recentLocations = getRecentLocationFrom();
		StringBuilder sb = new StringBuilder();
		sb.append(fromLocation);
		if (!"".equals(recentLocations)) {
			String[] rs = recentLocations.split(";");
			// Same rule with 8 old entries examined, so up to 9 are kept. A duplicate among those
			// 8 leaves 8.
			int n = rs.length <= 8 ? rs.length : 8;
			for (int i = 0; i < n; i++) {
				if (!fromLocation.equals(rs[i])) {
					sb.append(";").append(rs[i]);
				}
			}
		}
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.recent_selected_location_from", sb.toString());
		editor.commit();
	}

	public static String getRecentLocationFrom() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.recent_selected_location_from", "");
	}

	/** 最近选择的目的地，最多存 9 个 **/
	public static void addRecentLocationTo(String toLocation) {
		String recentLocations = getRecentLocationTo();
		StringBuilder sb = new StringBuilder();
		sb.append(toLocation);
		if (!"".equals(recentLocations)) {
			String[] rs = recentLocations.split(";");
			// Same 8-entry rule as addRecentLocationFrom, stored under the destination key.
			int n = rs.length <= 8 ? rs.length : 8;
			for (int i = 0; i < n; i++) {
				if (!toLocation.equals(rs[i])) {
					sb.append(";").append(rs[i]);
				}
			}
		}
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.recent_selected_location_to", sb.toString());
		editor.commit();
	}

	public static String getRecentLocationTo() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.recent_selected_location_to", "");
	}

	/** 最近选择的站点，最多存 9 个 **/
	public static void addRecentSite(String recentSite) {
		String recentSites = getRecentSite();
		StringBuilder sb = new StringBuilder();
		sb.append(recentSite);
		if (!"".equals(recentSites)) {
			String[] rs = recentSites.split(";");
			// Same 8-entry rule, stored under the site key.
			int n = rs.length <= 8 ? rs.length : 8;
			for (int i = 0; i < n; i++) {
				if (!recentSite.equals(rs[i])) {
					sb.append(";").append(rs[i]);
				}
			}
		}
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putString("com.cyderia.cet.data.recent_selected_site", sb.toString());
		editor.commit();
	}

	public static String getRecentSite() {
		return PrefsHolder.getPreferences().getString("com.cyderia.cet.data.recent_selected_site", "");
	}

	/** 保存、获取发布重发时间间隔，和重发次数 */
	public static void setPublishResendConfig(int interval, int times) {
		Editor editor = PrefsHolder.getPreferences().edit();
		editor.putInt("com.cyderia.cet.data.recent_publish_resend_time_interval", interval);
		editor.putInt("com.cyderia.cet.data.recent_publish_resend_times", times);
		editor.commit();
	}

	public static int getPublishResendInterval() {
		// The interval defaults to 0 and the resend count to 1 when never configured.
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.recent_publish_resend_time_interval", 0);
	}

	public static int getPublishResendTimes() {
		return PrefsHolder.getPreferences().getInt("com.cyderia.cet.data.recent_publish_resend_times", 1);
	}
}
