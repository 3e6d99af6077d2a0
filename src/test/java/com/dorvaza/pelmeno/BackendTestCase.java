/*
 * Base class for tests that need the backend. Before each test it starts BackendServer and points
 * the static ConstantCodes base URLs at it, so app code under test reaches it; after each test it
 * stops the server. Static helpers place the device and wait for background work.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.standin.BackendServer;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the backend and Google stand-in on a free loopback port. */
public abstract class BackendTestCase {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl and googleUrl carry it.
		server = BackendServer.start(0);
		ConstantCodes.BACKEND_URL = server.baseUrl();
		ConstantCodes.GOOGLE_API_URL = server.googleUrl();
		// Clears geocoder results so none carry over from an earlier test.
		FixedGeocoder.addresses.clear();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Puts the device at the point with GPS on; its fix reverse-geocodes to the address returned. */
	static Address deviceAt(double lat, double lng, String city, String state) {
		Application app = RuntimeEnvironment.getApplication();
		// Grants the location permission, enables GPS and sets its last known fix. The geocoder
		// then returns only this address, with an empty sub-locality.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Address a = new Address(Locale.US);
		a.setSubLocality("");
		a.setLocality(city);
		a.setAdminArea(state);
		a.setAddressLine(0, "Main Road, " + city);
		FixedGeocoder.addresses.clear();
		FixedGeocoder.addresses.add(a);
		return a;
	}

	/** Runs the main looper until the condition holds, as the app's background work ends. */
	public static void waitFor(BooleanSupplier condition) {
		// Waits up to 30 seconds of wall time; after that the final assert fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling runs callbacks posted to the main thread, such as those that end background
			// tasks, and the sleep gives background threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// If interrupted, it stops waiting and leaves the verdict to the final check.
				break;
			}
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}
}
