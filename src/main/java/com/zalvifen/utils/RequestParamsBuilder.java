package com.zalvifen.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * RequestHelper under the name some screens use; the same base params and the same client.
 */
public class RequestParamsBuilder extends RequestHelper {

	public static RequestParams create(Context context) {
		return createParams(context);
	}

	public static RequestParams createLoginParams(Context context) {
		return createParams(context);
	}

	public static String getUserName(Context context) {
		return getDefaultNickname(context);
	}
}
