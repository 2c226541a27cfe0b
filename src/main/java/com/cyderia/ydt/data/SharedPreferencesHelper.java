/*
 * Lazily opens one private SharedPreferences store from the application context and caches it in a
 * static field. Clearing the store wipes every key, then restores the saved username, last server
 * and shown update version.
 */
package com.cyderia.ydt.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyderia.ydt.CommonApplication;

public class SharedPreferencesHelper {

	private static SharedPreferences preferences;
	private static final String NAME_SHARED_PREFERENCES = "com.cyderia.cet.data.shared_preferences";

	public static SharedPreferences getSharedPreferences() {
		if (preferences == null) {
			preferences = CommonApplication.getAppContext()
					.getSharedPreferences(NAME_SHARED_PREFERENCES,
							Context.MODE_PRIVATE);
		}
		return preferences;
	}

	@SuppressLint("CommitPrefEdits")
	public static void clearSharedPreferences() {
		// These values are read before the clear because the clear erases them. The check-version
		// time is not restored but reset to the current time.
		String username = UserData.getSaveUsername();
		String lastServer = UserData.getLastServer();
		String showedVersion = VersionData.getShowedUpdateVersion();

		getSharedPreferences().edit().clear().commit();
		UserData.saveUsername(username);
		UserData.saveLastServer(lastServer);
		UserData.isGuide();
		VersionData.saveCheckVersionTime();
		VersionData.showedUpdateTip(showedVersion);
	}
}
