// Stand-in for Google Maps' LatLngBounds: a south-west/north-east box, built from included points.
package com.google.android.gms.maps.model;

public class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static class Builder {
		private double minLat = Double.POSITIVE_INFINITY, minLng = Double.POSITIVE_INFINITY;
		private double maxLat = Double.NEGATIVE_INFINITY, maxLng = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			minLat = Math.min(minLat, point.latitude);
			// Plain longitude min and max, where the real builder may pick a narrower box crossing
			// the 180th meridian.
			minLng = Math.min(minLng, point.longitude);
			maxLat = Math.max(maxLat, point.latitude);
			maxLng = Math.max(maxLng, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (minLat > maxLat)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}
}
