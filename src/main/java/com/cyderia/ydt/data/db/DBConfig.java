/*
 * Builds SQLite CREATE TABLE statements by reflection from the model classes in DB_MODEL. The
 * table name comes from each model's Table annotation, falling back to the class's simple name.
 * Each field annotated with Column becomes a column whose SQL type follows from its Java type, and
 * every table also gets an autoincrement integer id primary key.
 */
package com.cyderia.ydt.data.db;

import android.util.Log;

import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.model.SearchHistory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBConfig {
	public static final String DB_NAME = "cet_db";
	public static final int DB_VERSION = 4;
	/**
	 * Prefix for column names when a Column annotation leaves its name empty; for example, a field
	 * named user becomes the column c_user.
	 */
	public static final String DB_FIELD_PREFIX = "c_";

	/**
	 * This order is the order in which tables are created, both on create and on upgrade.
	 */
	private static final Class<?>[] DB_MODEL = { PublishHistoty.class,
			SearchHistory.class };

	public static List<String> GetCreateTableSQLList() {
		List<String> result = new ArrayList<String>();
		for (Class<?> c : DB_MODEL) {
			result.add(GetCreateTableSQL(c));
		}
		return result;
	}

	private static String GetCreateTableSQL(Class<?> dbModel) {
		if (dbModel.isAssignableFrom(DBModel.class)) {
			throw new IllegalArgumentException("db model must extends DBModel");
		}
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE if not exists ");
		String tableName = GetTableName(dbModel);
		sql.append(tableName).append(" (");
		sql.append("id").append(" INTEGER PRIMARY KEY autoincrement,");
		// Only fields declared on the model class itself are scanned, not inherited ones.
		Field[] fields = dbModel.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(Column.class)) {
				Column columnAnnotations = field.getAnnotation(Column.class);
				String col = columnAnnotations.column();
				if ("".equals(col)) {
					col = DB_FIELD_PREFIX + field.getName();
				}
				Class<?> fieldType = field.getType();
				String type = GetColumnTypeFromFieldType(fieldType);
				sql.append(col).append(" ").append(type).append(",");
			}
		}
		// Removes the comma after the last column; with no annotated fields, it removes the comma
		// after the id column instead.
		sql.deleteCharAt(sql.length() - 1);
		sql.append(");");
		// For example, a model named SearchHistory with one annotated String field user gives
		// "CREATE TABLE if not exists SearchHistory (id INTEGER PRIMARY KEY autoincrement,c_user
		// TEXT);".
		return sql.toString();
	}

	/**
	 * Date and boolean values map to INTEGER. A List field gives TEXT.
	 */
	private static String GetColumnTypeFromFieldType(Class<?> fieldType) {
		String type = "";
		if (fieldType == Integer.class || fieldType == int.class
				|| fieldType == Boolean.class || fieldType == boolean.class
				|| fieldType == Long.class || fieldType == long.class
				|| fieldType == Date.class) {
			type = "INTEGER";
		} else if (fieldType == Float.class || fieldType == float.class
				|| fieldType == Double.class || fieldType == double.class) {
			type = "REAL";
		} else if (fieldType == String.class
				|| List.class.isAssignableFrom(fieldType)) {
			type = "TEXT";
		} else {
			// Any other field type falls back to BLOB, and an error-level log entry is written.
			type = "BLOB";
			Log.e(DBConfig.class.getSimpleName(), "注意：数据库储存BLOB类型");
		}
		return type;
	}

	public static final String GetTableName(Class<?> dbModel) {
		Table table = dbModel.getAnnotation(Table.class);
		String tableName = table.table();
		if ("".equals(tableName)) {
			tableName = dbModel.getSimpleName();
		}
		return tableName;
	}

}
