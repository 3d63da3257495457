package com.zalvifen.utils;

/**
 * The app-wide settings object handed out by AppSettingsProvider.
 */
public class AppSettings {
}
