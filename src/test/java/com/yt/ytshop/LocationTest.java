/*
 * Checks the LBS object that the main screen's web view hands to page script, against a
 * Robolectric location manager holding one simulated GPS location. setUp opens the main activity,
 * takes the interface straight from the web view's shadow, enables GPS and feeds the location
 * before each test. Synchronous calls are checked by their return value, and calls that name a
 * page function are checked by the last loaded URL.
 */
package com.yt.ytshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.lornetor.webbrowser.jsinterface.LBS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's LBS object, as the main web view injects it, with a fix given to the device. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private AppHost host;
	private WebView web;
	private LBS lbs;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		web = AppHost.openMain().findViewById(R.id.indexWebView);
		lbs = (LBS) shadowOf(web).getJavascriptInterface("LBS");
		LocationManager manager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Both coordinates are exact binary fractions, so they print as "30.25" and "120.125", and
		// joined with "#" they give the "30.25#120.125" expected below.
		fix.setLatitude(30.25);
		fix.setLongitude(120.125);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
	}

	@After
	public void tearDown() throws Exception {
		host.close();
	}

	@Test
	public void syncCallsReturnTheFix() {
		assertEquals("30.25#120.125", lbs.getUserLatLon(""));
		// A null argument behaves like "": the value is returned rather than sent to a page
		// function.
		assertEquals("30.25#120.125", lbs.getUserLatLon(null));
		assertEquals("30.25#120.125", lbs.getUserPos(""));
	}

	@Test
	public void syncCallsWithoutAFixGiveUpWithNull() {
		LocationManager manager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
		// Turns off every provider the manager reports, including the GPS one enabled in setUp.
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setProviderEnabled(provider, false);
		}
		assertNull(lbs.getUserLatLon(""));
		assertNull(lbs.getUserPos(""));
	}

	@Test
	public void asyncLatLonCallsThePagesFunction() {
		// Naming a callback makes the call return "" and deliver the value by loading
		// javascript:onLatLon('30.25#120.125') into the web view.
		assertEquals("", lbs.getUserLatLon("onLatLon"));
		assertEquals("javascript:onLatLon('30.25#120.125')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void asyncPosCallsThePagesFunction() {
		assertEquals("", lbs.getUserPos("onPos"));
		assertEquals("javascript:onPos('30.25#120.125')", shadowOf(web).getLastLoadedUrl());
	}
}
