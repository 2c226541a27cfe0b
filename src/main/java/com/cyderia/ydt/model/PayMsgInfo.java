/*
 * Serializable message record holding an id, content, city code and user name, all set together by
 * its only constructor.
 */
package com.cyderia.ydt.model;

import java.io.Serializable;

public class PayMsgInfo implements Serializable{

	private static final long serialVersionUID = 1199362112174641485L;
	
	public String id;
	public String content;
	public int cityCode;
	public String username;
	
	public PayMsgInfo(String id, String content, int cityCode, String username) {
		super();
		this.id = id;
		this.content = content;
		this.cityCode = cityCode;
		this.username = username;
	}
}
