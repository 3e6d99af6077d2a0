/*
 * Abstract source of AR markers; subclasses build the list on their own or from a supplied station
 * list.
 */
package com.dorvaza.augmented_reality.data;

import com.dorvaza.augmented_reality.ui.Marker;
import com.dorvaza.parser.StationDetail;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSource {

    public abstract List<Marker> getMarkers();

	public abstract List<Marker> getMarkers(
			ArrayList<StationDetail> mStationList);

}
