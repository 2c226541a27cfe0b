package com.cyderia.common.model;

import com.cyderia.common.data.db.Column;
import com.cyderia.ydt.data.db.DBModel;
import com.cyderia.common.data.db.Table;

/**
 * 搜索历史：一行一次搜索（列名为DB_FIELD_PREFIX加字段名）
 */
@Table
public class SearchHistory extends DBModel {
	@Column
	private String user;// 用户
	@Column
	private int mode;// 搜索方式
	@Column
	private int source;// 搜索来源
	@Column
	private int site;// 附近 或特定
	@Column
	private String key;// 搜索关键字
	@Column
	private String city;// 搜索特定的城市名字
	@Column
	private int from;// 出发地
	@Column
	private int to;// 目的地
	@Column
	private String froms;// 出发地
	@Column
	private String tos;// 目的地
}
