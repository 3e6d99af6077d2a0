// Stand-in for Google Maps' CameraUpdate: holds the target or bounds of a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
	private final LatLng target;
	private final LatLngBounds bounds;

	CameraUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}

	/**
	 * The real CameraUpdate has no such getter.
	 */
	public LatLng getTarget() {
		return target;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
