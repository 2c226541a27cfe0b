/*
 * Profile of a logged-in user, with derived views built on its raw fields. getUserType classifies
 * the user by kind and carauth, and isAuth builds on that type. getUserLevel, isPrimaryUser and
 * isFreeUser read the level string as a number and fall back to its text when it is not one.
 * getStayDay counts the days since loc_arrive. formatSelf turns every null String field into an
 * empty string.
 */
package com.soltevio.gxt.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class User {
    public static final int USER_TYPE_GOODS = 1; // 普通用户
    public static final int USER_TYPE_CAR = 2; // 司机
    public static final int USER_TYPE_CET = 3; // 企业用户
    public String username; //登录名为手机
    public String password; //密码
    public int userid; //用户ID
    public String userident; //身份证号
    public int usersite; //用户所在site
    public int msgsite; //消息站点
    public int msgloc; //消息区域
    public String realname; // 真实姓名
    public int idchecked; //用户身份认证状态：0（未认证）/1（身份认证）
    public String tel; // 座机
    public int days; //注册至今天数
    public int kind; //用户类型：2 为企业用户
    public String level; //普通用户级别，0（初级），1（中级），3（体验）
    public int newmsg; // 是否 显示工单
    public int newmsginterval;

    public int upmsginterval;
    public int newmsgfreight;
    public int newmsgcomment;
    public String mobile;
    public boolean auth; // 司机是否已经认证
    /**
     * 车主认证状态：0（车辆未认证），1（仅车辆认证），2（车辆及身份认证）
     * 默认为-1时为非车主用户
     */
    public int carauth = -1;
    public String carno; // 车牌号
    public String carname; // 车辆名称：车型
    public float carlen; // 车长
    public float carload; // 载重
    public String cardir; // 方向
    public int agentsite; //经纪人所在城市
    public String agenttel; //经纪人电话
    public int loc_id; // 权限区域ID
    public String loc_name; // 权限区域
    public int loc_site;// 权限城市ID
    public String loc_arrive; // 权限到期时间
    public boolean pay;
    /**
     * kind 2 takes priority: it gives USER_TYPE_CET even when carauth is 0 or more. Otherwise a
     * negative carauth means a goods user, and any value of 0 or more means a car user.
     */
    public int getUserType(){
        int userType ;
        if (kind == 2) {
            userType = User.USER_TYPE_CET;
        } else {
            if (carauth < 0) {
                userType = User.USER_TYPE_GOODS;
            } else {
                userType = User.USER_TYPE_CAR;
            }
        }
        return userType;
    }

    /**
     * A goods user must have idchecked equal to 1. For the other types, carauth below 0 or at
     * least 2 passes. For example, a company user with the default carauth of -1 counts as
     * authenticated, while a car user with carauth 1 does not.
     */
    public boolean isAuth(){
        if(getUserType() == USER_TYPE_GOODS){
            return idchecked == 1;
        }else{
            return  carauth < 0 || carauth >= 2;
        }
    }

    /**
     * A numeric level maps 0, 1 and 3 to labels, and any other number gives 不明. Text that is not a
     * number, including a null level, is returned unchanged, so a stored label passes straight
     * through.
     */
    public String getUserLevel() {
        String level;
        try {
            int l = Integer.parseInt(this.level);
            if (l == 0) {
                level = "初级";
            } else if (l == 1) {
                level = "中级";
            } else if (l==3) {
                level = "体验";
            } else {
                level = "不明";
            }
        } catch (Exception e) {
            level = this.level;
        }
        return level;
    }

    /**
     * level must be non-null, because when it is not numeric the fallback calls contains on it.
     */
    public boolean isPrimaryUser() {
        try {
            return Integer.parseInt(level) == 0;
        } catch (Exception e) {
            return level.contains("初级");
        }
    }

    /**
     * Same pattern as isPrimaryUser, but it checks for 3 or the 体验 label, and level must again be
     * non-null.
     */
    public boolean isFreeUser() {
        try {
            return Integer.parseInt(level) == 3;
        } catch (Exception e) {
            return level.contains("体验");
        }
    }

    /**
     * Counts whole days from midnight of the loc_arrive date to now, with the fraction dropped. An
     * empty or unparseable date gives 0. A count of 0 is raised to 1, which also covers a date up
     * to one day in the future; a date further ahead gives a negative count.
     */
    public int getStayDay() {
        int day = 0;
        if (loc_arrive == null || "".equals(loc_arrive)) {
            return 0;
        }
        long time = convertTimeToLong(loc_arrive);
        if (time != 0) {
            // 1000 * 60 * 60 * 24 is 86,400,000 ms and fits in an int. Division truncates toward
            // zero, so a gap of 10.5 days gives 10.
            day = (int) ((Calendar.getInstance().getTimeInMillis() - time) / (1000 * 60 * 60 * 24));
            if (day == 0) {
                day = 1;
            }
        }
        return day;
    }

    /**
     * Parses a yyyy-MM-dd date in the default time zone. Text after the date is ignored by parse.
     * On failure it prints the stack trace and returns 0, and getStayDay treats 0 as a date it
     * could not read.
     */
    private long convertTimeToLong(String str) {
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public boolean isPay(){
        return pay;
    }

    /**
     * Replaces null with an empty string in every String field. The int, float and boolean fields
     * are not changed.
     */
    public void formatSelf() {
        if (username == null)
            username = "";
        if (password == null)
            password = "";
        if (userident == null)
            userident = "";
        if (realname == null)
            realname = "";
        if (tel == null)
            tel = "";
        if (level == null)
            level = "";
        if (mobile == null)
            mobile = "";
        if (carno == null)
            carno = "";
        if (carname == null)
            carname = "";
        if (cardir == null)
            cardir = "";
        if (agenttel == null)
            agenttel = "";
        if (loc_name == null)
            loc_name = "";
        if (loc_arrive == null)
            loc_arrive = "";
    }

    @Override
    public String toString() {
        // pay is not included in this string.
        return "User{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", userid=" + userid +
                ", userident='" + userident + '\'' +
                ", usersite=" + usersite +
                ", msgsite=" + msgsite +
                ", msgloc=" + msgloc +
                ", realname='" + realname + '\'' +
                ", idchecked=" + idchecked +
                ", tel='" + tel + '\'' +
                ", days=" + days +
                ", kind=" + kind +
                ", level='" + level + '\'' +
                ", newmsg=" + newmsg +
                ", newmsginterval=" + newmsginterval +
                ", upmsginterval=" + upmsginterval +
                ", newmsgfreight=" + newmsgfreight +
                ", newmsgcomment=" + newmsgcomment +
                ", mobile='" + mobile + '\'' +
                ", auth=" + auth +
                ", carauth=" + carauth +
                ", carno='" + carno + '\'' +
                ", carname='" + carname + '\'' +
                ", carlen=" + carlen +
                ", carload=" + carload +
                ", cardir='" + cardir + '\'' +
                ", agentsite=" + agentsite +
                ", agenttel='" + agenttel + '\'' +
                ", loc_id=" + loc_id +
                ", loc_name='" + loc_name + '\'' +
                ", loc_site=" + loc_site +
                ", loc_arrive='" + loc_arrive + '\'' +
                '}';
    }
}
