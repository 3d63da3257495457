/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: a plain
 * stand-in written from the app's calls only. The position comes from a setting, the JVM system
 * properties baidu.location.latitude, baidu.location.longitude, baidu.location.city,
 * baidu.location.district and baidu.location.address (e.g. -Dbaidu.location.city=... on the
 * command line, or System.setProperty in a test). Without latitude and longitude there is no fix:
 * the listeners get a location with no city or district, as the SDK gives when it cannot locate.
 */
package com.baidu.location;

/** How the client locates; the stand-in keeps the values but locates from the settings only. */
public class LocationClientOption {

	private boolean openGps;
	private String addrType;
	private String coorType;
	private int scanSpan;
	private boolean cacheDisabled;
	private int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
