/*
 * Gson maps the reply onto these fields by name; size arrives as text, and newCitylist stays null
 * if missing.
 */
package com.dorvaza.parser;

import java.util.ArrayList;

/**
 * Reply of getAgCity: {"resultflag":"1","size":"2","newCitylist":["A","B"]}. A size of "0" means
 * no cities.
 */
public class CityList {

	public String resultflag = "";
	public String size = "";
	public ArrayList<String> newCitylist;
}
