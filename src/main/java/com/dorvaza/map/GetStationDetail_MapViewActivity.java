/*
 * Reuses the favourites map for a single station by wrapping it into a one-item "List" extra
 * before the parent screen sets itself up. Afterwards it retitles the header with the current
 * type.
 */
package com.dorvaza.map;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.pelmeno.R;

import java.util.ArrayList;

/**
 * One station (extra "Station") on the map, with the favourites map's popup, actions and route.
 */
public class GetStationDetail_MapViewActivity extends Favorite_MapViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The favourites map shows the "List" extra: make it a list of just this station
		ArrayList<StationDetail> list = new ArrayList<StationDetail>();
		list.add((StationDetail) getIntent().getSerializableExtra("Station"));
		// This must happen before super.onCreate, which reads the extra.
		getIntent().putExtra("List", list);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txtMapHeader)).setText(MyApplication.TYPE + " Stations");
	}
}
