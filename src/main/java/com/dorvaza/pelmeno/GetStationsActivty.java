/*
 * Lets the user find CNG or LPG stations in one of two ways: by picking a state, then a city, then
 * a company in cascading spinners, or by taking the device's current position. Each spinner is
 * filled by a background task that calls the backend and rebuilds its list in onPostExecute; a
 * state choice starts the city request, and a city choice starts the company request, so the lists
 * must load in that order. The current-location path connects the Google API client, takes one
 * fix, reverse-geocodes it into a state and city shown as text, and requests that area's
 * companies. Search builds either a nearby-station or a state/city/company URL, and the station
 * task opens the map screen with the results. State is shared through static MyApplication fields
 * (TYPE, CurrentLocation, myLat, myLong, STATE, CITY) and through which of each row's spinner or
 * placeholder text is visible, which getCurrentData reads back.
 */
package com.dorvaza.pelmeno;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.map.GetStation_MapViewActivity;
import com.dorvaza.parser.CityList;
import com.dorvaza.parser.CompanyList;
import com.dorvaza.parser.GetCompanyList;
import com.dorvaza.parser.GetList;
import com.dorvaza.parser.MyGsonParser;
import com.dorvaza.parser.StateList;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.parser.StationList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * Screen for the station search; it also receives fused-location updates and client connection
 * callbacks, and acts as the click listener through BaseActivity, whose onClick it extends.
 */
