package com.cyderia.ydt.data.net;

/**
 * @Description: 网络Url
 */
public interface HttpUrls{
//	user URL
	String MONEY_U_URL = "http://www.appserver.example/appsvr/usersvr.aspx";
//	data URL
	String MONEY_D_URL = "http://www.appserver.example/appsvr/datasvr.aspx";
//	b数据 URL
	String MONEY_B_URL = "http://www.appserver.example/appsvr/busisvr.aspx";
//	t数据URL
	String MONEY_T_URL = "http://www.appserver.example/appsvr/toolsvr.aspx";
	
	/**
	 * @Description: 获取短信验证码
	 */
	String GET_CHECK_CODE_URL = "http://sms.msgservice.example/Service/SendMobileCode.aspx";
}
