package com.cyderia.ydt.model;

/**
 * Plain data holder; state defaults to 0, which means closed.
 */
public class ExMsgInfo {

	/**消息id*/
	public long id;
	/**用户姓名*/
	public String user;
	/**用户手机号*/
	public String tel;
	/**状态 0关闭 1开启*/
	public int state;
}
