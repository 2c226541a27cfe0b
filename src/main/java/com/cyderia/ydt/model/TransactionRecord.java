package com.cyderia.ydt.model;

/**
 * Plain data holder; ints default to 0 and strings to null until filled.
 */
public class TransactionRecord {

	/**交易单号*/
	public String TNumber;
	/**交易类型*/
	public int TType;
	/**交易金额*/
	public int TAmount;
	/**交易状态*/
	public int TState;
	/**转账帐号用户名*/
	public String TUserNameTo;
	/**交易时间*/
	public String AddTime;
}
