/*
 * Plain record pairing an id and state with a phone number and user.
 */
package com.cyderia.common.model;

public class ExMsgInfo {
	public long id;
	public String tel;
	public String user;
	public int state;
}
