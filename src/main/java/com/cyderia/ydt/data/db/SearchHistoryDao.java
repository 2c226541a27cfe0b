/*
 * Converts SearchHistory objects to and from rows with columns id, c_user and c_condition in a
 * table named after the class, and lists one user's entries.
 */
package com.cyderia.ydt.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyderia.ydt.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao extends DBDao<SearchHistory> {
	
	@Override
	protected ContentValues parseData(SearchHistory data) {
		ContentValues values = new ContentValues();
		values.put("c_user", data.getUser());
		values.put("c_condition", data.getCondition());
		return values;
	}

	@Override
	protected SearchHistory parseData(Cursor cursor) {
		SearchHistory data = new SearchHistory();
		data.setId(getCursorInt(cursor, "id"));
		data.setUser(getCursorString(cursor, "c_user"));
		data.setCondition(getCursorString(cursor, "c_condition"));
		return data;
	}

	@Override
	public String getTableName() {
		return SearchHistory.class.getSimpleName();
	}

	/**
	 * Returns entries newest first by id, or an empty list. String.valueOf binds a null user as
	 * the text "null".
	 */
	public List<SearchHistory> find(String user) {
		List<SearchHistory> dataList = new ArrayList<SearchHistory>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select * from " + getTableName() + " where c_user=? order by id desc",
				new String[] { String.valueOf(user) });
		try {
			while (cursor.moveToNext()) {
				SearchHistory data = parseData(cursor);
				dataList.add(data);
			}
			return dataList;
		} finally {
			cursor.close();
		}
	}

}
