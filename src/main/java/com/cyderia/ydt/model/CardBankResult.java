/*
 * Reply shape for a bank-card query: a message and return code wrap a total and a list of card
 * rows. toString prints the top-level fields, and data prints through CardBankData's inherited
 * toString.
 */
package com.cyderia.ydt.model;

import java.util.List;

public class CardBankResult {
 
	/**消息*/
	public String message;
	/**返回值*/
	public int ret;
	/**银行资料*/
	public CardBankData data;
	
	@Override
	public String toString() {
		return "CardBankResult [message=" + message + ", ret=" + ret
				+ ", data=" + data + "]";
	}

	public static class CardBankData {
		
		public int total;
		public List<CardBankItem> rows;
	}
	
	public static class CardBankItem{
		
		/**银行名称*/
		public String bank;
		
		/**用户银行卡卡号*/
		public String bankaccount;
		
		/**银行代号*/
		public String bankcode;
		
		/**账户类型（0：个人，1：单位）*/
		public int accounttype;
		
		/**银行卡类型*/
		public int bankcardtype;
		
		/**储备金专用帐户银行*/
		public String hbankname;
		
		/**储备金专用帐号*/
		public String hbankcode;
	}
}
