/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: a plain
 * stand-in written from the app's calls only. The position comes from a setting, the JVM system
 * properties baidu.location.latitude, baidu.location.longitude, baidu.location.city,
 * baidu.location.district and baidu.location.address (e.g. -Dbaidu.location.city=... on the
 * command line, or System.setProperty in a test). Without latitude and longitude there is no fix:
 * the listeners get a location with no city or district, as the SDK gives when it cannot locate.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
