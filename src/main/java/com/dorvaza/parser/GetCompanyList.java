/*
 * Gson-filled pair whose fields default to empty strings, so a key absent from the reply reads as
 * "" rather than null.
 */
package com.dorvaza.parser;

/**
 * A gas company with its id; the name is sent under station_name.
 */
public class GetCompanyList {

	public String id = "";
	public String station_name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
}
