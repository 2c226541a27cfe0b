/*
 * One transaction entry: number, content, type, amount, state, counterparty user name and add
 * time. toString prints all of them.
 */
package com.soltevio.gxt.model;

public class TransactionRecord {

	public String TNumber;
	public String TContent;
	public int TType;
	public int TAmount;
	public int TState;
	public String TUserNameTo;
	public String AddTime;

	@Override
	public String toString() {
		return "TransactionRecord{" +
				"TNumber='" + TNumber + '\'' +
				", TContent='" + TContent + '\'' +
				", TType=" + TType +
				", TAmount=" + TAmount +
				", TState=" + TState +
				", TUserNameTo='" + TUserNameTo + '\'' +
				", AddTime='" + AddTime + '\'' +
				'}';
	}
}
