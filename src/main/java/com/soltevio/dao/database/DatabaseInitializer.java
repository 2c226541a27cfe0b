/*
 * Fixes the database name and version and passes them to DaoHelper; call before any DAO is used.
 */
package com.soltevio.dao.database;

import android.content.Context;

public class DatabaseInitializer {
	private static final String DB_NAME = "cet_db";
	private static final int DB_VERSION = 5;
	public static void init(Context context) {
		DaoHelper.init(context, DB_NAME, DB_VERSION);
	}
}
