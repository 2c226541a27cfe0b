package com.cyderia.common.data.db;

/**
 * 数据库表模型基类：每张表有自增主键id
 */
public class DBModel {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
