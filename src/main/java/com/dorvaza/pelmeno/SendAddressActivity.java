/*
 * Shows a form for suggesting a gas station. It has name, gas station name, address, city and
 * contact number fields, plus fuel-type and station-type spinners. onCreate builds the form with
 * initComponent, attaches the send button in addListner, and then loads a banner ad whose listener
 * only logs and records the load state. Pressing send checks the required fields and, if the
 * network is reachable, hands a prefilled email to a mail app and closes the screen. The ad view
 * is paused, resumed and destroyed with the activity.
 */
package com.dorvaza.pelmeno;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

import java.util.ArrayList;

public class SendAddressActivity extends BaseActivity {

	private EditText editAdress, editCity, editGname, editContactNo1, editcName;
	private Typeface Customfont;
	private TextView txtHeader;
	private Button senddetailbtn;
	private Spinner spnType, spnStationType;
	/**
	 * Backing lists for the two spinners, each filled in initComponent before its adapter is
	 * created.
	 */
	private final ArrayList<String> TypeList = new ArrayList<String>();
	private final ArrayList<String> StationTypeList = new ArrayList<String>();
	private AdView adView;
	/**
	 * Holds the outcome of the last ad load, as reported by the listener below.
	 */
	private boolean isAdLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendaddress_layout);
		ConstantCodes.current_class = getClass().getSimpleName();
		((MyApplication) getApplicationContext()).addActivity(this);
		((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_send_address),getResources().getString(R.string.ga_taglist_onload_action), getResources().getString(R.string.ga_taglist_onload_label));
		super.initComponents();
		super.addListener();
		setDefault();
		initComponent();
		// Must run after initComponent, because it attaches a listener to the button that
		// initComponent looks up.
		addListner();
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", String.valueOf(errorCode));
				isAdLoaded = false;
			}

			@Override
			public void onAdLoaded() {
				Log.e("loaded", "loaded");
				isAdLoaded = true;
			}

			@Override
			public void onAdOpened() {
				Log.e("opened", "opened");
				super.onAdOpened();
			}

		});

	}

	public void initComponent() {
		
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		
		txtHeader.setText(getString(R.string.titlesendlocation));

		// A font loaded from the app's assets, applied to every text field and to the send button.
		Customfont = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/helveticaneue_5.ttf");

		// Highlights the suggest-station tab button provided by BaseActivity.
		btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);
		
		TypeList.add("CNG");
		TypeList.add("LPG");

		editcName = (EditText) findViewById(R.id.editcname);
		editcName.setTypeface(Customfont);
		editGname = (EditText) findViewById(R.id.editgasname);
		editGname.setTypeface(Customfont);
		editAdress = (EditText) findViewById(R.id.editaddress);
		editAdress.setTypeface(Customfont);
		editContactNo1 = (EditText) findViewById(R.id.editno1);
		editContactNo1.setTypeface(Customfont);
		editCity = (EditText) findViewById(R.id.editcity);
		editCity.setTypeface(Customfont);

		senddetailbtn = (Button) findViewById(R.id.Editdetail);
		senddetailbtn.setTypeface(Customfont);
		
		spnType = (Spinner) findViewById(R.id.spnType);
		ArrayAdapter<String> adpType = new ArrayAdapter<String>(this,
				R.layout.suggest_spinner_row, TypeList);
		adpType.notifyDataSetChanged();
		spnType.setAdapter(adpType);
		spnType.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					SendAddressActivity.this
							.hideKeyboard(SendAddressActivity.this);
					break;
				}
				}
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// dropdown after the keyboard is hidden.
				return false;
			}
		});

		spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the keyboard again after a choice is made, not only on the initial touch.
				SendAddressActivity.this
						.hideKeyboard(SendAddressActivity.this);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Preselects the fuel type stored in MyApplication.TYPE. A value other than "CNG" or "LPG"
		// makes indexOf return -1.
		spnType.setSelection(TypeList.indexOf(MyApplication.TYPE));
		
		StationTypeList.add("None");
		StationTypeList.add("Online");
		StationTypeList.add("Daughter");
		
		spnStationType = (Spinner) findViewById(R.id.spnStationType);
		ArrayAdapter<String> adpStation = new ArrayAdapter<String>(this,
				R.layout.suggest_spinner_row, StationTypeList);
		adpStation.notifyDataSetChanged();
		spnStationType.setAdapter(adpStation);
		spnStationType.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					SendAddressActivity.this
							.hideKeyboard(SendAddressActivity.this);
					break;
				}
				}
				return false;
			}
		});

		spnStationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SendAddressActivity.this
						.hideKeyboard(SendAddressActivity.this);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// New suggestions start with the station type at "None", index 0.
		spnStationType.setSelection(StationTypeList.indexOf("None"));
	}

	public void addListner() {

		senddetailbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_send_address),getResources().getString(R.string.ga_taglist_send_address_action), getResources().getString(R.string.ga_taglist_send_address_label));

				// Required fields are checked in this order, and only the first empty one is
				// reported. equals("") treats text made of spaces as filled, and the contact
				// number is optional.
				if (editcName.getText().toString().equals("")) {
					ShowAlert(getString(R.string.msg_entercompanyname));
				} else if (editAdress.getText().toString().equals("")) {
					ShowAlert(getString(R.string.msg_enteraddress));
				} else if (editCity.getText().toString().equals("")) {
					ShowAlert(getString(R.string.msg_entercity));
				}

				else if (editGname.getText().toString().equals("")) {
					ShowAlert(getString(R.string.msg_entergasstation));
				} else {
					// The email is built only with a reachable network; otherwise the alert points
					// to wireless settings.
					if (((MyApplication) getApplicationContext())
							.checkNetworkRechability()) {

						Intent intent = new Intent(Intent.ACTION_SENDTO);

						// The body maps spnType to the first "Station Type" line, editcName to
						// Station Name, editGname to Gas Station Name, and spnStationType to the
						// last "Station Type" line. Each part is URL-encoded so spaces and
						// newlines survive inside the mailto URI.
						intent.setData(Uri
								.parse("mailto:feedback@vendor.example?subject="
										+ Uri.encode("PelmeNo - Suggest Station")
										+ "&body="
										+ Uri.encode("\n" + "Station Type : "
												+ spnType.getSelectedItem()
														.toString()
												+ "\nStation Name : "
												+ editcName.getText().toString()
												+ "\nGas Station Name : "
												+ editGname.getText().toString()
												+ "\nAddress : "
												+ editAdress.getText()
														.toString()
												+ "\nCity : "
												+ editCity.getText().toString()
												+ "\nContact No : "
												+ editContactNo1.getText()
														.toString()
												+ "\nStation Type : "
												+ spnStationType
														.getSelectedItem()
														.toString())));

						// finish runs only when a mail app accepted the intent. If none exists,
						// the exception skips it and the form stays open with its input intact.
						try {
							startActivity(intent);
							finish();
						} catch (ActivityNotFoundException e) {
							ShowAlert(getString(R.string.msg_sharing_failed));
						}
					} else {
						EnableAlert(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS,
								R.string.NoInternet, SendAddressActivity.this);
					}
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onPause() {
		// The ad view is paused before the activity's own pause, while onResume resumes it after
		// super.
		adView.pause();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Releases the ad view before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
	
}
