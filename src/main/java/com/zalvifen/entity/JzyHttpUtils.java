/*
 * Sends the app's GET and POST requests through one shared asynchronous HTTP client once a network
 * check passes, and builds request parameter sets and a place-search query URL. Every get and post
 * overload first asks NetworkUtils2 about connectivity. When it reports none, the method shows the
 * network_is_disabled toast and returns without sending, so the response handler passed in gets no
 * callback. Callers that must learn of that early exit use the overload taking a Handler.
 * Parameters come from getParams, which adds a time and a signature, or from getParams2, which
 * starts empty.
 */
package com.zalvifen.entity;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SignUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.NetworkUtils2;

public class JzyHttpUtils {
	/**
	 * One static client shared by every call in the process, so the timeout and handler setup
	 * below apply to all requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Runs once when the class loads, before any request can be sent; the timeout is in
		// milliseconds, so 20*1000 is 20 seconds.
		client.setTimeout(20*1000);
		RequestHelper.retainHandlers(client);
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        // With no connectivity, the request is dropped with only a toast. The handler is neither
        // started nor failed, so a caller that waits on a callback to hide a progress indicator
        // never gets one.
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.get(url, responseHandler);
	}

	public static void get(Context context, String url, JsonHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.get(url, responseHandler);
	}

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.get(url, params, responseHandler);
	}

	public static void get(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.get(url, params, responseHandler);
	}

	/**
	 * The time is in whole seconds since the epoch, so 1234567 ms gives 1234. The signature is
	 * SignUtils.sign applied to that number with a fixed suffix appended. The same time value
	 * fills both keys, so sign and time always match; callers add their own keys to the returned
	 * params.
	 */
	public static RequestParams getParams() {
		RequestParams params = new RequestParams();

		long paramsTime = System.currentTimeMillis()/1000;
		String paramsSign = SignUtils.sign(paramsTime + "YOUR_SIGN_SALT");

		params.put("sign", paramsSign);
		params.put("time", paramsTime + "");

		return params;
	}

	public static RequestParams getParams2() {
		return new RequestParams();
	}

	public static String getUrl(String ak, String output, String query,
			String pageSize, String pageNum, String scope, String location,
			String radius) {
		// Each argument is appended as given, in the fixed order ak, output, query, page_size,
		// page_num, scope, location, radius; a null argument becomes the text null.
		String base = "http://api.map.baidu.com/place/v2/search?";
		base += "ak=" + ak;
		base += "&output=" + output;
		base += "&query=" + query;
		base += "&page_size=" + pageSize;
		base += "&page_num=" + pageNum;
		base += "&scope=" + scope;
		base += "&location=" + location;
		base += "&radius=" + radius;
		return base;
	}

	public static void post(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.post(url, responseHandler);
	}

	public static void post(Context context, String url, JsonHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.post(url, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.post(url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

		client.post(url, params, responseHandler);
	}

    public static void post(Handler handler, Context context, String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        if(!NetworkUtils2.isNetworkAvailable(context)) {
            // Sends message code -1 to the caller's handler before the toast, so this overload's
            // caller learns that the request was never sent; the other overloads give no such
            // signal.
            handler.sendEmptyMessage(-1);
            ToastUtils.showToast(context, R.string.network_is_disabled);
            return;
        }

        client.post(url, requestParams, responseHandler);
    }
}
