package com.cyderia.ydt.model;

public class MoneyBody {

	public String Act;
	public String App;
	public String Version;
	/**用户名*/
	public String UserName;
	public String BUserName;
	/**密码*/
	public String Pwd;
	/**提现支付密码*/
	public String PayPwd;
	/**新密码*/
	public String PwdNew;
	/**真实姓名*/
	public String RealName;
	/**身份证号为空（ 后台判断是否开通 易宝账号 ，如果没开通易宝账号，IDCardNo 做为开通易宝账号时的身份证号, 开通易宝账号之后，不再使用该参数传值）*/
	public String IDCardNo;
	/**短信中回复的内容*/
	public String MsgContent;
	/**手机号（从短信中截取）*/
	public String BankMobile;
	/**银行卡编号（从短信中截取）*/
	public String BankNo;
	/**银行编号*/
	public String BankCode;
	/**被转的用户名*/
	public String UserNameTo;
	/**被转的用户ID*/
	public String UniKeyTo;
	/**调整余额*/
	public String Cny;
	/**调整资金变量 0：代表余额；1：代表储备金基金生效至1星期过期（需要传STime，ETime过期时间）*/
	public int Type;
	/**过期时间（储备金基金x 周后过期时间 yyyy-MM-dd HH:mm:ss）*/
	public String ETime;
	/**	生效时间（储备金基金 yyyy-MM-dd HH:mm:ss）*/
	public String STime;
	/**验证码序列号*/
	public String SId;
	public String BankFullName;
	/**备注*/
	public String Remarks;
	/**消息城市代码*/
	public int MsgCityCode;
	/**消息ID*/
	public String MsgId;
	/**匹配关键字*/
	public String Keyword;
	/**每页显示条数*/
	public int PSize;
	/**当前第几页*/
	public int PNo;
	/**0：用户帐号进行转账。2：支付宝，1：微信扫码进行充值*/
	public int PayType;
	/**	0 待受理，1 处理成功 2受理失败，3审核通过 4审核不通过，5待审核，6审核失败, 7第二次审核, 8第二次审核失败, 9 发送失败*/
	public int State;
	/**交易单号*/
	public String TNumber;
	/**订单号*/
	public String ONumber;
	/**省份名字地区代码*/
	public String ProvinceName;
	/**城市名字地区代码*/
	public String CityName;
	/**所属银行*/
	public String BankName;
	public String UniKey;
	
	/**
	 * Only Act is set here. Int fields default to 0, which means balance for Type, account
	 * transfer for PayType and pending for State.
	 */
	public MoneyBody(String Act){
		this.Act = Act;
	}
}
