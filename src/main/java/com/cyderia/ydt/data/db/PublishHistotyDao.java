/*
 * Converts PublishHistoty objects to and from rows with columns id, c_user and c_data in a table
 * named after the class. It reads rows back for one user or by id, closing each cursor in finally.
 */
package com.cyderia.ydt.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyderia.ydt.model.PublishHistoty;

import java.util.ArrayList;
import java.util.List;

public class PublishHistotyDao extends DBDao<PublishHistoty> {

	@Override
	protected ContentValues parseData(PublishHistoty data) {
		ContentValues values = new ContentValues();
		values.put("c_user", data.getUser());
		values.put("c_data", data.getData());
		return values;
	}

	@Override
	protected PublishHistoty parseData(Cursor cursor) {
		PublishHistoty data = new PublishHistoty();
		data.setId(getCursorInt(cursor, "id"));
		data.setUser(getCursorString(cursor, "c_user"));
		data.setData(getCursorString(cursor, "c_data"));
		return data;
	}

	@Override
	public String getTableName() {
		return PublishHistoty.class.getSimpleName();
	}

	/**
	 * Returns rows newest first by id, or an empty list if none match. String.valueOf binds a null
	 * user as the text "null".
	 */
	public List<PublishHistoty> find(String user) {
		List<PublishHistoty> dataList = new ArrayList<PublishHistoty>();
		Cursor cursor = getReadableDatabase().rawQuery("select * from "
				+ getTableName() + " where c_user=? order by id desc",
				new String[] { String.valueOf(user) });
		try {
			while (cursor.moveToNext()) {
				PublishHistoty data = parseData(cursor);
				dataList.add(data);
			}
			return dataList;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns null if no row matches.
	 */
	public PublishHistoty findById(int id) {
		PublishHistoty data = null;
		Cursor cursor = getReadableDatabase().rawQuery("select * from "
				+ getTableName() + " where id='" + id + "'", null);
		try {
			while (cursor.moveToNext()) {
				data = parseData(cursor);
			}
			return data;
		} finally {
			cursor.close();
		}
	}

}
