/*
 * Plain holder for a boolean state, an int array and mobile numbers.
 */
package com.cyderia.ydt.model;

public class CarState {

	public boolean carState;
	public int[] expdir;
	// 要接收消息的手机号列表
	public String[] mobiles;
}
