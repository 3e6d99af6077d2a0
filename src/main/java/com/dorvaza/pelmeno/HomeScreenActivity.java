/*
 * Shows the search home screen with buttons that open the station list and the map route screens,
 * beneath the shared tab bar. onResume marks the screen as "Search" and highlights its tab each
 * time it returns, and onStart offers the rate dialog only while MyApplication.isRateDialogShown
 * is still false.
 */
package com.dorvaza.pelmeno;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

public class HomeScreenActivity extends BaseActivity
{
	// UI
	private TextView txtHeader;
	private Button 	btnGetStations, btnMapRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_layout);

		super.initComponents();
		super.addListener();
		setDefault();

		initComponent();
		addListner();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (!MyApplication.isRateDialogShown)
		{
			// Set before showing, so later onStart calls, from this or any other instance, skip
			// the rate check.
			MyApplication.isRateDialogShown = true;

			RateThisApp.showRateDialogIfNeeded(this);
		}
	}

	public void initComponent()
	{
		btnGetStations = (Button) findViewById(R.id.btnGetStations);
		btnMapRoute = (Button) findViewById(R.id.btnMapRoute);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titleSearch));
	}

	public void addListner()
	{
		btnGetStations.setOnClickListener(this);
		btnMapRoute.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// BaseActivity handles the tab taps and resets the Search highlight here too; onResume
		// restores it when this screen comes back.
		super.onClick(v);

		switch (v.getId())
		{
			case R.id.btnMapRoute:
				Intent map_route = new Intent(this, MapRouteActivity.class);
				map_route.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// addFlags keeps single-top, so a screen already in the stack is reused.
				map_route.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(map_route);
				break;

			case R.id.btnGetStations:
				Intent get_stations = new Intent(this, GetStationsActivty.class);
				get_stations.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				get_stations.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(get_stations);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ConstantCodes.current_class = "Search";
		
		btn_search.setBackgroundResource(R.drawable.searchhover);
	}

	@Override
	public void onBackPressed() {
		// The screen finishes first, then the application's stack is cleared.
		super.onBackPressed();
		
		((MyApplication) getApplicationContext()).clearStack();
	}
}
