// Stand-in for Google Maps' CameraUpdateFactory: makes CameraUpdates that only record the requested view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		// The zoom is dropped, while the real update also sets it.
		return new CameraUpdate(target, null);
	}

	// The padding only matters on a drawn map.
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, bounds);
	}
}
