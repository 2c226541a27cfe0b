/*
 * Database row, marked with @Table and @Column, that stores a user and a PublishData as a JSON
 * string. setData(PublishData) writes it with fastjson, and getFormatData parses it back.
 * isSelected has no @Column, so it is not stored and lives only in memory.
 */
package com.cyderia.ydt.model;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.data.db.Column;
import com.cyderia.ydt.data.db.DBModel;
import com.cyderia.ydt.data.db.Table;

import java.io.Serializable;

@Table
public class PublishHistoty extends DBModel implements Serializable {

	private static final long serialVersionUID = -7974463874725411661L;
	
	@Column
	public String user;
	@Column
	public String data;
	
	private boolean isSelected;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getData() {
		return data;
	}
	
	public PublishData getFormatData(){
		PublishData data = null;
		try{
			data = JSON.parseObject(this.data, PublishData.class);
		}catch(Exception e){}
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public void setData(PublishData data){
		this.data = JSON.toJSONString(data);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
