// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
// The position comes from the system property "baidu.location" = "longitude,latitude[,province,city]"
// (read at each report) and is reported as a GPS fix (bd09ll). Unset or unreadable: each report is a
// failure (TypeCriteriaException). Reports go to the main thread, the first right after start(),
// then every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = read();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation read() {
        BDLocation location = new BDLocation();
        String value = System.getProperty(PROPERTY);
        if (value == null) return location;
        String[] parts = value.split(",");
        try {
            location.setLongitude(Double.parseDouble(parts[0].trim()));
            location.setLatitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return location;
        }
        location.setAddress(parts.length > 2 ? parts[2].trim() : "", parts.length > 3 ? parts[3].trim() : "");
        location.setLocType(BDLocation.TypeGpsLocation);
        return location;
    }
}
