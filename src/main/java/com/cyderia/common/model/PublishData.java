/*
 * Holds one published listing as a DBModel row. Each field marked @Column is a stored column, and
 * the class exposes them only through getters, with no setters. Most text fields start as empty
 * strings, but user, content and time start as null. user and pid have no getter here.
 */
package com.cyderia.common.model;

import com.cyderia.common.data.db.Column;
import com.cyderia.ydt.data.db.DBModel;
import com.cyderia.common.data.db.Table;

/**
 * 发布的货源/车源（列名为DB_FIELD_PREFIX加字段名）
 */
@Table
public class PublishData extends DBModel {
	@Column
	private String user;// 用户
	@Column
	private int put;
	@Column
	private int from;// 出发地城市ID
	/**
	 * Holds several destination city IDs. It starts as an empty array, so getTo on a freshly built
	 * object returns an empty array rather than null.
	 */
	@Column
	private int[] to = new int[0];// 目的地城市ID
	@Column
	private String fromEx = "";// 出发详细地址
	@Column
	private String toEx = "";// 目的地详细地址
	@Column
	private String goodsName = "";// 货物名称
	@Column
	private float goodsNumber;// 货物数量
	/**
	 * Like carLengthTo and carLoadTo, this is the second figure of a pair with its base field and
	 * has its own getter. It is 0 when unset.
	 */
	@Column
	private float goodsNumberTo;// 货物数量不确定之于
	@Column
	private String goodsUint = "";// 货物计量单位
	@Column
	private float carLength;// 车长配置
	@Column
	private float carLengthTo;// 车长不确定之于
	@Column
	private float carLoad;// 载重要求
	@Column
	private float carLoadTo;// 载重要求不确定之于
	@Column
	private String carName = "";// 车型要求
	@Column
	private int carNumber;// 车宿要求
	@Column
	private String remark = "";// 备注
	@Column
	private String phone = "";// 电话
	@Column
	private int first;
	@Column
	private int type;// 运输方式
	@Column
	private long pid;// 发布ID
	@Column
	private String content;
	@Column
	private String time;
	private boolean selected;// 列表中是否选中（不存库）

	public int getPut() { return put; }
	public int getFrom() { return from; }
	public int[] getTo() { return to; }
	public String getFromEx() { return fromEx; }
	public String getToEx() { return toEx; }
	public String getGoodsName() { return goodsName; }
	public float getGoodsNumber() { return goodsNumber; }
	public float getGoodsNumberTo() { return goodsNumberTo; }
	public String getGoodsUint() { return goodsUint; }
	public float getCarLength() { return carLength; }
	public float getCarLengthTo() { return carLengthTo; }
	public float getCarLoad() { return carLoad; }
	public float getCarLoadTo() { return carLoadTo; }
	public String getCarName() { return carName; }
	public int getCarNumber() { return carNumber; }
	public String getRemark() { return remark; }
	public String getPhone() { return phone; }
	public int getFirst() { return first; }
	public int getType() { return type; }
	public String getContent() { return content; }
	public String getTime() { return time; }
	public boolean isSelected() { return selected; }
}
