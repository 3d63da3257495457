package com.zalvifen.utils;

import android.os.SystemClock;

/**
 * Drops a tap that comes less than half a second after the previous accepted one.
 */
public class ClickGuard {

	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime;

	public static synchronized boolean shouldIgnoreClick(Object source) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
