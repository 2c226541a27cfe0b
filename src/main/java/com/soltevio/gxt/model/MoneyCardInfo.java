/*
 * Serializable bank card details: bank name, card number, holder's real name and the mobile number
 * linked to the bank.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

public class MoneyCardInfo implements Serializable {

    /**
     * The UID is fixed, so it does not change when the class is edited.
     */
    private static final long serialVersionUID = -357100449122007152L;

	public String BankName;
	
	public String BankNo;
	
	public String RealName;
	
	public String BankMobile;
    
}
