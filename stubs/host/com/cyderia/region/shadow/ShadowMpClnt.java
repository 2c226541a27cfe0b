/*
 * Routes the session natives of MpClnt through two static fields. Connect works out a host:port
 * from the token, stripping any http or https prefix, or falls back to the system property when
 * the token is blank. It then clears the session, posts once, and records the server only if that
 * post returned. Every later session native goes through call, which answers with an ecNeedConnect
 * error JSON while no server is recorded. Otherwise call posts to that server with the current
 * session id as the X-Mpc-Session header, keeping any "sid" found in a JSON object reply for the
 * next request. Disconnect posts first and then clears both fields, as the Robolectric resetter
 * does between tests; login calls append the app's versionCode, or 0 when it cannot be read.
 */
package com.cyderia.region.shadow;

import com.alibaba.fastjson.JSON;
import com.cyderia.region.MpClnt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric stand-in for the native client library "mpcv6" behind MpClnt (no such library can be
 * had here). Only the natives the code calls are here. Geography is answered from Regions; every
 * session call is sent to the local server (com.cyderia.host.LocalServer) as
 * POST http://host:port/mpc/NAME with a JSON array of the arguments, and its reply is returned as
 * the native's result string. Connect takes the server the app gives it; an empty one means the
 * server named by the system property "cyderia.server" (host:port).
 */
@Implements(MpClnt.class)
public class ShadowMpClnt {

    private static String server;
    private static String session;

    @Resetter
    public static void reset() {
        server = null;
        session = null;
    }

    private static String fail(int code, String msg) {
        return "{\"success\":0,\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}";
    }

