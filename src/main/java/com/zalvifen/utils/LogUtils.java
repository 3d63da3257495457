/*
 * Static wrappers that write a tag and message to android.util.Log: log, info, i, print, printLog,
 * logMessage and logValue write at info level; debug, logDebug and d at debug; logVerbose at
 * verbose; error and logError at error.
 */
package com.zalvifen.utils;

import android.util.Log;

/**
 * Static logging with a tag and a message, to android.util.Log.
 */
public class LogUtils {

	public static void log(String tag, Object message) {
		// String.valueOf turns a null message into the text "null", so Log always gets a string,
		// and any object is logged by its toString.
		Log.i(tag, String.valueOf(message));
	}

	public static void info(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void i(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void print(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void printLog(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void logMessage(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void logValue(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void debug(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logDebug(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void d(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logVerbose(String tag, Object message) {
		Log.v(tag, String.valueOf(message));
	}

	public static void error(String tag, Object message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logError(String tag, Object message) {
		Log.e(tag, String.valueOf(message));
	}
}
