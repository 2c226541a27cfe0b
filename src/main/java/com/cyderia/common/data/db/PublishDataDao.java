/*
 * Maps PublishData objects to and from rows of their table on top of DBDao. One parseData turns an
 * object into ContentValues keyed by column name, and the other rebuilds an object from the
 * cursor's current row. find reads all of one user's rows through the cursor parser. The to values
 * are stored as a comma-joined string by arrayToString and read back with stringToList.
 */
package com.cyderia.common.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.common.model.PublishData;

import java.util.ArrayList;
import java.util.List;

public class PublishDataDao extends DBDao<PublishData>{


	@Override
	protected ContentValues parseData(PublishData data) {
		// Keys must equal the columns DBConfig generated: c_ plus the field name, unless Column
		// names another. id is left out because the table assigns it.
		ContentValues contentValues = new ContentValues();
		contentValues.put("c_user",data.getUser());//用户
		contentValues.put("c_put",data.getPut());
		contentValues.put("c_from",data.getFrom());//出发地城市ID
		contentValues.put("c_to", arrayToString(data.getTo()));//目的地城市ID
		contentValues.put("c_fromEx",data.getFromEx());//出发详细地址
		contentValues.put("c_toEx",data.getToEx());//目的地详细地址
		contentValues.put("c_goodsName",data.getGoodsName());//货物名称
		contentValues.put("c_goodsNumber",data.getGoodsNumber());//货物数量
		contentValues.put("c_goodsNumberTo",data.getGoodsNumberTo());//货物数量不确定之于
		contentValues.put("c_goodsUint",data.getGoodsUint());//货物计量单位
		contentValues.put("c_carLength",data.getCarLength());//车长配置
		contentValues.put("c_carLengthTo",data.getCarLengthTo());//车长不确定之于
		contentValues.put("c_carLoad",data.getCarLoad());//载重要求
		contentValues.put("c_carLoadTo",data.getCarLoadTo());//载重要求不确定之于
		contentValues.put("c_carName",data.getCarName());//车型要求
		contentValues.put("c_carNumber",data.getCarNumber());//车宿要求
		contentValues.put("c_remark",data.getRemark());//备注
		contentValues.put("c_phone",data.getPhone());//电话
		contentValues.put("c_first",data.getFirst());
		contentValues.put("c_type",data.getType());//运输方式
		contentValues.put("c_pid",data.getPid());// 发布ID
		contentValues.put("c_content",data.getContent());
		contentValues.put("c_time",data.getTime());
		return contentValues;
	}

	@Override
	protected PublishData parseData(Cursor cursor) {
		PublishData item = new PublishData();
		item.setId(getCursorInt(cursor,"id"));
		item.setUser(getCursorString(cursor,"c_user"));//用户
		item.setPut(getCursorInt(cursor,"c_put"));
		item.setFrom(getCursorInt(cursor,"c_from"));//出发地城市ID
		item.setTo(stringToList(getCursorString(cursor, "c_to")));//目的地城市ID
		item.setFromEx(getCursorString(cursor,"c_fromEx"));//出发详细地址
		item.setToEx(getCursorString(cursor,"c_toEx"));//目的地详细地址
		item.setGoodsName(getCursorString(cursor,"c_goodsName"));//货物名称
		item.setGoodsNumber(getCursorFloat(cursor,"c_goodsNumber"));//货物数量
		item.setGoodsNumberTo(getCursorFloat(cursor,"c_goodsNumberTo"));//货物数量不确定之于
		item.setGoodsUint(getCursorString(cursor,"c_goodsUint"));//货物计量单位
		item.setCarLength(getCursorFloat(cursor,"c_carLength"));//车长配置
		item.setCarLengthTo(getCursorFloat(cursor,"c_carLengthTo"));//车长不确定之于
		item.setCarLoad(getCursorFloat(cursor,"c_carLoad"));//载重要求
		item.setCarLoadTo(getCursorFloat(cursor,"c_carLoadTo"));//载重要求不确定之于
		item.setCarName(getCursorString(cursor,"c_carName"));//车型要求
		item.setCarNumber(getCursorInt(cursor,"c_carNumber"));//车宿要求
		item.setRemark(getCursorString(cursor,"c_remark"));//备注
		item.setPhone(getCursorString(cursor,"c_phone"));//电话
		item.setFirst(getCursorInt(cursor,"c_first"));
		item.setType(getCursorInt(cursor,"c_type"));//运输方式
		item.setPid(getCursorLong(cursor,"c_pid"));// 发布ID
		item.setContent(getCursorString(cursor,"c_content"));
		item.setTime(getCursorString(cursor,"c_time"));
		return item;
	}

	@Override
	public String getTableName() {
		// Matches DBConfig's table name only while PublishData's Table annotation leaves the name
		// empty.
		return PublishData.class.getSimpleName();
	}


	public List<PublishData> find(String user){
		List<PublishData> dataList = new ArrayList<PublishData>();
		SQLiteDatabase readableDatabase = getReadableDatabase();
		// Rows come newest first, since autoincrement ids grow with each insert. The user is bound
		// as a parameter rather than spliced into the SQL.
		String sql = "select * from " + getTableName() + " where c_user=? order by id desc";
		// String.valueOf turns a null user into the text null, so that case matches only rows
		// stored with that literal.
		Cursor cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(user)});
		try {
			while (cursor.moveToNext()) {
				PublishData item = parseData(cursor);
				dataList.add(item);
			}
		} finally {
			// Closed in finally, so a row that fails to parse does not leave the cursor open.
			cursor.close();
		}
		return dataList;
	}


	/**
	 * Example: {3, 7} builds 3,7, and dropping the trailing comma gives 3,7. An empty array leaves
	 * nothing to delete, and deleteCharAt(-1) throws.
	 */
	private String arrayToString(int[] list){
		StringBuilder listBuilder = new StringBuilder();
		for(Integer data : list){
			listBuilder.append(data).append(",");
		}
		listBuilder.deleteCharAt(listBuilder.length()-1);
		return listBuilder.toString();
	}

	private ArrayList<Integer> stringToList(String data){
		// Reverse of arrayToString: 3,7 gives [3, 7]. An empty string splits into one empty piece,
		// and parseInt throws NumberFormatException.
		String[] dataArray = data.split(",");
		ArrayList<Integer> list = new ArrayList<>();
		for (int i = 0; i < dataArray.length; i++) {
			list.add(Integer.parseInt(dataArray[i]));
		}
		return list;
	}
}
