/*
 * Immutable name-and-position value. Every query takes the viewer's position and recomputes
 * through Location.distanceBetween, so nothing is cached between calls.
 */
package com.dorvaza.augmented_reality.ui;

import android.location.Location;

import java.util.Locale;

/**
 * A station placed in the AR view: its name and position, seen from the device.
 */
public class Marker {
	private final String name;
	private final double latitude, longitude;

	public Marker(String name, double latitude, double longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	// [0] distance in metres, [1] bearing in degrees from the given point
	private float[] from(double lat, double lng) {
		// distanceBetween writes the distance into [0] and the initial bearing into [1], so two
		// slots are enough; screenX normalizes the bearing whatever its range.
		float[] results = new float[2];
		Location.distanceBetween(lat, lng, latitude, longitude, results);
		return results;
	}

	public float getDistance(double lat, double lng) {
		return from(lat, lng)[0];
	}

	public float getBearing(double lat, double lng) {
		return from(lat, lng)[1];
	}

	// e.g. "Name (1.2 km)"
	public String getLabel(double lat, double lng) {
		// Locale.US keeps the decimal point a '.', e.g. 1234 m becomes "Name (1.2 km)".
		return String.format(Locale.US, "%s (%.1f km)", name, getDistance(lat, lng) / 1000);
	}
}
