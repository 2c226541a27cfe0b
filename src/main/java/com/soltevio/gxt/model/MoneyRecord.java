/*
 * One money order entry: type, time, state, remarks, counterpart names, cost, amount and order
 * number.
 */
package com.soltevio.gxt.model;

public class MoneyRecord {
	
	public int Type;
	public String AddTime;
	public int OState;
	public String ORemarks;
	public String OQid;
	public String ORealNameTo;
	public String OUserNameTo;
	public int OCost;
	public int OAmount;
	public String ONumber;

}
