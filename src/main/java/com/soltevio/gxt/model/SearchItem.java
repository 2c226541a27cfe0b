/*
 * Serializable listing row for a car or goods source. Public fields carry the data, and cat
 * matches SOURCE_CAR or SOURCE_GOODS. The hash value and the isOut flag are private and reached
 * through their accessors.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

public class SearchItem implements Serializable {
    public static final int SOURCE_CAR = 1;
    public static final int SOURCE_GOODS = 2;
    private static final long serialVersionUID = 5801991890431931005L;
    public long id; // 货源/车源ID，无符号32位整型
    public int put; // 办法"0:回程车"
    public int cat; // 种类"1"车源，"2"货源
    public String time; // 发布时间"yyyyMMddhhmmss"
    public int from; // 出发地编码
    public int to; // 目的地编码
    public String toex; // 目的地扩展信息，车源为自由城市，货源为详细地址
    public String content; // 详细信息"1,,,,,,,,,,,,,,F"

    /**
     * （货源）发布时，用户身份是否已认证，用户无需处理，系统入库时标记， 1：已身份认证， 0：未身份认证
     * （车源）发布时，用户车辆是否已认证，用户无需处理，系统入库时标记， 0：车辆未认证，1：仅车辆认证，2：车辆及身份认证。
     */
    public int usridchecked;

    /*哈希值*/
    private int hash;
    /*是否已经离开地图*/
    private boolean isOut;

    /**
     * （货源）发布者近期已登录天数，用户无需处理，系统入库时标记
     * （车源）车主注册时间
     */
    public String usrreg;
    /**
     * （货源）只有当用户ID等于浏览用户时有效，表示该发布者留言数
     * （车源）只有当车主ID等于浏览用户时有效，表示有多少该车的货物信息
     */
    public int usrmsgcount;

    /**
     * Both distance fields stay at 0 unless they are set.
     */
    public int distance; // off = 4
    public int distance_motorway; // off =4

    /**
     * isOut starts false and changes only through this setter.
     */
    public void setOut(boolean out) {
        isOut = out;
    }

    public boolean isOut() {
        return isOut;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public int getHash() {
        return hash;
    }
}
