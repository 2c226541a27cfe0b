/*
 * Keeps one user's real name and car number in shared preferences, stored together with the
 * username they belong to. Each getter returns a stored value only when the caller passes that
 * same username.
 */
package com.cyderia.ydt.data;

import android.content.SharedPreferences;

public class AuthenticateData {
    private static final String KEY_OF_SAVE_AUTHENTICATE_USER = "com.cyderia.cet.data.save_authenticate_user";
    private static final String KEY_OF_SAVE_AUTHENTICATE_REAL_NAME = "com.cyderia.cet.data.save_authenticate_real_name";
    private static final String KEY_OF_SAVE_AUTHENTICATE_CAR_NO = "com.cyderia.cet.data.save_authenticate_car_no";

    /**
     * All three values go into one commit, so the name and car number always match the username
     * saved with them. Saving for a different user overwrites the previous user's record.
     */
    public static void saveAuthenticateData(String username, String realName, String carNo) {
        SharedPreferences.Editor editor = SharedPreferencesHelper.getSharedPreferences().edit();
        editor.putString(KEY_OF_SAVE_AUTHENTICATE_USER, username);
        editor.putString(KEY_OF_SAVE_AUTHENTICATE_REAL_NAME, realName);
        editor.putString(KEY_OF_SAVE_AUTHENTICATE_CAR_NO, carNo);
        editor.commit();
    }

    public static String getSaveAuthenticateRealName(String username) {
        String saveUsername = SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_USER, "");
        // A null username or one that differs from the saved username falls through to the
        // fallback text below. The fallback is also returned when nothing has been saved yet.
        if (saveUsername.equals(username)) {
            return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_REAL_NAME, "空");
        }
        return "空";
    }

    public static String getSaveAuthenticateCarNo(String username) {
        String saveUsername = SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_USER, "");
        if (saveUsername.equals(username)) {
            return SharedPreferencesHelper.getSharedPreferences().getString(KEY_OF_SAVE_AUTHENTICATE_CAR_NO, "空");
        }
        return "空";
    }
}
