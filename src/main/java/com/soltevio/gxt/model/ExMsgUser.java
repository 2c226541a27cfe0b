package com.soltevio.gxt.model;

/**
 * <p>
 * Title:剔除黑名单用户实体类
 * </p>
 */
public class ExMsgUser {
    /**
     * Every field is a string and stays null until assigned.
     */
    public String username;
    public String mobile;//手机
    public String ident;//身份证号
    public String realname;//真实姓名
    public String tel1;
    public String tel2;
    public String company;//公司
    public String address;//地址
}
