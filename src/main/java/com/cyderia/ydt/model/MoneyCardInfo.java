/*
 * Serializable holder of a card owner's name, card number, bank name and mobile.
 */
package com.cyderia.ydt.model;

import java.io.Serializable;

public class MoneyCardInfo implements Serializable {

	private static final long serialVersionUID = -357100449122007152L;
	
	public String RealName;
	public String BankNo;
	public String BankName;
	public String BankMobile;
}
