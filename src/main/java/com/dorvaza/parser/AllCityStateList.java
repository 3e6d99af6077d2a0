/*
 * Gson fills these public fields by name. Statelist stays null when the key is absent, while
 * resultflag keeps its empty default.
 */
package com.dorvaza.parser;

import java.util.ArrayList;

/**
 * Reply of getAgAllCityState: {"resultflag":"1","Statelist":[{"id":..,"name":..}]}, one entry per
 * place offered in the route fields.
 */
public class AllCityStateList {

	public String resultflag = "";
	public ArrayList<GetList> Statelist;
}
