/*
 * Loads a separate native library for region and site lookup only. locationName is its one Java
 * wrapper, fixing xSch at 0. The other methods are native declarations that match MpClnt's
 * geography section, minus PosToLoc.
 */
package com.cyderia.region;

public class MpClntLite {

    static{
        System.loadLibrary("mpcv6lite");
    }

    /**
     * 取得區縣對應的名稱
     * @param xLoc int 區縣編碼
     * @return String 返回區縣名稱
     */
    public static String locationName(int xLoc) {
        return LocIdToName2(xLoc, 0);
    }

    //返回區縣名稱
    public static native String LocIdToName2(int xLoc, int xSch);

    //返回區縣編碼
    public static native int LocNameToId(String sLoc);

    //返回站點名稱
    public static native String SiteIdToName(int xSite);

    //返回站點編碼
    public static native int SiteNameToId(String sSite);

    //返回站點所在區縣
    public static native int SiteToLoc(int xSite);

    //返回2個區縣的距離
    public static native String LocDist(int xLoc1, int xLoc2);

    //返回一组相近區縣
    public static native String GetNear(int xLoc, int xCnt);

    //返回區縣信息
    public static native String GetLoc(int xLoc);

    //返回站點信息
    public static native String GetSite(int xSite);
}
