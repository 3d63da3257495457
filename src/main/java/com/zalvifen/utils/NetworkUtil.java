package com.zalvifen.utils;

import android.content.Context;

/**
 * NetworkUtils under the names some screens use.
 */
public class NetworkUtil extends NetworkUtils {

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
