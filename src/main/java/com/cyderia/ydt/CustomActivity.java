/*
 * Base activity with toast and dialog helpers, a finish-on-click listener and network checks. It
 * also keeps the current cell-tower location in static fields that every subclass shares.
 * CurrentLbsLoc and CurrentLbsSite call UpdateLbs, which refreshes at most once per second.
 * UpdateLbsByMaster reads the serving GSM or CDMA cell, stores its ids and asks
 * FmpClient.FmpcSetLbs for a location code. A failed GSM lookup falls back to neighbouring cells.
 * The LocCrd fields are filled by listeners in subclasses.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * 自定义窗口
 */
public class CustomActivity extends Activity {

	/** 对话框等消息的简要提示方法 */
	protected void MsgHint(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/** 对话框等消息的详细提示方法 */
	protected void MsgDlg(CharSequence avTitle, CharSequence avMessage, DialogInterface.OnClickListener avClick) {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(avTitle)
		.setMessage(avMessage)
		.setPositiveButton(R.string.ok, avClick)
		.show();
	}
	/** 对话框等消息的详细提示方法 */
	protected void MsgDlg(CharSequence avTitle, CharSequence avMessage) {
		// With a null listener the OK button only closes the dialog.
		MsgDlg(avTitle, avMessage, null);
	}

	/** 关闭操作(当前窗口) */
	protected class CloseClick implements DialogInterface.OnClickListener,
			View.OnClickListener {
		/**
		 * As an inner class, both onClick overloads finish the activity that created the instance.
		 */
		public void onClick(View v) {
			finish();
		}

		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}

	/** 判断是否存在有效的网络，因为设备可能处于无信号或者飞行模式下无法上网 */
	protected boolean NetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ani = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
		return ani == null ? false : ani.isConnected();
	}
	
