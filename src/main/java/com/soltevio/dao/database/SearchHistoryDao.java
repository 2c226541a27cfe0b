/*
 * Persists SearchHistory models in a table of id, c_condition and c_user, converting each field to
 * and from a text column.
 */
package com.soltevio.dao.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.soltevio.dao.model.SearchHistory;

public class SearchHistoryDao extends BaseDao<SearchHistory> {
	/**
	 * Column objects for where clauses; CONDITION_COLUMN.equalTo(s) quotes s as a literal.
	 */
	public static final QueryBuilder.Column CONDITION_COLUMN = new QueryBuilder.Column("c_condition");
	public static final QueryBuilder.Column USER_COLUMN = new QueryBuilder.Column("c_user");

	public static String createTableSql() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("CREATE TABLE if not exists ").append(new SearchHistoryDao().tableName());
		sbuilder.append("(");
		sbuilder.append("id INTEGER PRIMARY KEY autoincrement, ");
		sbuilder.append("c_condition TEXT, ");
		sbuilder.append("c_user TEXT");
		sbuilder.append(")");
		return sbuilder.toString();
	}

	@Override
	protected ContentValues toValues(SearchHistory t) {
		ContentValues values = new ContentValues();
		// Only condition and user are written; the model's selected flag is never stored, so it
		// reads back false on every queried row.
		values.put("c_condition", t.getCondition());
		values.put("c_user", t.getUser());
		return values;
	}

	@Override
	protected SearchHistory fromCursor(Cursor cursor) {
		SearchHistory history = new SearchHistory();
		history.setId(getInt(cursor, "id"));
		history.setCondition((String) getValue(cursor, "c_condition", String.class));
		history.setUser(getValue(cursor, "c_user", String.class));
		return history;
	}

	@Override
	public String tableName() {
		return "SearchHistory";
	}
}
