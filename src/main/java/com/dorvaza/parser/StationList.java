/*
 * Gson target whose single list is null, not empty, when the reply lacks StationList.
 */
package com.dorvaza.parser;

import java.util.ArrayList;

/**
 * Reply of getAgStation, getAgNearbyStation(V1) and getRouteLatLong: {"StationList":[...]}.
 */
public class StationList {

	public ArrayList<StationDetail> StationList;
}
