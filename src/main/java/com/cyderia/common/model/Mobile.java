package com.cyderia.common.model;

/**
 * Phone number paired with a checked flag, both set by the constructor.
 */
public class Mobile {
	public String mobile;
	public boolean isChecked;
	
	public Mobile( String mobile, boolean isChecked ) {
		this.mobile = mobile;
		this.isChecked = isChecked;
	}
}
