/*
 * Lenient JSON field readers and a serving-cell reader. The field getters parse the whole string
 * on every call. getCellInfo packs the cell into an IntQuintuple whose first value is 1 for CDMA
 * or 2 for GSM, and it returns null for other network types or when no cell location is available.
 */
package com.cyderia.region;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

	/**
	 * Gives 0 when the field is missing or the text is not a JSON object, the same as a real 0;
	 * callers such as login therefore treat a missing success as failure.
	 */
	public static int getIntField(String json, String field) {
		int result = 0;
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has(field)) {
				result = obj.getInt(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static long getLongField(String json, String field) {
		long result = 0;
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has(field)) {
				result = obj.getLong(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getStringField(String json, String field) {
		String result = null;
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has(field)) {
				result = obj.getString(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * CDMA yields (1, mcc, networkId + 20, sysId, baseStationId) and GSM yields (2, mcc, mnc, lac,
	 * cid). Only EVDO_0, CDMA and 1xRTT count as CDMA, and only EDGE and GPRS as GSM.
	 */
	public static IntQuintuple getCellInfo(Context context) {
		IntQuintuple cellInfo = null;
		int sysId = 0 ;
		int networkId = 0 ;
		int baseStationId = 0 ;
		// 获取基站信息
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm == null ) {
			return cellInfo;
		}
		int iTelType = tm.getNetworkType();
		CellLocation cellLocation = (CellLocation)tm.getCellLocation();
		String operator = tm.getNetworkOperator();
		
		if(cellLocation == null ) {
			return cellInfo;
		} 
		if(iTelType == TelephonyManager.NETWORK_TYPE_EVDO_0 || iTelType == TelephonyManager.NETWORK_TYPE_CDMA || iTelType == TelephonyManager.NETWORK_TYPE_1xRTT ) {
			// CDMA 基站，类型记为 1
			if(cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation location = (CdmaCellLocation)cellLocation;			
				if(location == null ) {
					return cellInfo;
				}
				sysId = location.getSystemId();
				// The first three characters of the operator string are parsed, so "310260" gives
				// 310; a shorter string is parsed whole.
				int mcc = parseIntSafe(operator.length() > 3 ? operator.substring(0, 3) : operator);
				networkId = location.getNetworkId();
				// Callers subtract 20 to recover the network id.
				networkId += 20;
				baseStationId = location.getBaseStationId(); 
				cellInfo = new IntQuintuple(1, mcc, networkId, sysId, baseStationId);
			}
		} else if((iTelType == TelephonyManager.NETWORK_TYPE_EDGE || iTelType == TelephonyManager.NETWORK_TYPE_GPRS)
				&& cellLocation instanceof GsmCellLocation) {
			// GSM 基站，类型记为 2
			GsmCellLocation location = (GsmCellLocation)cellLocation;
			if(location == null) {
				return cellInfo;
			}
			int lac = location.getLac();
			int mcc = parseIntSafe(operator.length() > 3 ? operator.substring(0, 3) : operator); 
			// Characters 3 and 4 only, so "310260" gives 26. A string shorter than five characters
			// is parsed whole.
			int mnc = parseIntSafe(operator.length() >= 5 ? operator.substring(3, 5) : operator);
			int cid = location.getCid();
			cellInfo = new IntQuintuple(2, mcc, mnc, lac, cid);
		}
		return cellInfo;
	} 
	
	/**
	 * Any parse failure, including null or non-numeric text, gives 0.
	 */
	public static int parseIntSafe(String numStr) {
		int num = 0;
		try {
			num = Integer.parseInt(numStr);
		} catch(Exception e) {
		}
		return num;
		
	}
}
