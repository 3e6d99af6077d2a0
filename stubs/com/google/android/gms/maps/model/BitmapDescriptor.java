// Stand-in for Google Maps' BitmapDescriptor: remembers which drawable it stands for.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	// 0 for a default marker.
	public int getResourceId() {
		return resourceId;
	}
}
