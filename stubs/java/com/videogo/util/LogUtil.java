/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.util;

import android.util.Log;

public class LogUtil {

	private LogUtil() {
	}

	public static void debugLog(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void errorLog(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
