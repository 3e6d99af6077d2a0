/*
 * Shows stations as markers on a Google Map and, once the device position is known, highlights the
 * nearest one, fetches a driving route to it from the Directions web service and draws it, with a
 * two-stage popup of station details. onCreate loads the "List" extra into infolist and
 * initMapOverlay places the markers. The car button or a five-minute timer sets MODE and connects
 * the location client; onLocationChanged takes one reading, re-sorts infolist by distance and
 * starts connectAsyncTask, whose result drawPath draws. The radius spinner reloads stations in
 * ChangeRadiousTask and redraws. All of this shares infolist, the marker fields and static
 * MyApplication fields.
 */
package com.dorvaza.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorvaza.application.MyApplication;
import com.dorvaza.pelmeno.R;
import com.dorvaza.pelmeno.StationListActivity;
import com.dorvaza.pelmeno.SuggestChangeDetailActivity;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.parser.MyGsonParser;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.parser.StationList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStation_MapViewActivity extends FragmentActivity implements
		OnClickListener, OnMarkerClickListener, OnMapClickListener, LocationListener, ConnectionCallbacks, OnConnectionFailedListener {
	
	/**
	 * One request object is reused by every connect in onConnected. Because onLocationChanged
	 * disconnects the client after its first callback, each connect in practice yields a single
	 * location reading, whatever interval is set here.
	 */
	private static final LocationRequest S_LOCATION_REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Obtained once in initilizeMap and then used for every marker, polyline and camera move in
	 * this class.
	 */
	private GoogleMap map;
	private GoogleApiClient mGoogleApiClient;
	private LocationManager mLocationManager;
	

	/**
	 * Written by loadImageTask on its worker thread and read back in that task's onPostExecute;
	 * holds the last downloaded logo, or null when the download or decoding failed.
	 */
	private Bitmap CompanyImage;

	/**
	 * The car marker at the device position. Each new location reading removes it and adds a new
	 * one, so these paths keep at most one car on the map; map.clear in initMapOverlay also
	 * removes it.
	 */
	Marker oldCarMarker;
	/**
	 * The station marker currently drawn with the highlighted icon. When another station is
	 * chosen, this one is set back to the plain icon, so only one highlight shows; a tap on the
	 * detail popup zooms to it when no route is drawn.
	 */
	private Marker mPreviousMarker;
	private LatLngBounds bounds ;
	/**
	 * Station markers only, without the car, added in infolist order when initMapOverlay ran. A
	 * station whose coordinates fail to parse gets no marker, so indexes here need not match
	 * infolist.
	 */
	private ArrayList<Marker> allMarkers;
	/**
	 * Segments of the route on screen. connectAsyncTask.onPreExecute removes them all before a new
	 * route is fetched, so two routes are never drawn together.
	 */
	private List<Polyline> polylines = new ArrayList<Polyline>();
		
	/**
	 * Points of the last decoded route; a tap on the detail popup frames them again through
	 * fixZoom.
	 */
	List<LatLng> list;
	/**
	 * Bounds of all parsed station coordinates, started at opposite extremes so the first station
	 * sets both ends. minLat <= maxLat becomes true only after at least one station was parsed,
	 * which onMapLoaded checks before framing. They are never reset, so later reloads can only
	 * widen them.
	 */
	private Double minLat = Double.MAX_VALUE;
	private Double maxLat = -Double.MAX_VALUE;
	private Double minLon = Double.MAX_VALUE;
	private Double maxLon = -Double.MAX_VALUE;
	/**
	 * Every station position passes through this builder; as a field it also keeps positions from
	 * earlier calls to initMapOverlay.
	 */
	private LatLngBounds.Builder builder = new LatLngBounds.Builder();

	/**
	 * Scratch coordinates reused by initMapOverlay for the car and then for each station in turn.
	 */
	double lat;
	double longt;	
	
	private ImageView btnDisplayRoute;
	private ImageView btnCarOnMap;
	private ImageView btnlist;	
	
	private TextView txtHeader;
	private Spinner spnRadious;
	private TextView txtRadiousLabel;
	
	private ProgressBar progressBar;

	private Animation slide_down;
	private Animation slide_up;

	private LinearLayout layoul_popup_companyname;
	private TextView txtCompanyName_popUp1;
	private TextView txtDistanceTime_popUp1;

	private Animation infromright;
	private Animation outToLeft;

	private RelativeLayout layout_popup_companydetails;
	private TextView txtCompanyName_popUp2;
	private TextView txtCompanyAddress_popUp2;
	private TextView txtCompanyDistance_popUp2;

	private ImageView imgCompanyIcon_popUp2;
	private ImageView btnmenu_popup_outer;
	private ImageView btnmenu_popup_inner;
	private ImageView btncall_popup;
	private ImageView btnfavorite_popup;
	private ImageView btnshare_popup;
	private ImageView btnedit_popup;
	private ImageView imgStationType;
	
	private LinearLayout innerMenuLayout;
	
	/**
	 * Spinner labels. The position of each label is what onItemSelected maps to
	 * MyApplication.Radious, so the order must stay in step with that switch.
	 */
	public final ArrayList<String> RadiousArray = new ArrayList<String>();
	
	/**
	 * Visibility flags for the submenu, the short name popup (1) and the detail popup (2). The
	 * show and hide methods check them so a slide animation runs only on a real change.
	 */
	private boolean isSubMenuVisible = false;
	private boolean isPopUpVisible1 = false;
	private boolean isPopUpVisible2 = false;

	private String contactNoPopUp = "";
	private String imageUrlPopUp = "";

	/**
	 * Distance and duration text of the last drawn route, lower-cased. setDataForSlidingLayout
	 * shows these before the new route arrives, so the popup carries the previous route's values
	 * until drawPath overwrites them.
	 */
	private String Distance_drawpath = "";
	private String Time_drawpath = "";

	/**
	 * Up to three phone numbers of the shown station, split out of its contact string by
	 * numberFilter; an empty string means that slot has no number.
	 */
	private String ContactNo1 = "";
	private String ContactNo2 = "";
	private String ContactNo3 = "";

	private LinearLayout ll1, ll2, ll3;
	private TextView txtContactNo1, txtContactNo2,txtContactNo3;
	
	/**
	 * Non-null while the five-minute refresh is scheduled. initMapOverlay starts a timer only when
	 * this is null, and stoptimertask resets it.
	 */
	private TimerTask timerTask;
	/**
	 * Created on the UI thread, so Runnables posted from the timer thread run on the UI thread,
	 * where the map and views may be touched.
	 */
	private final Handler handler = new Handler();	
	
	private Timer timer;
	
	/**
	 * Coordinates of the station the route currently leads to. The pair 0.0, 0.0 means no station
	 * is chosen, and the next location reading then routes to the nearest station instead.
	 */
	private double destlat_SelectedStationMarker = 0.0, destlog_SelectedStationMarker = 0.0;
	// To Track Marker is clicked or not
	private boolean isMarkerClicked = false;
	
	/**
	 * Stations in the order the popups index them. find_NrstLatLong replaces it with a
	 * distance-sorted copy, so a station's place here can change while its marker stays put.
	 */
	private ArrayList<StationDetail> infolist;

	/**
	 * The route download in flight, if any. Every start cancels an unfinished one first, so an
	 * older reply cannot draw over a newer route.
	 */
	connectAsyncTask connectAsyncTaskObject;
	/**
	 * Passed as the size parameter of the backend station queries; setIconSize chooses it from
	 * ConstantCodes.DeviceVersion.
	 */
	private String imageSize = "75x75";
	
    /**
     * Used only to delay the camera move after a marker tap.
     */
    Handler handler_marker = new Handler();
    
    /**
     * Tells onLocationChanged who asked for the location. "GENERAL" comes from the car button and
     * re-sorts all stations; "TIMER" comes from the refresh and keeps the MyApplication.Radious
     * limit.
     */
    private String MODE = "";
    /**
     * Becomes true once this screen has received a usable location, and is passed to
     * StationListActivity.
     */
    private boolean CurrentLocationLocal = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview_layout);
		
		((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMap), 
        		getResources().getString(R.string.ga_taglist_onload_action), 
        		getResources().getString(R.string.ga_taglist_onload_label));
		
		// Records this screen's simple class name in a shared field before any other setup.
		ConstantCodes.current_class = this.getClass().getSimpleName();
		((MyApplication) getApplicationContext()).addActivity(this);
		
		// initComponent must come first, because addlistner attaches listeners to the views and
		// map that it looks up.
		initComponent();
		addlistner();		
		// Without a non-null "List" extra, no markers are drawn and infolist stays null.
		if(getIntent().hasExtra("List") && getIntent().getExtras().get("List")!=null)
		{
			infolist = (ArrayList<StationDetail>) getIntent().getSerializableExtra("List");			
			initMapOverlay();
		} 		
	}
	
	/**
	 * Looks up the views, builds the location client and the map, and sets up the radius spinner;
	 * called once from onCreate before addlistner.
	 */
	public void initComponent()
	{		
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The client is only built here. It is connected later from the car button or the timer,
		// and each connect ends in onConnected requesting updates.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
		
		initilizeMap(); 
		setIconSize();
		progressBar = (ProgressBar) findViewById(R.id.progressBar_map);
		txtHeader = (TextView) findViewById(R.id.txtMapHeader);
		
		// ConstantCodes.DeviceVersion 1 gets a 22 sp header; other versions keep the layout size.
		if(ConstantCodes.DeviceVersion == 1)
		{
			txtHeader.setTextSize(22);
		}

		spnRadious = (Spinner) findViewById(R.id.spnradiousvalue);
		txtRadiousLabel = (TextView) findViewById(R.id.txtRadious);

		btnDisplayRoute = (ImageView) findViewById(R.id.btnDirection);
		btnCarOnMap = (ImageView) findViewById(R.id.btnCarOnMap);
		btnCarOnMap.setOnClickListener(this);
		btnlist = (ImageView) findViewById(R.id.btnlist);

		btnlist.setVisibility(View.VISIBLE);
		btnDisplayRoute.setVisibility(View.GONE);
		
		// When a location is already known, the car button is hidden, because initMapOverlay then
		// draws the car and routes to the nearest station by itself.
		if (MyApplication.CurrentLocation) {			
			btnCarOnMap.setVisibility(View.GONE);
		} else {			
			btnCarOnMap.setVisibility(View.VISIBLE);
		}

		// load the animation
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);

		infromright = inFromRightAnimation();
		outToLeft = outToLeftAnimation();

		layoul_popup_companyname = (LinearLayout) findViewById(R.id.layoul_popup_companyname);
		txtCompanyName_popUp1 = (TextView) findViewById(R.id.txtCompanyName_Popup1);
		txtDistanceTime_popUp1 = (TextView) findViewById(R.id.txtDistance_Popup1);

		layout_popup_companydetails = (RelativeLayout) findViewById(R.id.layout_popup_companydetails);
		txtCompanyName_popUp2 = (TextView) findViewById(R.id.txtCompanyName_Popup2);
		txtCompanyAddress_popUp2 = (TextView) findViewById(R.id.txtCompanyAddress_Popup2);
		txtCompanyDistance_popUp2 = (TextView) findViewById(R.id.txtCompanyDistance_Popup2);
		
		imgStationType = (ImageView) findViewById(R.id.img_station_type);
		imgCompanyIcon_popUp2 = (ImageView) findViewById(R.id.imgCompanyIcon_Popup2);

		btnmenu_popup_outer = (ImageView) findViewById(R.id.btnmenu_Popup2_outer);
		btnmenu_popup_inner = (ImageView) findViewById(R.id.btnmenu_Popup2_inner);

		btncall_popup = (ImageView) findViewById(R.id.btncall_Popup2);
		btnfavorite_popup = (ImageView) findViewById(R.id.btnfavorite_popup2);
		btnshare_popup = (ImageView) findViewById(R.id.btnsharePopup2);
		btnedit_popup = (ImageView) findViewById(R.id.btnedit_Popup2);
		
		innerMenuLayout = (LinearLayout) findViewById(R.id.ll_innersubmenu);

		// Location mode shows the radius spinner instead of the header. Otherwise the header names
		// MyApplication.TYPE, so a TYPE of "X" reads "X Stations".
		if (MyApplication.CurrentLocation) {			
			txtHeader.setVisibility(View.GONE);
			txtRadiousLabel.setVisibility(View.VISIBLE);
			spnRadious.setVisibility(View.VISIBLE);
		} else {			
			txtHeader.setVisibility(View.VISIBLE);
			txtHeader.setText(MyApplication.TYPE + " Stations");
			txtRadiousLabel.setVisibility(View.GONE);
			spnRadious.setVisibility(View.GONE);
		}
		
		RadiousArray.add("5 KM");
		RadiousArray.add("10 KM");
		RadiousArray.add("15 KM");
		RadiousArray.add("20 KM");
		RadiousArray.add("20 KM +");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, RadiousArray);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRadious.setAdapter(dataAdapter);
		spnRadious.setSelection(Integer.MIN_VALUE, false);
		
		// Each selection clears the chosen station and reloads stations for the new radius from
		// the backend; nothing is reloaded while the network is down.
		spnRadious.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {				
				// On selecting a spinner item

				// GA Tracker
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCL), 
        				getResources().getString(R.string.ga_taglist_gs_map_set_radious_action), 
        				getResources().getString(R.string.ga_taglist_gs_map_set_radious_label));
				
				if (!((MyApplication)getApplicationContext()).checkNetworkRechability()) {
					EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
				} else {
					// Radious '0' means no radius limit ("20 KM +")
					switch (position) {
					case 0:
						MyApplication.Radious = "5";
						break;
					case 1:
						MyApplication.Radious = "10";
						break;
					case 2:
						MyApplication.Radious = "15";
						break;
					case 3:
						MyApplication.Radious = "20";
						break;
					case 4:
						MyApplication.Radious = "0";
						break;
					default:
						break;
					}
					// Cleared so a later timer reading routes to the nearest station of the new
					// list, rather than to one that may have dropped out of it.
					destlat_SelectedStationMarker = 0.0;
					destlog_SelectedStationMarker = 0.0;
					new ChangeRadiousTask().execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}
	/**
	 * Any DeviceVersion other than 2, 3 or 4 falls back to the 75x75 size; 2 and 3 share 100x100.
	 */
	private void setIconSize()
	{
		if(ConstantCodes.DeviceVersion == 4)
		{
			imageSize = "200x200";
		}
		else if(ConstantCodes.DeviceVersion == 3)
		{
			imageSize = "100x100";
		}
		else if(ConstantCodes.DeviceVersion == 2)
		{
			imageSize = "100x100";
		}
		else if(ConstantCodes.DeviceVersion == 1)
		{
			imageSize = "75x75";
		}
		else
		{
			imageSize = "75x75";
		}
	}
	
	/**
	 * The favorite, share and edit buttons are not wired here. setDataForSlidingLayout binds them
	 * each time, because their handlers capture the shown station's index.
	 */
	public void addlistner()
	{
		layout_popup_companydetails.setOnClickListener(this);
		layoul_popup_companyname.setOnClickListener(this);
		btnDisplayRoute.setOnClickListener(this);
		btnlist.setOnClickListener(this);

		btnmenu_popup_outer.setOnClickListener(this);
		btnmenu_popup_inner.setOnClickListener(this);

		btncall_popup.setOnClickListener(this);

		// The map must already exist, so initilizeMap has to have run before this.
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
	}
	
	private void initilizeMap() {
		// The guard keeps repeated calls from replacing the map and losing its markers.
		if (map == null) {

			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();

            map.getUiSettings().setMapToolbarEnabled(true);

            // intalize on india latlon

            double lt = 20.593684;
            double ln = 78.96288;

            // Zoom level 4 gives a country-scale view until stations or a route move the camera.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newLatLngZoom(new LatLng(lt, ln), 4);

            map.animateCamera(cameraUpdate);

			// check if map is created successfully or not
			if (map == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Rebuilds every marker from infolist. In location mode it also highlights the nearest
	 * station, routes to it, opens its detail popup and starts the refresh timer. Expects infolist
	 * to be non-null, and sorted nearest first when a location is known.
	 */
	public void initMapOverlay() { 
		 
		// On the first call there are no markers, so the map is left as it is. Later calls wipe
		// all markers and polylines, including the car and the route, before redrawing.
		if(allMarkers!=null)
		{
			allMarkers.clear();
			map.clear();
		}
		allMarkers = new ArrayList<Marker>(); 
	
		// The car marker's snippet "0" sits below the station snippets, which count from 1.
		if (MyApplication.CurrentLocation) {

			lat = MyApplication.myLat;
			longt = MyApplication.myLong;
			MarkerOptions marker = new MarkerOptions()
					.position(new LatLng(lat, longt));

			// Car marker for the current location
			marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_red))
					.snippet("0");
			 
			oldCarMarker = map.addMarker(marker);
		} 

		// Each station's snippet is its place in infolist plus one. With a location, the first
		// station is the nearest, so it gets the highlight icon and becomes mPreviousMarker,
		// matching the route started below.
		for (int i = 0; i < infolist.size(); i++) {
			StationDetail station = infolist.get(i);
			// A coordinate that fails to parse skips that one station and logs the message; the
			// rest still get markers.
			try {
				lat = Double.parseDouble(station.getLatitude());
				longt = Double.parseDouble(station.getLongitude());

				if (MyApplication.CurrentLocation && i == 0) {
					BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.mapcnghove);
					MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, longt)).icon(icon).snippet(""+(i + 1));
					this.builder.include(marker.getPosition()); 
					bounds = this.builder.build();
						
					maxLat = Math.max(Double.parseDouble(station.getLatitude()), maxLat);
					minLat = Math.min(Double.parseDouble(station.getLatitude()), minLat);
					maxLon = Math.max(Double.parseDouble(station.getLongitude()), maxLon);
					minLon = Math.min(Double.parseDouble(station.getLongitude()), minLon);
					Marker markeradd = map.addMarker(marker);
					allMarkers.add(markeradd);
					mPreviousMarker =markeradd;
				} else {
					BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.mapcng);
					MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, longt)).icon(icon).snippet(""+(i+1));
					this.builder.include(marker.getPosition());
					bounds = this.builder.build();

					maxLat = Math.max(Double.parseDouble(station.getLatitude()), maxLat);
					minLat = Math.min(Double.parseDouble(station.getLatitude()), minLat);
					maxLon = Math.max(Double.parseDouble(station.getLongitude()), maxLon);
					minLon = Math.min(Double.parseDouble(station.getLongitude()), minLon);  
					Marker markeradd = map.addMarker(marker);
					allMarkers.add(markeradd);
				} 
			} catch (Exception e) {
				Log.e("Exception", "" + e.getMessage());
			}
		}  
		
		// infolist[0] is the destination because find_NrstLatLong sorted the list by distance.
		if(MyApplication.CurrentLocation && !infolist.isEmpty())
		{
			String sourceLat_String = Double.toString(MyApplication.myLat);
			String sourceLong_String =  Double.toString(MyApplication.myLong);			
			double sourceLat_Double = Double.valueOf(sourceLat_String);
			double sourceLong_Double = Double.valueOf(sourceLong_String);			
	    	double destinationLat_Double = Double.valueOf(infolist.get(0).getLatitude().toString());
			double destinationLong_Double = Double.valueOf(infolist.get(0).getLongitude().toString());			
			// To intialize Selected station marker's info
			destlat_SelectedStationMarker = destinationLat_Double;
			destlog_SelectedStationMarker = destinationLong_Double;
			// A reply from an earlier route request is cancelled so it cannot draw after this one.
			if(connectAsyncTaskObject!= null && connectAsyncTaskObject.getStatus()!= AsyncTask.Status.FINISHED )
			{
				connectAsyncTaskObject.cancel(true);
			}
			connectAsyncTaskObject = new connectAsyncTask();
			connectAsyncTaskObject.execute(makeURL(sourceLat_Double,
					sourceLong_Double, destinationLat_Double,
					destinationLong_Double));
			
			// Popup data for the nearest station (index 0), shown directly as the full detail
			// popup.
			setDataForSlidingLayout(0);
			showDetailsPopUp();			
			// The refresh timer starts once per activity, unless stoptimertask has reset
			// timerTask.
			if(timerTask == null)
			{
				startTimer();
			}
		}
		else if(MyApplication.CurrentLocation)
		{
			// No station within the radius: the popups have no station left to show
			isMarkerClicked = false;
			closeDetailPopUp();
			layoul_popup_companyname.setVisibility(View.GONE);
			isPopUpVisible1 = false;
		}
		
		// The camera frames all stations only when there is no location; with one, drawPath frames
		// the route instead.
		map.setOnMapLoadedCallback(new OnMapLoadedCallback() {
	        @Override
	        public void onMapLoaded() {
	        	Log.e("onmapload","onmapload");
	        	// Example: stations at (10, 20) and (12, 18) give a south-west corner of (10, 18)
	        	// and a north-east corner of (12, 20), framed with 50 px padding. If no station
	        	// was parsed, minLat keeps its maximum start value and no framing happens.
	        	if(!MyApplication.CurrentLocation && minLat <= maxLat)
				{
					LatLngBounds latLonBound = new LatLngBounds(
							new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 50));
					
				}
	        }
	    });
	}

	/**
	 * Parses a Directions JSON reply. The first route's first leg gives the distance and duration
	 * text, and its overview polyline is decoded and drawn as one blue segment per consecutive
	 * pair of points, so n points give n-1 polylines. In location mode both popups then show the
	 * text, and the camera frames the route.
	 */
	@SuppressWarnings("deprecation")
	public void drawPath(String result) {

		try {
			// Set before parsing, so a map tap shows the short popup even when the route was
			// started without a marker tap.
			isMarkerClicked = true;
			final JSONObject json = new JSONObject(result);
			JSONArray routeArray = json.getJSONArray("routes");
			// An empty routes array, or an empty or non-JSON reply, throws JSONException here and
			// lands in the catch below.
			JSONObject routes = routeArray.getJSONObject(0);
			JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
			// Lower-casing turns, for example, "12 Mins" into "12 mins" before it is shown in
			// either popup.
			Distance_drawpath = routes.getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getString("text").toString().toLowerCase();
			Time_drawpath = routes.getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text").toString().toLowerCase();
			String encodedString = overviewPolylines.getString("points");
			list = decodePoly(encodedString);
			// Only the list is emptied here; the old segments were already removed from the map in
			// connectAsyncTask.onPreExecute.
			polylines.clear();
			for (int z = 0; z<list.size()-1;z++){
	        	LatLng src= list.get(z);
	        	LatLng dest= list.get(z+1);
				DisplayMetrics displaymetrics = new DisplayMetrics(); getWindowManager
				().getDefaultDisplay().getMetrics(displaymetrics); if
				(displaymetrics.heightPixels>1900) {
					polylines.add(map.addPolyline(new PolylineOptions().add(
							new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude,
							dest.longitude)).width(9).color(Color.BLUE).geodesic(true))); }
				else { polylines.add(map.addPolyline(new PolylineOptions().add( new
							LatLng(src.latitude, src.longitude), new LatLng(dest.latitude,
							dest.longitude)).width(9).color(Color.BLUE).geodesic(true))); }
	        }
			if (MyApplication.CurrentLocation) {
				txtDistanceTime_popUp1.setVisibility(View.VISIBLE);
				txtDistanceTime_popUp1.setText(" " + Distance_drawpath + " " + Time_drawpath);
			} else {
				txtDistanceTime_popUp1.setVisibility(View.INVISIBLE);
			}

			if (MyApplication.CurrentLocation) {
				txtCompanyDistance_popUp2.setVisibility(View.VISIBLE);
				txtCompanyDistance_popUp2
						.setText(" " + Distance_drawpath + " " + Time_drawpath);
			} else {
				txtCompanyDistance_popUp2.setVisibility(View.GONE);
			}
			// fixZoom needs at least one decoded point.
			fixZoom(list);
		} catch (JSONException e) {
			// No route: no distance and time of another station stay shown
			txtDistanceTime_popUp1.setText("");
			txtCompanyDistance_popUp2.setText("");
			Toast.makeText(this, "No route found", Toast.LENGTH_SHORT).show();
		}
	}
	 
	/**
	 * Frames all points with 200 px padding. LatLngBounds.Builder.build throws
	 * IllegalStateException when no point was included, so an empty list must not reach here.
	 */
	private void fixZoom(List<LatLng> points){
		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		for (LatLng item : points)
		{
			bc.include(item);
		}
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 200));
	}
	 
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		finish();
	}

	

	/**
	 * Handles the car, list and popup buttons; favorite, share and edit are bound in
	 * setDataForSlidingLayout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCarOnMap:
			// GA Tracker
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMap), 
    				getResources().getString(R.string.ga_taglist_gs_map_get_direction_option_action), 
    				getResources().getString(R.string.ga_taglist_gs_map_get_direction_option_label));
			
			// The route needs both network and a location provider. Only when GPS or network
			// location is on does it set MODE and connect, and the progress bar stays until the
			// route task or the null-location path hides it.
			if (!((MyApplication) getApplicationContext())
					.checkNetworkRechability()) {
				EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
			} else if (!mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !mLocationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage);
			} else { 
				MODE = "GENERAL";
				progressBar.setVisibility(View.VISIBLE);
				mGoogleApiClient.connect();
			}
			break;

		case R.id.btnlist: 
			// GA Tracker
			if(MyApplication.CurrentLocation)
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCL), 
        				getResources().getString(R.string.ga_taglist_gs_map_stationlist_option_action), 
        				getResources().getString(R.string.ga_taglist_gs_map_stationlist_option_label));
			}
			else
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMap), 
						getResources().getString(R.string.ga_taglist_gs_map_stationlist_option_action), 
						getResources().getString(R.string.ga_taglist_gs_map_stationlist_option_label));
			}		
			
			try {
				if (!((MyApplication) getApplicationContext())
						.checkNetworkRechability()) {
					EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
				} else {
					// Opening the list stops the refresh timer, so no location requests start
					// while that screen is on top.
					Intent intent = new Intent(this ,StationListActivity.class);
					intent.putExtra("CurrentLocationLocal", CurrentLocationLocal);
					startActivity(intent);
					stoptimertask();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString()); 
			}

			break;
		// Tapping the short popup expands it into the detail popup.
		case R.id.layoul_popup_companyname:			
			showDetailsPopUp();
			break;

		case R.id.layout_popup_companydetails:
			// With a route, the camera frames it. Otherwise it zooms to the highlighted marker at
			// level 12, which needs mPreviousMarker to have been set by an earlier highlight.
			if(MyApplication.CurrentLocation && list != null)
			{
				fixZoom(list);
			}
			else
			{
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(mPreviousMarker.getPosition(), 12));
			}
			
			break;

		case R.id.btnmenu_Popup2_outer:			
			// GA Tracker
			if(MyApplication.CurrentLocation)
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCLPopUp), 
	    				getResources().getString(R.string.ga_taglist_gs_map_more_action), 
	    				getResources().getString(R.string.ga_taglist_gs_map_more_label));
			}
			else
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapPopUp), 
	    				getResources().getString(R.string.ga_taglist_gs_map_more_action), 
	    				getResources().getString(R.string.ga_taglist_gs_map_more_label));
			}
			// The outer button toggles the submenu, and it slides in from the right only when
			// opening.
			if (isSubMenuVisible) {
				btnmenu_popup_outer.setVisibility(View.VISIBLE);
				innerMenuLayout.setVisibility(View.GONE);
				isSubMenuVisible = false;
			} else {
				btnmenu_popup_outer.setVisibility(View.GONE);
				innerMenuLayout.setVisibility(View.VISIBLE);
				isSubMenuVisible = true;
				innerMenuLayout.startAnimation(infromright);
			}
			break;
		// The inner button closes the submenu with a slide to the left, flipping the same flag the
		// outer button uses.
		case R.id.btnmenu_Popup2_inner:
			if (isSubMenuVisible) {
				btnmenu_popup_outer.setVisibility(View.VISIBLE);
				innerMenuLayout.setVisibility(View.GONE);
				isSubMenuVisible = false;
				innerMenuLayout.startAnimation(outToLeft);
			} else {
				btnmenu_popup_outer.setVisibility(View.GONE);
				innerMenuLayout.setVisibility(View.VISIBLE);
				isSubMenuVisible = true;
			}
			break;

		case R.id.btncall_Popup2:
			if(MyApplication.CurrentLocation)
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCLPopUp), 
	    				getResources().getString(R.string.ga_taglist_gs_map_call_option_action), 
	    				getResources().getString(R.string.ga_taglist_gs_map_call_option_label));
			}
			else
			{
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapPopUp), 
	    				getResources().getString(R.string.ga_taglist_gs_map_call_option_action), 
	    				getResources().getString(R.string.ga_taglist_gs_map_call_option_label));
			}

			// A single number goes straight to the call confirmation, and two or more open a
			// dialog to choose. With no number at all, nothing happens.
			if (ContactNo2.equals("") && ContactNo3.equals("")) {
				if (!ContactNo1.equals("")) {
					getCallPermission(ContactNo1);
				}
			} else {
				showCallDialog();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Slides a view from one parent width to the right into place over 500 ms, speeding up as it
	 * goes.
	 */
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * The mirror slide: from its place to one parent width to the left, over 500 ms.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Copies each station with its straight-line distance in km from MyApplication.myLat and
	 * myLong. It keeps every station when radius is "0", otherwise only those within radius km,
	 * and returns them sorted nearest first. The unsorted copies are also left in
	 * MyApplication.StationList, which is cleared first. radius must parse as a double.
	 */
	public ArrayList<StationDetail> find_NrstLatLong(final String radius,
			ArrayList<StationDetail> stations) {
		Double Radious = Double.parseDouble(radius); 
		Location Current = new Location("Current");
		Current.setLatitude(MyApplication.myLat);
		Current.setLongitude(MyApplication.myLong);

		Location Destination = new Location("Destination");
		MyApplication.StationList.clear();
		for (StationDetail station : stations) {
			// A station with an empty latitude or longitude is logged by id and company and left
			// out of the result.
			if (station.getLatitude().toString().equals("") || station.getLongitude().toString().equals("")) {
				Log.e("Station", station.getStation_id() + " - " + station.getCompany_name());
			} else {

				double lat = Double.parseDouble(station.getLatitude()
						.toString());
				double longt = Double.parseDouble(station.getLongitude()
						.toString());
				Destination.setLatitude(lat); 
				Destination.setLongitude(longt);

				// Radious = 0; Calculate Distance of all the nearest stations
				if (Radious == 0) {
					StationDetail copy = new StationDetail();
					copy.setType(station.getType()); 
					copy.setStation_name(station.getStation_name());
					copy.setAddress(station.getAddress());
					copy.setCompany_name(station.getCompany_name());
					// distanceTo gives metres, so dividing by 1000 gives km; for example, 3200 m
					// becomes 3.2.
					copy.setDistance(Current
							.distanceTo(Destination) / 1000.0F);
					copy.setCity(station.getCity());
					copy.setContact_no(station.getContact_no());
					copy.setLatitude(station.getLatitude());
					copy.setLongitude(station.getLongitude());
					copy.setStation_id(station.getStation_id());
					copy.setLogo(station.getLogo());
					copy.setGas_station_type(station.getGas_station_type());				
					MyApplication.StationList.add(copy);					
				}

				// Radious != 0; Calculate Distance of the stations in the
				// radious
				else {
					// Example with radius "5": a station 3.2 km away is kept with distance 3.2,
					// and one at 7.5 km is dropped. A station exactly at the radius is kept.
					if (Radious >= Current
							.distanceTo(Destination) / 1000.0F) {
						StationDetail copy = new StationDetail();
						copy.setType(station.getType());
						copy.setStation_name(station.getStation_name());
						copy.setAddress(station.getAddress());
						copy.setCompany_name(station.getCompany_name());
						copy.setDistance(Current
								.distanceTo(Destination) / 1000.0F);
						copy.setCity(station.getCity());
						copy.setContact_no(station.getContact_no());
						copy.setLatitude(station.getLatitude());
						copy.setLongitude(station.getLongitude());
						copy.setStation_id(station.getStation_id());
						copy.setLogo(station.getLogo());
						copy.setGas_station_type(station.getGas_station_type()); 
						MyApplication.StationList.add(copy);
					}
				}

			}
		}
		// Sorting happens in a new list, so the caller gets a sorted copy while
		// MyApplication.StationList keeps insertion order.
		return sortStationList(MyApplication.StationList);
	}

	/**
	 * Returns a sorted copy and leaves usList in its order. Collections.sort is stable, so
	 * stations at equal distance keep their relative order. Example: distances 4.1, 0.8, 2.5 come
	 * back as 0.8, 2.5, 4.1.
	 */
	public ArrayList<StationDetail> sortStationList(
			ArrayList<StationDetail> usList) {
		ArrayList<StationDetail> list = new ArrayList<StationDetail>();
		for (StationDetail station : usList) {
			list.add(station);
		} 
		Collections.sort(list, new Comparator<StationDetail>() {

			@Override
			public int compare(final StationDetail object1,
					final StationDetail object2) { 
				return (object1.getDistance() > object2.getDistance()) ? 1
						: ((object1.getDistance() < object2.getDistance()) ? -1 : 0);
			} 
		});
		return list;
	}

	/**
	 * Builds a Directions query for driving between the two points. Example: origin 12.5, 77.1 and
	 * destination 12.6, 77.2 give
	 * "directions/json?origin=12.5,77.1&destination=12.6,77.2&sensor=false&mode=driving&alternatives=true"
	 * after ConstantCodes.GOOGLE_API_URL. alternatives=true may bring several routes, but drawPath
	 * draws only the first.
	 */
	public String makeURL(double sourcelat, double sourcelog, double destlat,
			double destlog) {
		String urlString = ConstantCodes.GOOGLE_API_URL + "directions/json";
		urlString += "?origin="; 
		urlString += Double.toString(sourcelat);
		urlString += ",";
		urlString += Double.toString(sourcelog);
		urlString += "&destination="; 
		urlString += Double.toString(destlat);
		urlString += ",";
		urlString += Double.toString(destlog);
		urlString += "&sensor=false&mode=driving&alternatives=true";
		return urlString;
	}

	/**
	 * Sends a POST to the URL and reads the whole body as text, adding "\n" after each line and
	 * decoding bytes as ISO-8859-1. It never returns null: if the request fails, is stays null,
	 * the reading step throws, and the empty string comes back, which drawPath reports as no
	 * route.
	 */
	public String getJSONFromUrl(String url) {

		// Making HTTP request
		InputStream is = null;
		String json = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace(); 
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			json = sb.toString();
			is.close(); 
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return json;

	}

	/**
	 * Decodes the encoded polyline format. Each coordinate is a delta from the previous point,
	 * stored as 5-bit chunks in characters offset by 63, least significant chunk first, with 0x20
	 * marking that more chunks follow. Latitude and longitude alternate, and the running sums are
	 * divided by 1e5 to give degrees.
	 */
	private List<LatLng> decodePoly(String encoded) {

		List<LatLng> poly = new ArrayList<LatLng>();
	    int index = 0, len = encoded.length();
	    int lat = 0, lng = 0;
	    // A truncated string makes charAt throw StringIndexOutOfBoundsException, so the input must
	    // hold whole latitude-longitude pairs. Example: "A?" decodes to the single point (0.00001,
	    // 0).
	    while (index < len) {
	        int b, shift = 0, result = 0;
	        do {
	            // Worked example: "A" is 65, so b = 2, with no continuation bit, and result is 2.
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        // The lowest bit carries the sign: an even result r gives r/2, and an odd one gives
	        // ~(r>>1). So 2 gives +1 and 3 gives -2, that is +0.00001 and -0.00002 degrees after
	        // scaling.
	        int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	        lat += dlat;

	        shift = 0;
	        result = 0;
	        do {
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	        lng += dlng;

	        LatLng p = new LatLng((((double) lat / 1E5)),
	                 (((double) lng / 1E5)));
	        poly.add(p);
	    }

	    return poly;
	}

	/**
	 * Without network, only an alert appears. Otherwise the tapped station becomes the route
	 * target and is highlighted. In location mode a route from the device is fetched and the
	 * detail popup is shown; without location the popup opens and the camera zooms. Returning
	 * false lets the map run its default marker handling too.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		if (!((MyApplication) getApplicationContext())
				.checkNetworkRechability()) {
			EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
		} else {
			isMarkerClicked = true;
          
			// The station by the marker's place: the car button re-sorts infolist under the markers
			int index = stationNumberAt(marker.getPosition());
			// The target is stored even for the car or an unmatched marker, and the next location
			// reading routes to these coordinates.
			destlat_SelectedStationMarker = marker.getPosition().latitude;
			destlog_SelectedStationMarker = marker.getPosition().longitude;

            // Index 0, meaning the car or a marker that matches no station, opens no popup and
            // changes no highlight.
            if (index > 0) {
                if (MyApplication.CurrentLocation) {
                    // A station sitting exactly on the device position gets no route request and
                    // no popup.
                    if (marker.getPosition().latitude != MyApplication.myLat || marker.getPosition().longitude != MyApplication.myLong) {
						if(connectAsyncTaskObject!= null && connectAsyncTaskObject.getStatus()!= AsyncTask.Status.FINISHED )
						{
							connectAsyncTaskObject.cancel(true);
						}
						connectAsyncTaskObject = new connectAsyncTask();
						connectAsyncTaskObject.execute(makeURL(MyApplication.myLat, MyApplication.myLong,
                                marker.getPosition().latitude, marker
                                        .getPosition().longitude));

						setDataForSlidingLayout(index-1);
						showDetailsPopUp();
                    }
                } else {
					setDataForSlidingLayout(index-1);
					showDetailsPopUp();
					// The zoom to level 12 runs 200 ms later, after this callback has returned.
					handler_marker.postDelayed(new Runnable()
					{
						@Override public void run()
						{
							map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 12));
						}
						
					}, 200);
                }
            }

            if (index > 0) {
                if (mPreviousMarker != null) {
                    mPreviousMarker
						.setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.mapcng));
                }

                marker.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.mapcnghove));

                mPreviousMarker = marker;
            }

		}
		return false;
	}

	// The place in infolist plus one of the station at the point, or 0 when none is there
	private int stationNumberAt(LatLng point) {
		// Exact double comparison works because each marker was placed from the same strings that
		// are parsed here; for example, a tap on the second station's marker returns 2. Entries
		// with unparseable coordinates are skipped.
		for (int i = 0; i < infolist.size(); i++) {
			try {
				if (Double.parseDouble(infolist.get(i).getLatitude()) == point.latitude
						&& Double.parseDouble(infolist.get(i).getLongitude()) == point.longitude) {
					return i + 1;
				}
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	/**
	 * A tap on empty map collapses the detail popup into the short one; the short one appears only
	 * after a station was selected.
	 */
	@Override
	public void onMapClick(LatLng point) {
		
		showNonDetailPopUp();
	}

	/**
	 * Fills both popups from infolist[index], which must be a valid position: name, type icon,
	 * address, last route text, favorite state from the database, logo and phone numbers. It then
	 * rebinds the favorite, share and edit buttons to handlers that capture this index, so they
	 * act on whatever entry infolist holds at that place when tapped.
	 */
	private void setDataForSlidingLayout(int index) {
		Log.e("Marker Id",""+ index);

		txtCompanyName_popUp1.setText(infolist.get(index).station_name);

		if (MyApplication.CurrentLocation) {
			txtDistanceTime_popUp1.setVisibility(View.VISIBLE);
			txtDistanceTime_popUp1.setText(" " + Distance_drawpath + " "
					+ Time_drawpath + "   ");
		} else {
			txtDistanceTime_popUp1.setVisibility(View.GONE);
		}
		
		// A null type leaves the icon untouched, an empty one hides it, and "Daughter" or "Online"
		// picks the matching icon. Any other value keeps the previous image visible.
		if(infolist.get(index).getGas_station_type()!= null)
		{
			if(infolist.get(index).getGas_station_type().equals("")){
				
				imgStationType.setVisibility(View.GONE);
				
			}
			else
			{			
				imgStationType.setVisibility(View.VISIBLE);
				
				if(infolist.get(index).getGas_station_type().equals("Daughter"))
				{
					imgStationType.setImageResource(R.drawable.daughter_station);
				}
				else if(infolist.get(index).getGas_station_type().equals("Online"))
				{
					imgStationType.setImageResource(R.drawable.online_station);
				}
			}
		}
		
		txtCompanyName_popUp2.setText(infolist.get(index).station_name);
		txtCompanyAddress_popUp2.setText(infolist.get(index).address);

		if (MyApplication.CurrentLocation) {
			txtCompanyDistance_popUp2.setVisibility(View.VISIBLE);
			txtCompanyDistance_popUp2.setText(" " + Distance_drawpath + " "
					+ Time_drawpath + "   ");
		} else {
			txtCompanyDistance_popUp2.setVisibility(View.GONE);
		}

		final DBHelper dbHelper = new DBHelper(this);
		// Opened read-write at MyApplication.DB_PATH on every call; the same handle is used by the
		// favorite handler below.
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH,
				null, SQLiteDatabase.OPEN_READWRITE);

		if (dbHelper.isAvailabel(db, infolist.get(index).getStation_id())) {

			btnfavorite_popup
					.setBackgroundResource(R.drawable.popup_fav_selected);
		} else {
			btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav);
		}

		// A non-empty logo URL is downloaded only when there is network; without network the
		// not-available image is shown. With network and an empty URL, the previous image stays.
		imageUrlPopUp = infolist.get(index).getLogo().toString();

		if (((MyApplication) getApplicationContext())
				.checkNetworkRechability()) {

			if (!imageUrlPopUp.toString().trim().equals("")) {

				new loadImageTask().execute(imageUrlPopUp);
			}

		} else {

			imgCompanyIcon_popUp2.setImageDrawable(null);
			imgCompanyIcon_popUp2
					.setBackgroundResource(R.drawable.img_not_av_big);
		}

		contactNoPopUp = infolist.get(index).getContact_no();

		// Splits the contact string into ContactNo1 to ContactNo3 before the call button state is
		// decided.
		numberFilter(contactNoPopUp);

		// The call button keeps its space in the layout but is hidden when the first number reads
		// "Not available".
		if (ContactNo1.equals("Not available")) {
			btncall_popup.setVisibility(View.INVISIBLE);
		} else {
			btncall_popup.setVisibility(View.VISIBLE);
		}

		// Toggles the favorite: an existing record is removed, otherwise one is inserted. The
		// button image changes only when the database reports at least one row affected.
		btnfavorite_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// GA Tracker
				if(MyApplication.CurrentLocation)
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCLPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_favorite_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_favorite_label));
				}
				else
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_favorite_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_favorite_label));
				}
				

				if (dbHelper.isAvailabel(db,
						infolist.get(index).getStation_id())) {
					Log.e("DB", "Already added remove");
					int result = dbHelper.RemoveRecord(db,
							"Favourite",
							infolist.get(index).getStation_id());
					if (result > 0) {
						Toast.makeText(GetStation_MapViewActivity.this,
								getString(R.string.txt_favorite_removed),
								Toast.LENGTH_SHORT).show();
						btnfavorite_popup
								.setBackgroundResource(R.drawable.popup_fav);
					}
				} else {
					if (dbHelper.insertToFavourite(
							db,
							infolist.get(index).getStation_name(),
							infolist.get(index).getCompany_name(),
							infolist.get(index).getType(),
							infolist.get(index).getAddress(),
							infolist.get(index).getCity(),
							infolist.get(index).getContact_no(),
							infolist.get(index).getLatitude(),
							infolist.get(index).getLongitude(), null, infolist
									.get(index).getLogo(), infolist.get(index)
									.getStation_id(), infolist.get(index).getGas_station_type()) > 0) {
						btnfavorite_popup
								.setBackgroundResource(R.drawable.popup_fav_selected);
						Toast.makeText(GetStation_MapViewActivity.this,
								getString(R.string.txt_favorite_added),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(GetStation_MapViewActivity.this,
								getString(R.string.txt_not_favorite_added),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		// Shares a plain-text summary of the station through the system chooser.
		btnshare_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// GA Tracker
				if(MyApplication.CurrentLocation)
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCLPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_share_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_share_label));
				}
				else
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_share_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_share_label));
				}

				String sname = "Station Name: "
						+ infolist.get(index).getStation_name();
				String cname = "Company: "
						+ infolist.get(index).getCompany_name();
				String address = "Address: "
						+ infolist.get(index).getAddress();
				String City = "City: " + infolist.get(index).getCity();
				String ccontact = "Contact: "
						+ infolist.get(index).getContact_no();

				String type = "Type: " + infolist.get(index).getType(); 

				String msg = "Message sent from PelmeNo:"+"\n";
				String msg1 = "\n\nFind Gas Station easily using PelmeNo App. Check it now.";

				// Type, name, company, address, city and contact each go on their own line,
				// between the fixed header and footer text.
				String sharingContent = msg + type + "\n" + sname + "\n"
						+ cname + "\n" + address + "\n" + City + "\n"
						+ ccontact + msg1;

				// create the send intent

				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				// add share text

				sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingContent);

				// display the android share dialog

				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}
		});

		// Opens SuggestChangeDetailActivity prefilled with the station's details, and with the
		// current TYPE as the header.
		btnedit_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// GA Tracker
				if(MyApplication.CurrentLocation)
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapCLPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_sugggest_currection_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_sugggest_currection_label));
				}
				else
				{
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_GSMapPopUpMore), 
		    				getResources().getString(R.string.ga_taglist_gs_map_sugggest_currection_action), 
		    				getResources().getString(R.string.ga_taglist_gs_map_sugggest_currection_label));
				}

				Intent editStationDetailsIntent = new Intent(
						GetStation_MapViewActivity.this,
						SuggestChangeDetailActivity.class);
				editStationDetailsIntent.putExtra("txtHeader", MyApplication.TYPE);
				editStationDetailsIntent.putExtra("strCName",
						infolist.get(index).getCompany_name());
				editStationDetailsIntent.putExtra("strAddress", infolist
						.get(index).getAddress());
				editStationDetailsIntent.putExtra("strType",
						infolist.get(index).getType());
				editStationDetailsIntent.putExtra("strnumber", infolist
						.get(index).getContact_no());
				editStationDetailsIntent.putExtra("strCity",
						infolist.get(index).getCity());
				
				editStationDetailsIntent.putExtra("strGasStationType",
						infolist.get(index).getGas_station_type());

				startActivity(editStationDetailsIntent);
			}
		});

	}

	/**
	 * Splits on "|" and trims each part. Example: "111 | 222" gives ContactNo1 "111", ContactNo2
	 * "222" and ContactNo3 ""; parts beyond the third are dropped. An empty string yields one
	 * empty part, so all three end up empty. conNo must not be null.
	 */
	public void numberFilter(String conNo) {
		String[] getCode = conNo.split("\\|");
		int len = getCode.length;
		if (len >= 3) {
			ContactNo1 = getCode[0].trim();
			ContactNo2 = getCode[1].trim();
			ContactNo3 = getCode[2].trim();
		} else if (len == 2) {
			ContactNo1 = getCode[0].trim();
			ContactNo2 = getCode[1].trim();
			ContactNo3 = "";
		} else {
			ContactNo1 = getCode[0].trim();
			ContactNo2 = "";
			ContactNo3 = "";
		}

	}

	/**
	 * Swaps the short popup for the detail popup with slide animations, and closes an open submenu
	 * so the detail popup always opens showing only the outer menu button.
	 */
	private void showDetailsPopUp() {
		isPopUpVisible2 = true;
		isPopUpVisible1 = false;
		layoul_popup_companyname.setVisibility(View.GONE);
		layoul_popup_companyname.startAnimation(slide_up);

		layout_popup_companydetails.setVisibility(View.VISIBLE);
		btnmenu_popup_outer.setVisibility(View.VISIBLE);		
		layout_popup_companydetails.startAnimation(slide_down);
		layout_popup_companydetails.bringToFront();
		if (isSubMenuVisible) {
			innerMenuLayout.setVisibility(View.GONE);
			isSubMenuVisible = false;
		}
	}

	/**
	 * Collapses the detail popup if it is open, then shows the short popup only when it is hidden
	 * and a station has been selected.
	 */
	private void showNonDetailPopUp() {

		if (isPopUpVisible2) {
			btnmenu_popup_outer.setVisibility(View.VISIBLE);
			layout_popup_companydetails.setVisibility(View.GONE);
			layout_popup_companydetails.startAnimation(slide_up);
			isPopUpVisible2 = false;
		}

		if (!isPopUpVisible1 && isMarkerClicked) {
			layoul_popup_companyname.setVisibility(View.VISIBLE);
			layoul_popup_companyname.startAnimation(slide_down);
			isPopUpVisible1 = true;
			layoul_popup_companyname.bringToFront();
		}

	}

	/**
	 * Hides the detail popup without showing the short one, leaving the short popup's state to the
	 * caller.
	 */
	private void closeDetailPopUp() {
		if (isPopUpVisible2) {
			layout_popup_companydetails.setVisibility(View.GONE);
			layout_popup_companydetails.startAnimation(slide_up);
			isPopUpVisible2 = false;
		}

	}

	/**
	 * Builds a dialog with one row per non-empty number. Tapping a row asks for confirmation
	 * through getCallPermission, unless its text equals the Empty_Value string.
	 */
	public void showCallDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.call_dialog_layout);

		ll1 = (LinearLayout) dialog.findViewById(R.id.ll1);
		ll2 = (LinearLayout) dialog.findViewById(R.id.ll2);
		ll3 = (LinearLayout) dialog.findViewById(R.id.ll3);

		txtContactNo1 = (TextView) dialog.findViewById(R.id.txtno1);
		txtContactNo2 = (TextView) dialog.findViewById(R.id.txtno2);
		txtContactNo3 = (TextView) dialog.findViewById(R.id.txtno3);

		Button btncancel = (Button) dialog.findViewById(R.id.btncancel);

		if (ContactNo1.equals("")) {
			ll1.setVisibility(View.GONE);
		} else {
			ll1.setVisibility(View.VISIBLE);
			txtContactNo1.setText(ContactNo1);
		}

		if (ContactNo2.equals("")) {
			ll2.setVisibility(View.GONE);
		} else {
			ll2.setVisibility(View.VISIBLE);
			txtContactNo2.setText(ContactNo2);
		}

		if (ContactNo3.equals("")) {
			ll3.setVisibility(View.GONE);
		} else {
			ll3.setVisibility(View.VISIBLE);
			txtContactNo3.setText(ContactNo3);
		}

        txtContactNo1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txtContactNo1.getText().toString().equalsIgnoreCase(getString(R.string.Empty_Value)))
                    getCallPermission(txtContactNo1.getText().toString());
            }
        });

        txtContactNo2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txtContactNo2.getText().toString().equalsIgnoreCase(getString(R.string.Empty_Value)))
                    getCallPermission(txtContactNo2.getText().toString());
            }
        });

        txtContactNo3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txtContactNo3.getText().toString().equalsIgnoreCase(getString(R.string.Empty_Value)))
                    getCallPermission(txtContactNo3.getText().toString());
            }
        });

		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

        dialog.show();
    }
	/**
	 * Asks "Want to call" and, on yes, starts ACTION_CALL with a tel: URI, which places the call
	 * directly rather than opening the dialer.
	 */
	public void getCallPermission(String CallNo) {

		final String no = CallNo;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(" Want to call " + CallNo)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.msg_btnyes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+no));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.msg_btnno),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
	}

	/**
	 * Each call makes a new Timer and task; callers check timerTask first so that only one refresh
	 * runs.
	 */
	public void startTimer() {
		Log.e("Start Timer Rask", "Start Timer task called ");
		timer = new Timer();
		// schedule the timer: first run after 5 min, then every 5 min (300000ms)
		initializeTimerTask();
		timer.schedule(timerTask, 300000, 300000);
	}

	/**
	 * Cancels pending runs and nulls both fields, which lets initMapOverlay start a fresh timer
	 * later.
	 */
	public void stoptimertask() {
		// stop the timer, if it's not already null
		if (timer != null) {
			Log.e("Stop Timer Rask", "Stop Timer task called ");
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}

	/**
	 * TimerTask.run executes on the timer's own thread, so the work is posted to handler to reach
	 * the UI thread. Unlike the car button, this path checks only the location providers, not the
	 * network.
	 */
	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {

				handler.post(new Runnable() {
					@SuppressWarnings("deprecation")
					public void run() {
						Log.e("Timer Rask", "Timer task called ");
						
					    if (!mLocationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && !mLocationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage);
						} else {
                            // MODE "TIMER" makes the next reading keep the radius filter.
                            MODE = "TIMER";
							progressBar.setVisibility(View.VISIBLE);
							mGoogleApiClient.connect();
						}
					}
				});
			}
		};
	}

    /**
     * Requests updates with the shared request; the first update to arrive in onLocationChanged
     * disconnects the client again.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, S_LOCATION_REQUEST, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles one reading per connect. A reading with both coordinates non-zero updates
     * MyApplication's position, turns location mode on, re-sorts infolist and redraws the car. It
     * then either routes to the nearest station or, if one was chosen, routes again to that
     * station from the new position. A null reading hides the progress bar and shows an alert.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Zeroed first, so a null reading, or one with a zero coordinate, leaves the shared
        // position at 0.0, 0.0.
        MyApplication.myLat = 0.0;
        MyApplication.myLong = 0.0;

        if (location != null) {
            if (location.getLatitude() != 0.0) {
                if (location.getLongitude() != 0.0) {
                    MyApplication.myLat = location.getLatitude();
                    MyApplication.myLong = location.getLongitude();
                    MyApplication.CurrentLocation = true;
					CurrentLocationLocal = true;

                    if (MODE.equals("GENERAL")) {
                        // Radius "0" keeps every station, only re-sorted by distance from the new
                        // position.
                        infolist = find_NrstLatLong("0", infolist);
                        if (oldCarMarker != null) {
                            oldCarMarker.remove();
                        }

                        // No station has been chosen yet, so the nearest one gets the highlight,
                        // the route and the detail popup.
                        if (destlat_SelectedStationMarker == 0.0 && destlog_SelectedStationMarker == 0.0) {
                            MarkerOptions carmarker = new MarkerOptions().position(
                                    new LatLng(MyApplication.myLat, MyApplication.myLong))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_red))
                                    .snippet("0");
                            oldCarMarker = map.addMarker(carmarker);

                            // Markers keep their positions: the one at infolist[0]'s coordinates
                            // gets the highlight icon, and every other one the plain icon.
                            for (int i = 0; i < allMarkers.size(); i++) {
                                String lat = String.valueOf(allMarkers.get(i).getPosition().latitude);
                                String lng = String.valueOf(allMarkers.get(i).getPosition().longitude);
                                if (infolist.get(0).getLatitude().equals(lat) && infolist.get(0).getLongitude().equals(lng)) {
                                    Log.e("firstmarker", "firstmarker");
                                    Marker firstMarker = allMarkers.get(i);
                                    firstMarker.setIcon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.mapcnghove));
                                    mPreviousMarker = firstMarker;
                                } else {
                                    allMarkers.get(i).setIcon(
                                            BitmapDescriptorFactory
                                                    .fromResource(R.drawable.mapcng));
                                }
                            }

                            double destinationLat_Double = Double.valueOf(infolist
                                    .get(0).getLatitude());
                            double destinationLong_Double = Double
                                    .valueOf(infolist.get(0).getLongitude());

                            if (connectAsyncTaskObject != null
                                    && connectAsyncTaskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                connectAsyncTaskObject.cancel(true);
                            }

                            connectAsyncTaskObject = new connectAsyncTask();
                            connectAsyncTaskObject.execute(makeURL(
                                    MyApplication.myLat, MyApplication.myLong,
                                    destinationLat_Double, destinationLong_Double));

                            // Index 0 is the nearest station after the re-sort.
                            setDataForSlidingLayout(0);
                            showDetailsPopUp();
                        } else {
                            // A station was chosen earlier: the car moves, and the route is
                            // fetched again from the new position to the same station.
                            MarkerOptions carmarker = new MarkerOptions().position(
                                    new LatLng(MyApplication.myLat, MyApplication.myLong))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_red))
                                    .snippet("0");
                            oldCarMarker = map.addMarker(carmarker);

                            // The popup's buttons follow the shown station to its new place in the list
                            int shown = stationNumberAt(new LatLng(destlat_SelectedStationMarker, destlog_SelectedStationMarker));
                            if (shown > 0) {
                                setDataForSlidingLayout(shown - 1);
                            }

                            if (connectAsyncTaskObject != null
                                    && connectAsyncTaskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                connectAsyncTaskObject.cancel(true);
                            }

                            connectAsyncTaskObject = new connectAsyncTask();
                            connectAsyncTaskObject
                                    .execute(makeURL(
                                            MyApplication.myLat,
                                            MyApplication.myLong,
                                            destlat_SelectedStationMarker,
                                            destlog_SelectedStationMarker));
                        }
                    } else if (MODE.equals("TIMER")) {
                        // The timer keeps the spinner's radius, so stations beyond it drop out of
                        // infolist while their markers stay on the map.
                        infolist = find_NrstLatLong(MyApplication.Radious, infolist);
                        if (oldCarMarker != null) {
                            oldCarMarker.remove();
                        }

                        MarkerOptions carMarker = new MarkerOptions().position(
                                new LatLng(MyApplication.myLat, MyApplication.myLong))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_red))
                                .snippet("0");
                        oldCarMarker = map.addMarker(carMarker);

                        // The same two cases as the car button path: the nearest station when none
                        // was chosen, otherwise the chosen one.
                        if (destlat_SelectedStationMarker == 0.0 && destlog_SelectedStationMarker == 0.0) {

                            for (int i = 0; i < allMarkers.size(); i++) {
                                String lat = String.valueOf(allMarkers.get(i).getPosition().latitude);
                                String lng = String.valueOf(allMarkers.get(i).getPosition().longitude);
                                if (infolist.get(0).getLatitude().equals(lat) && infolist.get(0).getLongitude().equals(lng)) {
                                    Log.e("firstmarker", "firstmarker");
                                    Marker firstMarker = allMarkers.get(i);
                                    firstMarker.setIcon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.mapcnghove));
                                    mPreviousMarker = firstMarker;
                                } else {
                                    allMarkers.get(i).setIcon(
                                            BitmapDescriptorFactory
                                                    .fromResource(R.drawable.mapcng));
                                }
                            }

                            double destinationLat_Double = Double.valueOf(infolist
                                    .get(0).getLatitude());
                            double destinationLong_Double = Double
                                    .valueOf(infolist.get(0).getLongitude());

                            if (connectAsyncTaskObject != null
                                    && connectAsyncTaskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                connectAsyncTaskObject.cancel(true);
                            }

                            connectAsyncTaskObject = new connectAsyncTask();
                            connectAsyncTaskObject.execute(makeURL(
                                    MyApplication.myLat, MyApplication.myLong,
                                    destinationLat_Double, destinationLong_Double));

                            setDataForSlidingLayout(0);
                            showDetailsPopUp();
                        } else {
                            // The popup is rebound to the chosen station's new place in the
                            // re-sorted list; a station dropped by the radius leaves the popup as
                            // it was.
                            int shown = stationNumberAt(new LatLng(destlat_SelectedStationMarker, destlog_SelectedStationMarker));
                            if (shown > 0) {
                                setDataForSlidingLayout(shown - 1);
                            }
                            double destinationLat_Double = Double
                                    .valueOf(destlat_SelectedStationMarker);
                            double destinationLong_Double = Double
                                    .valueOf(destlog_SelectedStationMarker);

                            if (connectAsyncTaskObject != null
                                    && connectAsyncTaskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                connectAsyncTaskObject.cancel(true);
                            }

                            connectAsyncTaskObject = new connectAsyncTask();
                            connectAsyncTaskObject
                                    .execute(makeURL(
                                            MyApplication.myLat,
                                            MyApplication.myLong,
                                            destinationLat_Double,
                                            destinationLong_Double));
                        }
                    }
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            ShowAlert(getString(R.string.location_not_found));
        }

        // Disconnecting here ends the updates, so each connect yields one handled reading.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops any pending location request when the screen leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

	// EnableAlert ( message to enable location and internet connectivity)
 	void EnableAlert(String action,int msg)
	{	AlertDialog.Builder EnableAlertbuilder = new AlertDialog.Builder(this);
	    // The settings button opens the given settings action in a new task, for example
	    // Settings.ACTION_WIRELESS_SETTINGS when the network is missing.
	    EnableAlertbuilder.setTitle(R.string.alertDialogTitle);
	    EnableAlertbuilder.setMessage(msg);
	    EnableAlertbuilder.setPositiveButton(getString(R.string.msg_btnsetting), 
	                                new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            Intent intent = new Intent(action);
	                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                            startActivity(intent);
	                        }
	                    });
	    EnableAlertbuilder.setNegativeButton(getString(R.string.msg_btncancel), 
	                                new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    });
	    EnableAlertbuilder.create().show();
	}
 	
 	/**
 	 * Stops the refresh timer and clears the shared location-mode flag, so the next screen to read
 	 * MyApplication.CurrentLocation sees false.
 	 */
 	@Override
	protected void onDestroy() {
 		super.onDestroy();
 		stoptimertask();
 		MyApplication.CurrentLocation = false;
 	}
 	
 	/**
 	 * A single-button dialog that cannot be cancelled by tapping outside it and must be dismissed
 	 * with OK.
 	 */
 	private void ShowAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setTitle(getString(R.string.msg_header))
				.setPositiveButton(getString(R.string.msg_btnok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
 	 
	/**
	 * Downloads a Directions reply off the UI thread and draws it on the UI thread. A cancelled
	 * task does not reach onPostExecute, which is how a newer request's cancel keeps stale routes
	 * off the map.
	 */
	private class connectAsyncTask extends AsyncTask<String, Void, String> { 
		 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// Old segments are removed before the request starts, so the map shows no route while
			// waiting.
			for (Polyline line:polylines)
	        {
	            line.remove();
	        }
	        polylines.clear();
			 
		}

		@Override
		protected String doInBackground(String... params) {
			return getJSONFromUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (result != null) { 
				drawPath(result);
			}
		}

	}

	/**
	 * Downloads the logo into CompanyImage on a worker thread, then shows it, or the not-available
	 * image when the result is null.
	 */
	public class loadImageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {

			try {

				URL url = new URL(params[0]);

				if (url != null && params[0].length() > 0) {
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();

					// BitmapFactory.decodeStream returns null for data it cannot decode, which
					// onPostExecute treats like a failed download.
					CompanyImage = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();

				} else {

					CompanyImage = null;
				}
			}

			catch (IOException e) {
				e.printStackTrace();

				CompanyImage = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// views may only be touched on the UI thread
			if (CompanyImage == null) {
				imgCompanyIcon_popUp2.setImageDrawable(null);
				imgCompanyIcon_popUp2.setBackgroundResource(R.drawable.img_not_av_big);
			} else {
				BitmapDrawable CompanyBitmapDrawable = new BitmapDrawable(
						getResources(), CompanyImage);
				imgCompanyIcon_popUp2.setImageDrawable(CompanyBitmapDrawable);
			}
		}
	}
	/**
	 * Reloads stations from the backend for the current radius or selection, filters and sorts
	 * them by distance on the worker thread, and then rebuilds the map on the UI thread.
	 */
	public class ChangeRadiousTask extends AsyncTask<Void,Void,Void>
	{    
		@Override  
		protected void onPreExecute() 
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			
			 String url = "";    
			 
			 // With no company selected, the query is by position, type and radius, and radius "0"
			 // goes to the V1 endpoint. With a company selected, state, city and company pick the
			 // stations and the position is not sent.
			 if(MyApplication.SelectedCompany.equalsIgnoreCase(""))
			 {    
					if(MyApplication.Radious.equals("0"))
					{    
						url = ConstantCodes.BACKEND_URL + "getAgNearbyStationV1?lat="+MyApplication.myLat
								+"&long="+MyApplication.myLong+"&station_type="+MyApplication.TYPE
								+"&radius="+URLEncoder.encode(MyApplication.Radious)
								+"&size="+imageSize;
					}
					else
					{
						url = ConstantCodes.BACKEND_URL + "getAgNearbyStation?lat="+MyApplication.myLat
								+"&long="+MyApplication.myLong
								+"&station_type="+MyApplication.TYPE
								+"&radius="+URLEncoder.encode(MyApplication.Radious)
								+"&size="+imageSize;
					}
			 }
			 else
			 {
				 url = ConstantCodes.BACKEND_URL + "getAgStation?state="
							+URLEncoder.encode(MyApplication.SelectedState)
							+"&station_type="+MyApplication.TYPE
							+"&city="+URLEncoder.encode(MyApplication.SelectedCity)
							+"&company="+URLEncoder.encode(MyApplication.SelectedCompany)
							+"&size="+imageSize;
			 }    
			 
			 Log.e("url",url);
			 
			 
			 
			 StationList mObject = new StationList(); 
			 
			 List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			  
			 // A parsed reply with a StationList replaces infolist after radius filtering and
			 // sorting. Otherwise infolist keeps its old stations, and the map is redrawn from
			 // them.
			 mObject = (StationList) new MyGsonParser().getData(url, mNameValuePairs, mObject,
					 "Pelmeno", 150000);
			 
			 if(mObject.StationList!= null)
			 {
				 infolist.clear();
				 infolist = find_NrstLatLong(MyApplication.Radious, mObject.StationList);
			 }     
			return null;
		}
		@Override  
		protected void onPostExecute(Void result) 
		{    
			super.onPostExecute(result);   
			progressBar.setVisibility(View.GONE);		
			// initMapOverlay runs on the UI thread and redraws the markers, route and popup for
			// the new list.
			initMapOverlay();   
			
		} 
	}
 	 
}
