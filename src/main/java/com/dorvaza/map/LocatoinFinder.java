/*
 * Opens a map centred on the incoming coordinates, with a marker already placed there, and moves
 * that marker wherever the user taps. On the save button it reverse-geocodes the marker's point
 * and returns it to the caller. Only one marker exists at a time, held in the marker field.
 */
package com.dorvaza.map;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvaza.pelmeno.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a point on the map, starting at the "Lat"/"Long" extras. Done returns
 * RESULT_OK with "Lat", "Long" (strings), "city" and "address" of the picked point.
 */
public class LocatoinFinder extends FragmentActivity implements GoogleMap.OnMapClickListener,
		View.OnClickListener {
	private GoogleMap map;
	private Marker marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationfinder);
		// Both extras must be numeric strings; a missing or malformed one makes parseDouble throw
		// and the screen fails to open.
		LatLng start = new LatLng(Double.parseDouble(getIntent().getStringExtra("Lat")),
				Double.parseDouble(getIntent().getStringExtra("Long")));
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview))
				.getMap();
		map.setOnMapClickListener(this);
		// Placing the first marker here means onClick always has one to read, even if the user
		// never taps.
		onMapClick(start);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 15));
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	// Moves the marker to the tapped point
	@Override
	public void onMapClick(LatLng point) {
		if (marker != null) {
			// Removing the previous marker keeps a single one on the map.
			marker.remove();
		}
		marker = map.addMarker(new MarkerOptions().position(point));
	}

	// Done: returns the marker's point with its city and address
	@Override
	public void onClick(View v) {
		LatLng p = marker.getPosition();
		Intent data = new Intent();
		// Sent as strings, matching the form in which the extras arrive.
		data.putExtra("Lat", "" + p.latitude);
		data.putExtra("Long", "" + p.longitude);
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(
					p.latitude, p.longitude, 1);
			// When the geocoder throws or finds nothing, the result holds only Lat and Long, so
			// callers must treat city and address as optional.
			if (addresses != null && addresses.size() > 0) {
				data.putExtra("city", addresses.get(0).getLocality());
				data.putExtra("address", addresses.get(0).getAddressLine(0));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
