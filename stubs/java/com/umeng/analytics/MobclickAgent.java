/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves here: a
 * plain stand-in written from the app's calls only. Nothing is sent or recorded. The callers use
 * the one-letter names of an obfuscated copy: a/b(Context) = page resume/pause, b(long) = session
 * length, a/b(String) = page start/end, c(Context, String) and a(Context, String, label or map) =
 * events.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void b(long sessionContinueMillis) {
	}

	public static void a(String pageName) {
	}

	public static void b(String pageName) {
	}

	public static void c(Context context, String eventId) {
	}

	public static void a(Context context, String eventId, String label) {
	}

	public static void a(Context context, String eventId, Map<String, String> map) {
	}
}
