/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: a plain
 * stand-in written from the app's calls only. The position comes from a setting, the JVM system
 * properties baidu.location.latitude, baidu.location.longitude, baidu.location.city,
 * baidu.location.district and baidu.location.address (e.g. -Dbaidu.location.city=... on the
 * command line, or System.setProperty in a test). Without latitude and longitude there is no fix:
 * the listeners get a location with no city or district, as the SDK gives when it cannot locate.
 */
package com.baidu.location;

/** One fix: coordinates and the address parts found for them. */
public class BDLocation {

	/** locType of a fix that succeeded, and of one that did not. */
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;
	private final String addrStr;

	public BDLocation(int locType, double latitude, double longitude, String city, String district, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	/** The fix the settings describe (see the file header). */
	static BDLocation fromSettings() {
		String latitude = System.getProperty("baidu.location.latitude");
		String longitude = System.getProperty("baidu.location.longitude");
		if (latitude == null || longitude == null) {
			return new BDLocation(TypeServerError, 4.9E-324, 4.9E-324, null, null, null);
		}
		return new BDLocation(TypeNetWorkLocation, Double.parseDouble(latitude), Double.parseDouble(longitude),
				System.getProperty("baidu.location.city"), System.getProperty("baidu.location.district"),
				System.getProperty("baidu.location.address"));
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
