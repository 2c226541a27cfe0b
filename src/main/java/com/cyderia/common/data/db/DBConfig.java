/*
 * Builds the CREATE TABLE statements for the classes in DB_MODEL by reading their Table and Column
 * annotations through reflection. GetCreateTableSQLList calls GetCreateTableSQL once per model.
 * Each statement gets an autoincrement id key plus one column per annotated field, typed by
 * GetColumnTypeFromFieldType. DBHelper.onCreate executes the resulting list.
 */
package com.cyderia.common.data.db;

import android.util.Log;

import com.cyderia.common.model.PublishData;
import com.cyderia.common.model.SearchHistory;
import com.cyderia.ydt.data.db.DBModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * db config
 */
public class DBConfig {
	// db
	public final static String DB_NAME = "cet_db";
	public final static int DB_VERSION = 1;

	// 表字段名前缀
	public final static String DB_FIELD_PREFIX = "c_";

	// db model
	private static final Class<?>[] DB_MODEL = { PublishData.class ,SearchHistory.class};

	/**
	 * Statements follow DB_MODEL order. Each uses if not exists, so running the list again leaves
	 * existing tables untouched.
	 */
	public static List<String> GetCreateTableSQLList(){
		List<String> createTableSQLList = new ArrayList<>();
		for (Class<?> model : DB_MODEL) {
			// 构造sql
			String sql = GetCreateTableSQL(model);
			createTableSQLList.add(sql);
		}
		return createTableSQLList;
	}

	private static String GetCreateTableSQL(Class<?> model){
		if(model.isAssignableFrom(DBModel.class))
			throw new IllegalArgumentException("db model must extends DBModel");
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE if not exists ");
		// Every model needs Table: getAnnotation returns null otherwise, and reading table()
		// throws NullPointerException.
		Table tableAnnotation = model.getAnnotation(Table.class);
		String table = tableAnnotation.table();
		if("".equals(table)){
			// 类名作为表名
			table = model.getSimpleName();
		}
		sqlBuilder.append(table).append(" (");
		// 主键id
		sqlBuilder.append("id").append(" INTEGER PRIMARY KEY autoincrement,");
		// 获取类里面的字段
		Field[] fields = model.getDeclaredFields();
		// getDeclaredFields lists only the model's own fields, so annotated fields of a superclass
		// get no column.
		for (Field field : fields) {
			if(field.isAnnotationPresent(Column.class)){
				// 是一个定义为表的字段
				// 获取名字和类型
				Column columnAnnotation = field.getAnnotation(Column.class);
				String column = columnAnnotation.column();
				if("".equals(column)){
					// 未指定字段名，由根据字段名自动生成
					column = DB_FIELD_PREFIX + field.getName();
				}
				Class<?> fieldType = field.getType();
				String columnType = GetColumnTypeFromFieldType(fieldType);
				// Example: a String field title with a bare Column yields c_title TEXT,. Every
				// entry ends in a comma, the id entry included, so the final deleteCharAt always
				// removes one.
				sqlBuilder.append(column).append(" ").append(columnType).append(",");
			}
		}
		// 删除最后面的逗号
		sqlBuilder.deleteCharAt(sqlBuilder.length()-1);
		// 结束
		sqlBuilder.append(");");
		return sqlBuilder.toString();
	}
	/**
	 * Date is stored as INTEGER and any List implementation as TEXT. Anything else, arrays
	 * included, becomes BLOB and is logged as an error.
	 */
	private static String GetColumnTypeFromFieldType(Class<?> type){
		// Integer int Boolean boolean Long long Date INTEGER
		// Float float Double double REAL
		// String List TEXT
		// 其他 BLOB
		String columnType = "TEXT";
		if(type == Integer.class || type == int.class
				|| type == Boolean.class || type == boolean.class
				|| type == Long.class || type == long.class
				|| type == Date.class){
			columnType = "INTEGER";
		}else if(type == Float.class || type == float.class
				|| type == Double.class || type == double.class){
			columnType = "REAL";
		}else if(type == String.class || List.class.isAssignableFrom(type)){
			columnType = "TEXT";
		}else{
			Log.e("DBConfig", "注意：数据库储存BLOB类型");
			columnType = "BLOB";
		}
		return columnType;
	}
}
