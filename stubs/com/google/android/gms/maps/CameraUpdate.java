// Stand-in for Google Maps' CameraUpdate: holds the target, bounds and zoom of a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
	private final LatLng target;
	private final LatLngBounds bounds;
	private final float zoom;

	CameraUpdate(LatLng target, LatLngBounds bounds, float zoom) {
		this.target = target;
		this.bounds = bounds;
		this.zoom = zoom;
	}

	public LatLng getTarget() {
		return target;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public float getZoom() {
		return zoom;
	}
}
