/*
 * Stand-in for the Baidu location SDK (served only as an Android .aar that needs Baidu's location
 * service and native library). Only the members this app calls; fixes come from Android's
 * LocationManager.
 */
package com.baidu.location;

/**
 * The options a LocationClient is given; only whether GPS may be used changes what it reads.
 */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Ignored here, so fixes keep Android's WGS84 coordinates; Baidu's SDK converts them to this
	 * type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}
}
