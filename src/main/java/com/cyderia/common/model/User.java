/*
 * Holds a user's account, contact, membership, vehicle and agent fields. getUserType derives the
 * user type from kind and carauth, isAuth tests carauth, and getLevel turns level into a Chinese
 * label only for the certified type.
 */
package com.cyderia.common.model;

public class User {
	public final static int USER_TYPE_GOODS = 1;// 货主
	public final static int USER_TYPE_CAR = 2;// 车主
	public final static int USER_TYPE_CET = 3;// 认证信息
	
	public String username;
	public String password;
	public int userid;
	public String userident;
	public int usersite;
	public int msgsite;
	public int msgloc;
	public String realname;
	public int idchecked;
	public String tel;
	public int days;
	public int kind;
	public int level;// 钻石会员级别 0：初级 1：中级 3：体验
	public int newmsg;
	public int newmsginterval;
	public int upmsginterval;
	public int newmsgfreight;
	public int newmsgcomment;
	public String mobile;
	
	/**
	 * -1 is the default, and getUserType reads it as not a car owner.
	 */
	public int carauth = -1;
	public String carno;
	public String carname;
	public float carlen;
	public float carload;
	public String cardir;
	
	public int agentsite; //代理点
	public String agenttel; //经理人号码
	
	public int loc_id;
	public String loc_name;
	
	@Override
	public String toString() {
		return "User [username=" + username + ", password=" + password + ", userid=" + userid + ", userident="
				+ userident + ", usersite=" + usersite + ", msgsite=" + msgsite + ", msgloc=" + msgloc + ", realname="
				+ realname + ", idchecked=" + idchecked + ", tel=" + tel + ", days=" + days + ", kind=" + kind
				+ ", level=" + level + ", newmsg=" + newmsg + ", newmsginterval=" + newmsginterval + ", upmsginterval="
				+ upmsginterval + ", newmsgfreight=" + newmsgfreight + ", newmsgcomment=" + newmsgcomment + ", mobile="
				+ mobile + ", carauth=" + carauth + ", carno=" + carno + ", carname=" + carname + ", carlen=" + carlen
				+ ", carload=" + carload + ", cardir=" + cardir + ", agentsite=" + agentsite + ", agenttel=" + agenttel
				+ ", loc_id=" + loc_id + ", loc_name=" + loc_name + "]";
	}

	public int getUserType() {
		// The checks run in order: kind 0 with carauth set gives car and kind 2 gives certified.
		// Every other case gives goods, e.g. kind 0 with carauth -1, or kind 1.
		if ( kind == 0 && carauth != -1 ) {
			return User.USER_TYPE_CAR;
		} else if ( kind == 2 ) {
			return User.USER_TYPE_CET;
		} else {
			return User.USER_TYPE_GOODS;
		}
	}
	
	public boolean isAuth() {
		// Only carauth 2 counts as authenticated.
		return carauth == 2;
	}
	
	public String getLevel(){
		String str = "";
		int usertype = getUserType();
		// Non-certified users, and levels other than 0, 1 or 3 (such as 2), get an empty string.
		if (usertype == USER_TYPE_CET){
			if(level == 0){
				str = "初级";
			}else if(level == 1){
				str = "中级";
			}else if(level == 3){
				str = "体验";
			}
		}
		return str;
	}
}
