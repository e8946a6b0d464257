/*
 * Stand-in for the Baidu location SDK (served only as an Android .aar that needs Baidu's location
 * service and native library). Only the members this app calls; fixes come from Android's
 * LocationManager.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