	/** 判断是否存在宽带连接，部分功能需要宽带才能获得较好的体验 */
	protected int WideBand()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ani = cm.getActiveNetworkInfo();
		if (ani != null) {
			// The whole || expression is the condition, so Wi-Fi or an LTE subtype gives 1 and
			// anything else gives 0.
			return ani.getType() == ConnectivityManager.TYPE_WIFI
					|| ani.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? 1 : 0;
		}
		else
			return 0;
	}

	/** 获取设备的lbs定位数据 */
	protected static LocCrd loc_mix = new LocCrd();
	protected static LocCrd loc_net = new LocCrd();
	protected static LocCrd loc_gps = new LocCrd();
	
	/**
	 * Latest fix from one location source; time is wall-clock milliseconds of that fix, and 0
	 * means none has arrived.
	 */
	protected static class LocCrd {
		public long time = 0;
		public double x_lng = 0;
		public double y_lat = 0;
	}
	
	protected static long lbs_time = 0;
	/** 获取设备的lbs定位数据 */
	protected static int lbs_mnc_sid = -1;
	/**
	 * With lbs_mnc_sid, these hold the ids of the last accepted cell (GSM MNC, LAC, CID or CDMA
	 * system, network, base id); -1 until one is read.
	 */
	protected static int lbs_lac_nid = -1;
	protected static int lbs_cid_bid = -1;
	/** lbs代表的用户地点代码 */
	private static long last_lbs = 0;
	/**
	 * Location code from the last FmpcSetLbs call, positive on a match. last_lbs is the
	 * elapsedRealtime of the last refresh, where 0 means never.
	 */
	private static int lbs_loc = 0;

	/**
	 * 匹配铁通的省份列表与LBS数据，有多个相同编码则不正确(lac=65535非法)
	 */
	private void UpdateLbsByNeighboring(TelephonyManager tm, int mnc) {
		// The neighbour list can be null, in which case nothing changes.
		List<NeighboringCellInfo> lnc = tm.getNeighboringCellInfo();
		if (lnc != null) {
			for (NeighboringCellInfo nci : lnc) {
				// Only GPRS and EDGE neighbours are tried; other network types fall through to
				// break.
				switch (nci.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE: {
					int lac = nci.getLac();
					int cid = nci.getCid();
					// Rejects the -1 unknown markers and any LAC above 65535.
					if (-1 != lac && -1 != cid && 65535 >= lac) {
						// Passes Integer.MAX_VALUE for both coordinates, the same value the CDMA
						// path gets when the base station position is unknown.
						int loc = FmpClient.FmpcSetLbs(mnc, lac, cid,
								Integer.MAX_VALUE, Integer.MAX_VALUE);
						// The first neighbour with a positive code replaces the stored ids and
						// ends the search; if none matches, the serving-cell ids and code stay.
						if (loc > 0) {
							lbs_mnc_sid = mnc;
							lbs_lac_nid = lac;
							lbs_cid_bid = cid;
							lbs_loc = loc;
							return;
						}
					}
				}
				break;
				}
			}
		}
	}

	/**
	 * 匹配铁通的省份列表与LBS数据，有多个相同编码则不正确(lac=65535非法)
	 */
	private void UpdateLbsByMaster() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cl = tm.getCellLocation();
		if (cl != null) {
			if (cl instanceof GsmCellLocation) {
				GsmCellLocation gcl = (GsmCellLocation) cl;
				String nopr = tm.getNetworkOperator(); // 可能为null或空串
				if (null != nopr && 5 <= nopr.length()) {
					// The operator string is MCC followed by MNC, so "12345" gives mnc 45;
					// non-digit text would throw NumberFormatException.
					int mnc = Integer.valueOf(nopr.substring(3, 5));
					int lac = gcl.getLac();
					int cid = gcl.getCid();
					// The ids are stored even when the lookup then fails, so callers can still
					// show raw cell data.
					if (-1 != lac && -1 != cid && 65535 >= lac) {
						lbs_mnc_sid = mnc;
						lbs_lac_nid = lac;
						lbs_cid_bid = cid;
						lbs_loc = FmpClient.FmpcSetLbs(mnc, lac, cid,
								Integer.MAX_VALUE, Integer.MAX_VALUE);
						if (lbs_loc <= 0)
							UpdateLbsByNeighboring(tm, mnc);
					}
				}
			} else if (cl instanceof CdmaCellLocation) {
				CdmaCellLocation cdma = (CdmaCellLocation) cl;
				int sid = cdma.getSystemId();
				int nid = cdma.getNetworkId();
				int bid = cdma.getBaseStationId();
				// CDMA cells are accepted only when all three ids are known; there is no neighbour
				// fallback on this path.
				if (-1 != sid && -1 != nid && -1 != bid) {
					lbs_mnc_sid = sid;
					lbs_lac_nid = nid;
					lbs_cid_bid = bid;
					lbs_loc = FmpClient.FmpcSetLbs(sid, nid, bid,
							cdma.getBaseStationLatitude(), // 缺省返回Integer.MAX_VALUE
							cdma.getBaseStationLongitude());
				}
			}
		}
	}

	/** 刷新当前lbs定位数据，每秒最多刷新1次 */
	protected void UpdateLbs() {
		long tick = SystemClock.elapsedRealtime();
		// A zero last_lbs forces the first refresh; with last_lbs 4500 and tick 5000 the call is
		// skipped, and at 5500 it runs.
		if (last_lbs == 0 || (tick - last_lbs) >= 1000) {
            last_lbs = tick;
			UpdateLbsByMaster();
		}
	}

	protected int CurrentLbsLoc() {
		UpdateLbs();
		// Failed lookups, which return zero or a negative code, are reported as 0.
		return lbs_loc > 0 ? lbs_loc : 0;
	}

	protected int CurrentLbsSite() {
		UpdateLbs();
		// Stays 0 when there is no location match or when the site maps back to the location
		// itself.
		int site = 0;
		if (lbs_loc > 0) {
			site = FmpClient.LocToMsgSite(lbs_loc);
			if (site == lbs_loc) // 需要选择地市级别
				site = 0;
		}
		return site;
	}
}
