/*
 * Main-screen base class that, while started, registers up to three location listeners: network,
 * GPS, and the best other enabled provider. Each listener writes its fixes into one of
 * CustomActivity's shared LocCrd fields. onStop removes them. The back key asks for confirmation
 * and confirming finishes the activity; onDestroy then ends the whole process.
 */
package com.cyderia.ydt;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;

public class CustomMainActivity extends CustomActivity {

	// for Gps provider
	private LocationListener[] ll;
	/**
	 * Copies each fix into the LocCrd it was built with and stamps it with wall-clock time.
	 */
	private class GpsLocListener implements LocationListener {
		private LocCrd loc_crd;
		GpsLocListener( LocCrd lc ) {
			loc_crd = lc;
		}
		public void onLocationChanged(Location l) {
			loc_crd.x_lng = l.getLongitude();
			loc_crd.y_lat = l.getLatitude();
			loc_crd.time = System.currentTimeMillis();
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status,Bundle extras) {}
	}
	public CustomMainActivity() {
		super();
		LocationListener[] lll = new LocationListener[3];
		// Slot 0 is network, 1 is GPS, 2 is the other provider; a null slot means nothing is
		// registered there.
		lll[0] = null; lll[1] = null; lll[2] = null;
		ll = lll;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Network updates come at most every 30 s or 15 m of movement; GPS uses 150 s and 1500 m.
		if ( lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ) {
			ll[0] = new GpsLocListener( loc_net );
			lm.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 30 * 1000, 15.0f, ll[0]);
		}
		if ( lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
			ll[1] = new GpsLocListener( loc_gps );
			lm.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,150 * 1000, 1500.0f, ll[1]);
		}
		{
			Criteria cr = new Criteria();
			cr.setAccuracy(Criteria.ACCURACY_FINE);
			cr.setAltitudeRequired(false);
			cr.setBearingRequired(false);
			cr.setCostAllowed(true);
			cr.setPowerRequirement(Criteria.NO_REQUIREMENT);
			cr.setSpeedRequired(false);
			String provider = lm.getBestProvider(cr, true);
			// A third listener is added only when the best enabled provider is neither network nor
			// GPS, so no provider gets two listeners.
			if ( null != provider &&
				!provider.equals(LocationManager.NETWORK_PROVIDER) &&
				!provider.equals(LocationManager.GPS_PROVIDER) ) {
				ll[2] = new GpsLocListener( loc_mix );
				lm.requestLocationUpdates(
					provider, 30 * 1000, 0, ll[2]);
			}
		}
	}

	@Override
	protected void onStop() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for ( int i=0; i<ll.length; i++ ) {
			// Removed listeners are set back to null so that a later onStart starts from empty
			// slots.
			if ( null != ll[i] ) {
				lm.removeUpdates(ll[i]);
				ll[i] = null;
			}
		}
		super.onStop();
	}

	protected void QuitConfirm() {
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(R.string.quit_title)
			.setMessage(R.string.quit_text)
			.setPositiveButton(R.string.ok, new CloseClick())
			.setNegativeButton(R.string.cancel, null).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuitConfirm();
			// Returning true consumes the back key, so the activity is not closed without the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onDestroy() {
		super.onDestroy();
		// Ends the process after the activity is destroyed, which also resets every static field.
		System.exit(0);
	}
}
