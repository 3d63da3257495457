/*
 * Static wrappers that pass contexts, event ids, labels, maps and an interval on to the analytics
 * agent, and contexts on to the update agent, each only while one shared enabled flag is set.
 */
package com.zalvifen.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

public class AnalyticsUtils {
	/**
	 * Starts true and nothing in this class changes it, so every wrapper currently forwards its
	 * call.
	 */
	private static boolean enabled = true;
	public static void setSessionContinueMillis(long interval) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.b(interval);
		}
	}
	
	public static void onPause(Context context) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.b(context);
		}
	}
	
	public static void onEvent(Context context, String eventId) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.c(context, eventId);
		}
	}

	public static void onEventWithLabel(Context context, String eventId, String label) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.a(context, eventId, label);
		}
	}

	/**
	 * Makes the same call as onEventWithLabel and adds no behaviour of its own.
	 */
	public static void trackEvent(Context context, String eventId, String label) {
		onEventWithLabel(context, eventId, label);
	}

	public static void onEventWithMap(Context context, String eventId, HashMap<String,String> map) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.a(context, eventId, map);
		}
	}

	public static void onResume(Context context) {
		if (enabled) {
			com.umeng.analytics.MobclickAgent.a(context);
		}
	}

	/**
	 * checkUpdate and forceUpdate differ only in which update-agent call they make.
	 */
	public static void checkUpdate(Context context) {
		if (enabled) {
			UmengUpdateAgent.update(context);
		}
	}
	
	public static void forceUpdate(Context context) {
		if (enabled) {
			UmengUpdateAgent.forceUpdate(context);
		}
	}
}
