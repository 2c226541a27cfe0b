/*
 * Holds checked user details: point, user name, target key, real name and ID card number.
 */
package com.soltevio.gxt.model;

public class MoneyCheckUserResult {
	public String Point;
	public String UserName;
	public String UniKeyTo;
	public String RealName;
	public String IDCardNo;

}
