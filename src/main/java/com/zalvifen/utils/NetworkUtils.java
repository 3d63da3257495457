/*
 * Reports connectivity through the platform connectivity and Wi-Fi services. isConnected is
 * another name for isNetworkAvailable.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
	/**
	 * 
	 * 判断wifi连接状态
	 * @param context
	 * @return true 表示wifi已连接
	 */
	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// An IP address of 0 means Wi-Fi is on but not associated; together with the enabled
		// check, this counts only an associated adapter as connected.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		boolean isConnected = wifiManager.isWifiEnabled() && ipAddress != 0;
		return isConnected;
	}
	
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 
	 * 网络连接状态
	 * @param context
	 * @return true 表示网络可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// With no active network the result is false; otherwise it uses that network's
			// availability flag.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo == null) {
				return false;
			} else {
				return netInfo.isAvailable();
			}
		}
	}
	
}
