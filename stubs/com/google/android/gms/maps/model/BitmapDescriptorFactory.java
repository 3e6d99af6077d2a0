// Stand-in for Google Maps' BitmapDescriptorFactory: makes descriptors that only remember their source.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		// The hue is ignored, while the real marker takes that colour.
		return new BitmapDescriptor(0);
	}
}
