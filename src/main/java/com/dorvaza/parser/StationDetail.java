/*
 * Plain data holder whose public field names must match the web service's JSON keys, because Gson
 * fills it by name; renaming a field silently stops it being filled. Rows read from the database
 * are copied in through the setters. Fields start as empty strings, zero or false, so a key
 * missing from the reply leaves that default. Being Serializable lets screens put one, or an
 * ArrayList of them, into an intent, as with the "Station" and "List" extras.
 */
package com.dorvaza.parser;

import java.io.Serializable;

/**
 * One gas station as sent by the web service (field names are the JSON keys) or read back from
 * the Favourite and RoureStationDetails tables. Passed between screens inside intents.
 */
public class StationDetail implements Serializable {

	/**
	 * Fixed so that a serialized instance still reads back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Matches the StationId column that DBHelper looks up and deletes by.
	 */
	public String station_id = "";
	public String station_name = "";
	public String company_name = "";
	// CNG or LPG
	public String type = "";
	public String address = "";
	public String city = "";
	// Up to three numbers joined by '|', or "Not available"
	public String contact_no = "";
	/**
	 * Kept as text; consumers skip blank values before parsing, as StationDataSource does.
	 */
	public String latitude = "";
	public String longitude = "";
	// Logo image url, may be blank
	public String logo = "";
	// None, Online or Daughter
	public String gas_station_type = "";
	// Distance from the device in km, computed on the device
	public double distance = 0;
	// Distance as text, stored with saved route stations
	public String distance_km = "";
	// Whether the swipe delete button shows in the favourite list
	public boolean visible = false;

	public String getStation_id() {
		return station_id;
	}

	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContact_no() {
		return contact_no;
	}

	public void setContact_no(String contact_no) {
		this.contact_no = contact_no;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGas_station_type() {
		return gas_station_type;
	}

	public void setGas_station_type(String gas_station_type) {
		this.gas_station_type = gas_station_type;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * There is no matching setter, so this is filled through the public field or by Gson.
	 */
	public String getDistance_km() {
		return distance_km;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
