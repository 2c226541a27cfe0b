/*
 * Search parameters for nearby car and goods sources. They are kept in private fields behind plain
 * getters and setters that do no validation, and toString lists all seven fields.
 */
package com.soltevio.gxt.model;

import com.soltevio.common.model.GeoLocation;

public class NearbyCondition {

	/**
	 * Until a setter runs, every int and float field is 0 and message is null.
	 */
	private int cat;// 车源与货源搜索参数： 63（查询全部）， 码表
	private int loc;// 区域搜索： 0（附近车源） , 码表; 1 区域搜索
	private GeoLocation message;// 中心点坐标搜索:要么是文本，要么是@前面是数字的，@前面为0，代表中心点坐标，后面为
								// LNG，@后面为 LAT
	private int radius;// 半径搜索
	private float len;// 车长， 0: 不限， unsignifid 车长>>1， unsignifid 车长误差<<1
	private float load;// 载重， 0: 不限， unsignifid 载重>>2， float:unsignifid 载重误差<<2
	private int dest;// 目的地编码
	
	public int getCat() {
		return cat;
	}
	public void setCat(int cat) {
		this.cat = cat;
	}
	public int getLoc() {
		return loc;
	}
	public void setLoc(int loc) {
		this.loc = loc;
	}
	/**
	 * Returns the stored GeoLocation object itself, so changes made to it are seen through this
	 * condition.
	 */
	public GeoLocation getMessage() {
		return message;
	}
	/**
	 * Stores the reference it is given without a null check.
	 */
	public void setMessage(GeoLocation message) {
		this.message = message;
	}
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public float getLen() {
		return len;
	}
	public void setLen(float len) {
		this.len = len;
	}
	public float getLoad() {
		return load;
	}
	public void setLoad(float load) {
		this.load = load;
	}
	public int getDest() {
		return dest;
	}
	public void setDest(int dest) {
		this.dest = dest;
	}
	@Override
	public String toString() {
		return "NearbyCondition{" +
				"cat=" + cat +
				", loc=" + loc +
				", message=" + message +
				", radius=" + radius +
				", len=" + len +
				", load=" + load +
				", dest=" + dest +
				'}';
	}
}
