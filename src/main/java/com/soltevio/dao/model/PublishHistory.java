package com.soltevio.dao.model;

import com.alibaba.fastjson.JSON;
import com.soltevio.gxt.model.PublishData;

import java.io.Serializable;

/**
 * A published message kept for re-publishing: the PublishData as its JSON text in data.
 * (Table "PublishHistoty", see PublishHistoryDao.)
 */
public class PublishHistory extends BaseModel implements Serializable {

	private static final long serialVersionUID = -7974463874725411661L;

	/** user */
	public String user;

	/** data */
	public String data;

	/** selected in the list (not stored) */
	private boolean isSelected;

	/** checked for re-publishing (not stored) */
	private boolean isChecked;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getData() {
		return data;
	}

	/**
	 * Returns null when parsing fails; the exception is swallowed.
	 */
	public PublishData getFormatData() {
		PublishData data = null;
		try {
			data = JSON.parseObject(this.data, PublishData.class);
		} catch (Exception e) {
		}
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Stores the JSON text; getFormatData parses it back into a new object.
	 */
	public void setData(PublishData data) {
		this.data = JSON.toJSONString(data);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
