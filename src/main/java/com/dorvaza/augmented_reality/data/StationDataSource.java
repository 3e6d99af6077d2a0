/*
 * Turns station records into AR markers, either from the app-wide station list or from a list the
 * caller passes. Both paths share the same filtering and parsing, so the markers keep the input
 * order minus any skipped stations.
 */
package com.dorvaza.augmented_reality.data;

import android.text.TextUtils;

import com.dorvaza.application.MyApplication;
import com.dorvaza.augmented_reality.ui.Marker;
import com.dorvaza.parser.StationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per station that has coordinates.
 */
public class StationDataSource extends DataSource {

	// From the app's current station list
	@Override
	public List<Marker> getMarkers() {
		return getMarkers(MyApplication.StationList);
	}

	@Override
	public List<Marker> getMarkers(ArrayList<StationDetail> mStationList) {
		List<Marker> markers = new ArrayList<Marker>();
		for (StationDetail station : mStationList) {
			// TextUtils.isEmpty is true for null as well as "", so a station missing either
			// coordinate is left out rather than reaching the parse below.
			if (TextUtils.isEmpty(station.getLatitude()) || TextUtils.isEmpty(station.getLongitude())) {
				continue;
			}
			// Non-blank coordinates must be numeric text: parseDouble throws on anything else, and
			// that ends the whole call.
			markers.add(new Marker(station.getStation_name(), Double.parseDouble(station.getLatitude()),
					Double.parseDouble(station.getLongitude())));
		}
		return markers;
	}
}
