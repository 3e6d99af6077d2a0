// Stand-in for Google Maps' Marker: a marker kept in its map's list, removed from it by remove().
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> owner;
	private final LatLng position;
	private final String snippet;
	private BitmapDescriptor icon;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.getPosition();
		snippet = options.getSnippet();
		icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		owner.remove(this);
	}
}
