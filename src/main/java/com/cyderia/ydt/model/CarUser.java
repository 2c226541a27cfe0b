package com.cyderia.ydt.model;

/**
 * Plain data holder; all fields stay null until filled.
 */
public class CarUser {

    /**车主名字*/
	public String username;
	/**司机真实姓名*/
	public String realname;
	/**手机*/
	public String mobile;
	/**拖车车牌号*/
	public String ident;
	public String tel1;
	public String tel2;
	/**所属公司*/
	public String company;
	/**司机地址*/
	public String address;
}
