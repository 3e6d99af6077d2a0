/*
 * Gson fills status by field name and skips every other reply field.
 */
package com.dorvaza.pojo;

/**
 * Google geocode reply parsed by Gson; only the status ("OK", "ZERO_RESULTS", ...) is read.
 */
public class GoogleAPIAdressPojo {

	public String status;

	public String getStatus() {
		return status;
	}
}
