// Stand-in for Google Maps' Polyline: a line kept in its map's list, removed from it by remove().
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final List<Polyline> owner;
	private final List<LatLng> points;

	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.owner = owner;
		points = new ArrayList<LatLng>(options.getPoints());
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		owner.remove(this);
	}
}
