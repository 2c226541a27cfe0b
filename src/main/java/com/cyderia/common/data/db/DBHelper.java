/*
 * SQLiteOpenHelper for the database named and versioned in DBConfig. It runs every statement from
 * DBConfig.GetCreateTableSQLList when SQLiteOpenHelper first creates the database.
 */
package com.cyderia.common.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyderia.common.CommonApplication;

import java.util.List;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {
	public DBHelper() {
		this(CommonApplication.getAppContext(),
				DBConfig.DB_NAME,
				null,
				DBConfig.DB_VERSION);
	}
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		List<String> createTableSQLList = DBConfig.GetCreateTableSQLList();
		for (String CreateTableSQL : createTableSQLList) {
			Log.e(getClass().getName(), "create table sql : \n"+CreateTableSQL);
			db.execSQL(CreateTableSQL);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// 初始化数据库
	public static void init(){
		DBHelper dbHelper = new DBHelper();
		// Opening the database makes SQLiteOpenHelper create the file and call onCreate on the
		// first run. The helper instance itself is not kept.
		dbHelper.getReadableDatabase();
	}
}
