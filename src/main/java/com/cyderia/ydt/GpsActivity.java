/*
 * Screen that shows the user's message site, the serving cell data with its location name, and the
 * location found from position fixes. On resume, when valid cell ids are stored, it refreshes the
 * cell location and registers one listener with up to three providers. Each fix goes to FmpcSetGps
 * together with the cell ids. The listener shows the resulting location and the match result, and
 * it marks a change when the result differs from the cell location. A match result of 1 stops
 * updates, and onPause also removes them. The screen stays on while it is shown.
 */
package com.cyderia.ydt;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 定位信息窗口
 */
public class GpsActivity extends CustomActivity {
	private TextView tvMsgSite;
	private TextView tvLbsState;
	private TextView tvLbsData;
	private TextView tvLbsLoc;
	private TextView tvGpsState;
	private TextView tvGpsCoord;
	private TextView tvGpsAddr;
	private TextView tvGpsLoc;
	private TextView tvLocMatch;
	private TextView tvLocChanged;
	/**
	 * Separate from CustomActivity's private field: holds the code CurrentLbsLoc gave at the last
	 * resume, which each GPS result is compared with.
	 */
	private int lbs_loc = 0;

	private double lat, lng;
	// for Gps provider
	private LocationListener GpsListener = new LocationListener() {
		public void onLocationChanged(Location l) {
			lat = l.getLatitude();
			lng = l.getLongitude();
			tvGpsCoord.setText(Double.toString(lat) + "\n"
				+ Double.toString(lng));
			// The static cell ids are the ones checked as valid in onResume before this listener
			// was registered.
			int gps_loc = FmpClient.FmpcSetGps(
				lbs_mnc_sid,lbs_lac_nid,lbs_cid_bid
				, lat, lng, 0, 0);
			if ( 0 != gps_loc ) {
				tvGpsAddr.setText("--");
				tvGpsLoc.setText(FmpClient.LocIdToName(gps_loc));
				String[] sLbs = getResources().getStringArray(R.array.loc_result);
				// FmpcUserLocMatch is used directly as an index, so it must stay within the
				// loc_result array.
				tvLocMatch.setText(sLbs[FmpClient.FmpcUserLocMatch()]);
				if ( 1 == FmpClient.FmpcUserLocMatch() ) {
					LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					// removeUpdates detaches the listener from every provider, so no more fixes
					// arrive until the next resume.
					lm.removeUpdates(GpsListener);
				}
				if ( gps_loc != lbs_loc ) {
					tvLocChanged.setText(R.string.loc_changed);
				}
			} else {
				tvGpsLoc.setText(R.string.loc_fault);
			}
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status,Bundle extras) {}
	};

	/** 当Activity第一次启动时被调用 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps); // 生成布局
		tvMsgSite = (TextView) findViewById(R.id.tvMsgSite);
		tvLbsState = (TextView) findViewById(R.id.tvLbsState);
		tvLbsData = (TextView) findViewById(R.id.tvLbsData);
		tvLbsLoc = (TextView) findViewById(R.id.tvLbsLoc);
		tvGpsState = (TextView) findViewById(R.id.tvGpsState);
		tvGpsCoord = (TextView) findViewById(R.id.tvGpsCoord);
		tvGpsAddr = (TextView) findViewById(R.id.tvGpsAddr);
		tvGpsLoc = (TextView) findViewById(R.id.tvGpsLoc);
		tvLocMatch = (TextView) findViewById(R.id.tvLocMatch);
		tvLocChanged = (TextView) findViewById(R.id.tvLocChanged);
		((Button) findViewById(R.id.btnClose))
			.setOnClickListener(new CloseClick());
		// Keeps the display on while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 系统检测到我被复活
	 */
	@Override
	protected void onResume() {
		super.onResume(); // 恢复事件
		tvMsgSite.setText(FmpClient.MsgSiteIdToName(FmpClient.FmpcUserSite()));
		// Reads ids left by an earlier refresh, since CurrentLbsLoc runs only inside this branch;
		// the initial -1 values send it to the else path.
		if ( lbs_mnc_sid >= 0 &&
			lbs_lac_nid > 0 &&
			lbs_cid_bid >= 0 ) {
			tvLbsState.setText(R.string.loc_state_1);
			tvLbsData.setText(Integer.toString(lbs_mnc_sid) + ","
				+ Integer.toString(lbs_lac_nid) + ","
				+ Integer.toString(lbs_cid_bid) );
			lbs_loc = CurrentLbsLoc();
			if ( lbs_loc > 0 ) {
				tvLbsLoc.setText(FmpClient.LocIdToName(lbs_loc));
			} else {
				tvLbsLoc.setText(R.string.loc_fault);
			}
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Counts the providers registered, to choose between the checking and off states
			// below.
			int pc = 0;
			if ( lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ) {
				lm.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 30 * 1000, 15.0f, GpsListener);
				pc++;
			}
			if ( lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
				lm.requestLocationUpdates(
					LocationManager.GPS_PROVIDER,150 * 1000, 1500.0f, GpsListener);
				pc++;
			}
			Criteria cr = new Criteria();
			cr.setAccuracy(Criteria.ACCURACY_FINE);
			cr.setAltitudeRequired(false);
			cr.setBearingRequired(false);
			cr.setCostAllowed(true);
			cr.setPowerRequirement(Criteria.NO_REQUIREMENT);
			cr.setSpeedRequired(false);
			String provider = lm.getBestProvider(cr, true);
			// Only a provider other than network and GPS is added here, so no provider is
			// registered twice.
			if ( null != provider &&
				!provider.equals(LocationManager.NETWORK_PROVIDER) &&
				!provider.equals(LocationManager.GPS_PROVIDER) ) {
				lm.requestLocationUpdates(
					provider, 30 * 1000, 0, GpsListener);
				pc++;
			}
			if ( pc > 0 ) {
				tvGpsState.setText(getString(R.string.loc_state_1));
				tvGpsCoord.setText(R.string.loc_checking);
			} else {
				tvGpsState.setText(R.string.loc_state_0);
				tvGpsCoord.setText("");
			}
		} else {
			tvLbsState.setText(R.string.loc_state_0);
			tvLbsData.setText("");
			tvLbsLoc.setText("");
			tvGpsState.setText("");
			tvGpsCoord.setText("");
		}
		// Clears earlier GPS results on every resume so that stale values are not shown.
		tvGpsAddr.setText("");
		tvGpsLoc.setText("");
		String[] sLbs = getResources().getStringArray(R.array.loc_result);
		tvLocMatch.setText(sLbs[FmpClient.FmpcUserLocMatch()]);
	}

	@Override
	protected void onPause() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Unregisters the listener from all providers while the screen is hidden; onResume
		// registers it again.
		lm.removeUpdates(GpsListener);
		super.onPause(); // 暂停事件
	}
}
