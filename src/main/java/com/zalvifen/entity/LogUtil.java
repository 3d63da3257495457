package com.zalvifen.entity;

public class LogUtil {
	private static final boolean DEBUG = false;

	// Logging is disabled; messages are discarded.
	public static void d(String tag, String msg) {
	}
}
