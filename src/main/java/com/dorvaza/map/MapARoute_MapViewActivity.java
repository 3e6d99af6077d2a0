/*
 * Turns two place names into coordinates, then hands over to the inherited route drawing. onCreate
 * fills the extras the parent screen expects with the joined route key and zero coordinates, lets
 * the parent build itself, and then starts FindPlaces. FindPlaces geocodes both ends off the main
 * thread and writes the inherited slat, slng, dlat and dlng fields. On success it enables saving
 * and starts the parent's connectAsyncTask with a url from makeURL. On failure it hides the
 * progress bar, shows a message and never enables saving.
 */
package com.dorvaza.map;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.pelmeno.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * A new route between the "SourceCity" and "DestinationCity" extras. The saved-route screen does
 * the rest (route, stations along it, popups, saving); this one only finds the two places first.
 * "CurrentLoctionMapRoute" "true" starts from the device position.
 */
public class MapARoute_MapViewActivity extends MapARoute_SavedRoute_MapViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved-route screen reads the route key and coordinates from these extras; the
		// coordinates are placeholders until FindPlaces has them
		getIntent().putExtra("City", getIntent().getStringExtra("SourceCity") + "|"
				+ getIntent().getStringExtra("DestinationCity"));
		getIntent().putExtra("Lat", "0,0");
		getIntent().putExtra("Lng", "0,0");
		// The extras are written before super.onCreate so the parent finds them when it sets
		// itself up.
		super.onCreate(savedInstanceState);
		new FindPlaces().execute();
	}

	// A new route has no saved stations
	@Override
	public ArrayList<StationDetail> GetdetailList() {
		return new ArrayList<StationDetail>();
	}

	// Nothing to draw until the route is fetched
	@Override
	public void getMapOverlay() {
	}

	/**
	 * Coordinates of a place name from the Google geocode API, or null when it is not found.
	 * Blocks on the network.
	 */
	private double[] geocode(String place) {
		try {
			// The "\\A" delimiter makes next() return the whole reply as one token. The place is
			// URL-encoded, so "New Delhi" becomes "New+Delhi".
			Scanner scanner = new Scanner(new URL(ConstantCodes.GOOGLE_API_URL
					+ "geocode/json?address=" + URLEncoder.encode(place, "UTF-8")).openStream(),
					"UTF-8").useDelimiter("\\A");
			// The first result wins; an empty results array throws, which the catch turns into
			// null.
			JSONObject location = new JSONObject(scanner.next()).getJSONArray("results")
					.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
			scanner.close();
			return new double[] { location.getDouble("lat"), location.getDouble("lng") };
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Finds both places, then fetches the route and its stations.
	 */
	private class FindPlaces extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			findViewById(R.id.progressBar_map).setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			double[] s;
			// the device fix, when the source is the current location and there is one
			if ("true".equals(getIntent().getStringExtra("CurrentLoctionMapRoute"))
					&& MyApplication.myLat != 0 && MyApplication.myLong != 0) {
				isCurrentLocationFetched = true;
				s = new double[] { MyApplication.myLat, MyApplication.myLong };
			} else {
				s = geocode(sCity);
			}
			// The destination is geocoded even when the source failed; either one being null fails
			// the whole lookup.
			double[] d = geocode(dCity);
			if (s == null || d == null) {
				return false;
			}
			// Kept as strings in the inherited fields and parsed back into doubles in
			// onPostExecute.
			slat = "" + s[0];
			slng = "" + s[1];
			dlat = "" + d[0];
			dlng = "" + d[1];
			return true;
		}

		@Override
		protected void onPostExecute(Boolean found) {
			if (!found) {
				findViewById(R.id.progressBar_map).setVisibility(View.GONE);
				showMessage(getString(R.string.location_not_found));
				return;
			}
			View save = findViewById(R.id.btnSave);
			save.setEnabled(true);
			// 255 restores full opacity on the save button's background.
			save.getBackground().setAlpha(255);
			new connectAsyncTask().execute(makeURL(Double.parseDouble(slat), Double.parseDouble(slng),
					Double.parseDouble(dlat), Double.parseDouble(dlng)));
		}
	}
}
