/*
 * Process-wide SQLiteOpenHelper held in a static field: init builds it, getInstance hands it to
 * every DAO, and both its create and upgrade callbacks build the three history tables.
 */
package com.soltevio.dao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DaoHelper extends SQLiteOpenHelper {

	private static DaoHelper instance;

	public DaoHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Each call replaces the held helper with a new one.
	 */
	public static void init(Context context, String name, int version) {
		instance = new DaoHelper(context, name, version);
	}

	public static DaoHelper getInstance() {
		if (instance != null) {
			return instance;
		}
		throw new RuntimeException("please init before use dao helper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(BrowseHistoryDao.createTableSql());
		db.execSQL(PublishHistoryDao.createTableSql());
		db.execSQL(SearchHistoryDao.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(BrowseHistoryDao.createTableSql());
		db.execSQL(PublishHistoryDao.createTableSql());
		db.execSQL(SearchHistoryDao.createTableSql());
	}
}
