/*
 * Database row storing a user and a SearchCondition serialized to JSON with fastjson.
 * getFormatCondition parses it back and returns null if parsing throws. The selection flag has no
 * @Column, so it is not stored.
 */
package com.cyderia.ydt.model;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.data.db.Column;
import com.cyderia.ydt.data.db.DBModel;
import com.cyderia.ydt.data.db.Table;

@Table
public class SearchHistory extends DBModel {

	@Column
	private String user;
	@Column
	private String condition;
	
	private boolean isSelected;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCondition() {
		return condition;
	}

	public SearchCondition getFormatCondition(){
		SearchCondition condition = null;
		try{
			// Each call parses a new object, so edits to it leave the stored string unchanged
			// until setCondition is called again.
			condition = JSON.parseObject(this.condition, SearchCondition.class);
		}catch(Exception e){}
		return condition;
	}
	
	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public void setCondition(SearchCondition condition){
		this.condition = JSON.toJSONString(condition);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
