package com.zalvifen.utils;

/**
 * Hands out the app's Logger.
 */
public class LoggerFactory {

	public static Logger getLogger() {
		return new Logger();
	}

	public static Logger getInstance() {
		return getLogger();
	}
}
