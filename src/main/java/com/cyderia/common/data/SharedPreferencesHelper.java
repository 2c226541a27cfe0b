/*
 * Lazily opens the app's single private preferences file through CommonApplication's context and
 * caches it. clearSharedPreferences first reads the saved username and the shown update version,
 * then wipes the file and writes both back. It also calls UserData.isGuide and
 * VersionData.saveCheckVersionTime after the wipe.
 */
package com.cyderia.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderia.common.CommonApplication;

public class SharedPreferencesHelper {
	/** preference name */
	private static final String NAME_SHARED_PREFERENCES = "com.cyderia.cet.data.shared_preferences";

	private static SharedPreferences preferences;

	public static SharedPreferences getSharedPreferences() {
		if (preferences == null) {
			preferences = CommonApplication.getAppContext().getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static void clearSharedPreferences() {
		String saveUsername = UserData.getSaveUsername();
		String showedVersion = VersionData.getShowedUpdateVersion();
		getSharedPreferences().edit().clear().commit();
		UserData.saveUsername(saveUsername);
		UserData.isGuide();
		VersionData.saveCheckVersionTime();
		VersionData.showedUpdateTip(showedVersion);
	}
}
