/*
 * Static Java entry points to the native library loaded below. They cover session setup, region
 * and site lookup, login, position reporting, message posting and paged message and record
 * queries. Nearly every call returns a String built by native code. Many Java wrappers only fix
 * some native arguments to constants, so one native function serves several public names. The
 * paged families share one convention. A first query sends an empty cursor string, Refresh sends a
 * caller-given cursor with mode 0, and More sends it with mode 1, with the filter arguments
 * zeroed, nulled or emptied.
 */
package com.cyderia.region;

public class MpClnt {

    static {
        // This runs when the class is initialized, that is, on the first call to any method. A
        // missing library raises UnsatisfiedLinkError at that point, and later uses of the class
        // then fail as well. The ec constants are compile-time constants, so reading them alone
        // does not load the library.
        System.loadLibrary("mpcv6");
    }

    /* 接口錯誤定義 */
    public static final int ecNeedUpgrade = -1;            //需要更新
    public static final int ecNeedInit = -2;            //須要初始化

    /**
     * The codes are grouped by tens: connection -1x, login -2x, rate -3x, message posting -4x and
     * user lookup -5x. Init-level codes take -1 and -2.
     */
    public static final int ecNeedConnect = -11;            //連接斷開
    public static final int ecNeedConnectPart = -12;            //連接部分斷開
    public static final int ecConnectFail = -13;            //連接失敗
    public static final int ecCommFail = -14;            //通信失敗
    public static final int ecSessionInvalid = -15;            //會話失效

    public static final int ecNeedLogin = -21;            //需要登入
    public static final int ecNeedNeedLogin = -21;            //需要登入
    public static final int ecLoginUid = -22;            //登錄賬號錯誤
    public static final int ecLoginPwd = -23;            //登錄密碼錯誤
    public static final int ecLoginMid = -24;            //終端信息錯誤
    public static final int ecLoginSvcOut = -25;            //登入服務結束
    public static final int ecLoginLevel = -26;            //權限不足

    public static final int ecHitTooFast = -31;            //操作過快

    public static final int ecNewMsgLevel = -41;            //信息級別錯誤
    public static final int ecNewMsgCntLen = -42;            //信息内容太长
    public static final int ecNewMsgTelLen = -43;            //聯系信息太长
    public static final int ecNewMsgInterval = -44;            //發送間隔錯誤
    public static final int ecNewMsgFromTo = -46;            //起點或終點錯誤
    public static final int ecNewMsgFrom = -47;            //起點錯誤
    public static final int ecNewMsgCntTel = -48;            //信息内容或者聯系信息不能爲空
    public static final int ecUsrNotFound = -51;            //用戶不存在


    //#############################################################################
    //系统接口
    //#############################################################################

    /**
     * 系統初始化
     *
     * @param context Context 上下文
     * @param sName   String 功能模組標識
     * @return String 初始化結果
     */
    public static String Init(Object context, String sName) {
        // This passes 0 as xDev. Init2 lets the caller choose that value.
        return Init2(context, sName, 0);
    }

    public static native String Init2(Object context, String sName, int xDev);

    /**
     * Connect takes a token string, while ConnectPart takes no arguments.
     */
    public static native String Connect(String sToken);

    public static native String ConnectPart();

    public static native String Disconnect();

    /**
     * MpcService calls Tick about once a minute through its handler, as its heartbeat.
     */
    public static native String Tick();

    //#############################################################################
    //地理接口
    //#############################################################################

