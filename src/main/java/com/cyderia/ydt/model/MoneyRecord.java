package com.cyderia.ydt.model;

public class MoneyRecord {

	/**订单号*/
	public String ONumber;
	/**订单类型*/
	public int Type;
	/**订单金额*/
	public int OAmount;
	/**订单状态 0待过程1已完成2失败3处理中*/
	public int OState;
	/**手续费*/
	public int OCost;
	/**队列ID*/
	public String OQid;
	/**转账账户用户名*/
	public String OUserNameTo;
	/**收款账户抬头*/
	public String ORealNameTo;
	/**订单时间*/
	public String AddTime;
}
