/*
 * Sends GET and POST requests through one shared asynchronous HTTP client after checking that a
 * network is available. Each overload either shows a network-disabled toast and returns without
 * sending, in which case its response handler is never called, or passes the URL, optional
 * parameters and handler straight to the client. getParams builds a signed timestamp parameter set
 * for callers to extend, and getUrl assembles a place-search URL for a map service.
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

public class HttpUtils {
	
	/**
	 * One client is shared by every call. The static block configures it once, before any request
	 * can use it.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		// Sets a timeout of 20000 milliseconds, that is 20 seconds, for all requests made through
		// this client.
		client.setTimeout(20000);
		// Passes the shared client to RequestHelper once, when the class is loaded.
		RequestHelper.retainHandlers(client);
	}
	
	public static void get(Context context,String url,JsonHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.get(url, responseHandler);
	}

	public static void get(Context context,String url,AsyncHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.get(url, responseHandler);
	}
	public static void get(Context context,String url,RequestParams params,JsonHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.get(url, params, responseHandler);
	}

	public static void get(Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.get(url, params, responseHandler);
	}
	
	/**
	 * Returns a new parameter set holding the current time in whole seconds, plus a signature
	 * computed from that same number joined with a fixed string, so sign and time always come from
	 * one value. Example: at 1700000123456 ms, timeStamp is 1700000123, and both parameters derive
	 * from that number.
	 */
	public static RequestParams getParams() {
		RequestParams params = new RequestParams();
		long timeStamp = System.currentTimeMillis() / 1000;
		params.put("sign",SignUtils.sign(timeStamp + "YOUR_SIGN_SECRET"));
		params.put("time", "" + timeStamp);
		return params;
	}
	
	/**
	 * Joins the arguments into the query string in this fixed order, with cenloc filling the
	 * location key. Each value is inserted exactly as passed, with nothing added or encoded here.
	 */
	public static String getUrl(String ak,String output,String query,String pageSize,String pageNum,String scope,String cenloc,String radius) {
		return "http://api.map.baidu.com/place/v2/search?ak="+ak+"&output="+output+"&query="+query+"&page_size="+pageSize+"&page_num="+pageNum+"&scope="+scope+"&location="+cenloc+"&radius="+radius;
	}
	
	public static void post(Context context,String url,AsyncHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.post(url, responseHandler);
	}
	
	public static void post(Context context,String url,JsonHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.post(url, responseHandler);
	}
	
	/**
	 * Unlike the other overloads, this one also sends message code -1 to the given Handler when no
	 * network is available, before showing the toast. The caller's Handler therefore learns that
	 * the request was not sent.
	 */
	public static void post(final Handler handler,Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context)){
			handler.sendEmptyMessage(-1);
			ToastUtils.showToast(context, R.string.network_is_disabled);
		}
		else
			client.post(url, params, responseHandler);
	}
	
	public static void post(Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.post(url, params, responseHandler);
	}
	
	public static void post(Context context,String url,RequestParams params,JsonHttpResponseHandler responseHandler){
		if(!NetworkUtils2.isNetworkAvailable(context))
			ToastUtils.showToast(context, R.string.network_is_disabled);
		else
			client.post(url, params, responseHandler);
	}

	
}