    /**
     * 取得區縣對應的名稱
     *
     * @param xLoc int 區縣編碼
     * @return String 返回區縣名稱
     */
    public static String LocIdToName(int xLoc) {
        // This fixes xSch at 0. It has the same body as MpClntLite.locationName but calls this
        // library's LocIdToName2.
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

    //返回位置所在區縣
    public static native int PosToLoc(double fLong, double fAlt, int xSea);

    //返回站點所在區縣
    public static native int SiteToLoc(int xSite);

    //返回2個區縣的距離
    public static native String LocDist(int xLoc1, int xLoc2);

    //返回一組相近區縣
    public static native String GetNear(int xLoc, int xCnt);

    //返回區縣信息
    public static native String GetLoc(int xLoc);

    //返回站點信息
    public static native String GetSite(int xSite);


    //#############################################################################
    //用戶登入
    //#############################################################################

    //用戶登入
    public static native String UsrDevLogin(String sUid, String sPwd, int xRole, double fLong, double fAlt, int xSea, int xFrom);

    /**
     * The arguments are reordered for the native call, with a 0 inserted as xUid. For example,
     * UsrLogin(u, p, role, type, from, lng, lat, sea, flag) becomes JniUsrLogin(u, p, 0, role,
     * type, from, lng, lat, sea, flag).
     */
    public static String UsrLogin(String sUid, String sPwd, int xRole, int xType, int xFrom, double fLong, double fAlt, int xSea, int xFlag) {
        return JniUsrLogin(sUid, sPwd, 0, xRole, xType, xFrom, fLong, fAlt, xSea, xFlag);
    }

    /**
     * This is the only native login that takes both a string id and an int id.
     */
    public static native String JniUsrLogin(String sUid, String sPwd, int xUid, int xRole, int xType, int xFrom, double fLong, double fAlt, int xSea, int xFlag);

    /**
     * This login is keyed by phone number plus an int password mode, and unlike JniUsrLogin it has
     * no role or flag.
     */
    public static native String UsrSmsLogin(String sPhone, String sPwd, int xPsw, double fLong, double fAlt, int xSea, int xFrom);

    /**
     * UsrSetPos takes the client, region and site ids together with the coordinates.
     */
    public static native String UsrSetPos(int xCid, int xLoc, int xSite, double fLong, double fAlt, int xSea, int xFrom);

    /**
     * This looks up user information by a code string.
     */
    public static native String GetUsrInfo(String sCode);


    //#############################################################################
    //信息調度
    //#############################################################################

    public static native String UsrCarSetStat(int xLoad, int[] xNews, String sCon);

    /**
     * UsrCarSetInfo sends both coordinate pairs as floats, together with a range and a wait
     * string.
     */
    public static native String UsrCarSetInfo(String sWait, float fFromLong, float fFromLati, float fToLong, float fToLati, float fRange, String sCon);

    //消息類型固定按2發送，msgtype不使用
    public static String JniUsrMsgNewF2(int msgtype, int level, int from, String to, String con, int interval, int mid) {
        return JniUsrMsgNew(2, level, from, to, con, interval, mid);
    }

    public static native String JniUsrMsgNew(int msgtype, int level, int from, String to, String con, int interval, int mid);

    /**
     * UsrMsgNewF describes goods and vehicle ranges as from/to pairs of floats.
     */
    public static native String UsrMsgNewF(int xPut, int xFrom, int xTo, String sFromEx, String sToEx, String sGoodsName, float fGoodsNumber, float fGoodsNumberTo, String sGoodsUint, float fCarLength, float fCarLengthTo, float fCarLoad, float fCarLoadTo, String sCarName, int xCarNumber, String sRemark, String sPhone, int xFirst);

    /**
     * Coordinates arrive longitude-first for both points, then latitude for both. This differs
     * from the interleaved order used by JniUsrMsgNewV.
     */
    public static native String JniUsrMsgNewF(int msgType, int xLevel, int xFrom, String sTo, String sRead, String sCon, float fRange, float fFromLong, float fToLong, float fFromLati, float fToLati, String sTel,
                                              float fWgt, String sInfo, String sPlan, float fDist, float fDist2, String sCycle, int xCnt, String sBeg, String sEnd, int xInterval, int xType);

    /**
     * The caller's arguments are forwarded in order, with xMode set to 0 and both extension values
     * set to 0.
     */
    public static String UsrMsgNewV(int msgType, int level, int[] xNew, float fFromLong, float fFromLati, float fToLong, float fToLati, float fRange, String sCon, int xCnt, String sBeg, float fDist, float fDist2, String sTel, String sInfo, String sRead, int interval) {
        return JniUsrMsgNewV(msgType, level, xNew, fFromLong, fFromLati, fToLong, fToLati, fRange, sCon, xCnt, sBeg, fDist, fDist2, sTel, sInfo, sRead, 0, 0, 0);
    }

    /**
     * This is identical to UsrMsgNewV except that it passes xMode 1. That mode value is the only
     * thing separating the two variants.
     */
    public static String UsrMsgNewVB(int msgType, int level, int[] xNew, float fFromLong, float fFromLati, float fToLong, float fToLati, float fRange, String sCon, int xCnt, String sBeg, float fDist, float fDist2, String sTel, String sInfo, String sRead, int interval) {
        return JniUsrMsgNewV(msgType, level, xNew, fFromLong, fFromLati, fToLong, fToLati, fRange, sCon, xCnt, sBeg, fDist, fDist2, sTel, sInfo, sRead, 1, 0, 0);
    }

    public static native String JniUsrMsgNewV(int msgType, int level, int[] xNew, float fFromLong, float fFromLati, float fToLong, float fToLati, float fRange, String sCon, int xCnt, String sBeg, float fDist, float fDist2, String sTel, String sInfo, String sRead, int xMode, int xExt, int xExt2);

    /**
     * The first page uses an empty cursor and mode 0.
     */
    public static String UsrMsg() {
        return JniUsrMsg("", 0);
    }

    /**
     * Refresh sends the caller's cursor with mode 0.
     */
    public static String UsrMsgRefresh(String scursor) {
        return JniUsrMsg(scursor, 0);
    }

    /**
     * More sends the caller's cursor with mode 1.
     */
    public static String UsrMsgMore(String scursor) {
        return JniUsrMsg(scursor, 1);
    }

    public static native String JniUsrMsg(String sCursor, int more);

    public static String UsrMsgChg(long xSend, String xHold, int xRole) {
        return JniUsrMsgChg(xSend, 0, xRole);
    }


    public static native String JniUsrMsgChg(long xSend, int xHold, int xRole);

    /**
     * This is a direct alias of MsgLinesQuery with unchanged arguments.
     */
    public static String MsgFilteQuery(int xRange, int[] xLevel) {
        return MsgLinesQuery(xRange, xLevel);
    }

    static public native String MsgLinesQuery(int xRange, int[] xLevel);

    static public native String MsgLinesFilte(String sWho, int xMode, int xKind, int[] xLevel, String sNew);

    public static String MsgFilteMix(int xKind, int[] xLoc, String sNew) {
        return MsgLinesFilte("", 0, xKind, xLoc, sNew);
    }

    /**
     * Continuation calls pass null for both the array and sNew. Only sWho and the mode differ
     * between Refresh and More.
     */
    public static String MsgFilteMixRefresh(String xWho) {
        return MsgLinesFilte(xWho, 0, 0, null, null);
    }

    public static String MsgFilteMixMore(String xWho) {
        return MsgLinesFilte(xWho, 1, 0, null, null);
    }

    static public native String MsgCrossFilte(String sWho, int xMode, int xKind, int[] xLoc, int[] xLevel, String sNew);

    /**
     * MsgFilteEx starts with an empty sWho and mode 0. Its Refresh and More pass null arrays but
     * an empty string for sNew, whereas the MsgFilteMix family passes null.
     */
    public static String MsgFilteEx(int xKind, int[] xLoc, int[] xLevel, String sNew) {
        return MsgCrossFilte("", 0, xKind, xLoc, xLevel, sNew);
    }

    public static String MsgFilteExRefresh(String xWho) {
        return MsgCrossFilte(xWho, 0, 0, null, null, "");
    }

    public static String MsgFilteExMore(String xWho) {
        return MsgCrossFilte(xWho, 1, 0, null, null, "");
    }

    public static String MsgSearch(int xKind, int xLoc, String xWho) {
        return MsgSingleFilte("", 0, xKind, xLoc, 0, 0, xWho);
    }

    public static String MsgSearchRefresh(String xWho) {
        return MsgSingleFilte(xWho, 0, 0, 0, 0, 0, "");
    }

    public static String MsgSearchMore(String xWho) {
        return MsgSingleFilte(xWho, 1, 0, 0, 0, 0, "");
    }

    public static native String MsgSingleFilte(String sWho, int xMode, int xKind, int xRange, int xLoc, int xFee, String sInfo);

    /**
     * MsgFilte, MsgSearch and their Refresh and More helpers all call MsgSingleFilte.
     * MsgFilteRefresh sends the same arguments as MsgSearchRefresh, and MsgFilteMore the same as
     * MsgSearchMore.
     */
    public static String MsgFilte(int xKind, int xLoc, int xFee, String xWho) {
        return MsgSingleFilte("", 0, xKind, 0, xLoc, xFee, xWho);
    }

    public static String MsgFilteRefresh(String xWho) {
        return MsgSingleFilte(xWho, 0, 0, 0, 0, 0, "");
    }

    public static String MsgFilteMore(String xWho) {
        return MsgSingleFilte(xWho, 1, 0, 0, 0, 0, "");
    }

    /**
     * The first search has an empty sWho and mode 0. Refresh and More zero every number, pass a
     * null level array and empty from and to strings.
     */
    public static String MsgRadSearch(int xKind, int xRange, int xLoc, int[] xLevel, String sFrom, String sTo, int xFee, int xExt) {
        return MsgFilteEx1("", 0, xKind, xRange, xLoc, xLevel, sFrom, sTo, xFee, xExt);
    }

    public static String MsgRadSearchRefresh(String xWho) {
        return MsgFilteEx1(xWho, 0, 0, 0, 0, null, "", "", 0, 0);
    }

    public static String MsgRadSearchMore(String xWho) {
        return MsgFilteEx1(xWho, 1, 0, 0, 0, null, "", "", 0, 0);
    }

    public static native String MsgFilteEx1(String sWho, int xMode, int xKind, int xRange, int xLoc, int[] xLevel, String sFrom, String sTo, int xFee, int xExt);

    /**
     * The arguments go to MsgFilteEx2 in the same order, after the empty cursor and mode 0. Here
     * sTo is an int, unlike the string sTo of MsgFilteEx1.
     */
    public static String MsgRadFilte(int xKind, int xRange, int xLoc, int xFee, int xLevel, String sFrom, int sTo) {
        return MsgFilteEx2("", 0, xKind, xRange, xLoc, xFee, xLevel, sFrom, sTo);
    }

    public static String MsgRadFilteRefresh(String xWho) {
        return MsgFilteEx2(xWho, 0, 0, 0, 0, 0, 0, "", 0);
    }

    public static String MsgRadFilteMore(String xWho) {
        return MsgFilteEx2(xWho, 1, 0, 0, 0, 0, 0, "", 0);
    }

    public static native String MsgFilteEx2(String sWho, int xMode, int xKind, int xRange, int xLoc, int xFee, int xLevel, String sFrom, int sTo);

    /**
     * MsgAddCall and MsgGetExInfo key their target by a long message id.
     */
    public static native String MsgAddCall(long sID, String xCn);

    public static native String MsgGetExInfo(long msgID, String data);

    /**
     * MsgGetView takes a cursor-style sWho together with a long id.
     */
    public static native String MsgGetView(String sWho, long xCn);

    /**
     * This is the same call as IdStSeekOrder with xType fixed at 0.
     */
    public static String IdStSeek(int xKind, int xLoc, int xLevel, double fLong, double fAlt, int xRange, float fFrom, float fTo, int xPlan) {
        return JniIdStSeek("", xKind, xLoc, xLevel, fLong, fAlt, xRange, fFrom, fTo, xPlan, 0);
    }

    /**
     * This exposes the xType ordering argument that IdStSeek fixes at 0.
     */
    public static String IdStSeekOrder(int xKind, int xLoc, int xLevel, double fLong, double fAlt, int xRange, float fFrom, float fTo, int xPlan, int xType) {
        return JniIdStSeek("", xKind, xLoc, xLevel, fLong, fAlt, xRange, fFrom, fTo, xPlan, xType);
    }

    /**
     * There is no mode argument here. Compared with a first query, the call differs only in
     * sending the caller's sWho instead of an empty string, with every filter and coordinate at
     * zero.
     */
    public static String IdStSeekMore(String sWho) {
        return JniIdStSeek(sWho, 0, 0, 0, 0.0, 0.0, 0, 0.0F, 0.0F, 0, 0);
    }

    public static native String JniIdStSeek(String sWho, int xKind, int xLoc, int xLevel, double fLong, double fAlt, int xRange, float fFrom, float fTo, int xPlan, int xType);

    /**
     * This calls JniIdStGet with xFree 0.
     */
    public static String IdStGet(String sData) {
        return JniIdStGet(sData, 0);
    }

    /**
     * This calls JniIdStGet with xFree 1.
     */
    public static String IdStGetFree(String sData) {
        return JniIdStGet(sData, 1);
    }

    public static native String JniIdStGet(String sData, int xFree);
}
