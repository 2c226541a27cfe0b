/*
 * Static entry points over MpClnt and MpClntLite. Request methods wrap one MpClnt call in an
 * anonymous BaseTask and start it, so the call runs through MpExecutor with BaseTask's reconnect
 * handling, and the reply reaches the given Callback on the main thread. Lookup methods call
 * MpClntLite or MpClnt directly on the caller's thread and return names, ids or values parsed from
 * JSON. userId is shared static state: setUserId writes it, and both login here and BaseTask's
 * reconnect login read it.
 */
package com.cyderia.region;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyderia.region.BaseTask.Callback;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.model.LocationType;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MpcApi {
	
	/**
	 * 0 until setUserId is called.
	 */
	private static int userId;
	
	public static void setUserId(int userId) {
		MpcApi.userId = userId;
	}
	
	public static int getUserId() {
		return MpcApi.userId;
	}
	
	public static void login(final String server, 
			final String name, 
			final String pass, 
			final GeoLocation location,
			final IntQuintuple cellInfo,
			Callback callback) 
	{
		new BaseTask("login") {
			@Override
			protected String buildRequest() {
				int sysId = 0;
				int networkId = 0;
				int baseStationId = 0;
				String json = "";
				String server_ = server;
				// A null or empty server falls back to the last server saved in DataPrefs.
				if(TextUtils.isEmpty(server_)) {
					server_ = DataPrefs.getLastServer();
				}
				json = MpClnt.Connect(server_);
				// errcode 为 -12 时重复 ConnectPart，至少 3 次或 30 秒内
				int i = 0;
				long startTime = System.currentTimeMillis();
				long endTime = 0;
				// Keeps calling ConnectPart while errcode is -12 and either fewer than three tries
				// or under 30 s have passed. If each try takes 15 s, the third still runs at about
				// 30 s because i is 2; a fourth runs only while under 30 s.
				while(NetUtils.getIntField(json, "errcode") == -12 && (i < 3 || endTime < 1000 * 30)) {									
					json = MpClnt.ConnectPart();
					i++;
					endTime = System.currentTimeMillis() - startTime;
				}
				// If success is 0 or missing, the connect reply itself is returned, so the
				// callback sees the connection error.
				int serverOK = NetUtils.getIntField(json, "success");
				if(serverOK != 0) {
					// 如果GPS位置完全不为空
					if( cellInfo != null && location != null 
							&& location.getLongitude() > 0 && location.getLatitude() > 0) {
						// 1: CDMA 基站
						if(cellInfo.first == 1){
							sysId = cellInfo.fourth;
							networkId = cellInfo.third - 20;
							baseStationId = cellInfo.fifth;
						} else {
							sysId = cellInfo.third;
							networkId = cellInfo.fourth;
							baseStationId = cellInfo.fifth;
						}								
					}
					GeoLocation location_ = location;
					// 如果 空就填0；
					if( location_ == null) {
						location_ = new GeoLocation( 0, 0, LocationType.EMPTY);
						LocationPrefs.clearLocation();
					}
					// 有就填获得的；
					else {
						String type = "(网络)";
						if(location_.getType() == LocationType.BAIDU_GPS 
								|| location_.getType() == LocationType.SDK_GPS) 
						{
							type = "(GPS)";
						}
						LocationPrefs.saveLocation(name, location_.getSimpleAddress(), type);
					}
					json = MpClnt.UsrDevLogin(name, pass, userId, 
							location_.getLongitude(), location_.getLatitude(),
							location_.getType().getSrc(), location_.getType().getType());
				}
				return json;
			}
		}.start(callback);
	}
	
	/**
	 * 设置位置
	 */
	public static void setPosition(final double longitude, final double latitude, 
			final int coord, final int locId, Callback callback) 
	{
		new BaseTask("usrSetPos") {
			
			@Override
			public String buildRequest() {
				return MpClnt.UsrSetPos(0, 0, 0, longitude, latitude, coord, locId);
			}
		}.start(callback);
	}
	
	/**
	 * 获取多余的信息
	 */
	public static void fetchExMsgInfo(final long msgId, final String exName, Callback callback) {
		new BaseTask("getExMsgInfo") {
			@Override
			public String buildRequest() {
				return MpClnt.MsgGetExInfo(msgId, exName);
			}
		}.start(callback);
	}
	
	public static void fetchUserInfo(final String mobile, Callback callback) {
		new BaseTask("getUserInfo") {
			@Override
			public String buildRequest() {
				return MpClnt.GetUsrInfo(mobile);
			}
		}.start(callback);
	}
	
	public static void changePublishData(final long msgId, final int day, final int flag, Callback callback) {
		new BaseTask("changePublishData") {
			@Override
			public String buildRequest() {
				return MpClnt.JniUsrMsgChg(msgId, day, flag);
			}
		}.start(callback);
	} 
	
	public static void publish(final PublishData data, Callback callback) {
		// Type 2 sends goods and type 1 sends a car; any other type starts no task, and the
		// callback is never called.
		if(data.type == 2) {
			publishGoods(data, callback);
		} else if(data.type == 1) {
			publishCar(data, callback);
		}
	}
	
	/**
	 * 新货源
	 */
	public static void publishGoods(final PublishData data, Callback callback) {
		new BaseTask("publishGoods") {
			@Override
			public String buildRequest() {
				// Only the first destination from formatTo() is sent here, whereas publishCar
				// passes the whole result. The resend interval is divided by 60,000 with integer
				// division, so 150000 becomes 2.
				return MpClnt.JniUsrMsgNewF(
						data.put, data.from, data.formatTo()[0],
						data.fromEx, data.toEx,
						data.goodsName, data.goodsNumber, data.goodsNumberTo, 
						data.goodsSizeLength, data.goodsSizeWidth, data.goodsSizeHeight,
						data.goodsUint, 
						data.goodsFreight, data.goodsFreightUint,
						data.carLengthString, data.carLoad, data.carLoadTo, 
						data.carName, data.carNumber, data.remark, data.phone,
						data.reSendTimeInterval / 60 / 1000, data.reSendTimes);
			}
		}.start(callback);
	}
	
	/**
	 * 新车源
	 */
	public static void publishCar(final PublishData data, Callback callback) {
		new BaseTask("publishCar") {
			@Override
			public String buildRequest() {
				return MpClnt.JniUsrMsgNewV(
						data.put, data.from, data.formatTo(),
						data.carLength, 0, 0, 0,		
						data.carLoad, data.carName, data.carNumber,
						data.goodsName, data.goodsNumber, data.goodsNumberTo, data.goodsUint,
						data.remark,
						data.phone, 0, data.reSendTimeInterval / 60 / 1000, data.reSendTimes);
			}
		}.start(callback);
	}
	
	/**
	 * 获取信息（状态）
	 */
	public static void getIdStatus(final String id, Callback callback) {
		new BaseTask("idStGet") {
			@Override
			public String buildRequest() {
				return MpClnt.IdStGet(id);
			}
		}.start(callback);
	}
	
	/**
	 * 设置司机状态
	 */
	public static void setCarState(final CarState car, Callback callback) {
		new BaseTask("UsrCarSetStat") {
			@Override
			public String buildRequest() {
				// carState true is sent as 0 and false as 1. Only mobiles[0] is sent, so the array
				// needs at least one entry.
				int stateNum = 0;
				if(car.carState) {
					stateNum = 0;
				} else {
					stateNum = 1;
				}
				return MpClnt.UsrCarSetStat(stateNum, car.expDir, car.mobiles[0]);
			}
		}.start(callback);
	}
	
	public static void addCall(final long msgId, final String mine, Callback callback) {
		new BaseTask("MsgAddCall") {
			@Override
			public String buildRequest() {
				return MpClnt.MsgAddCall(msgId, mine);
			}
		}.start(callback);
	}
	
	public static void fetchMsgView(final String me, final long myId, Callback callback) {
		new BaseTask("MsgAddCall") {
			@Override
			public String buildRequest() {
				return MpClnt.MsgGetView(me, myId);
			}
		}.start(callback);
	} 
	
	public static String getSiteName(int id) {
		return MpClntLite.GetSite(id);
	}
	
	public static String getLocName(int id) {
		return MpClntLite.GetLoc(id);
	}
		
	public static String getSiteLabel(int id) {
		return MpClntLite.locationName(id);
	}
	
	/**
	 * Bits from 16 up are weighted 10000, bits 8 to 15 100, and the low byte 1. For example,
	 * 0x0B0203 gives 11 * 10000 + 2 * 100 + 3 = 110203.
	 */
	public static int encodeLocation(int id) {
		return ( id >> 16) * 10000 + ((0xFF00 & id) >> 8) * 100 + (0xFF & id);
	}
	
	public static String getProvinceName(int id) {
		// The level argument is 1 here, 3 in getDistrictName and 2 in getCityName.
		return MpClntLite.LocIdToName2(id, 1);
	}
	
	public static String getDistrictName(int id) {
		return MpClntLite.LocIdToName2(id, 3);
	}
	
	public static String getCityName(int id) {
		return MpClntLite.LocIdToName2(id, 2);
	}
	// 0XFF0000
	public static String getRegionSiteLabel(int region) {
		// Keeps only bits 16 to 23, so 0x0B0203 is looked up as 0x0B0000.
		return getSiteLabel(0xff0000 & region);
	}
	
	public static String getProvinceOfLoc(int id) {
		// Clears the low byte, so 0x0B0203 is looked up as 0x0B0200.
		return getProvinceName(0xffff00 & id);
	}
	
	public static String getSiteIdName(int siteId) {
		return MpClntLite.SiteIdToName(siteId);
	}
	
	public static int getLocId(String name) {
		return MpClntLite.LocNameToId(name);
	}
	
	public static int getSiteId(String name) {
	    return MpClntLite.SiteNameToId(name);
	}
	
	public static int siteToLoc(int siteId) {
		return MpClntLite.SiteToLoc(siteId);
	}
	
	public static int posToLoc(double a, double b, int c) {
		return MpClnt.PosToLoc(a, b, c);
	}
	
	public static String getNearNames(int id, int requestLimit) {
		StringBuilder sb = new StringBuilder();
		// Each id is turned into a name with a trailing space. A failure partway keeps the names
		// already appended, and an unparsable reply gives an empty string.
		String json = MpClntLite.GetNear(id, requestLimit);
		try {
			JSONArray array = new JSONArray(json);
			if(array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					sb.append(getProvinceName(array.getInt(i))).append(" ");
				}
			}
		} catch (Exception e) {
			
		}
		return sb.toString();
	}
	
	/**
	 * Null when the array is empty or parsing fails before allocation. A failure partway leaves
	 * later slots null.
	 */
	public static String[] getNearIdArray(int id, int requestLimit) {
		String json = MpClntLite.GetNear(id, requestLimit);
		String[] ids = null;
		try {
			JSONArray array = new JSONArray(json);
			if(array != null && array.length() > 0) {
				ids = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					ids[i] = String.valueOf(array.getInt(i));
				}
			}
		} catch (Exception e) {
		}
		return ids;
	}
	
	public static String getNearIdsText(int id, int requestLimit) {
		String json = MpClntLite.GetNear(id, requestLimit);
		StringBuilder idsSb = new StringBuilder();
		try {
			JSONArray array = new JSONArray(json);
			if(array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					idsSb.append(array.getInt(i)).append(" ");
				}
			}
		} catch (Exception e) {
		}
		// Removes the single trailing space, so ids 3 and 5 give "3 5". An empty or failed reply
		// gives an empty string.
		if(idsSb.length() > 0) {
			idsSb.deleteCharAt(idsSb.length() - 1);
		}
		return idsSb.toString();
	}
	
	// int[普通路,高速]
	public static int[] getDistances(int start, int end) {
		// Index 0 comes from distance and index 1 from distance_motorway; a missing field gives 0.
		int[] result = new int[2];
		String json = MpClntLite.LocDist(start, end);
		result[0] = NetUtils.getIntField(json, "distance");
		result[1] = NetUtils.getIntField(json, "distance_motorway");
		return result;
	}
	
	/**
	 * A depth-first walk from root id 0. Each item is added before its children, so the list is in
	 * pre-order.
	 */
	public static List<LocationItem> getLocationItems() {
		List<LocationItem> locations = new ArrayList<LocationItem>();
		collectLocations(0, locations);
		return locations;
	}
	
	private static void collectLocations(final int id, final List<LocationItem> locations) {
		String json = MpcApi.getLocName(id);
		String items = null;
		if(json != null && !"".equals(json)) {
			items = NetUtils.getStringField(json, "items");
			List<LocationItem> locs = JSON.parseArray(items, LocationItem.class);
			for (final LocationItem loc : locs) {
				locations.add(loc);
				// Recursion continues only into items whose low byte is 0. For example, 0x0B0200
				// is expanded and 0x0B0203 is not.
				if(!isLeaf(loc.id)) {
					collectLocations(loc.id, locations);
				} 
			}
		}
	}
	
	private static boolean isLeaf(final int locationId) {
		return (0xFF & locationId) != 0;
	}
	
	public static String disconnect() {
		return MpClnt.Disconnect();
	}
}
