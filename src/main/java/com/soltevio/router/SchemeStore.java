/*
 * Keeps the URL scheme in a static field backed by the private "router" preferences, so getScheme
 * reads from disk only while the field is null, and saveScheme updates both.
 */
package com.soltevio.router;

import android.content.Context;
import android.content.SharedPreferences;

public class SchemeStore {

    private static String scheme;

    public static void saveScheme(Context context, String scheme) {
        SchemeStore.scheme = scheme;
        SharedPreferences preferences = context.getSharedPreferences("router", Context.MODE_PRIVATE);
        preferences.edit().putString("scheme", scheme).commit();
    }

    public static String getScheme(Context context) {
        if (scheme == null) {
            SharedPreferences preferences = context.getSharedPreferences("router", Context.MODE_PRIVATE);
            // A null result here means the next call reads the preferences again.
            scheme = preferences.getString("scheme", null);
        }
        return scheme;
    }
}
