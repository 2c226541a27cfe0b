/*
 * Public-field record of a nearby result, with shared, car and load-matching fields, plus two
 * category constants.
 */
package com.cyderia.ydt.model;

public class NearbyItem {

	public static final int CAT_CAR = 0x01;
	public static final int CAT_SITE = 0x02;
	
	//公共字段
	public int cat;
	public long time;
	public int[] extdir;
	public int status;
	
	//车辆字段
	public String name;
	public float load;
	public float len;
	public int loc;
	public String ident;
	public long time_long;
	public int carauth;
	//职业司机认证状态 职业司机0未认证 1申请认证中  2已经认证 3 认证失败
	public int nameauth;
	
	//配载字段
	public int distance;
}
