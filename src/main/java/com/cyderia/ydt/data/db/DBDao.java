/*
 * Base data-access object for one table. A subclass names the table and converts its model to
 * ContentValues and from a Cursor row, and this class runs insert, update and delete on the row
 * matched by the model's id. All subclasses share one DBHelper, created on first use.
 */
package com.cyderia.ydt.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 单表增删改；行以id定位
 */
public abstract class DBDao<T extends DBModel> {

	protected abstract ContentValues parseData(T data);

	protected abstract T parseData(Cursor cursor);

	public abstract String getTableName();

	private static DBHelper helper;

	/**
	 * Synchronized so that two threads arriving at the same time still create a single helper.
	 */
	private static synchronized DBHelper helper() {
		if (helper == null) {
			helper = new DBHelper();
		}
		return helper;
	}

	protected SQLiteDatabase getReadableDatabase() {
		return helper().getReadableDatabase();
	}

	protected SQLiteDatabase getWritableDatabase() {
		return helper().getWritableDatabase();
	}

	/** 成功时把新行id写回data */
	public boolean insert(T data) {
		long id = getWritableDatabase().insert(getTableName(), null, parseData(data));
		if (id != -1) {
			data.setId((int) id);
		}
		return id != -1;
	}

	public boolean update(T data) {
		return getWritableDatabase().update(getTableName(), parseData(data), "id=?",
				new String[] { String.valueOf(data.getId()) }) != 0;
	}

	public void delete(T data) {
		getWritableDatabase().delete(getTableName(), "id=?", new String[] { String.valueOf(data.getId()) });
	}

	protected int getCursorInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}

	protected String getCursorString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
