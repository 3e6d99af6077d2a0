/*
 * Plain holder for an id and a name; id has a setter but no getter, so readers use the public
 * field.
 */
package com.dorvaza.parser;

/**
 * A state (or "city, state" place) with its id.
 */
public class GetList {

	public String id = "";
	public String name = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
