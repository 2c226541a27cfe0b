/*
 * Row model for browse history: the record is kept as a JSON string in data, and getFormatData and
 * the record overload of setData convert it through fastjson.
 */
package com.soltevio.dao.model;

import com.alibaba.fastjson.JSON;
import com.soltevio.gxt.model.BrowseRecord;

import java.io.Serializable;

public class BrowseHistory extends BaseModel implements Serializable {
	/** user */
	public String user;

	/** data */
	public String data;

	/** get user */
	public String getUser() {
		return user;
	}

	/** set user */
	public void setUser(String user) {
		this.user = user;
	}

	/** get data */
	public String getData() {
		return data;
	}

	/** get format data */
	public BrowseRecord getFormatData() {
		BrowseRecord record;
		try {
			// Any parse failure is printed and turned into null, so callers must handle a null
			// record.
			record = JSON.parseObject(data, BrowseRecord.class);
		} catch (Exception e) {
			e.printStackTrace();
			record = null;
		}
		return record;
	}

	/** set data */
	public void setData(String data) {
		this.data = data;
	}

	/** set data */
	public void setData(BrowseRecord record) {
		// The record is serialized once for standard error, then again to be stored.
		System.err.println(JSON.toJSONString(record));
		this.data = JSON.toJSONString(record);
	}
}
