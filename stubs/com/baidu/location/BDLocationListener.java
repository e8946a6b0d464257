/*
 * Stand-in for the Baidu location SDK (served only as an Android .aar that needs Baidu's location
 * service and native library). Only the members this app calls; fixes come from Android's
 * LocationManager.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
