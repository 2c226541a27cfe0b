/*
 * Public fields for a checked user: identity, name, points, key, username.
 */
package com.cyderia.ydt.model;

public class MoneyCheckUserResult {

	public String IDCardNo;
	public String RealName;
	/**点点币*/
	public String Point;
	/**唯一Key*/
	public String UniKeyTo;
	/**点点通用户名*/
	public String UserName;
	
}
