package com.zalvifen.utils;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.entity.StaticData;

import org.apache.http.Header;

import java.util.Map;

/**
 * Sends a request and reports to a Handler instead of a callback. On success the message's what
 * is the code the caller gave and its obj the raw response bytes; failures come as -1 (no
 * network), -2 (the server answered with an error) or -3 (the connection failed). arg1 is always
 * the caller's extra value.
 */
public class RequestSender {
	/** The method value for GET; the screens pass 2 for POST. */
	public static final int METHOD_GET = 1;

	private static RequestSender instance;

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public void send(Context context, String url, Map<String, ?> params, final Handler handler, int method,
			final int what, final int arg1) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.obtainMessage(StaticData.NETWORK_IS_DISABLED, arg1, 0).sendToTarget();
			return;
		}
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handler.obtainMessage(what, arg1, 0, responseBody == null ? new byte[0] : responseBody).sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.obtainMessage(statusCode > 0 ? StaticData.GET_DATA_EXCEPTION : StaticData.NETWORK_IS_BUSY, arg1, 0).sendToTarget();
			}
		};
		if (method == METHOD_GET) {
			RequestHelper.get(context, url, requestParams, responseHandler);
		} else {
			RequestHelper.post(context, url, requestParams, responseHandler);
		}
	}

	public void send(Context context, String url, Map<String, ?> params, Handler handler, int method, int what) {
		send(context, url, params, handler, method, what, 0);
	}

	public void sendRequest(Context context, String url, Map<String, ?> params, Handler handler, int method,
			int what, int arg1) {
		send(context, url, params, handler, method, what, arg1);
	}

	public void sendRequest(Context context, String url, Map<String, ?> params, Handler handler, int method, int what) {
		send(context, url, params, handler, method, what, 0);
	}

	public void request(Context context, String url, Map<String, ?> params, Handler handler, int method, int what) {
		send(context, url, params, handler, method, what, 0);
	}
}
