/*
 * Request body for money operations. The only constructor sets Act, and every other field keeps
 * its default (null or 0) until it is assigned.
 */
package com.soltevio.gxt.model;

public class MoneyBody {
	public String Act;
	public  String Mobile;
	public  String Pwd;
    public  String Cny;
	public  int Type;
	public  int FeeMonth;
	public  int ComType;
	public  int TState;
	public  int State;
	public  String STime;
	public  String ETime;
	public  String BUserName;
	public  String Versions;
	public  String Version;
	public  int PaymenttypeId;
	public  String Remarks;
	public  String UserName;
	public  String PayPwd;
	public  String ONumber;
	public  String UniKey;
	public String BankCode;
	public  int PNo;
	public  int PSize;
	public  String UserNameTo;
	public  String UniKeyTo;
	public  String BankName;
	public  String BankNo;
	public  String RealName;
	public String Keyword;
	public  int MsgCityCode;
	public  String AuthCode;
	public  String TradeType;
	public  String PwdNew;
	public  String App;
	public  String CityName;
	public  String MsgContent;
	public  String IDCardNo;
	public  String BankMobile;
	public  String LoginIp;
	public  String CRC;
	public  String SId;
	public  String ProvinceName;
	public  int PayType;
	public  String MsgId;
	public  String BankFullName;
	public  String TNumber;

	/**
	 * There is no no-argument constructor, so every instance must be created with an Act value.
	 */
	public MoneyBody(String Act) {
		this.Act = Act;
	}
}
