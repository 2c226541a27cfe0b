/*
 * Reads every row of a renamed old table back into model objects during the version 4 upgrade.
 * Each method runs select * on the given table name and walks the cursor. It maps c_-prefixed
 * columns onto a SearchCondition or PublishData, then wraps that object with the row's user in a
 * SearchHistory or PublishHistoty. The cursor is closed in finally, so it is released even if
 * reading a row throws.
 */
package com.cyderia.ydt.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class DaoUtils {

	public static List<SearchHistory> getAllTempSearchHistory(
			SQLiteDatabase database, String tableName) {
		List<SearchHistory> list = new ArrayList<SearchHistory>();
		// The whole table is loaded into memory; an empty table gives an empty list.
		String sql = "select * from " + tableName;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			// moveToNext starts before the first row and returns false after the last, so each row
			// is visited once.
			while (cursor.moveToNext()) {
				SearchHistory dbm = new SearchHistory();
				String user = cursor.getString(cursor.getColumnIndex("c_user"));
				dbm.setUser(user);

				SearchCondition condition = new SearchCondition();
				// Columns are looked up by name, so the column order of the old table does not
				// matter.
				condition.searchMode = cursor.getInt(cursor
						.getColumnIndex("c_mode"));
				condition.source = cursor.getInt(cursor
						.getColumnIndex("c_source"));
				condition.site = cursor
						.getInt(cursor.getColumnIndex("c_site"));
				condition.key = cursor.getString(cursor.getColumnIndex("c_key"));

				condition.city = cursor
						.getString(cursor.getColumnIndex("c_city"));
				condition.from = cursor
						.getInt(cursor.getColumnIndex("c_from"));
				// Only the mode, source, site, key, city, from, to, froms and tos are restored;
				// the other condition fields keep the values a new SearchCondition starts with.
				condition.to = cursor.getInt(cursor.getColumnIndex("c_to"));
				condition.froms = cursor.getString(cursor.getColumnIndex("c_froms"));
				condition.tos = cursor.getString(cursor.getColumnIndex("c_tos"));
						
				dbm.setCondition(condition);
				list.add(dbm);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static List<PublishHistoty> getAllTempPublishHistoty(
			SQLiteDatabase database, String tableName) {
		List<PublishHistoty> list = new ArrayList<PublishHistoty>();
		String sql = "select * from " + tableName;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				PublishHistoty dbm = new PublishHistoty();
				String user = cursor.getString(cursor.getColumnIndex("c_user"));
				dbm.setUser(user);

				PublishData pu = new PublishData();
				// c_pid holds the record's own id, which is separate from the table's
				// autoincrement id column.
				pu.id = cursor.getLong(cursor.getColumnIndex("c_pid"));
				pu.put = cursor.getInt((cursor.getColumnIndex("c_put")));
				pu.from = cursor.getInt((cursor.getColumnIndex("c_from")));
				pu.to = cursor.getString(cursor.getColumnIndex("c_to"));
				pu.fromEx = cursor.getString(cursor.getColumnIndex("c_fromEx"));
				pu.toEx = cursor.getString(cursor.getColumnIndex("c_toEx"));
				pu.goodsName = cursor.getString(cursor
						.getColumnIndex("c_goodsName"));
				pu.goodsNumber = cursor.getFloat(cursor
						.getColumnIndex("c_goodsNumber"));
				pu.goodsNumberTo = cursor.getFloat(cursor
						.getColumnIndex("c_goodsNumberTo"));
				pu.goodsUint = cursor.getString(cursor
						.getColumnIndex("c_goodsUint"));
				// The three size columns are checked first because getColumnIndex returns -1 when
				// the old table lacks them; in that case these fields keep their initial values.
				if (cursor.getColumnIndex("c_goodsSizeLength") != -1) {
					pu.goodsSizeLength = cursor.getFloat(cursor
							.getColumnIndex("c_goodsSizeLength"));
				}
				if (cursor.getColumnIndex("c_goodsSizeWidth") != -1) {
					pu.goodsSizeWidth = cursor.getFloat(cursor
							.getColumnIndex("c_goodsSizeWidth"));
				}
				if (cursor.getColumnIndex("c_goodsSizeHeight") != -1) {
					pu.goodsSizeHeight = cursor.getFloat(cursor
							.getColumnIndex("c_goodsSizeHeight"));
				}
				pu.carLength = cursor.getFloat(cursor
						.getColumnIndex("c_carLength"));
				pu.carLengthTo = cursor.getFloat(cursor
						.getColumnIndex("c_carLengthTo"));
				pu.carLoad = cursor.getFloat(cursor.getColumnIndex("c_carLoad"));
				pu.carLoadTo = cursor.getFloat(cursor
						.getColumnIndex("c_carLoadTo"));
				pu.carName = cursor.getString(cursor
						.getColumnIndex("c_carName"));
				pu.carNumber = cursor.getInt(cursor
						.getColumnIndex("c_carNumber"));
				pu.carName = cursor.getString(cursor
						.getColumnIndex("c_carName"));
				pu.remark = cursor
						.getString(cursor.getColumnIndex("c_remark"));
				pu.phone = cursor.getString(cursor.getColumnIndex("c_phone"));
				pu.first = cursor.getInt(cursor.getColumnIndex("c_first"));
				pu.type = cursor.getInt(cursor.getColumnIndex("c_type"));
				pu.content = cursor
						.getString(cursor.getColumnIndex("c_content"));
				pu.time = cursor.getString(cursor.getColumnIndex("c_time"));
				dbm.setData(pu);

				// Each row yields one history entry, in the order the cursor returns them.
				list.add(dbm);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
