// Stand-in for Google Maps' BitmapDescriptor: remembers which drawable or default-marker hue it stands for.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	private final int resourceId;
	private final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}

	// 0 for a default marker.
	public int getResourceId() {
		return resourceId;
	}

	public float getHue() {
		return hue;
	}
}
