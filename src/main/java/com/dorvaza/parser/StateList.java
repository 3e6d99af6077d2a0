/*
 * Gson target with the same shape as AllCityStateList; Statelist is null when the key is missing.
 */
package com.dorvaza.parser;

import java.util.ArrayList;

/**
 * Reply of getAgState: {"resultflag":"1","Statelist":[{"id":..,"name":..}]}. A resultflag of "0"
 * means no data.
 */
public class StateList {

	public String resultflag = "";
	public ArrayList<GetList> Statelist;
}
