package com.zalvifen.utils;

/**
 * Hands out the one AppSettings.
 */
public class AppSettingsProvider {

	private static final AppSettings settings = new AppSettings();

	public static AppSettings getSettings() {
		return settings;
	}
}
