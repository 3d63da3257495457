package com.zalvifen.utils;

import android.util.Log;

/**
 * LogUtils under the name some screens use, plus a message-only form under the app's tag.
 */
public class LogUtil extends LogUtils {

	public static void log(String message) {
		Log.i("Estate", String.valueOf(message));
	}
}
