/*
 * Stand-in for the Baidu location SDK (served only as an Android .aar that needs Baidu's location
 * service and native library). Only the members this app calls; fixes come from Android's
 * LocationManager.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A started client's requestLocation() hands the device's newest last known fix to its
 * listeners, on the calling thread; with no fix it hands on nothing.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * Listeners run before this returns, whereas Baidu's SDK delivers the fix later, from its own
	 * service.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Location fix = lastKnownFix();
		if (fix == null) {
			return 1;
		}
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		return 0;
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
				continue;
			}
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
				newest = fix;
			}
		}
		return newest;
	}
}
