/*
 * Wraps a Baidu LocationClient built on the application instance and starts locating during
 * construction, showing an optional loading dialog first. Results go to the listener passed in.
 * stopLocation unregisters the listener and stops the client, and restartLocation registers it
 * again before starting. The dialog is only shown here, and nothing in this class dismisses it.
 */
package com.zalvifen.utils.location;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.widget.dialog.LoadingDialog;

public class LocationHelper {

	public BDLocationListener listener;
	private LocationClient client;
	private LocationClientOption option;

	public LocationHelper(BDLocationListener listener) {
		this(null, listener);
	}

	public LocationHelper(LoadingDialog ld, BDLocationListener listener) {
		this.listener = listener;
		if (ld != null && !ld.isShowing()) {
			ld.show();
		}
		startLocation();
	}

	private void startLocation() {
		// The client is created only here, so the other methods rely on construction having
		// finished.
		client = new LocationClient(EstateApplication.getAppInstance());
		client.registerLocationListener(listener);
		option = new LocationClientOption();
		option.setOpenGps(true);// 设置是否使用gps
		option.setAddrType("all");// 设置返回地址信息的类型
		option.setCoorType("");// 设置定位返回的经纬度的类型
		option.setScanSpan(1000);// 单位为ms。设置发起定位请求的间隔。
		option.disableCache(false);// 设置是否使用缓存定位
		option.setPriority(2);// 设置定位的优先级
		client.setLocOption(option);
		client.start();
		client.requestLocation();
	}

	public void stopLocation() {
		if (client != null) {
			client.unRegisterLocationListener(listener);
			client.stop();
		}
	}

	public void requestLocation() {
		// Starts the client first if it is not running.
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
			client.requestLocation();
		}
	}

	public void restartLocation() {
		if (client.isStarted()) {
			// stopLocation also unregisters the listener, which is why it is registered again
			// below.
			stopLocation();
		}
		client.registerLocationListener(listener);
		client.start();
		client.requestLocation();
	}

}
