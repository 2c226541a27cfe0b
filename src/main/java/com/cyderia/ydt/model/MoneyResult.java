/*
 * Generic money reply. isOk treats only result 1 as success, and toString leaves out list,
 * account, accountLock, rate and count.
 */
package com.cyderia.ydt.model;

public class MoneyResult {

	public int result;
	public String info;
	public boolean isPayPwd;
	
	public String list;
	
	public String account;
	public String accountLock;
	
	public String rate;
	public int count;
	
	public boolean isOk(){
		return result == 1;
	}
	@Override
	public String toString() {
		return "MoneyResult [result=" + result + ", info=" + info
				+ ", isPayPwd=" + isPayPwd + "]";
	}
	
}
