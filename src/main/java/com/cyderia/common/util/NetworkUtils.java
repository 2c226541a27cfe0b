package com.cyderia.common.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of a connected network: 1 wifi, 2 mobile, 3 any other; 0 is kept for "no network".
 */
public class NetworkUtils {
	public static int GetNetworkType(NetworkInfo networkInfo) {
		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return 1;
			case ConnectivityManager.TYPE_MOBILE:
				return 2;
			default:
				return 3;
		}
	}
}
