/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private ConnectionDetector() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
