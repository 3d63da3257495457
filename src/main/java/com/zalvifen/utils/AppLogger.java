package com.zalvifen.utils;

/**
 * The Logger with the short debug name some screens use.
 */
public class AppLogger extends Logger {

	public static AppLogger getLogger() {
		return new AppLogger();
	}

	public void debug(Object message) {
		logDebug(message);
	}

	public static void print(String message) {
		printDebug(message);
	}
}
