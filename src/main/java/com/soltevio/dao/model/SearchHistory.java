/*
 * Row model for a saved search whose condition is kept as a JSON string; the typed accessors
 * convert through fastjson, and a selected flag lives only in memory.
 */
package com.soltevio.dao.model;

import com.alibaba.fastjson.JSON;
import com.soltevio.gxt.model.SearchCondition;

import java.io.Serializable;

public class SearchHistory extends BaseModel implements Serializable {
	/** user */
	public String user;

	/** condition */
	public String condition;

	/** get user */
	public String getUser() {
		return user;
	}

	/** set user */
	public void setUser(String user) {
		this.user = user;
	}

	/** get condition */
	public String getCondition() {
		return condition;
	}

	/** get format condition */
	public SearchCondition getFormatCondition() {
		SearchCondition condition = null;
		try {
			// A parse error yields null with nothing printed.
			condition = JSON.parseObject(this.condition, SearchCondition.class);
		} catch (Exception e) {
			condition = null;
		}
		return condition;
	}

	/** set condition */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/** set condition */
	public void setCondition(SearchCondition condition) {
		this.condition = JSON.toJSONString(condition);
	}

	/**
	 * Not a column in SearchHistoryDao, so it starts false on each loaded row and does not survive
	 * a reload.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