@SuppressLint("ClickableViewAccessibility")
public class GetStationsActivty extends BaseActivity implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private ProgressBar progressBar;
	private TextView txtHeader;
	private TextView txtState;
	private TextView txtCity;
	private TextView txtCompany;
	private Spinner spnCity;
	private Spinner spnState;
	private Spinner spnCompany;
	
	private RelativeLayout rl1,rl2,rl3;
	private Button btnSearch, btnCurrentLocation;
	private ImageView btnLPG, btnCNG;
	/**
	 * radiusURL is sent as the radius parameter of the nearby search after URL encoding, so "5 KM"
	 * goes out as "5+KM"; the other fields hold the last searched state, city, company id and
	 * request URL.
	 */
	private String StateURL = "", CityURL = "", Company_idURL = "", radiusURL = "5 KM",StationURL="";
	private boolean isAdLoaded=false;
	/**
	 * Holds the result of the last station fetch and is handed to the map activity; the station
	 * task reassigns it on each search.
	 */
	private ArrayList<StationDetail> DetailList = new ArrayList<StationDetail>();
	/**
	 * Index 0 is always the all-stations entry with an empty id, and the rest follow the server
	 * order, so an index here equals a position in spnCompany.
	 */
	public ArrayList<GetCompanyList> CompanyList = new ArrayList<GetCompanyList>();
	/**
	 * Index 0 is a placeholder with id "0", so spinner position n maps straight to
	 * StateList.get(n).
	 */
	private ArrayList<GetList> StateList = new ArrayList<GetList>();
	/**
	 * City names shown in spnCity, with the "select city" prompt at index 0.
	 */
	private List<String> CityList = new ArrayList<String>();
	private ArrayList<String> stateData = new ArrayList<String>();
	private ArrayList<String> companyData = new ArrayList<String>();
	private Typeface Customfont;
	private LocationManager mLocationManager;
	public final ArrayList<String> RadiousArray = new ArrayList<String>();
	private ArrayAdapter<String> stateAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> companyAdapter;
	private String imageSize = "";
	/**
	 * Snapshots of the three rows, filled by getCurrentData and compared with the placeholder
	 * strings to tell whether a real choice was made.
	 */
	String stateCurrent = "";
	String cityCurrent = "";
	String companyCurrent = "";
	private CharSequence CompanySelected;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * One request shared by all instances: high accuracy with a 5000 ms interval; since
	 * onLocationChanged disconnects the client after its first callback, this in effect yields a
	 * single fix per button press.
	 */
	private static final LocationRequest S_LOCATION_REQUEST =
            LocationRequest.create()
                    .setInterval(5000)
                    .setFastestInterval(16)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    private Geocoder geocoder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getstation_layout);
		((MyApplication)getApplicationContext()).addActivity(GetStationsActivty.this);
		ConstantCodes.current_class = GetStationsActivty.class.getSimpleName();
		((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GS),getResources().getString(R.string.ga_taglist_onload_action) , getResources().getString(R.string.ga_taglist_onload_label));
		super.initComponents();
		super.addListener();
		setDefault();
		initComponent();
		addListner();
	}

	public void initComponent() {
		// TYPE is reset to CNG on every creation, so the check below always takes its CNG branch
		// here and both fuel icons start in step with it.
		MyApplication.TYPE = "CNG";
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		// The custom font is loaded from the app's assets and applied to the two buttons.
		Customfont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/helveticaneue_5.ttf");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlemyplaces));
		txtState = (TextView) findViewById(R.id.txtState);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);

		spnCity = (Spinner) findViewById(R.id.spnCity);
		spnState = (Spinner) findViewById(R.id.spnState);
		spnCompany = (Spinner) findViewById(R.id.spnCompany);
		btnLPG = (ImageView) findViewById(R.id.btnLPG);
		btnCNG = (ImageView) findViewById(R.id.btnCNG);

		if (MyApplication.TYPE.equalsIgnoreCase("CNG")) {
			btnLPG.setBackgroundResource(R.drawable.lpg);
			btnCNG.setBackgroundResource(R.drawable.cngfocus);
		} else {
			btnLPG.setBackgroundResource(R.drawable.lpgfocus);
			btnCNG.setBackgroundResource(R.drawable.cng);
		}
		btnSearch = (Button) findViewById(R.id.btn_Search);
		btnSearch.setTypeface(Customfont);
		
		btnCurrentLocation = (Button) findViewById(R.id.btn_current_location);
		btnCurrentLocation.setTypeface(Customfont);

		DetailList = new ArrayList<StationDetail>();
		DetailList.clear();
		btn_search.setBackgroundResource(R.drawable.searchhover);
		setIconSize();
	}

	/**
	 * Registers this activity for row and button taps, puts the placeholder texts in place, and
	 * attaches the spinner listeners that drive the state, city and company cascade.
	 */
	public void addListner() {
		btnSearch.setOnClickListener(this);
		btnLPG.setOnClickListener(this);
		btnCNG.setOnClickListener(this);
		btnCurrentLocation.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		txtState.setText(getString(R.string.selectstatae));
		txtCity.setText(getString(R.string.seleccity));
		txtCompany.setText(getString(R.string.selectcompany));
		
		spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "select state" prompt, and StateList has a matching
				// placeholder at 0, so for position 3 the id of StateList.get(3) goes into the
				// city request.
				if (position > 0) {
					if (StateList.size() > 0) {
						// getTrim joins the first two words, so "New North Land" is stored as
						// "NewNorth".
						MyApplication.STATE = getTrim(StateList.get(position).getName());
					}
					String url = ConstantCodes.BACKEND_URL + "getAgCity?state_id="
							+ StateList.get(spnState.getSelectedItemPosition()).id;
					// Picking a state by hand leaves current-location mode, so the next search
					// uses state, city and company.
					MyApplication.CurrentLocation=false;
					new GetCity().execute(url);
				} else if (position == 0) {
					// Returning to the prompt hides the lower spinners and shows their prompts, so
					// getCurrentData reads the placeholders and the search asks again.
					spnCity.setVisibility(View.INVISIBLE);
					spnCompany.setVisibility(View.INVISIBLE);
					txtCity.setVisibility(View.VISIBLE);
					txtCompany.setVisibility(View.VISIBLE);
					txtCity.setText(getString(R.string.seleccity));
					txtCompany.setText(getString(R.string.selectcompany));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				MyApplication.COMPANY = parent.getAdapter().getItem(
						position).toString();
				// Position 0 is the "select city" prompt, so no company request is made for it.
				if (position > 0) {
					String url = null;
					try {
						// UTF-8 is a charset every Java platform must support, so the catch branch
						// does not run in practice; the encoding keeps spaces and symbols in names
						// from breaking the query.
						url = ConstantCodes.BACKEND_URL + "getAgCompany?state="
								+ URLEncoder.encode(spnState.getSelectedItem().toString().trim(), "UTF-8")
								+ "&station_type=" + MyApplication.TYPE + "&city="
								+ URLEncoder.encode(spnCity.getSelectedItem().toString().trim(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					new getCompany().execute(url);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Because CompanyList and the spinner share their order, position 0 yields the
				// all-stations label and position n yields the name of the nth server entry.
				if (CompanyList.size() > 0) {
					MyApplication.COMPANY = CompanyList.get(position).getStation_name();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Maps ConstantCodes.DeviceVersion to the logo size sent as the size parameter: 4 gives
	 * 200x200, 3 and 2 give 100x100, and 1 or any other value gives 75x75.
	 */
	private void setIconSize() {
		if (ConstantCodes.DeviceVersion == 4)
			imageSize = "200x200";
		else if (ConstantCodes.DeviceVersion == 3)
			imageSize = "100x100";
		else if (ConstantCodes.DeviceVersion == 2)
			imageSize = "100x100";
		else if (ConstantCodes.DeviceVersion == 1)
			imageSize = "75x75";
		else
			imageSize = "75x75";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The search button background is applied again when the screen returns to the front.
		btn_search.setBackgroundResource(R.drawable.searchhover);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		btn_search.setBackgroundResource(R.drawable.searchhover);
		switch (v.getId()) {
		case R.id.btnCNG:
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GS),getResources().getString(R.string.ga_taglist_gs_cng_action) , getResources().getString(R.string.ga_taglist_gs_cng_label));
			// Switching fuel type hides all spinners and shows the prompts, so a state, city or
			// company picked for the other type cannot be searched; the user must start again from
			// the state row.
			spnState.setVisibility(View.INVISIBLE);
			spnCity.setVisibility(View.INVISIBLE);
			spnCompany.setVisibility(View.INVISIBLE);
			
			txtState.setVisibility(View.VISIBLE);
			txtCity.setVisibility(View.VISIBLE);
			txtCompany.setVisibility(View.VISIBLE);
			txtState.setText(getString(R.string.selectstatae));
			txtCity.setText(getString(R.string.seleccity));
			txtCompany.setText(getString(R.string.selectcompany));
			MyApplication.TYPE = "CNG";
			btnLPG.setBackgroundResource(R.drawable.lpg);
			btnCNG.setBackgroundResource(R.drawable.cngfocus);
			MyApplication.CurrentLocation=false;
			break;
		case R.id.btnLPG:
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GS),getResources().getString(R.string.ga_taglist_gs_lpg_action) , getResources().getString(R.string.ga_taglist_gs_lpg_label));
			spnState.setVisibility(View.INVISIBLE);
			spnCity.setVisibility(View.INVISIBLE);
			spnCompany.setVisibility(View.INVISIBLE);
			
			txtState.setVisibility(View.VISIBLE);
			txtCity.setVisibility(View.VISIBLE);
			txtCompany.setVisibility(View.VISIBLE);
			txtState.setText(getString(R.string.selectstatae));
			txtCity.setText(getString(R.string.seleccity));
			txtCompany.setText(getString(R.string.selectcompany));
			MyApplication.TYPE = "LPG";
			btn_search.setBackgroundResource(R.drawable.searchhover);
			btnLPG.setBackgroundResource(R.drawable.lpgfocus);
			btnCNG.setBackgroundResource(R.drawable.cng);
			MyApplication.CurrentLocation=false;
			break;
		// Each tap on the state row reloads the full state list from the backend, and clears city
		// and company back to their prompts because they depend on the state.
		case R.id.rl1:
			MyApplication.CurrentLocation=false;
			if (CheckConnectivity()) {
				String url = ConstantCodes.BACKEND_URL + "getAgState";
				new GetState().execute(url);
			} else {
				showConnectionMessage();
			}
			spnCity.setVisibility(View.INVISIBLE);
			spnCompany.setVisibility(View.INVISIBLE);
			
			txtCity.setVisibility(View.VISIBLE);
			txtCompany.setVisibility(View.VISIBLE);
			txtCity.setText(getString(R.string.seleccity));
			txtCompany.setText(getString(R.string.selectcompany));
			break;
		// Checks run in order: no state chosen, the state has no cities, then no city chosen; only
		// when all pass does it open the city list, and not in current-location mode, where the
		// city is shown as plain text.
		case R.id.rl2:
			getCurrentData();
			if(CheckConnectivity()){
				if (stateCurrent.equals(getResources().getString(R.string.selectstatae))) {
					showMessage(getResources().getString(R.string.selectstatae));
				} else if (cityCurrent.equals(getString(R.string.Empty_city))) {
					showMessage(getString(R.string.Empty_city));
					spnCity.setEnabled(false);
				} else if (cityCurrent.equalsIgnoreCase(getString(R.string.seleccity))) {
					showMessage(getString(R.string.seleccity));
				} else{
					if(!MyApplication.CurrentLocation)
						spnCity.performClick();
				}
			}else
				showConnectionMessage();
			break;
		// The company list opens only when a state and city are set and the company row does not
		// show the "No CNG/LPG station available" text built from TYPE.
		case R.id.rl3:
			getCurrentData();
			if(CheckConnectivity()){
				if (stateCurrent.equals(getResources().getString(R.string.selectstatae))) {
					showMessage(getResources().getString(R.string.selectstatae));
				}else if (cityCurrent.equalsIgnoreCase(getString(R.string.seleccity))) {
						showMessage(getString(R.string.seleccity));
				}else{
					if(!companyCurrent.equalsIgnoreCase("No "+MyApplication.TYPE+" station available"))
						spnCompany.performClick();
				}
			}else
				showConnectionMessage();
			break;

		// Validation order: state prompt, city prompt, an empty city or company result (which
		// reports no stations of the current type), company prompt; only then is a request built.
		case R.id.btn_Search:
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GS),getResources().getString(R.string.ga_taglist_gs_search_action) , getResources().getString(R.string.ga_taglist_gs_search_label));
			if (CheckConnectivity()) {
				getCurrentData();
				if (stateCurrent.equalsIgnoreCase(getResources().getString(R.string.selectstatae))) {
					ShowAlert(getResources().getString(R.string.selectstatae));
				} else if (cityCurrent.equalsIgnoreCase(getResources().getString(R.string.seleccity))) {
					ShowAlert(getResources().getString(R.string.seleccity));
				} else if(cityCurrent.equalsIgnoreCase(getString(R.string.Empty_city)) || companyCurrent.equalsIgnoreCase("No "+MyApplication.TYPE+" station available")){
					ShowAlert("No "+ MyApplication.TYPE + " station available");
				}else if (companyCurrent.equalsIgnoreCase(getString(R.string.selectcompany))) {
					showMessage(getString(R.string.selectcompany));
				}else{
						StateURL = stateCurrent;
						CityURL = cityCurrent;
						// "All stations" maps to an empty company id; any other choice takes the
						// id at the spinner's position in CompanyList.
						if (companyCurrent.equalsIgnoreCase(getString(R.string.allstation)))
							Company_idURL = "";
						else
							Company_idURL = CompanyList.get(spnCompany.getSelectedItemPosition()).getId();
						
						// Located by GPS with all companies: search nearby stations by radius
						if(MyApplication.CurrentLocation&&Company_idURL.equalsIgnoreCase("")){
							MyApplication.SelectedCity=CityURL;
							MyApplication.SelectedState=StateURL;
							MyApplication.SelectedCompany=Company_idURL;
							// Uses the coordinates saved by the last location fix; the station
							// task then filters and sorts the reply by distance.
							StationURL=ConstantCodes.BACKEND_URL + "getAgNearbyStation?lat="+MyApplication.myLat+"&long="+MyApplication.myLong+"&station_type="+MyApplication.TYPE+"&radius="
									+URLEncoder.encode(radiusURL)+"&size="+ imageSize;
							new getStation().execute(StationURL);
							Log.e("URL",StationURL);
						}
						else{
							MyApplication.SelectedCity=CityURL;
							MyApplication.SelectedState=StateURL;
							MyApplication.SelectedCompany=Company_idURL;
							// The one-argument URLEncoder.encode uses the platform default
							// charset; an empty Company_idURL sends an empty company parameter.
							StationURL=ConstantCodes.BACKEND_URL + "getAgStation?state="+URLEncoder.encode(StateURL)+"&station_type="+MyApplication.TYPE+"&city="+URLEncoder.encode(CityURL)+"&company="+URLEncoder.encode(Company_idURL)+"&size="+imageSize;
							new getStation().execute(StationURL);
							Log.e("URL",StationURL);	
							
						}
				}
			}else{
				showConnectionMessage();
			}
			break;
		case R.id.btn_current_location:
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GS),getResources().getString(R.string.ga_taglist_gs_current_location_action) , getResources().getString(R.string.ga_taglist_gs_current_location_label));
			// The network must be reachable and at least one of the GPS or network providers
			// enabled, otherwise EnableAlert points the user to the matching settings screen; the
			// spinner stays visible until onLocationChanged hides it.
			if (!((MyApplication) getApplicationContext()).checkNetworkRechability()) {
				EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, this);
			}else if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) 
					&& !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage, this);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				mGoogleApiClient.connect();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads each row from its spinner when that is visible, otherwise from its text; if neither is
	 * visible the earlier value is kept. Right after a fuel-type tap the spinners are hidden, so
	 * stateCurrent becomes the "select state" prompt.
	 */
	private void getCurrentData() {
		if(spnState.getVisibility() == View.VISIBLE)
			stateCurrent = spnState.getSelectedItem().toString();
		else if(txtState.getVisibility() == View.VISIBLE)
			stateCurrent = txtState.getText().toString();
		
		if(spnCity.getVisibility() == View.VISIBLE)
			cityCurrent = spnCity.getSelectedItem().toString();
		else if(txtCity.getVisibility() == View.VISIBLE)
			cityCurrent = txtCity.getText().toString();
		
		if(spnCompany.getVisibility() == View.VISIBLE)
			companyCurrent = spnCompany.getSelectedItem().toString();
		else if(txtCompany.getVisibility() == View.VISIBLE)
			companyCurrent = txtCompany.getText().toString();
	}


	/**
	 * Fetches companies for a state, city and fuel type off the UI thread, then rebuilds
	 * CompanyList and spnCompany, or shows the no-station text when the list is missing or the
	 * result flag is null or "0".
	 */
	class getCompany extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(String... params) {
			CompanyList mObject = new CompanyList();
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			MyGsonParser mGsonParser = new MyGsonParser();
			String url = params[0];
			mObject = (CompanyList) mGsonParser.getData(url,
					mNameValuePairs, mObject,
					"Pelmeno", 150000);
			return mObject;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Object result) {
			progressBar.setVisibility(View.GONE);
			CompanyList mObject = new CompanyList();
			mObject = (CompanyList) result;
			// The list is replaced before the result is checked, so ids from an earlier area are
			// dropped even when the new request finds nothing.
			CompanyList = new ArrayList<GetCompanyList>();
			if (mObject.StationList != null
					&& mObject.resultflag != null && !mObject.resultflag.equalsIgnoreCase("0")) {
				spnCompany.setVisibility(View.VISIBLE);
				
				txtCompany.setVisibility(View.GONE);
				List<GetCompanyList> tmpList = new ArrayList<GetCompanyList>();
				tmpList = mObject.StationList;
				// First entry stands for all stations (empty company id)
				GetCompanyList tmpgetList = new GetCompanyList();
				tmpgetList.setId("");
				tmpgetList.setStation_name(getString(R.string.allstation));
				CompanyList.add(tmpgetList);
				companyData = new ArrayList<String>();
				companyData.add(getString(R.string.allstation));
				// Each server entry is copied with its id and name, and companyData gets the name
				// in the same order, keeping the spinner and CompanyList aligned.
				for (int i = 0; i < tmpList.size(); i++) {
					GetCompanyList tmpGetlist1 = new GetCompanyList();
					tmpGetlist1.setId(tmpList.get(i).id);
					tmpGetlist1.setStation_name(tmpList.get(i).station_name);
					CompanyList.add(tmpGetlist1);
					companyData.add(tmpList.get(i).station_name);
				}
				companyAdapter = new ArrayAdapter<String>( GetStationsActivty.this,
						R.layout.getstation_spinner_row, companyData);
				companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnCompany.setAdapter(companyAdapter);
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						spnCompany.setVisibility(View.INVISIBLE);
						txtCompany.setVisibility(View.VISIBLE);
						txtCompany.setText("No "+ MyApplication.TYPE + " station available");
					}
				});
 
			}
		}
	}

	/**
	 * Fetches stations for the built URL; in current-location mode the reply is cut to
	 * MyApplication.Radious and sorted by distance, and the map opens only when at least one
	 * station is left.
	 */
	class getStation extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(String... params) {
			StationList mObject = new StationList();
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			MyGsonParser mGsonParser = new MyGsonParser();
			String url = params[0];
			mObject = (StationList) mGsonParser.getData(url,
					mNameValuePairs, mObject,
					"Pelmeno", 150000);
			// The filtering runs in doInBackground, so the distance math for a long reply stays
			// off the UI thread.
			if(MyApplication.CurrentLocation)
				DetailList = find_NrstLatLong(MyApplication.Radious, mObject.StationList);
			else 
				DetailList = mObject.StationList;
			return mObject;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Object result) {
			// With no stations the progress bar is hidden and the screen stays as it was, without
			// a message.
			if (DetailList != null && DetailList.size() > 0) {
				Intent i = new Intent(GetStationsActivty.this, GetStation_MapViewActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("List", DetailList);
				startActivity(i);
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads every state, puts a "select state" placeholder with id "0" first, and opens the
	 * dropdown at once, so one tap on the row shows the list.
	 */
	class GetState extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(String... params) {
			StateList mObject = new StateList();
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			MyGsonParser mGsonParser = new MyGsonParser();
			String url = params[0];
			mObject = (StateList) mGsonParser.getData(
					url, mNameValuePairs, mObject,
					"Pelmeno", 150000);
			return mObject;
		}

		@Override
		protected void onPostExecute(Object result) {
			progressBar.setVisibility(View.GONE);
			StateList mObject = new StateList();
			mObject = (StateList) result;
			StateList = new ArrayList<GetList>();
			// Success needs a state list, a non-null result flag, and a flag other than "0".
			if (mObject.Statelist != null && mObject.resultflag != null && !mObject.resultflag.equalsIgnoreCase("0")) {
				spnState.setVisibility(View.VISIBLE);
				txtState.setVisibility(View.INVISIBLE);
				stateData = new ArrayList<String>();
				List<String> tmpdata = new ArrayList<String>();
				ArrayList<GetList> tmpList = new ArrayList<GetList>();
				tmpList = mObject.Statelist;
				// Placeholder entry prompting the user to pick a state
				GetList tmpGetlist = new GetList();
				tmpGetlist.setId("0");
				tmpGetlist.setName(getString(R.string.selectstatae));
				stateData.add(getString(R.string.selectstatae));
				StateList.add(tmpGetlist);
				for (int i = 0; i < tmpList.size(); i++) {
					GetList tmpGetlist1 = new GetList();
					tmpGetlist1.setId(tmpList.get(i).id);
					tmpGetlist1.setName(tmpList.get(i).name);
					stateData.add(tmpList.get(i).name);
					StateList.add(tmpGetlist1);
				}
				stateAdapter = new ArrayAdapter<String>( GetStationsActivty.this,
						R.layout.getstation_spinner_row, stateData);
				stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnState.setAdapter(stateAdapter);
				spnState.performClick();
			} else {
				
				// On failure all three rows show their empty texts; the empty-city text makes a
				// later search report that no stations of this type are available.
				spnState.setVisibility(View.INVISIBLE);
				spnCity.setVisibility(View.INVISIBLE);
				spnCompany.setVisibility(View.INVISIBLE);
				txtState.setVisibility(View.VISIBLE);
				txtCity.setVisibility(View.VISIBLE);
				txtCompany.setVisibility(View.VISIBLE);
				txtState.setText(getString(R.string.Empty_state));
				txtCity.setText(getString(R.string.Empty_city));
				txtCompany.setText("No "+MyApplication.TYPE+" station available");
			}
		}
	}

	/**
	 * Loads the cities of one state; success is judged by the reply's size field rather than the
	 * flag value, and a prompt is put at index 0.
	 */
	class GetCity extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(String... params) {
			CityList mObject = new CityList();
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			MyGsonParser mGsonParser = new MyGsonParser();
			String url = params[0];
			mObject = (CityList) mGsonParser.getData(url, mNameValuePairs, mObject,"Pelmeno", 150000);
			Log.e("URL", url);
			return mObject;
		}

		@Override
		protected void onPostExecute(Object result) {
			progressBar.setVisibility(View.GONE);
			CityList mObject = new CityList();
			mObject = (CityList) result;
			CityList = new ArrayList<String>();
			if (mObject.newCitylist != null && mObject.resultflag != null && !mObject.size.equalsIgnoreCase("0")) {
				spnCity.setVisibility(View.VISIBLE);
				txtCity.setVisibility(View.GONE);
				List<String> tmpList = new ArrayList<String>();
				tmpList = mObject.newCitylist;
				CityList.add(getString(R.string.seleccity));
				for (int i = 0; i < tmpList.size(); i++) {
					CityList.add(tmpList.get(i));
				}
				cityAdapter = new ArrayAdapter<String>( GetStationsActivty.this,
						R.layout.getstation_spinner_row, CityList);
				cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnCity.setAdapter(cityAdapter);
				
				// A new city list invalidates any company choice, so the company row goes back to
				// its prompt.
				spnCompany.setVisibility(View.INVISIBLE);
				txtCompany.setVisibility(View.VISIBLE);
				txtCompany.setText(getString(R.string.selectcompany));
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// With no cities both lower rows show empty texts, which the state-row and
						// search checks then recognise.
						spnCity.setVisibility(View.INVISIBLE);
						spnCompany.setVisibility(View.INVISIBLE);
						txtCity.setVisibility(View.VISIBLE);
						txtCompany.setVisibility(View.VISIBLE);
						txtCity.setText(getString(R.string.Empty_city));
						txtCompany.setText("No "+MyApplication.TYPE+" station available");
					}
				});
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The connection comes from the current-location button; this activity gets the update
		// through onLocationChanged.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, S_LOCATION_REQUEST, this);
		
	}

	@Override
	public void onConnectionSuspended(int i) {
		
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
		
	}

	@Override
	public void onLocationChanged(Location location) {
		// The coordinates are cleared first, so a missing fix leaves 0.0 in place; a fix is used
		// only when both coordinates are non-zero.
		MyApplication.myLat = 0.0;
		MyApplication.myLong = 0.0;
        if (location != null) {
        	if(location.getLatitude() != 0.0 && location.getLongitude() != 0.0){
				MyApplication.myLat = location.getLatitude();
				MyApplication.myLong = location.getLongitude();
				// Marks current-location mode, which the search, the city row and the station task
				// all check.
				MyApplication.CurrentLocation=true;
				geocoder = new Geocoder(GetStationsActivty.this, Locale.getDefault());
                try {
					// Asks for at most one address; an IOException, such as a failed geocoder
					// lookup, shows the not-found alert instead.
					List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					
					if(addresses != null && addresses.size() >0){
						
						MyApplication.myAddres = addresses.get(0).getAddressLine(0);
						for(int i=1;i<=addresses.get(0).getMaxAddressLineIndex();i++){
							MyApplication.myAddres += ","+addresses.get(0).getAddressLine(i);
						}
						MyApplication.CITY = addresses.get(0).getLocality();
						MyApplication.STATE = addresses.get(0).getAdminArea();
						
						// The geocoded state and city go into the text rows with the spinners
						// hidden, so getCurrentData reads these names at search time.
						spnState.setVisibility(View.INVISIBLE);
						spnCity.setVisibility(View.INVISIBLE);
						spnCompany.setVisibility(View.INVISIBLE);
						
						txtCity.setVisibility(View.VISIBLE);
						txtState.setVisibility(View.VISIBLE);
						txtCompany.setVisibility(View.VISIBLE);
						txtState.setText(MyApplication.STATE);
						txtCity.setText(MyApplication.CITY);
						
						if(CompanySelected == null)
							txtCompany.setText(getString(R.string.selectcompany));
						else
							txtCompany.setText(String.valueOf(CompanySelected));
						
						// The geocoded state and city are URL-encoded, as they can contain spaces.
						String url = ConstantCodes.BACKEND_URL + "getAgCompany?state="+URLEncoder.encode(String.valueOf(MyApplication.STATE))+"&station_type="+MyApplication.TYPE+"&city="+URLEncoder.encode(String.valueOf(MyApplication.CITY));
						new getCompany().execute(url);
					}
					// The progress bar is hidden on every path once a non-null location arrives,
					// even when the geocoder returns no address.
					progressBar.setVisibility(View.GONE);
                }catch (IOException e) {
                    e.printStackTrace();
                    ShowAlert(getString(R.string.location_not_found));
                    progressBar.setVisibility(View.GONE);
                }
        	}progressBar.setVisibility(View.GONE);
        }else{
        	progressBar.setVisibility(View.GONE);
        	ShowAlert(getString(R.string.location_not_found));
        }
        // Disconnecting after the first callback ends the location updates, so each button press
        // handles one fix.
        mGoogleApiClient.disconnect();
        
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Disconnects when the screen stops before a fix has arrived, ending any pending location
		// updates.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	// Joins the first two whitespace-separated words of the name without a space
	public String getTrim(String s) {
		String ret = "";
		// Splits on single whitespace characters: "Alpha Beta Gamma" gives "AlphaBeta", and
		// "Alpha" stays "Alpha".
		String str[] = s.split("\\s");
		if (str.length > 1)
			ret = str[0].trim() + str[1].trim();
		else
			ret = str[0].trim();

		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Keeps stations within the radius (km) of the current position, or all when the radius is 0, sorted by distance
	public ArrayList<StationDetail> find_NrstLatLong(
			String radius, ArrayList<StationDetail> stations) {
		// The radius must be a plain number of kilometres, since Double.parseDouble throws
		// NumberFormatException on text such as "5 KM".
		Double Radious = Double.parseDouble(radius);
		Location Current = new Location("Current");
		Current.setLatitude(MyApplication.myLat);
		Current.setLongitude(MyApplication.myLong);
		Location Destination = new Location("Destination");
		// The shared MyApplication.StationList is rebuilt on each call, so anything else that
		// reads it sees only the latest search.
		MyApplication.StationList.clear();
		for (StationDetail station : stations) {
			// Stations with an empty latitude or longitude cannot be measured, so they are logged
			// by id and company and skipped.
			if(!station.getLatitude().equals("") && !station.getLongitude().equals("")){
				double lat = Double.parseDouble(station.getLatitude());
				double longt = Double.parseDouble(station.getLongitude());
				Destination.setLatitude(lat);
				Destination.setLongitude(longt);
				if (Radious == 0) {
					StationDetail s1 = new StationDetail();
					s1.setType(station.getType());
					s1.setStation_name(station.getStation_name());
					s1.setAddress(station.getAddress());
					s1.setCompany_name(station.getCompany_name());
					// distanceTo returns metres, so dividing by 1000 stores kilometres: 2500 m
					// becomes 2.5.
					s1.setDistance(Current.distanceTo(Destination) / 1000);
					s1.setCity(station.getCity());
					s1.setContact_no(station.getContact_no());
					s1.setLatitude(station.getLatitude());
					s1.setLongitude(station.getLongitude());
					s1.setStation_id(station.getStation_id());
					s1.setLogo(station.getLogo());
					s1.setGas_station_type(station.getGas_station_type());
					MyApplication.StationList.add(s1);
				}
				else {
					// The comparison is inclusive, so with a radius of 5 a station at exactly 5.0
					// km is kept while one at 5.1 km is dropped.
					if (Radious >= (Current.distanceTo(Destination) / 1000)) {
						StationDetail s1 = new StationDetail();
						s1.setType(station.getType());
						s1.setStation_name(station.getStation_name());
						s1.setAddress(station.getAddress());
						s1.setCompany_name(station.getCompany_name());
						s1.setDistance(Current.distanceTo(Destination) / 1000);
						s1.setCity(station.getCity());
						s1.setContact_no(station.getContact_no());
						s1.setLatitude(station.getLatitude());
						s1.setLongitude(station.getLongitude());
						s1.setStation_id(station.getStation_id());
						s1.setLogo(station.getLogo());
						s1.setGas_station_type(station.getGas_station_type());
						MyApplication.StationList.add(s1);
					}
		
				}
			}else
				Log.e("Station", station.getStation_id() +" - "+station.getCompany_name());
		}
		return sortStationList(MyApplication.StationList);
	}
	public ArrayList<StationDetail> sortStationList(ArrayList<StationDetail> usList) {
		 
		// Sorting a new list leaves the order of the input list, here the shared
		// MyApplication.StationList, unchanged.
		ArrayList<StationDetail> sortedList = new ArrayList<StationDetail>();
		for (StationDetail station : usList) {
			sortedList.add(station);
		}
 
		Collections.sort(sortedList, new Comparator<StationDetail>() {
			@Override
			public int compare(StationDetail p1, StationDetail p2) {
				// Orders by distance, nearest first; Collections.sort is stable, so stations at
				// equal distance keep their input order.
				return p1.getDistance() > p2.getDistance() ? 1 : (p1.getDistance() < p2.getDistance()) ? -1 : 0;
			}
		});
		return sortedList;
	}
	@Override
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (!isMessageShowing && message != null
							&& message.trim().length() > 0) {
						isMessageShowing = true;
						// The dialog is built on the UI thread through runOnUiThread, so this can
						// be called from any thread; exceptions while showing it are only printed.
						AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
								GetStationsActivty.this);
						myAlertDialog.setTitle("Message");
						myAlertDialog.setMessage(message);
						myAlertDialog.setCancelable(false);
						myAlertDialog.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										isMessageShowing = false;
									}
								});
						myAlertDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										isMessageShowing = false;
									}
								});
						myAlertDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Closes an open spinner popup by invoking the hidden onDetachedFromWindow
	public static void hideSpinnerDropDown(Spinner spinner) {
        try {
            // getDeclaredMethod finds only methods declared by Spinner itself; if none matches,
            // the exception is caught and printed and the popup stays as it is.
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
}
