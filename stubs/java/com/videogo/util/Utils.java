/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	private Utils() {
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int textId) {
		showToast(context, context.getString(textId));
	}

	/** The text followed by the error code, e.g. "开通失败 (20006)". */
	public static void showToast(Context context, int textId, int errorCode) {
		showToast(context, context.getString(textId) + " (" + errorCode + ")");
	}
}
