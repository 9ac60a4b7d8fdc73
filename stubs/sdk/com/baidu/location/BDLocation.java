// Stand-in for the Baidu location SDK's BDLocation (no part of the app): one location fix with
// its coordinates and city.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	/**
	 * The constructor is package-private in this stub, while the SDK's BDLocation has a public
	 * no-argument constructor and setters.
	 */
	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city name as the SDK gives it, e.g. "北京市"; null when unknown. */
	public String getCity() {
		return city;
	}
}
