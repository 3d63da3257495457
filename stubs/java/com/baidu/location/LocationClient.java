/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: a plain
 * stand-in written from the app's calls only. The position comes from a setting, the JVM system
 * properties baidu.location.latitude, baidu.location.longitude, baidu.location.city,
 * baidu.location.district and baidu.location.address (e.g. -Dbaidu.location.city=... on the
 * command line, or System.setProperty in a test). Without latitude and longitude there is no fix:
 * the listeners get a location with no city or district, as the SDK gives when it cannot locate.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates on request: once started, each start or requestLocation hands the listeners registered
 * at that time one fix, on the main thread.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean deliveryPending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		if (deliveryPending) {
			return;
		}
		deliveryPending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliveryPending = false;
				if (!started) {
					return;
				}
				BDLocation location = BDLocation.fromSettings();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
