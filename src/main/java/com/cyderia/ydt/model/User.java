/*
 * Public-field user profile with account, message, phone and car details. getUserType derives a
 * type from kind and carauth, and isAuth tests carauth for 2. getLevel gives a label only for
 * USER_TYPE_CET users. carauth starts at -1, so a fresh user is not authenticated and is typed as
 * goods.
 */
package com.cyderia.ydt.model;

public class User {

	public static final int USER_TYPE_GOODS = 0x01;
	public static final int USER_TYPE_CAR = 0x02;
	public static final int USER_TYPE_CET = 0x03;

	public String username;
	public String password;

	// 用户标识
	public int userid;
	public String userident;
	public int usersite;
	// 消息城市
	public int msgsite;
	public int msgloc;

	// 用户信息
	public String realname;
	public int idchecked;
	public String tel;
	public int days;
	public int kind;
	// 车主等级
	public int level;

	// 消息选项
	public int newmsg;
	public int newmsginterval;
	public int upmsginterval;
	public int newmsgfreight;
	public int newmsgcomment;

	//手机
	public String mobile;
	
	// 车辆信息
	public int carauth = -1;
	public String carno;
	public String carname;
	public float carlen;
	public float carload;
	public String cardir;
	public int agentsite;
	public String agenttel;
	public int loc_id;
	public String loc_name;
	public int loc_site;

	@Override
	public String toString() {
		return "User [username=" + username + ", password=" + password
				+ ", userid=" + userid + ", userident=" + userident
				+ ", usersite=" + usersite + ", msgsite=" + msgsite
				+ ", msgloc=" + msgloc + ", realname=" + realname
				+ ", idchecked=" + idchecked + ", tel=" + tel + ", days="
				+ days + ", kind=" + kind + ", level=" + level + ", newmsg="
				+ newmsg + ", newmsginterval=" + newmsginterval
				+ ", upmsginterval=" + upmsginterval + ", newmsgfreight="
				+ newmsgfreight + ", newmsgcomment=" + newmsgcomment
				+ ", mobile=" + mobile + ", carauth=" + carauth + ", carno="
				+ carno + ", carname=" + carname + ", carlen=" + carlen
				+ ", carload=" + carload + ", cardir=" + cardir
				+ ", agentsite=" + agentsite + ", agenttel=" + agenttel
				+ ", loc_id=" + loc_id + ", loc_name=" + loc_name
				+ ", loc_site=" + loc_site + "]";
	}

	/**返回用户类型*/
	public int getUserType() {
		
		// Examples: kind 2 gives USER_TYPE_CET whatever carauth is. Kind 0 or 1 with carauth 2
		// gives USER_TYPE_CAR. Kind 1 with carauth -1, or any kind other than 0, 1 or 2, gives
		// USER_TYPE_GOODS.
		if(kind==2){
			return USER_TYPE_CET;
		}else{
			if(kind==0 || kind==1){
				if(carauth==2){
					return USER_TYPE_CAR;
				}
			}

			return USER_TYPE_GOODS;
		}
	}

	/**返回是否认证成功  车主为个人  0代表用户都是0 -1代表用户没有认证 只有用户的认证状态是2  才是认证成功*/
	public boolean isAuth(){
		return carauth == 2;
	}
	
	/**返回用户等级*/
	public String getLevel() {

		// 用户等级
		if (getUserType() == USER_TYPE_CET) {
			if (level == 0) {
				return "初级";
			} else if (level == 1) {
				return "中级";
			} else if (level == 3) {
				return "体验";
			}
		}
		
		// Non-CET users get an empty string, and so do CET users whose level is 2 or any value
		// other than 0, 1 or 3.
		return "";
	}
}
