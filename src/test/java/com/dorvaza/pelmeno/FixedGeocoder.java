/*
 * Robolectric shadow for Geocoder, applied through @Config: every reverse-geocoding call returns
 * the same shared list, and every name lookup returns a new empty list.
 */
package com.dorvaza.pelmeno;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app makes a new Geocoder at each fix, so Robolectric's per-instance ShadowGeocoder.setFromLocation
 * can't reach it: reverse geocoding answers every point from one list. The platform's name lookup would
 * wait for a provider there is none of.
 */
@Implements(Geocoder.class)
public class FixedGeocoder {
	/**
	 * Returned itself, not a copy, so a test that fills or clears it changes what every later
	 * reverse lookup sees.
	 */
	static final List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) {
		return addresses;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		return new ArrayList<Address>();
	}
}
