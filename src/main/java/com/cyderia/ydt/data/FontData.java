/*
 * Stores a float scale in shared preferences, with three preset sizes. When nothing has been
 * saved, getFontSize returns FONT_SIZE_SMALL.
 */
package com.cyderia.ydt.data;

import android.content.SharedPreferences;

public class FontData {
    public static final float FONT_SIZE_SMALL = 1.0f;
    public static final float FONT_SIZE_MIDDLE = 1.5f;
    public static final float FONT_SIZE_BIG = 2.0f;
    private static final String KEY_OF_FONT_SIZE = "com.cyderia.cet.data.font_size";

    /**
     * Any float is stored as given; nothing restricts it to the three presets.
     */
    public static void saveFontSize(float fontSize) {
        SharedPreferences sharedPreferences = SharedPreferencesHelper.getSharedPreferences();
        sharedPreferences.edit().putFloat(KEY_OF_FONT_SIZE, fontSize).commit();
    }

    public static float getFontSize() {
        return SharedPreferencesHelper.getSharedPreferences().getFloat(KEY_OF_FONT_SIZE, FONT_SIZE_SMALL);
    }

}
