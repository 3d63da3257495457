package com.zalvifen.utils;

/**
 * Hands out the AppLogger.
 */
public class LogProvider {

	public static AppLogger getLogger() {
		return AppLogger.getLogger();
	}
}
