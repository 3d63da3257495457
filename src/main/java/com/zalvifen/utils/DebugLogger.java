package com.zalvifen.utils;

/**
 * The Logger with a plain log method, for debug traces.
 */
public class DebugLogger extends Logger {

	private static final DebugLogger instance = new DebugLogger();

	public static DebugLogger getInstance() {
		return instance;
	}

	public void log(Object message) {
		logDebug(message);
	}
}
