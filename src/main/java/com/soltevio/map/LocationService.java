package com.soltevio.map;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.model.LocationType;
import com.soltevio.gxt.prefs.LocationPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Started service that polls for a location every five minutes. The listener list and the last fix
 * are static, so they outlive any one service instance.
 */
public class LocationService extends Service {

    private static final List<LocationListener> listeners = new ArrayList<>();
    private int failureCount;
    private LocationClient locationClient;
    private static GeoLocation lastLocation;
    private LocationHandler handler;

    /**
     * Holds the service weakly so queued delayed messages do not keep a destroyed service
     * reachable. The next poll is still posted when the service is gone.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<LocationService> serviceRef;

        public LocationHandler(LocationService service) {
            serviceRef = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            LocationService service = serviceRef.get();
            if (service != null) {
                service.startClient();
            }

            // 5 * 60 * 1000 = 300000 ms. Reposting from inside handleMessage keeps the poll
            // repeating until onDestroy clears the queue.
            sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new LocationHandler(this);
        // Start location timely immediately
        handler.sendEmptyMessage(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so only the default start result is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // 50: request location, 100: stop service
        int command = intent.getIntExtra("command_field", 0);
        // Command 0, the default when start() sent no extra, only keeps the service running.
        if (command == 50) {
            startClient();
        } else if (command == 100) {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending poll; otherwise the handler would keep rescheduling itself.
            handler.removeCallbacksAndMessages(null);
        }
        stopClient();
        super.onDestroy();
    }

    /**
     * Start LocationService.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, LocationService.class);
        context.startService(startIntent);
    }

    /**
     * change LocationService to request location.
     */
    public static void requestLocation(Context context) {
        // Routed through onStartCommand, so this also starts the service if it is not running.
        Intent startIntent = new Intent(context, LocationService.class);
        startIntent.putExtra("command_field", 50);
        context.startService(startIntent);
    }

    /**
     * Add LocationListener.
     */
    public static void addListener(LocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Remove LocationListener.
     */
    public static void removeListener(LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Only GPS and network fixes count as success. Every other location type counts as a failed
     * attempt.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();

            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                failureCount = 0;
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    lastLocation = new GeoLocation(longitude, latitude, LocationType.BAIDU_GPS);
                } else {
                    lastLocation = new GeoLocation(longitude, latitude, LocationType.BAIDU_NETWORK);
                }

                // The constructor already received these coordinates; the setters write the same
                // values again.
                lastLocation.setLongitude(longitude);
                lastLocation.setLatitude(latitude);
                // The saved address is province and city joined with no separator.
                lastLocation.setProvince(bdLocation.getProvince());
                lastLocation.setCity(bdLocation.getCity());
                // Stop client
                stopClient();
                // Save location's address
                LocationPrefs.setLocationAddress(bdLocation.getProvince() + bdLocation.getCity());
                // Notify location listeners
                notifyListeners();

                System.err.println("获取定位成功：" + lastLocation.toString());
            } else {
                failureCount++;
                // The fourth failure in a row stops the client until the next poll. With the 2000
                // ms scan span, that is about 8 s of tries. The reset lets the next round start
                // fresh.
                if (failureCount > 3) {
                    failureCount = 0;
                    stopClient();
                }

                System.err.println("获取定位失败：" + failureCount + "次");
            }
        }
    };

    /**
     * Stops any current client, then creates a new one in the field.
     */
    private void startClient() {
        stopClient();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(createOption());
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    /**
     * The null check turns a second call into a no-op.
     */
    private void stopClient() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
    }

    private LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，高精度
        option.setCoorType("bd09ll");                       // 设置返回的定位结果坐标系
        // The client keeps reporting at this interval until stopClient. A round ends on the first
        // good fix or on the fourth failure.
        option.setScanSpan(2000);                             // 设置发起定位请求的间隔
        option.setIsNeedAddress(true);                      // 设置是否需要地址信息
        option.setOpenGps(true);                            // 设置是否使用gps
        option.setLocationNotify(true);                     // 设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(false);            // 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(false);             // 设置是否需要POI结果
        option.setIgnoreKillProcess(false);                 // 设置stop时是否忽略杀死定位进程
        option.SetIgnoreCacheException(false);              // 设置是否忽略缓存异常
        option.setEnableSimulateGps(false);                 // 设置是否允许GPS仿真结果
        return option;
    }

    /**
     * Null until the first successful fix in this process.
     */
    public static GeoLocation getLastLocation() {
        return lastLocation;
    }

    public static interface LocationListener {
        void onLocationChanged(GeoLocation geoLocation);
    }

    /**
     * Listeners run on the delivering thread while the lock is held. A listener that adds or
     * removes itself inside the callback changes the list mid-loop and throws
     * ConcurrentModificationException.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            for (LocationListener listener : listeners) {
                listener.onLocationChanged(lastLocation);
            }
        }
    }
}
