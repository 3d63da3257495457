package com.zalvifen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends the app's requests through one shared android-async-http client and hands the answer to
 * the caller's handler. Every request starts from the base params: "time" (seconds) and "sign",
 * the SignUtils signature of that time; callers add their own fields.
 */
public class RequestHelper {

	private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	private static final AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setTimeout(20000);
		retainHandlers(client);
	}

	/**
	 * android-async-http 1.4.4 reaches a response handler from its queued messages only through a
	 * weak reference, so a garbage collection between the answer and its delivery lost every
	 * callback. Each request (which holds its handler) now stays reachable until the main thread
	 * has handled the messages it queued. A client's requests also share one HttpContext, whose
	 * connection one request could release while another read it ("Connection has been shut
	 * down"), so each client sends its requests one after another.
	 */
	public static void retainHandlers(AsyncHttpClient httpClient) {
		httpClient.setThreadPool(new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>()) {
			@Override
			public Future<?> submit(final Runnable request) {
				return super.submit(new Runnable() {
					@Override
					public void run() {
						request.run();
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								request.hashCode();
							}
						});
					}
				});
			}
		});
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	/** The signed base fields, as a map: "time" and "sign". */
	public static Map<String, String> createParamMap(UserPreferences prefs) {
		return baseParams();
	}

	private static Map<String, String> baseParams() {
		Map<String, String> params = new HashMap<String, String>();
		String time = "" + System.currentTimeMillis() / 1000;
		params.put("time", time);
		params.put("sign", SignUtils.sign(time + SIGN_SECRET));
		return params;
	}

	public static RequestParams createParams(Context context) {
		return new RequestParams(baseParams());
	}

	public static Map<String, String> createParams(UserPreferences prefs) {
		return createParamMap(prefs);
	}

	public static Map<String, Object> buildParams(UserPreferences prefs) {
		return new HashMap<String, Object>(createParamMap(prefs));
	}

	public static Map<String, String> createSignedParams(UserPreferences prefs) {
		return createParamMap(prefs);
	}

	public static Map<String, String> buildParamMap(UserPreferences prefs) {
		return createParamMap(prefs);
	}

	public static RequestParams buildParams(Context context) {
		return createParams(context);
	}

	public static RequestParams getParams(Context context) {
		return createParams(context);
	}

	public static RequestParams getCommonParams(Context context) {
		return createParams(context);
	}

	public static RequestParams getRequestParams(Context context) {
		return createParams(context);
	}

	public static RequestParams getBaseParams(Context context) {
		return createParams(context);
	}

	public static RequestParams createBaseParams(Context context) {
		return createParams(context);
	}

	public static RequestParams newParams(Context context) {
		return createParams(context);
	}

	public static RequestParams buildSessionParams(Context context) {
		return createParams(context);
	}

	public static RequestParams createSignedParams(Context context) {
		return createParams(context);
	}

	public static RequestParams buildLoginParams(Context context) {
		return createParams(context);
	}

	public static RequestParams buildRequestParams(Context context) {
		return createParams(context);
	}

	public static RequestParams createRequestParams(Context context) {
		return createParams(context);
	}

	public static RequestParams createCommonParams(Context context) {
		return createParams(context);
	}

	public static RequestParams build(Context context) {
		return createParams(context);
	}

	public static RequestParams getHttpRequestParams(Context context) {
		return createParams(context);
	}

	public static RequestParams buildBaseParams(Context context) {
		return createParams(context);
	}

	public static RequestParams createDeviceParams(Context context) {
		return createParams(context);
	}

	/** POSTs the params to the url; the answer goes to the handler. */
	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	public static void post(Context context, String url, AsyncHttpResponseHandler handler) {
		post(context, url, null, handler);
	}

	public static void sendRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(context, url, params, handler);
	}

	public static void send(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(context, url, params, handler);
	}

	public static void request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(context, url, params, handler);
	}

	public static void postRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(context, url, params, handler);
	}

	public static void requestWithoutParams(Context context, String url, AsyncHttpResponseHandler handler) {
		post(context, url, null, handler);
	}

	public static void sendRequestNoParams(Context context, String url, AsyncHttpResponseHandler handler) {
		post(context, url, null, handler);
	}

	/** GETs the url with the params as its query. */
	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
		get(context, url, null, handler);
	}

	public static void sendGet(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		get(context, url, params, handler);
	}

	/** The app's version name, sent with the home requests; "" when it can't be read. */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The nickname kept for the member, used when a third-party account brings none. */
	public static String getDefaultNickname(Context context) {
		return UserPreferences.getInstance(context).getNickName();
	}
}