    private static String post(String to, String name, Object... args) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + to + "/mpc/" + name).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(20000);
        c.setDoOutput(true);
        if (session != null) c.setRequestProperty("X-Mpc-Session", session);
        try (OutputStream out = c.getOutputStream()) {
            out.write(JSON.toJSONString(args).getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String call(String name, Object... args) {
        if (server == null) return fail(MpClnt.ecNeedConnect, "连接断开");
        try {
            String reply = post(server, name, args);
            String sid = reply.startsWith("{") ? JSON.parseObject(reply).getString("sid") : null;
            if (sid != null) session = sid;
            return reply;
        } catch (IOException e) {
            return fail(MpClnt.ecCommFail, "通信失败");
        }
    }

    /** Version code of the running app, sent with a login so the server can refuse an old client. */
    private static int appVersion() {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    protected static String Init2(Object context, String sName, int xDev) {
        return "{\"success\":1}";
    }

    @Implementation
    protected static String Connect(String sToken) {
        String to = sToken == null || sToken.trim().isEmpty() ? System.getProperty("cyderia.server") : sToken.trim().replaceFirst("^https?://", "");
        if (to == null) return fail(MpClnt.ecConnectFail, "连接失败");
        try {
            session = null;
            String reply = post(to, "Connect", sToken);
            server = to;
            return reply;
        } catch (IOException e) {
            server = null;
            return fail(MpClnt.ecConnectFail, "连接失败");
        }
    }

    @Implementation
    protected static String ConnectPart() { return call("ConnectPart"); }

    @Implementation
    protected static String Disconnect() {
        String reply = call("Disconnect");
        reset();
        return reply;
    }

    @Implementation
    protected static String Tick() { return call("Tick"); }

    @Implementation
    protected static String LocIdToName2(int xLoc, int xSch) { return Regions.name(xLoc, xSch); }

    @Implementation
    protected static int PosToLoc(double fLong, double fAlt, int xSea) { return Regions.posToLoc(fLong, fAlt); }

    @Implementation
    protected static String UsrDevLogin(String sUid, String sPwd, int xRole, double fLong, double fAlt, int xSea, int xFrom) {
        return call("UsrDevLogin", sUid, sPwd, xRole, fLong, fAlt, xSea, xFrom, appVersion());
    }

    @Implementation
    protected static String JniUsrLogin(String sUid, String sPwd, int xUid, int xRole, int xType, int xFrom, double fLong, double fAlt, int xSea, int xFlag) {
        return call("JniUsrLogin", sUid, sPwd, xUid, xRole, xType, xFrom, fLong, fAlt, xSea, xFlag, appVersion());
    }

    @Implementation
    protected static String UsrSetPos(int xCid, int xLoc, int xSite, double fLong, double fAlt, int xSea, int xFrom) {
        return call("UsrSetPos", xCid, xLoc, xSite, fLong, fAlt, xSea, xFrom);
    }

    @Implementation
    protected static String GetUsrInfo(String sCode) { return call("GetUsrInfo", sCode); }

    @Implementation
    protected static String UsrCarSetStat(int xLoad, int[] xNews, String sCon) { return call("UsrCarSetStat", xLoad, xNews, sCon); }

    @Implementation
    protected static String JniUsrMsgNewF(int msgType, int xLevel, int xFrom, String sTo, String sRead, String sCon, float fRange, float fFromLong, float fToLong, float fFromLati, float fToLati, String sTel,
                                          float fWgt, String sInfo, String sPlan, float fDist, float fDist2, String sCycle, int xCnt, String sBeg, String sEnd, int xInterval, int xType) {
        return call("JniUsrMsgNewF", msgType, xLevel, xFrom, sTo, sRead, sCon, fRange, fFromLong, fToLong, fFromLati, fToLati, sTel,
                fWgt, sInfo, sPlan, fDist, fDist2, sCycle, xCnt, sBeg, sEnd, xInterval, xType);
    }

    @Implementation
    protected static String UsrMsgNewF(int xPut, int xFrom, int xTo, String sFromEx, String sToEx, String sGoodsName, float fGoodsNumber, float fGoodsNumberTo, String sGoodsUint, float fCarLength, float fCarLengthTo, float fCarLoad, float fCarLoadTo, String sCarName, int xCarNumber, String sRemark, String sPhone, int xFirst) {
        return call("UsrMsgNewF", xPut, xFrom, xTo, sFromEx, sToEx, sGoodsName, fGoodsNumber, fGoodsNumberTo, sGoodsUint, fCarLength, fCarLengthTo, fCarLoad, fCarLoadTo, sCarName, xCarNumber, sRemark, sPhone, xFirst);
    }

    @Implementation
    protected static String JniUsrMsgNewV(int msgType, int level, int[] xNew, float fFromLong, float fFromLati, float fToLong, float fToLati, float fRange, String sCon, int xCnt, String sBeg, float fDist, float fDist2, String sTel, String sInfo, String sRead, int xMode, int xExt, int xExt2) {
        return call("JniUsrMsgNewV", msgType, level, xNew, fFromLong, fFromLati, fToLong, fToLati, fRange, sCon, xCnt, sBeg, fDist, fDist2, sTel, sInfo, sRead, xMode, xExt, xExt2);
    }

    @Implementation
    protected static String JniUsrMsgChg(long xSend, int xHold, int xRole) { return call("JniUsrMsgChg", xSend, xHold, xRole); }

    @Implementation
    protected static String MsgCrossFilte(String sWho, int xMode, int xKind, int[] xLoc, int[] xLevel, String sNew) {
        return call("MsgCrossFilte", sWho, xMode, xKind, xLoc, xLevel, sNew);
    }

    @Implementation
    protected static String MsgSingleFilte(String sWho, int xMode, int xKind, int xRange, int xLoc, int xFee, String sInfo) {
        return call("MsgSingleFilte", sWho, xMode, xKind, xRange, xLoc, xFee, sInfo);
    }

    @Implementation
    protected static String MsgFilteEx1(String sWho, int xMode, int xKind, int xRange, int xLoc, int[] xLevel, String sFrom, String sTo, int xFee, int xExt) {
        return call("MsgFilteEx1", sWho, xMode, xKind, xRange, xLoc, xLevel, sFrom, sTo, xFee, xExt);
    }

    @Implementation
    protected static String MsgFilteEx2(String sWho, int xMode, int xKind, int xRange, int xLoc, int xFee, int xLevel, String sFrom, int sTo) {
        return call("MsgFilteEx2", sWho, xMode, xKind, xRange, xLoc, xFee, xLevel, sFrom, sTo);
    }

    @Implementation
    protected static String MsgAddCall(long sID, String xCn) { return call("MsgAddCall", sID, xCn); }

    @Implementation
    protected static String MsgGetExInfo(long msgID, String data) { return call("MsgGetExInfo", msgID, data); }

    @Implementation
    protected static String MsgGetView(String sWho, long xCn) { return call("MsgGetView", sWho, xCn); }

    @Implementation
    protected static String JniIdStSeek(String sWho, int xKind, int xLoc, int xLevel, double fLong, double fAlt, int xRange, float fFrom, float fTo, int xPlan, int xType) {
        return call("JniIdStSeek", sWho, xKind, xLoc, xLevel, fLong, fAlt, xRange, fFrom, fTo, xPlan, xType);
    }

    @Implementation
    protected static String JniIdStGet(String sData, int xFree) { return call("JniIdStGet", sData, xFree); }
}
