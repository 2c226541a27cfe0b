/*
 * One response class shared by money calls and find-car calls. result and info give the outcome,
 * and the same object can also carry account data, a list, car rows and a car detail.
 */
package com.soltevio.gxt.model;

import java.util.List;

public class MoneyResult {
	public int result;
	public String info;
	public boolean isPayPwd;
	public String rate;
	
	public String account;
	public String accountLock;
	public String list;
	public int count;

	public String payInterfaceId;

	public List<FindCar> data;

	public int status;

	public FindCarInfo detail;

	/**
	 * Success means result equals 1. Any other value, including the default 0, counts as failure.
	 * status is not checked here.
	 */
	public boolean isOk() {
		return result == 1;
	}

	@Override
	public String toString() {
		return "MoneyResult{" +
				"result=" + result +
				", info='" + info + '\'' +
				", isPayPwd=" + isPayPwd +
				", rate='" + rate + '\'' +
				", account='" + account + '\'' +
				", accountLock='" + accountLock + '\'' +
				", list='" + list + '\'' +
				", count=" + count +
				", payInterfaceId='" + payInterfaceId + '\'' +
				", data=" + data +
				", status=" + status +
				", detail=" + detail +
				'}';
	}
}
