/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a plain
 * stand-in written from the app's calls only. The map view is a plain View that draws nothing
 * but keeps its state (centre, zoom, overlays) and tells the listeners of changes.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Finds addresses for points. There is no search service: the only address known is the one of
 * the location setting (system properties baidu.location.latitude/longitude/address, see
 * com.baidu.location), found for points within about 100 m of it; other points are not found.
 */
public class GeoCoder {

	private static final double NEAR_DEGREES = 0.001;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(addressNear(option.location.latitude,
							option.location.longitude)));
				}
			}
		});
		return true;
	}

	private static String addressNear(double latitude, double longitude) {
		String settingLatitude = System.getProperty("baidu.location.latitude");
		String settingLongitude = System.getProperty("baidu.location.longitude");
		String address = System.getProperty("baidu.location.address");
		if (settingLatitude == null || settingLongitude == null || address == null) {
			return null;
		}
		if (Math.abs(Double.parseDouble(settingLatitude) - latitude) > NEAR_DEGREES
				|| Math.abs(Double.parseDouble(settingLongitude) - longitude) > NEAR_DEGREES) {
			return null;
		}
		return address;
	}

	public void destroy() {
		destroyed = true;
	}
}
