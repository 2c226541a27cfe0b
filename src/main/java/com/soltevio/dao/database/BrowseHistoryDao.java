/*
 * Maps BrowseHistory models to a table of an autoincrement id plus text columns c_data and c_user,
 * each written and read as a plain string. Its static createTableSql is the statement DaoHelper
 * runs to build the table.
 */
package com.soltevio.dao.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.soltevio.dao.model.BrowseHistory;

public class BrowseHistoryDao extends BaseDao<BrowseHistory> {
	public static final QueryBuilder.Column DATA_COLUMN = new QueryBuilder.Column("c_data");
	public static final QueryBuilder.Column USER_COLUMN = new QueryBuilder.Column("c_user");

	/**
	 * A throwaway instance supplies the table name, so the DDL and tableName() cannot disagree;
	 * "if not exists" lets this rerun on upgrade without error.
	 */
	public static String createTableSql() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("CREATE TABLE if not exists ").append(new BrowseHistoryDao().tableName());
		sbuilder.append("(");
		sbuilder.append("id INTEGER PRIMARY KEY autoincrement, ");
		sbuilder.append("c_data TEXT, ");
		sbuilder.append("c_user TEXT");
		sbuilder.append(")");
		return sbuilder.toString();
	}

	@Override
	protected ContentValues toValues(BrowseHistory t) {
		ContentValues values = new ContentValues();
		values.put("c_data", t.getData());
		values.put("c_user", t.getUser());
		return values;
	}

	@Override
	protected BrowseHistory fromCursor(Cursor cursor) {
		BrowseHistory history = new BrowseHistory();
		history.setId(getInt(cursor, "id"));
		history.setData((String) getValue(cursor, "c_data", String.class));
		history.setUser(getValue(cursor, "c_user", String.class));
		return history;
	}

	@Override
	public String tableName() {
		return "BrowseHistory";
	}
}
