/*
 * Serializable search result with public route, category and distance fields. It also holds two
 * private values, an int hash and an outside-message flag, reached only through accessors. The
 * hash is never computed here; it holds whatever setHash stored, and zero by default.
 */
package com.cyderia.ydt.model;

import java.io.Serializable;

public class SearchItem implements Serializable {

	private static final long serialVersionUID = 5801991890431931005L;
	
	public static final int SOURCE_CAR = 0x01;
	public static final int SOURCE_GOODS = 0x02;
	
	//条目ID
	public long id;
	//出发地
	public int from;
	public String toex;
	//目标地
	public int to;
	//起止城市之间
	public int put;
	//信息类别
	public int cat;
	//时间
	public String time;
	//信息内容
	public String content;
	
	//车货距离
	public int distance;
	//车机结合情况
	public int distance_motorway;
	//是否实名认证
	public int usridchecked;
	
	//数据条目hash code
	private int hash;
	/**是否为外部消息*/
	private boolean isOut;
	
	
	public void setOut(boolean isOut){
		this.isOut = isOut;
	}
	
	public boolean isOut() {
		return isOut;
	}
	public void setHash(int hash) {
		this.hash = hash;
	}
	public int getHash() {
		return hash;
	}
}
