/*
 * Static JNI bindings into the native library fmpc, which the static initializer loads the first
 * time the class is used. The methods cover server and session setup, login and location
 * reporting, location and site name lookups, message search result sets, message posting and error
 * text. The synchronized methods lock FmpClient.class, so they run one at a time against each
 * other, while the others take no lock. VerName and VerCode are public mutable holders that
 * default to empty and 0.
 */
package com.cyderia.ydt;

public final class FmpClient {
	public static String VerName = "";
	public static int VerCode = 0;

	/* 基本操作 */
	public static native void FmpcInit(Object context, String sock);
	public static native String FmpcGetSvr();
	public static native void FmpcSetSvr(String url);
	/**
	 * A static synchronized native method locks the class object, like a Java static synchronized
	 * method.
	 */
	public static synchronized native int FmpcSvrTick();

	/* 登陆状态 */
	public static synchronized native int FmpcUserLogin(String Name, String Paw);
	/**
	 * In GpsActivity this is called with the stored cell ids, the fix coordinates and flags and
	 * check set to 0; a nonzero result is used as a location code.
	 */
	public static native int FmpcSetGps(int MNC, int LAC, int CID,
		double LAT, double LNG, int flags, int check);
	/**
	 * Callers pass Integer.MAX_VALUE for an unknown lat or lng and treat a positive result as a
	 * location code, and zero or less as no match.
	 */
	public static native int FmpcSetLbs(int MNC, int LAC, int CID, int lat, int lng);
	public static native String FmpcUserTel();
	public static native String FmpcUserIdent();
	public static native int FmpcUserKind();
	public static native int FmpcUserAuth();
	public static native int FmpcUserSite();
	public static native String FmpcAgentTel();
	public static native int FmpcAgentSite();
	public static native int FmpcUserLevel();
	public static native int FmpcUserDays();
	/**
	 * Its result indexes the loc_result string array, and a value of 1 makes GpsActivity stop
	 * location updates.
	 */
	public static native int FmpcUserLocMatch();

	/* 基本信息 */
	public static native int LocNameToId(String Name);
	public static native String LocIdToName(int locate);
	public static native int LocIsCity(int locate);
	public static native int MsgSiteNameToId(String siteName);
	public static native String MsgSiteIdToName(int siteId);
	public static native String[] MsgSiteIdToNameArray(int siteId);
	/**
	 * CurrentLbsSite treats a result equal to the input location as a level that still needs a
	 * city choice.
	 */
	public static native int LocToMsgSite(int locate);

	public static native String[] MsgSiteGetChildren(String siteName);
	public static native String[] LocGetChildren(String LocName);
	public static native String[] TelStrToArray(String TelStr);
	public static native String[] ResStrGetArray(String resId);
	public static native String FmpcUserInfo();

	/* 消息搜索和管理 */
	public static synchronized native int MsgRequery();
	public static synchronized native int MsgMore();
	public static synchronized native int FmpcResultSetState(long time, int state, int optr);
	public static synchronized native String[] FmpcResultItemTelR(long time);
	public static native int FmpcResultReset();
	public static native int FmpcResultMerge();
	public static native int FmpcFiltedCount();
	public static native int FmpcListCount();
	public static native int FmpcMatchCount();
	public static native String[] FmpcResultItem(int index);

	public static synchronized native int MsgSearch(int pSite, int pLoca, String keyWords, boolean bFull);
	public static synchronized native int MsgFilte(int pSite, int pLoca, int group, String keyWords);
	public static synchronized native int MsgMy();

	/* 短信处理 */
	public static synchronized native int FmpcPutMsgF(
		int msgSpace, int pubLoc, int msgSite,
		String srcData, String bdyData, String telData,
		String cliData, String cliNick, String cliQq,
		String cliPhone, String cliEmail, String cliHome,
		String cliRoad, String appNick, String appTel,
		boolean abFromSelf);
	public static synchronized native int FmpcPutMsgV(
		int msgSpace, int pubLoc, int[] msgSites,
		String srcData, String bdyData, String telData,
		String cliData, String cliNick, String cliQq,
		String cliPhone, String cliEmail, String cliHome,
		String cliRoad, String appNick, boolean abFromSelf);
	public static synchronized native int MsgBrowse(int bdyId);
	public static synchronized native String FmpcResultItemUser(String extNick);

	/* 错误处理 */
	public static native int ErrIsOutdated(int err);
	public static native String ErrMsg(int err);

	static {
		// Throws UnsatisfiedLinkError when the library cannot be loaded, which happens before any
		// native method can run.
		System.loadLibrary("fmpc");
	}
}
