/*
 * Maps SearchHistory objects to and from rows of their table. One parseData fills ContentValues
 * for writing, and the other builds an object from the cursor's current row. find returns one
 * user's rows, newest first.
 */
package com.cyderia.common.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.common.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao extends DBDao<SearchHistory>{


	@Override
	protected ContentValues parseData(SearchHistory data) {
		// Every value is written as is, with no list conversion. Keys follow DBConfig's c_ plus
		// field name rule, and id is left for the table to assign.
		ContentValues contentValues = new ContentValues();
		contentValues.put("c_user",data.getUser());//用户
		contentValues.put("c_mode",data.getMode());//搜索方式
		contentValues.put("c_source",data.getSource());//搜索来源
		contentValues.put("c_site",data.getSite());//附近 或特定
		contentValues.put("c_key", data.getKey());//搜索关键字
		contentValues.put("c_city",data.getCity());//搜索特定的城市名字
		contentValues.put("c_from",data.getFrom());//出发地
		contentValues.put("c_to",data.getTo());//目的地
		contentValues.put("c_froms", data.getFroms());//出发地
		contentValues.put("c_tos",data.getTos());//目的地
		return contentValues;
	}

	@Override
	protected SearchHistory parseData(Cursor cursor) {
		SearchHistory item = new SearchHistory();
		item.setId(getCursorInt(cursor,"id"));
		item.setUser(getCursorString(cursor,"c_user"));//用户
		item.setMode(getCursorInt(cursor,"c_mode"));//搜索方式
		item.setSource(getCursorInt(cursor,"c_source"));//搜索来源
		item.setSite(getCursorInt(cursor,"c_site"));//附近 或特定
		item.setKey(getCursorString(cursor,"c_key"));//搜索关键字
		item.setCity(getCursorString(cursor,"c_city"));//搜索特定的城市名字
		item.setFrom(getCursorInt(cursor,"c_from"));//出发地
		item.setTo(getCursorInt(cursor,"c_to"));//目的地
		item.setFroms(getCursorString(cursor,"c_froms"));//出发地
		item.setTos(getCursorString(cursor,"c_tos"));//目的地
		return item;
	}

	@Override
	public String getTableName() {
		// This simple class name matches the created table only while SearchHistory's Table
		// annotation names no table.
		return SearchHistory.class.getSimpleName();
	}


	public List<SearchHistory> find(String user){
		List<SearchHistory> dataList = new ArrayList<SearchHistory>();
		SQLiteDatabase readableDatabase = getReadableDatabase();
		String sql = "select * from " + getTableName() + " where c_user=? order by id desc";
		// A null user is bound as the text null by String.valueOf. The cursor is closed in finally
		// even if parsing a row throws.
		Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(user)});
		try {
			while (cursor.moveToNext()) {
				SearchHistory item = parseData(cursor);
				dataList.add(item);
			}
		} finally {
			cursor.close();
		}
		return dataList;
	}
}
