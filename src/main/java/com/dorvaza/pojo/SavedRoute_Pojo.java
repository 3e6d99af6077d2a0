/*
 * A plain holder filled from one saved-route row. Each coordinate string keeps the source value
 * before the comma and the destination value after it.
 */
package com.dorvaza.pojo;

/**
 * One row of the Maproutes table as shown in the saved route list.
 */
public class SavedRoute_Pojo {

	// CNG or LPG
	private String type;
	// "source | destination"
	private String cityName;
	// "sourceLat,destLat" and "sourceLng,destLng"
	private String lat;
	private String lng;
	// Encoded route polyline
	private String route;
	private boolean visible;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * The Long accessors read and write the lng field, which holds "sourceLng,destLng".
	 */
	public String getLong() {
		return lng;
	}

	public void setLong(String lng) {
		this.lng = lng;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
