/*
 * Persists the last known location in shared preferences: its name, GPS or network type, the user
 * who reported it, a separate address string, and two timestamps. saveLocation stamps the save
 * time on every call but the change time only when the name or user changes. getStayLocationTime
 * therefore measures how long the location has stayed the same.
 */
package com.cyderia.ydt.data;

import android.content.SharedPreferences;

public class LocationData {
    private static final String KEY_OF_LAST_LOCATION_NAME = "com.cyderia.cet.data.last_location_name";
    private static final String KEY_OF_LAST_LOCATION_TYPE = "com.cyderia.cet.data.last_location_type";
    private static final String KEY_OF_LAST_SAVE_TIME = "com.cyderia.cet.data.last_save_time";
    private static final String KEY_OF_LAST_CHANGE_TIME = "com.cyderia.cet.data.last_change_time";
    private static final String KEY_OF_LAST_SAVE_USER = "com.cyderia.cet.data.last_save_user";
    private static final String KEY_OF_LAST_LOCATION_ADDRESS = "com.cyderia.cet.data.last_location_address";

    /**
     * These tag strings are stored as the location type; MpService picks one of them from the
     * login location's source.
     */
    public static final String LOCATION_TYPE_GPS = "(GPS)";
    public static final String LOCATION_TYPE_NETWORK = "(网络)";

    public static void saveAddress(String address) {
        SharedPreferencesHelper.getSharedPreferences().edit().putString(KEY_OF_LAST_LOCATION_ADDRESS, address).commit();
    }

    public static String getAddress() {
        return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_ADDRESS, "全国");
    }

    public static void saveLocation(String username, String locationName, String locationType) {
        SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        String lastLocationName = sp.getString(KEY_OF_LAST_LOCATION_NAME, "");
        String saveLastUser = sp.getString(KEY_OF_LAST_SAVE_USER, "");
        // Only a new name or a new user counts as a change. For example, saving "A" at t=0 and "A"
        // again at t=60s leaves the change time at 0 and moves the save time to 60s.
        if (!((lastLocationName.equals(locationName)) && (saveLastUser.equals(username)))) {
            editor.putString(KEY_OF_LAST_SAVE_USER, username);
            editor.putString(KEY_OF_LAST_LOCATION_NAME, locationName);
            editor.putString(KEY_OF_LAST_LOCATION_TYPE, locationType);
            editor.putLong(KEY_OF_LAST_CHANGE_TIME, System.currentTimeMillis());
        }
        // This is written even when nothing else changed, so the save time shows the latest report
        // and not the latest change.
        editor.putLong(KEY_OF_LAST_SAVE_TIME, System.currentTimeMillis());

        editor.commit();
    }

    public static String getLastLocationName() {
        return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_NAME, "正在定位中");
    }

    public static String getLastLocationType() {
        return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_LAST_LOCATION_TYPE, LOCATION_TYPE_NETWORK);
    }

    public static long getLastSaveLocationTime() {
        return SharedPreferencesHelper.getSharedPreferences().getLong(KEY_OF_LAST_SAVE_TIME, 0);
    }

    /**
     * Before the first saveLocation the change time is 0, so this returns the current epoch
     * milliseconds instead of a short duration.
     */
    public static long getStayLocationTime() {
        long last = SharedPreferencesHelper.getSharedPreferences().getLong(KEY_OF_LAST_CHANGE_TIME, 0);
        long now = System.currentTimeMillis();
        return now - last;
    }

}
