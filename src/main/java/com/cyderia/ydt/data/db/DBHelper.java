/*
 * Opens the app's SQLite database under the name and version from DBConfig. A new database gets
 * every table from the DBConfig statements. An upgrade to version 4 renames the two existing
 * tables to temp_ copies and recreates them. It then reads the old rows through DaoUtils,
 * reinserts them through the DAOs in one transaction and drops the copies. init opens the database
 * so that creation or upgrade happens straight away.
 */
package com.cyderia.ydt.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.model.SearchHistory;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	
	public DBHelper(){
		this(CommonApplication.getAppContext(),DBConfig.DB_NAME,null,DBConfig.DB_VERSION);
	}
	
	public DBHelper(Context context,String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		List<String> sqlList = DBConfig.GetCreateTableSQLList();
		for (String sql : sqlList) {
			Log.e(getClass().getName(), "create table sql : \n" + sql);
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade to version 4 is handled; for any other target version nothing changes.
		if (newVersion == 4) {

			String publishHistotyTable = PublishData.class.getSimpleName();
			String searchHistoryTable = SearchHistory.class.getSimpleName();
			// Renaming first frees the original names, so the "if not exists" create statements
			// build new tables with the current columns instead of skipping them.
			db.execSQL("ALTER TABLE " + publishHistotyTable + " RENAME TO temp_"
					+ publishHistotyTable);
			db.execSQL("ALTER TABLE " + searchHistoryTable + " RENAME TO temp_"
					+ searchHistoryTable);
			List<String> sqlList = DBConfig.GetCreateTableSQLList();
			for (String sql : sqlList) {
				Log.e(getClass().getName(), "upgrade db create table sql : \n"
						+ sql);
				db.execSQL(sql);
			}
			List<PublishHistoty> oldPublishHistotyList = DaoUtils
					.getAllTempPublishHistoty(db, "temp_" + publishHistotyTable);
			List<SearchHistory> oldSearchHistoryList = DaoUtils
					.getAllTempSearchHistory(db, "temp_" + searchHistoryTable);
			PublishHistotyDao pDao = new PublishHistotyDao();
			SearchHistoryDao sDao = new SearchHistoryDao();

			// All copied rows commit together. If any insert throws, the exception is logged and
			// endTransaction rolls back every insert.
			db.beginTransaction();
			try {
				for (PublishHistoty data : oldPublishHistotyList) {
					ContentValues values = pDao.parseData(data);
					db.insert(pDao.getTableName(), null, values);
				}
				for (SearchHistory data : oldSearchHistoryList) {
					ContentValues values = sDao.parseData(data);
					db.insert(sDao.getTableName(), null, values);
				}
				db.setTransactionSuccessful();
				Log.e(getClass().getName(), "复制数据库数据完成 -------------------");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getClass().getName(), "复制数据库数据错误 ： " + e.getMessage());
			} finally {
				db.endTransaction();
				// The temp tables are dropped in finally, after the transaction ends, whether or
				// not the copy committed.
				db.execSQL("DROP TABLE temp_" + publishHistotyTable);
				db.execSQL("DROP TABLE temp_" + searchHistoryTable);
			}
		}
	}
	

	public static void init(){
		// Opening a readable database runs onCreate or onUpgrade when needed, before anything else
		// uses the database.
		new DBHelper().getReadableDatabase();
	}
}
