package com.zalvifen.utils;

import android.content.Context;

/**
 * ToastUtils under the name some screens use.
 */
public class ToastUtil extends ToastUtils {

	public static void show(Context context, String text) {
		showToastText(context, text);
	}
}
