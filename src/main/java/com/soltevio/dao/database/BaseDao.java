/*
 * Generic SQLite access for model types: subclasses give a table name and conversions to
 * ContentValues and from a Cursor row, and this class runs insert, update, delete and filtered
 * select on that table, keyed by its id column. Database handles come from the DaoHelper
 * singleton, which must be initialised first.
 */
package com.soltevio.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltevio.dao.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T extends BaseModel> {
	public static final QueryBuilder.Column ID_COLUMN = new QueryBuilder.Column("id");

	protected SQLiteDatabase writableDb() {
		return DaoHelper.getInstance().getWritableDatabase();
	}

	protected SQLiteDatabase readableDb() {
		return DaoHelper.getInstance().getReadableDatabase();
	}

	public boolean insert(T t) {
		ContentValues values = toValues(t);
		long id = writableDb().insert(tableName(), null, values);
		// The row id is stored before the check, so a failed insert leaves the model's id at -1.
		t.setId((int)id);
		return id != -1;
	}

	public boolean update(T t) {
		ContentValues values = toValues(t);
		long id = writableDb().update(tableName(), values, "id=?", new String[] { String.valueOf(t.getId()) });
		// The number of changed rows is compared to zero; 0 means no row had the model's id.
		return id != 0;
	}

	public void delete(T t) {
		writableDb().delete(tableName(), "id=?", new String[] { String.valueOf(t.getId()) });
	}

	public List<T> query(QueryBuilder builder) {
		List<T> ts = new ArrayList<T>();
		// For BrowseHistoryDao, of(USER_COLUMN.equalTo("a")).orderDesc(ID_COLUMN) gives "select *
		// from BrowseHistory where c_user='a' order by id desc".
		Cursor cursor = readableDb().rawQuery("select * from " + tableName() + " where " + builder.build(), null);
		try {
			while (cursor.moveToNext()) {
				ts.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return ts;
	}

	/**
	 * Picks the typed getter by class and returns its boxed value cast to K; any other class
	 * yields null.
	 */
	protected <K> K getValue(Cursor cursor, String key, Class clazz) {
		if (clazz == Integer.class || clazz == int.class) {
			return (K)getInt(cursor, key);
		}
		else if (clazz == Boolean.class || clazz == boolean.class) {
			return (K)getBoolean(cursor, key);
		}
		else if (clazz == Long.class || clazz == long.class) {
			return (K) getLong(cursor, key);
		}
		else if (clazz == Float.class || clazz == float.class) {
			return (K) getFloat(cursor, key);
		}
		else if (clazz == Double.class || clazz == double.class) {
			return (K) getDouble(cursor, key);
		}
		else if (clazz == String.class) {
			return (K) getString(cursor, key);
		}
		return null;
	}

	protected Integer getInt(Cursor cursor, String key) {
		return cursor.getInt(cursor.getColumnIndex(key));
	}

	protected Boolean getBoolean(Cursor cursor, String key) {
		// Only a stored 1 reads as true; 0, 2 or any other value is false.
		return cursor.getInt(cursor.getColumnIndex(key)) == 1;
	}

	protected Long getLong(Cursor cursor, String key) {
		return cursor.getLong(cursor.getColumnIndex(key));
	}

	protected String getString(Cursor cursor, String key) {
		return cursor.getString(cursor.getColumnIndex(key));
	}

	protected Float getFloat(Cursor cursor, String key) {
		return cursor.getFloat(cursor.getColumnIndex(key));
	}

	protected Double getDouble(Cursor cursor, String key) {
		return cursor.getDouble(cursor.getColumnIndex(key));
	}

	protected abstract ContentValues toValues(T t);

	protected abstract T fromCursor(Cursor cursor);

	public abstract String tableName();
}
