/*
 * Keeps a process-wide connectivity flag current: start() launches the service, onCreate registers
 * a receiver for connectivity changes, and each change re-reads the active network and
 * rebroadcasts ACTION_NETWORK within the package. isConnected() reads the static flag from any
 * thread.
 */
package com.soltevio.net.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * Started service that watches connectivity. Each change updates isConnected() and is
 * broadcast as ACTION_NETWORK to the app's own receivers.
 */
public class NetworkService extends Service {

    public static final String ACTION_NETWORK = "com.soltevio.net.service.network";

    /** Assumed connected until the first report. */
    private static volatile boolean connected = true;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network counts as disconnected; the field is volatile, so callers on other
            // threads see the new value.
            connected = info != null && info.isConnected();
            // setPackage limits the broadcast to this app; the intent carries no extras, so
            // receivers read isConnected().
            sendBroadcast(new Intent(ACTION_NETWORK).setPackage(getPackageName()));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, NetworkService.class));
    }

    public static boolean isConnected() {
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the service's whole life and paired with unregisterReceiver in onDestroy,
        // so after a stop the flag keeps its last value.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
