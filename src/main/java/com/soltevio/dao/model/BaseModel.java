package com.soltevio.dao.model;

import java.io.Serializable;

/**
 * A row of a local table: the auto-increment id (0 until inserted).
 */
public class BaseModel implements Serializable {
	/** id */
	public int id;

	/** get id */
	public int getId() {
		return id;
	}

	/** set id */
	public void setId(int id) {
		this.id = id;
	}
}
