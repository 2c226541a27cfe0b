/*
 * Pairs a phone number with a checked flag, both set at construction.
 */
package com.cyderia.ydt.model;

public class Mobile {

	/**手机号*/ 
	public String mobile;
	/**是否被选中*/
	public boolean isChecked;
	
	public Mobile(String mobile, boolean isChecked) {
		super();
		this.mobile = mobile;
		this.isChecked = isChecked;
	}
}
