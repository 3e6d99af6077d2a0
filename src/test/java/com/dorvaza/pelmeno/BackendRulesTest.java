/*
 * Calls the local backend directly through MyGsonParser, without any screen, to pin down its list
 * rules. It covers cities per state; companies per state, type and city; stations per city with
 * type and company filters; and nearby stations by radius. Station lists are reduced to their ids
 * in the order they come back.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;

import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.parser.CityList;
import com.dorvaza.parser.CompanyList;
import com.dorvaza.parser.GetCompanyList;
import com.dorvaza.parser.MyGsonParser;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.parser.StationList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend's filters as the app's parser reads them. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest extends BackendTestCase {

	static Object get(String call, Object target) {
		// Passes no request parameters, since the query is in the call string; the reply fills the
		// given target.
		return new MyGsonParser().getData(ConstantCodes.BACKEND_URL + call, null, target, "Pelmeno", 150000);
	}

	static List<String> stations(String call) {
		List<String> ids = new ArrayList<String>();
		for (StationDetail s : ((StationList) get(call, new StationList())).StationList)
			ids.add(s.station_id);
		return ids;
	}

	@Test
	public void listsFilterByPlaceTypeCompanyAndRadius() {
		CityList cities = (CityList) get("getAgCity?state_id=2", new CityList());
		assertEquals(Arrays.asList("Mumbai", "Pune", "Nashik"), cities.newCitylist);
		// size is a string holding the number of cities.
		assertEquals("3", cities.size);
		// A state with no cities gives size "0".
		assertEquals("0", ((CityList) get("getAgCity?state_id=9", new CityList())).size);

		List<String> companies = new ArrayList<String>();
		for (GetCompanyList c : ((CompanyList) get("getAgCompany?state=Gujarat&station_type=CNG&city=Ahmedabad", new CompanyList())).StationList)
			companies.add(c.id + " " + c.station_name);
		assertEquals(Arrays.asList("1 Green Gas Co", "2 Blue Flame Fuels"), companies);
		// A city with no companies of that type gives resultflag "0".
		assertEquals("0", ((CompanyList) get("getAgCompany?state=Maharashtra&station_type=CNG&city=Nashik", new CompanyList())).resultflag);

		String ahmedabad = "getAgStation?state=Gujarat&city=Ahmedabad&size=75x75&station_type=";
		// An empty company means every company of that type.
		assertEquals(Arrays.asList("101", "102"), stations(ahmedabad + "CNG&company="));
		assertEquals(Arrays.asList("101"), stations(ahmedabad + "CNG&company=1"));
		assertEquals(Arrays.asList("103"), stations(ahmedabad + "LPG&company="));
		assertEquals(Arrays.asList(), stations("getAgStation?state=Maharashtra&city=Nashik&station_type=CNG&company="));

		String near = "getAgNearbyStation?lat=23.0225&long=72.5714&station_type=CNG&size=75x75&radius=";
		assertEquals(Arrays.asList("101"), stations(near + "2"));
		// Radius "5+KM" also brings in 102, which radius 2 leaves out.
		assertEquals(Arrays.asList("101", "102"), stations(near + "5+KM"));
		// The V1 call takes a plain 5 and returns nine stations, starting with 101, 102 and 104.
		List<String> all = stations(near.replace("Station?", "StationV1?") + "5");
		assertEquals(Arrays.asList("101", "102", "104"), all.subList(0, 3));
		assertEquals(9, all.size());
	}
}
