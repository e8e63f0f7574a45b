/*
 * Reads the active network from ConnectivityManager. Both checks return false when no network is
 * active.
 */
package com.prisanex.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {
	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean checkConnection(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Requires an actual connection, not just an active network.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Checks only the type; a Wi-Fi network that is still connecting also counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
