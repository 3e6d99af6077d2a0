/*
 * Gson target whose list field carries the JSON key StationList, so it is null when the reply
 * omits it.
 */
package com.dorvaza.parser;

import java.util.ArrayList;

/**
 * Reply of getAgCompany: {"resultflag":"1","StationList":[{"id":..,"station_name":..}]}. A
 * resultflag of "0" means no company.
 */
public class CompanyList {

	public String resultflag = "";
	public ArrayList<GetCompanyList> StationList;
}
