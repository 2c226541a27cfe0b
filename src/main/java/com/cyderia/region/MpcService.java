/*
 * A started, unbound Android service that keeps the native session alive and reports the device
 * position. start and stop both go through startService and carry command 100 or 200 to
 * onStartCommand. Command 100 schedules a handler message for 60 seconds later. Each handled
 * message schedules the next one and sends MpClnt.Tick through a BaseTask. The service also
 * listens to LocationService from onCreate to onDestroy, and forwards each new location to
 * MpcApi.setPosition. On success it copies the returned region into the cached user and saves it
 * with a GPS or network label.
 */
package com.cyderia.region;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.model.LocationType;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;

import java.lang.ref.WeakReference;

public class MpcService extends Service implements LocationService.LocationListener {
    private TickHandler handler;

    public MpcService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.handler = new TickHandler(this);
        LocationService.addListener(this);
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // TickHandler re-posts itself each time it runs. Clearing all of its pending messages
            // is what ends the tick cycle when the service goes.
            this.handler.removeCallbacksAndMessages(null);
        }
        LocationService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so the default return is passed straight back.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        int command = intent.getIntExtra("command_field", 0);
        switch (command) {
            case 100:
                // Repeated start calls remove the pending tick before scheduling a new one. This
                // keeps a single 60-second chain instead of stacking several.
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(0, 60_000);
                break;
            case 200:
                this.stopSelf();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MpcService.class);
        intent.putExtra("command_field", 100);

        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, MpcService.class);
        intent.putExtra("command_field", 200);

        // Stopping also goes through startService, so onStartCommand receives command 200 and
        // calls stopSelf.
        context.startService(intent);
    }

    private void sendTick() {
        // The BaseTask subclass supplies MpClnt.Tick as its request. The callback only logs the
        // result's JSON.
        new BaseTask("tick") {
            @Override
            protected String buildRequest() {
                return MpClnt.Tick();
            }
        }.start(new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                Log.e(getClass().getName(), "心跳结果：" + result.getJson());
            }
        });
    }

    @Override
    public void onLocationChanged(final GeoLocation location) {
        // Longitude, latitude and the location type's source and type codes are sent to
        // MpcApi.setPosition. The callback acts only on a successful result when a user is cached.
        MpcApi.setPosition(location.getLongitude(), location.getLatitude(),
                location.getType().getSrc(), location.getType().getType(),
                new BaseTask.Callback() {
                    @Override
                    public void onResult(BaseTask.Result result) {
                        if (result.isSuccess()) {
                            User user = UserPrefs.getUser();
                            if (user != null) {
                                // loc_id and loc_name from the result overwrite the fields of the
                                // User object returned by UserPrefs.getUser.
                                user.loc_id = result.getIntField("loc_id");
                                user.loc_name = result.getStringField("loc_name");

                                String type;
                                // Only the two GPS location types get the "(GPS)" label; every
                                // other type gets the network label.
                                if (location.getType() == LocationType.BAIDU_GPS
                                        || location.getType() == LocationType.SDK_GPS) {
                                    type = "(GPS)";
                                } else {
                                    type = "(网络)";
                                }
                                LocationPrefs.saveLocation(user.username, user.loc_name, type);

                                System.err.println("上传位置成功");
                            }
                        }
                    }
                });
    }

    /**
     * The weak reference lets the service be collected while messages are still queued. The
     * no-argument Handler binds to the Looper of the creating thread, which is the service's main
     * thread in onCreate.
     */
    private static class TickHandler extends Handler {
        private WeakReference<MpcService> serviceRef;

        public TickHandler(MpcService service) {
            super();

            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MpcService service = this.serviceRef.get();

            // The next tick is re-posted before the service is checked, so the cycle keeps its
            // 60-second spacing until onDestroy removes the messages.
            this.sendEmptyMessageDelayed(0, 60_000);
            if (service != null) {
                service.sendTick();
            }
        }
    }
}
