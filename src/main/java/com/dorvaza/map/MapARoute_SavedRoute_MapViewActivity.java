/*
 * Shows a saved route on a map together with the stations along it, and can refresh the route from
 * the device's current position. onCreate reads the route type, the "source|destination" city
 * pair, both coordinate pairs and an encoded polyline from the intent, loads the stored stations
 * for that pair from the local database, then draws markers and the route. The car button connects
 * the location client; the first fix is reverse-geocoded, a directions request from the fix to the
 * destination runs in the background, and its decoded points are posted to the backend, whose
 * station list replaces infolist before the map is rebuilt. Marker snippets link markers to
 * infolist entries: "0" for source, car and destination, i+1 for station i. The save button writes
 * the stations and then the path to the database under the key "source | destination".
 */
package com.dorvaza.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.pelmeno.R;
import com.dorvaza.pelmeno.SuggestChangeDetailActivity;
import com.dorvaza.database.DBHelper;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.parser.StationList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapARoute_SavedRoute_MapViewActivity extends FragmentActivity
		implements OnClickListener, OnMarkerClickListener, OnMapClickListener,
		LocationListener, ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Asks for high-accuracy fixes every 5000 ms, accepting them as often as every 16 ms; only the
	 * first one is used, because onLocationChanged disconnects the client at its end.
	 */
	private static final LocationRequest S_LOCATION_REQUEST = LocationRequest
			.create().setInterval(5000) // 5 seconds
			.setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private ImageView btnCarOnMap, btnSave;
	private TextView txtHeader;
	private Animation slide_up, slide_down, outToLeft,	infromright;

	private TextView txtCompanyName_popUp1, txtDistanceTime_popUp1,
			txtCompanyName_popUp2, txtCompanyAddress_popUp2,
			txtCompanyDistance_popUp2, txtContactNo1, txtContactNo2,
			txtContactNo3;
	private ImageView imgCompanyIcon_popUp2, btnmenu_popup_outer,
			btnmenu_popup_inner, btncall_popup, btnfavorite_popup,
			btnshare_popup, btnedit_popup;

	private LinearLayout innerMenuLayout, ll1, ll2, ll3,
			layoul_popup_companyname;
	private RelativeLayout layout_popup_companydetails;
	
	private LocationManager mLocationManager;

	/**
	 * Each flag mirrors the visibility of one view: the small name popup, the detail popup, and
	 * the inner menu row. The show and close methods below update flag and view together, so they
	 * should stay paired.
	 */
	private boolean isPopUpVisible1 = false, isPopUpVisible2 = false,
			isSubMenuVisible = false;

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private StationList mObjects;
	/**
	 * Stations currently on the map; entry i belongs to the marker whose snippet is i+1. It is
	 * replaced by GetdetailList at start and by HttpPostRequest after a refresh.
	 */
	private ArrayList<StationDetail> infolist = new ArrayList<StationDetail>();

	/**
	 * Written by getjson inside getJSONFromUrl and read by HttpPostRequest straight after, both on
	 * the same background thread of connectAsyncTask.
	 */
	private String jsonResponce;
	/**
	 * Set on the background thread of loadImageTask and read in its onPostExecute.
	 */
	private Bitmap CompanyImage;
	private ProgressBar progressBar;
	private Location slocation;
	/**
	 * Keep the last forward-geocoding result; getlocation does not clear them, so a lookup with no
	 * match leaves the earlier coordinates in place.
	 */
	private Double latlocation, lnglocation;
	private Geocoder geocoder;

	/**
	 * Encoded polyline of the route: taken from the "Route" extra, replaced by the first
	 * directions route after a refresh, and stored by InsertPath.
	 */
	private String path;
	private List<LatLng> list;

	/**
	 * slat/dlat and slng/dlng are the source and destination halves of the "Lat" and "Lng" extras,
	 * kept as strings and parsed whenever markers are drawn; sCity and dCity together form the
	 * database key of the route.
	 */
	protected String type, city, lat, lng, slat, slng, dlat, dlng , sCity ,dCity;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Once true, the source marker becomes a car icon at MyApplication.myLat/myLong, and backend
	 * stations are given distances from that point and sorted by it.
	 */
	protected boolean isCurrentLocationFetched = false;
	

	/**
	 * The three ContactNo fields are filled by numberFilter for the station selected last and read
	 * by the call button and the call dialog.
	 */
	private String contactNoPopUp = "", imageUrlPopUp  = "";
	private String ContactNo1 = "" ;	
	private String ContactNo2 ="";
	private String ContactNo3 =  "";
	private GoogleMap map;

	/**
	 * Setup order matters: the extras are read first, GetdetailList needs city and type,
	 * getMapOverlay needs the map from initComponent and the split coordinates, and the camera fit
	 * runs once the map has loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview_layout);

		type = getIntent().getStringExtra("Type");
		city = getIntent().getStringExtra("City");
		path = getIntent().getStringExtra("Route");
		lat = getIntent().getStringExtra("Lat");
		lng = getIntent().getStringExtra("Lng");
		// Fills infolist from the local database before getMapOverlay places one marker per entry.
		GetdetailList();

		// Precondition: the extra holds a pipe, e.g. "A | B" gives sCity "A " and dCity " B";
		// without a pipe index 1 is out of range. The spaces are trimmed wherever the key is
		// rebuilt.
		String[] tmp = city.split("\\|");
		sCity = tmp[0];
		dCity = tmp[1];	
		
		// "Lat" is "sourceLat,destLat", e.g. "12.5,13.1" gives slat "12.5" and dlat "13.1"; "Lng"
		// is split the same way.
		String[] strlat = lat.split("\\,");
		slat = strlat[0];
		dlat = strlat[1];

		String[] strlng = lng.split("\\,");
		slng = strlng[0];
		dlng = strlng[1];

		initComponent();
		getMapOverlay();
		
		// Fits the camera to the stations' bounding box with 200 px padding once the map is ready.
		map.setOnMapLoadedCallback(new OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // The min/max fields start at +/-Double.MAX_VALUE and narrow only as stations are
                // added; with no stations minLat stays above maxLat.
                LatLng southwest = new LatLng(minLat, minLon);
                LatLng northeast = new LatLng(maxLat, maxLon);
                // Strict test: with no stations, or with every station on one latitude, the camera
                // is not moved here, so the LatLngBounds constructor never gets a south corner
                // north of its north corner.
                if(southwest.latitude < northeast.latitude){
                    LatLngBounds latLonBound = new LatLngBounds(southwest, northeast);

                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 200));
                }
            }
        });

	}

	/**
	 * Reads every stored station of this city pair and type through a fresh read-write handle,
	 * building one StationDetail per cursor row. Columns are read by name, except the station
	 * name. An empty cursor gives an empty list. The new list is stored in infolist and also
	 * returned.
	 */
	public ArrayList<StationDetail> GetdetailList() {
		infolist = new ArrayList<StationDetail>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH,
				null, SQLiteDatabase.OPEN_READWRITE);
		DBHelper dbHelper = new DBHelper(this);

		// city is passed exactly as received in the intent, pipe and spaces included.
		Cursor cursor = dbHelper.getRoureStationDetails(db, city, type);
		cursor.moveToFirst();
		Log.e("Cursor Size", "" + cursor.getCount());
		for (int i = 0; i < cursor.getCount(); i++) {

			StationDetail InfoModel = new StationDetail();

			InfoModel.setType(cursor.getString(cursor.getColumnIndex("Type")));
			InfoModel.setAddress(cursor.getString(cursor
					.getColumnIndex("Address")));
			InfoModel.setCompany_name(cursor.getString(cursor
					.getColumnIndex("Company")));
			// Read by position 2 rather than by name, so it relies on the column order of the
			// query in getRoureStationDetails.
			InfoModel.setStation_name(cursor.getString(2));
			InfoModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
			InfoModel.setContact_no(cursor.getString(cursor
					.getColumnIndex("Phone")));
			InfoModel.setLatitude(cursor.getString(cursor
					.getColumnIndex("Lat")));
			InfoModel.setLongitude(cursor.getString(cursor
					.getColumnIndex("Long")));
			InfoModel.setStation_id(cursor.getString(cursor
					.getColumnIndex("StationId")));
			InfoModel.setLogo(cursor.getString(cursor
					.getColumnIndex("ImageName")));
			InfoModel.setGas_station_type(cursor.getString(cursor.getColumnIndex("StationType")));
			infolist.add(InfoModel);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return infolist;
	}

	/**
	 * Method used for initialize Components
	 */
	public void initComponent() {
		
		// Finds all views and wires the click listeners, builds the location client, and creates
		// the map through initilizeMap. It must run before anything that touches map, progressBar
		// or the popup views.
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 

		// Built but not connected; connect() runs only from the car button after its network and
		// provider checks, and onConnected then starts the location request.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
						.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		
		initilizeMap();
		geocoder = new Geocoder(this, Locale.getDefault());
		progressBar = (ProgressBar) findViewById(R.id.progressBar_map);

		// Header Component
		txtHeader = (TextView) findViewById(R.id.txtMapHeader);
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText(getString(R.string.titlemaproute));

		btnCarOnMap = (ImageView) findViewById(R.id.btnCarOnMap);
		btnCarOnMap.setVisibility(View.VISIBLE);
		btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.setVisibility(View.VISIBLE);
		// Save starts disabled and half transparent (alpha 128 of 255); onLocationChanged enables
		// it after a fix, and InsertPath disables it again after a save.
		btnSave.setEnabled(false);
		btnSave.getBackground().setAlpha(128);

		slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		// Code-built slide animations for the inner menu row, played by the two menu buttons in
		// onClick.
		infromright=inFromRightAnimation();
		outToLeft=outToLeftAnimation();

		// ----------------PopUp1 Component----------------------------

		layoul_popup_companyname = (LinearLayout) findViewById(R.id.layoul_popup_companyname);

		txtCompanyName_popUp1 = (TextView) findViewById(R.id.txtCompanyName_Popup1);
		txtDistanceTime_popUp1 = (TextView) findViewById(R.id.txtDistance_Popup1);

		// ----------------PopUpp2 Component----------------------------

		layout_popup_companydetails = (RelativeLayout) findViewById(R.id.layout_popup_companydetails);
		// A tap on the detail popup recentres the map on the selected station marker.
		layout_popup_companydetails.setOnClickListener(this);

		txtCompanyName_popUp2 = (TextView) findViewById(R.id.txtCompanyName_Popup2);
		txtCompanyAddress_popUp2 = (TextView) findViewById(R.id.txtCompanyAddress_Popup2);
		txtCompanyDistance_popUp2 = (TextView) findViewById(R.id.txtCompanyDistance_Popup2);
		imgCompanyIcon_popUp2 = (ImageView) findViewById(R.id.imgCompanyIcon_Popup2);
		imgStationType = (ImageView) findViewById(R.id.img_station_type);
		
		btnmenu_popup_outer = (ImageView) findViewById(R.id.btnmenu_Popup2_outer);
		btnmenu_popup_inner = (ImageView) findViewById(R.id.btnmenu_Popup2_inner);
		btncall_popup = (ImageView) findViewById(R.id.btncall_Popup2);
		btnfavorite_popup = (ImageView) findViewById(R.id.btnfavorite_popup2);
		btnshare_popup = (ImageView) findViewById(R.id.btnsharePopup2);

		btnedit_popup = (ImageView) findViewById(R.id.btnedit_Popup2);

		innerMenuLayout = (LinearLayout) findViewById(R.id.ll_innersubmenu);

		btnCarOnMap.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		layoul_popup_companyname.setOnClickListener(this);

		btnmenu_popup_outer.setOnClickListener(this);
		btnmenu_popup_inner.setOnClickListener(this);

		btncall_popup.setOnClickListener(this);

	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// Creates the map only once; later calls do nothing while the field holds a map.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapview)).getMap();

			// Fixed starting view at zoom 4; onMapLoaded, drawPath and connectAsyncTask later move
			// the camera to the route.
			double lt = 20.593684;
			double ln = 78.96288;
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(lt, ln), 4);
			map.animateCamera(cameraUpdate);
			// This activity handles marker and map taps itself; see onMarkerClick and onMapClick.
			map.setOnMarkerClickListener(this);

			map.setOnMapClickListener(this);

			// check if map is created successfully or not
			if (map == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Every marker added, in order: source or car, stations, destination. It is emptied together
	 * with map.clear() before each redraw.
	 */
	private ArrayList<Marker> allMarkers = new ArrayList<Marker>();
	/**
	 * Last station marker given the highlight icon; the next station tap restores its normal icon,
	 * and redraws reset it to null.
	 */
	private Marker mPreviousMarker;
	
	
	
	
	/**
	 * Rebuilds all overlays from the fields: it clears the map, adds a car marker at the global
	 * fix or a red pin at slat/slng, one marker per station, a red destination pin, and then the
	 * route from path. Station coordinates also widen the min/max fields that onMapLoaded uses.
	 */
	public void getMapOverlay() {

		// map.clear() also removes old polylines, so earlier route lines vanish before drawPath
		// adds new ones.
		if (allMarkers != null ) {
			allMarkers.clear();
			map.clear();
			mPreviousMarker = null;
		}

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		double slatitude = Double.valueOf(slat);
		double slongitude = Double.valueOf(slng);

		double dlatitude = Double.valueOf(dlat);
		double dlongitude = Double.valueOf(dlng);

		LatLng position = new LatLng(slatitude, slongitude);

		

		allMarkers = new ArrayList<Marker>();

		// Snippet "0" marks a non-station marker; onMarkerClick ignores it for popups and
		// highlighting.
		if (isCurrentLocationFetched) {
			MarkerOptions carmarker = new MarkerOptions().position(
					new LatLng(MyApplication.myLat, MyApplication.myLong))
					.snippet("0");
			carmarker.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.car_red));
			allMarkers.add(map.addMarker(carmarker));
		} else {
			MarkerOptions sourceMarker = new MarkerOptions()
					.position(position)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).snippet("0");
			allMarkers.add(map.addMarker(sourceMarker));
		}
		
		Log.e("infolist size",""+ infolist.size());
		if(infolist.size() != 0)
		{
				for (int i = 0; i < infolist.size(); i++) {
	
					StationDetail sdetail = infolist.get(i);
					double lat = Double.valueOf(sdetail.getLatitude());
					double longt = Double.valueOf(sdetail.getLongitude());
					LatLng position1 = new LatLng(lat, longt);
	
					// Snippet is the 1-based position, e.g. the third station (i = 2) gets "3",
					// which onMarkerClick turns back into infolist index 2.
					MarkerOptions dmarker = new MarkerOptions().position(position1)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcng)).snippet("" + (i + 1));
					boundsBuilder.include(dmarker.getPosition());
					// These fields are never reset, so the bounds only grow over the life of the
					// activity, covering every station ever drawn here.
					maxLat = Math.max(Double.parseDouble(sdetail.getLatitude()), maxLat);
					minLat = Math.min(Double.parseDouble(sdetail.getLatitude()), minLat);
	
					maxLon = Math.max(Double.parseDouble(sdetail.getLongitude()), maxLon);
					minLon = Math.min(Double.parseDouble(sdetail.getLongitude()), minLon);
	
					allMarkers.add(map.addMarker(dmarker));
					
				}
		}else{
			// With no stations the source, destination and route are still drawn.
			Toast.makeText(this, "No Route Station Found",Toast.LENGTH_SHORT).show();
			
		}

			position = new LatLng(dlatitude, dlongitude);
	
			MarkerOptions destinationMarker = new MarkerOptions()
					.position(position)
					.icon(BitmapDescriptorFactory.defaultMarker(
							BitmapDescriptorFactory.HUE_RED)).snippet("0");
			allMarkers.add(map.addMarker(destinationMarker));
	
			Log.e("Marker size", "" + allMarkers.size());
			// Draws the route last, so its lines sit over an already cleared map.
			drawPath(path);
	}

	/**
	 * Used for draw a path between source and destination
	 */
	public void drawPath(String path) {
		// Decodes path and adds one blue geodesic two-point polyline per consecutive pair of
		// points. The last point is paired with itself, making a zero-length segment. A null or
		// malformed path, or one that decodes to no points, throws; the catch only prints the
		// trace, and the map is left without a route line.
		try {

			list = decodePoly(path);
			String pathcontent = "";
			for (int z = 0; z < list.size(); z++) {
				LatLng src = list.get(z);
				LatLng dest;
				if (z + 1 < list.size()) {
					dest = list.get(z + 1);
				} else
					dest = list.get(z);

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				
				// Lines are 5 px wide on displays taller than 1900 px and 3 px otherwise; the
				// metrics are read again for every segment.
				if(displaymetrics.heightPixels  > 1900)
				{
					map.addPolyline(new PolylineOptions().add(
							new LatLng(src.latitude, src.longitude),
							new LatLng(dest.latitude, dest.longitude))
							.width(5).color(Color.BLUE).geodesic(true));
				}else
				{
					map.addPolyline(new PolylineOptions().add(
							new LatLng(src.latitude, src.longitude),
							new LatLng(dest.latitude, dest.longitude))
							.width(3).color(Color.BLUE).geodesic(true));
				}

				pathcontent += src.latitude + "," + src.longitude + " ";
			}
			// Frames the whole route after all segments have been added.
			fixZoom(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Animates the camera to the smallest box holding every point, with 50 px padding; an empty
	 * list makes build() throw IllegalStateException, which drawPath catches.
	 */
	private void fixZoom(List<LatLng> points) {

		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		for (LatLng item : points) {
			bc.include(item);
		}

		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 50));
	}

	/**
	 * Decodes the encoded polyline algorithm format into points. Each coordinate is a signed delta
	 * from the previous point, stored in 5-bit chunks, one character per chunk. Latitude and
	 * longitude deltas alternate and are summed, then divided by 1e5. An empty string gives an
	 * empty list; a string that ends in the middle of a value makes charAt throw
	 * StringIndexOutOfBoundsException.
	 */
	private List<LatLng> decodePoly(String encoded) {

		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				// Subtracting 63 gives the chunk; bit 0x20 means more chunks follow, and the low 5
				// bits are OR-ed in at rising 5-bit shifts. Example: character code 68 gives b =
				// 5, below 0x20, so result = 5 after a single chunk.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit is the sign: result 5 is odd, so the delta is ~(5 >> 1) = ~2 = -3, i.e.
			// -0.00003 degrees; result 4 is even and gives 2.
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
	 * Scales each axis independently, so the aspect ratio is not kept. Note the height-then-width
	 * parameter order: for a 200x100 bitmap with newHeight 50 and newWidth 50, scaleWidth is 0.25
	 * and scaleHeight is 0.5.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Set by the first marker tap and never cleared; until then showNonDetailPopUp shows no small
	 * popup on map taps.
	 */
	private boolean isMarkerClicked = false;
	/**
	 * Created at field initialisation on the UI thread, so its posts run on the main looper, where
	 * the map may be touched.
	 */
	Handler handler_marker = new Handler();
	
	
	/**
	 * Opens the detail popup and highlights only for station markers, then zooms to the tapped
	 * marker.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		isMarkerClicked = true;
		int index = Integer.parseInt(marker.getSnippet());
		Log.e("Marker Id",""+ index);
		Log.e("Info List Size",""+infolist.size());
		// Snippet 0 belongs to source, car and destination markers, so those never open the
		// details popup. Station i carries snippet i+1.
		if (index > 0 && index <= infolist.size()) {
			setDataForSlidingLayout(index - 1);
			showDetailsPopUp();
		}
		// Only station snippets swap icons; the earlier highlighted marker is restored before the
		// new one gets the hover icon.
		if (index > 0) {
			if (mPreviousMarker != null) {
				mPreviousMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mapcng));
			}
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mapcnghove));
			mPreviousMarker = marker;
		}
		// The zoom to level 12 on the marker runs 200 ms after the tap, on the main thread.
		handler_marker.postDelayed(new Runnable() {
			@Override
			public void run() {
		        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 12));
		    }
		}, 200);
   
		// Returning false lets the map also run its default marker handling after this method.
		return false;
	}

	/**
	 * A tap on empty map collapses the detail popup back to the small name popup.
	 */
	@Override
	public void onMapClick(LatLng point) {
		showNonDetailPopUp();
	}

	/**
	 * Dispatches by view id; the popup buttons act on the station last passed to
	 * setDataForSlidingLayout through the ContactNo fields and mPreviousMarker.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnCarOnMap:		    
		    
		   // Network reachability is checked before the location providers; each failure shows a
		   // dialog that opens the matching settings screen.
		   if(!((MyApplication) getApplicationContext()).checkNetworkRechability()){
		    	EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
		    }else if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER ) &&
		    		  !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER ) )
		    {
		    	EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage);
		    }else{
		    	// Both popups are closed before the location request starts.
		    	if (isPopUpVisible1) {
					closeSmallPopUp();
				}
				if (isPopUpVisible2) {
					closeDetailPopUp();
				}
				
				progressBar.setVisibility(View.VISIBLE);
				// Location flow: connect, then onConnected, then onLocationChanged, which starts
				// connectAsyncTask; the progress bar is hidden in that task's onPostExecute, or in
				// onLocationChanged when the fix is null.
				mGoogleApiClient.connect();
				
		    }
			
			break;

		case R.id.btnSave:

			// Checks for an existing route row first; otherwise AddToDB stores the stations and
			// its onPostExecute calls InsertPath for the path, so saving needs at least one
			// station.
			if (isRouteSaved()) {
				showMessage(getString(R.string.msg_pathsave));
			} else {
				if(infolist.size()>0)
				{
					new AddToDB().execute();
				}
				else
				{
					Toast.makeText(this, "No station found", Toast.LENGTH_LONG).show();
				}
				
			}

			break;
			
		case R.id.layoul_popup_companyname:
			showDetailsPopUp();
			break;
		case R.id.layout_popup_companydetails:
			if (mPreviousMarker != null) 
			{
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(mPreviousMarker.getPosition(), 12));
			}
			break;
		// Outer and inner menu buttons toggle the same state; opening from the outer button slides
		// the row in from the right, closing from the inner button slides it out to the left.
		case R.id.btnmenu_Popup2_outer:

			if (isSubMenuVisible) {
				btnmenu_popup_outer.setVisibility(View.VISIBLE);
				innerMenuLayout.setVisibility(View.GONE);
				isSubMenuVisible = false;
			}

			else {
				btnmenu_popup_outer.setVisibility(View.GONE);
				innerMenuLayout.setVisibility(View.VISIBLE);
				isSubMenuVisible = true;
				innerMenuLayout.startAnimation(infromright);
			}
			break;

		case R.id.btnmenu_Popup2_inner:

			if (isSubMenuVisible) {
				btnmenu_popup_outer.setVisibility(View.VISIBLE);
				innerMenuLayout.setVisibility(View.GONE);
				isSubMenuVisible = false;
				innerMenuLayout.startAnimation(outToLeft);
			}

			else {
				btnmenu_popup_outer.setVisibility(View.GONE);
				innerMenuLayout.setVisibility(View.VISIBLE);
				isSubMenuVisible = true;
			}
			break;

		case R.id.btncall_Popup2:

			Log.e("1",ContactNo1 );
			Log.e("2",ContactNo2 );
			Log.e("3",ContactNo3 );

			// Several numbers open the chooser dialog; only the first goes straight to the
			// confirmation; with all three empty nothing happens.
			if (!ContactNo2.equals("") || !ContactNo3.equals("")) {

				showCallDialog();

			} else if (!ContactNo1.equals("")) 
			{
					getCallPermission(ContactNo1);
			}

			break;
		default:
		}

	}

	/**
	 * Fills both popups for infolist[index] and replaces the favourite, share and edit listeners
	 * on every call, so those buttons always act on the station selected last. The read-write
	 * database handle opened here is captured by the favourite listener.
	 */
	private void setDataForSlidingLayout(final int index) {
		

		// ---------------------------PopUp1-------------------------------
		txtCompanyName_popUp1.setText(infolist.get(index).station_name);
		
		if (MyApplication.CurrentLocation) {
			
			txtDistanceTime_popUp1.setVisibility(View.VISIBLE);
			// Distance in km with two decimals, e.g. 3.14159 is shown as "  3.14 km "; only
			// stations built by find_NrstLatLong carry a distance.
			txtDistanceTime_popUp1.setText(" "+String.format(" %.2f",infolist.get(index).getDistance())+" km ");
		} else {
			txtDistanceTime_popUp1.setVisibility(View.GONE);
		}

		// ---------------------------PopUp2---------------------------------
		
		if (infolist.get(index).getGas_station_type() != null) {
			// Empty type hides the icon; "Daughter" and "Online" pick their icons; a null type
			// leaves the view as it was.
			if (infolist.get(index).getGas_station_type().equals("")) {
				imgStationType.setVisibility(View.GONE);
			} else {

				imgStationType.setVisibility(View.VISIBLE);
				if (infolist.get(index).getGas_station_type().equals("Daughter")) {
					imgStationType.setImageResource(R.drawable.daughter_station);
				} else if (infolist.get(index).getGas_station_type().equals("Online")) {
					imgStationType.setImageResource(R.drawable.online_station);
				}
			}
		}

		txtCompanyName_popUp2.setText(infolist.get(index).station_name);
		txtCompanyAddress_popUp2.setText(infolist.get(index).address);
		
		if (MyApplication.CurrentLocation) {
			
			txtCompanyDistance_popUp2.setVisibility(View.VISIBLE);
			txtCompanyDistance_popUp2.setText(" "+String.format(" %.2f",infolist.get(index).getDistance())+" km ");
		} else {
			txtCompanyDistance_popUp2.setVisibility(View.GONE);
		}
		
		

		final DBHelper dbHelper = new DBHelper(this);
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		// The favourite icon reflects whether this station id is already stored.
		if (dbHelper.isAvailabel(db, infolist.get(index).getStation_id())) {
			btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav_selected);
		} else {
			btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav);
		}

		// The logo is downloaded only when the network is reachable and the URL is non-blank; a
		// blank URL with network leaves the previous image in place.
		imageUrlPopUp = infolist.get(index).getLogo().toString();
		
		if (((MyApplication) getApplicationContext()).checkNetworkRechability()) {
		    if (!imageUrlPopUp.toString().trim().equals("")) {
			    new loadImageTask().execute(imageUrlPopUp);
		    }
		} else {
			imgCompanyIcon_popUp2.setImageDrawable(null);
			imgCompanyIcon_popUp2.setBackgroundResource(R.drawable.img_not_av_big);
		}

		contactNoPopUp = infolist.get(index).getContact_no();

		numberFilter(contactNoPopUp);
		
		// A first number of "Not available" hides the call button rather than offering it.
		if (ContactNo1.equals("Not available")) 
		{
			btncall_popup.setVisibility(View.INVISIBLE);
		} else {
			btncall_popup.setVisibility(View.VISIBLE);
		}

		btnfavorite_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-checks the database at click time: a stored station is removed, with the icon
				// reset only if at least one row went; otherwise it is inserted and marked
				// selected.
				if (dbHelper.isAvailabel(db, infolist.get(index).getStation_id())) {
				
					Log.e("DB", "Already added remove");
					int result = dbHelper.RemoveRecord(db, "Favourite", infolist.get(index).getStation_id());
					
					if (result > 0) {
						Toast.makeText(MapARoute_SavedRoute_MapViewActivity.this, getString(R.string.txt_favorite_removed), Toast.LENGTH_SHORT).show();
						btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav);
					} 
				
				} else {
					
					dbHelper.insertToFavourite(db, 
							infolist.get(index).getStation_name(), 
							infolist.get(index).getCompany_name(),
							infolist.get(index).getType(),  
							infolist.get(index).getAddress(),
							infolist.get(index).getCity(), 
							infolist.get(index).getContact_no(),
							infolist.get(index).getLatitude(),
							infolist.get(index).getLongitude(),
								null,  
								infolist.get(index).getLogo(),
								infolist.get(index).getStation_id(),
								infolist.get(index).getGas_station_type());
		
						
						btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav_selected);
						Toast.makeText(MapARoute_SavedRoute_MapViewActivity.this,getString(R.string.txt_favorite_added), Toast.LENGTH_SHORT).show();
					
					}
				
			}
		});

		btnshare_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a plain-text summary of the station and offers it through the system
				// chooser.
				String sname = "Station Name: "
						+ infolist.get(index).getStation_name();
				String cname = "Company: "
						+ infolist.get(index).company_name;
				String address = "Address: "
						+ infolist.get(index).getAddress();
				String City = "City: " + infolist.get(index).getCity();
				String ccontact = "Contact: "
						+ infolist.get(index).getContact_no();
				String type = "Type: " + infolist.get(index).getType();

				String sharingContent = "Message sent from PelmeNo:" + "\n"
						+ type + "\n" + sname + "\n" + cname + "\n" + address
						+ "\n" + City + "\n" + ccontact
						+ "\n\nFind Gas Station easily using PelmeNo App. Check it now.";

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT,sharingContent);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		btnedit_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the station's fields as extras to the change-suggestion screen, using the
				// global type as its header.
				Intent editStationDetailsIntent = new Intent(
						MapARoute_SavedRoute_MapViewActivity.this,
						SuggestChangeDetailActivity.class);
				editStationDetailsIntent.putExtra("txtHeader",
						MyApplication.TYPE);
				editStationDetailsIntent.putExtra("strCName",
						infolist.get(index).getCompany_name());
				editStationDetailsIntent.putExtra("strAddress",
						infolist.get(index).getAddress());
				editStationDetailsIntent.putExtra("strType", infolist.get(index).getType());
				editStationDetailsIntent
						.putExtra("strnumber", infolist.get(index).getContact_no());
				editStationDetailsIntent.putExtra("strCity", infolist.get(index).getCity());
				editStationDetailsIntent.putExtra("strGasStationType", infolist.get(index).getGas_station_type());			
				startActivity(editStationDetailsIntent);
			}
		});
	}
	
	/**
	 * Splits a pipe-separated list of up to three numbers, trimming each: "111 | 222" gives "111",
	 * "222" and "". Parts after the third are ignored, an empty string gives three empty values,
	 * and the argument must not be null.
	 */
	public void numberFilter(String conNo) {
		
		String[] getCode = conNo.split("\\|");
		if (getCode.length >= 3) {
			ContactNo1 = getCode[0].trim();
			ContactNo2 = getCode[1].trim();
			ContactNo3 = getCode[2].trim();
		} else if (getCode.length == 2) {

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
	 * Swaps the small popup for the detail popup with slide animations, shows the outer menu
	 * button and collapses the submenu, updating the three flags to match.
	 */
	private void showDetailsPopUp() {

		isPopUpVisible2 = true;
		isPopUpVisible1 = false;

		layoul_popup_companyname.setVisibility(View.GONE);
		layoul_popup_companyname.startAnimation(slide_up);

		btnmenu_popup_outer.setVisibility(View.VISIBLE);

		layout_popup_companydetails.setVisibility(View.VISIBLE);
		layout_popup_companydetails.startAnimation(slide_down);
		layout_popup_companydetails.bringToFront();

		if (isSubMenuVisible) {
			innerMenuLayout.setVisibility(View.GONE);
			isSubMenuVisible = false;
		}

	}

	/**
	 * Slides the detail popup up if it is shown; the small name popup appears only after some
	 * marker has been tapped and only if it is not already visible.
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
	 * Used by the car button to hide the detail popup and clear its flag before locating.
	 */
	public void closeDetailPopUp() {
		layout_popup_companydetails.setVisibility(View.GONE);
		layout_popup_companydetails.startAnimation(slide_up);
		isPopUpVisible2 = false;
	}

	/**
	 * Used by the car button to hide the small popup and clear its flag before locating.
	 */
	public void closeSmallPopUp() {
		layoul_popup_companyname.setVisibility(View.GONE);
		layoul_popup_companyname.startAnimation(slide_up);
		isPopUpVisible1 = false;
	}

	/**
	 * Builds a dialog with one row per non-empty ContactNo value; tapping a number goes to the
	 * call confirmation unless its text matches the Empty_Value string, compared ignoring case.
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
				if (!txtContactNo1 .getText() .toString() .equalsIgnoreCase(getString(R.string.Empty_Value))) 
				{
				   getCallPermission(txtContactNo1.getText().toString());
				}
			}
		});

		txtContactNo2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!txtContactNo2 .getText() .toString() .equalsIgnoreCase(getString(R.string.Empty_Value))) 
				{
				     getCallPermission(txtContactNo2.getText().toString());
				}
			}
		});

		txtContactNo3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (!txtContactNo3 .getText() .toString() .equalsIgnoreCase(getString(R.string.Empty_Value)))
				{
				  getCallPermission(txtContactNo3.getText().toString());   
				}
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
	 * Shows a non-cancelable yes/no dialog; yes starts ACTION_CALL for "tel:" plus the number,
	 * which places the call directly rather than opening the dialer.
	 */
	public void getCallPermission(final String CallNo) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(" Want to call " + CallNo).setCancelable(false)
				.setPositiveButton(getString(R.string.msg_btnyes),
				       new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + CallNo));
						startActivity(intent);
					}

				}).setNegativeButton(getString(R.string.msg_btnno),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// --------------Google Api Client

	@Override
	public void onConnected(Bundle bundle) {
		// Starts updates with the shared request; fixes arrive in onLocationChanged.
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
	 * Uses the first fix only: it stores it globally, reverse-geocodes it to rebuild sCity, starts
	 * the directions and stations refresh, and disconnects. The globals are zeroed first, so a
	 * null fix, or one with latitude or longitude exactly 0, leaves them at 0.0; a null fix also
	 * shows an alert.
	 */
	@Override
	public void onLocationChanged(Location location) {

		MyApplication.myLat = 0.0;
		MyApplication.myLong = 0.0;

		if (location != null) {
			
			if ((location.getLatitude() != 0) && (location.getLongitude() != 0)) {

				MyApplication.myLat = location.getLatitude();
				MyApplication.myLong = location.getLongitude();

				MyApplication.CurrentLocation = true;

				// ---------------Disable Control while location is
				// finding-------------------------
				btnSave.setEnabled(false);
			
				btnCarOnMap.setEnabled(false);

				// From here on, redraws use the car marker and HttpPostRequest sorts stations by
				// distance from the fix.
				isCurrentLocationFetched = true;

				try {
					// Reverse geocoding for one address; an IOException skips the rest of this
					// block, including the source coordinate update below.
					List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

					MyApplication.myLat = location.getLatitude();

					MyApplication.myLong = location.getLongitude();
					MyApplication.CurrentLocation = true;

					if (addresses != null && addresses.size() > 0) {
						MyApplication.Area = addresses.get(0).getSubLocality();
						Log.e("3", "" + addresses.get(0).getSubLocality());
						MyApplication.CITY = addresses.get(0).getLocality();
						MyApplication.STATE = addresses.get(0).getAdminArea();

						if (MyApplication.CurrentLocation) {

							if (MyApplication.Area == null || MyApplication.Area.equals("")) {
								// Becomes "City, State" without a sub-locality, else "Area, City,
								// State"; sCity is half of the save key, so a refreshed route is
								// saved under this place name.
								sCity = MyApplication.CITY + ", "+ MyApplication.STATE;
								sCity = sCity.toString().trim();

							} else {
								sCity = MyApplication.Area + ", "+ MyApplication.CITY + ", "+ MyApplication.STATE;
								sCity = sCity.toString().trim();
							}

						}
						
						// Forward-geocodes the new name into slat/slng, but the lines after this
						// block overwrite both with the raw fix.
						slocation =  getlocation(sCity.toString().trim());
						slat = String.valueOf(slocation.getLatitude());
						slng = String.valueOf(slocation.getLongitude());					

						MyApplication.myAddres = addresses.get(0).getAddressLine(
								0);
						for (int i = 1; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
							MyApplication.myAddres += "," + addresses.get(0).getAddressLine(i);

					}
					// The source coordinates saved later are the device fix itself.
					slat = String.valueOf(MyApplication.myLat);
					slng = String.valueOf(MyApplication.myLong);

					
				} catch (IOException e) {
					e.printStackTrace();
				}

				btnSave.getBackground().setAlpha(255);
				btnSave.setEnabled(true);
				
				btnCarOnMap.setEnabled(true);

				// Directions from the fix to the destination; the task then redraws markers and
				// route.
				new connectAsyncTask().execute(makeURL(MyApplication.myLat,
						MyApplication.myLong, Double.parseDouble(dlat),Double.parseDouble(dlng)));

			}
		} else {
			progressBar.setVisibility(View.GONE);
			ShowAlert(getString(R.string.location_not_found));
		}
		
		// Disconnecting after the first callback means each car-button press yields exactly one
		// fix.
		mGoogleApiClient.disconnect();
	}



	@Override
	public void onStart() {
		super.onStart();
		
	}

	/**
	 * Disconnects if the activity stops before a fix arrived.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * E.g. makeURL(1.5, 2.5, 3.0, 4.0) gives the base URL plus
	 * "directions/json?origin=1.5,2.5&destination=3.0,4.0&sensor=false&mode=driving&alternatives=true";
	 * alternative routes may come back, but only routes[0] is read.
	 */
	public String makeURL(double sourcelat, double sourcelog, double destlat,
			double destlog) {
		return ConstantCodes.GOOGLE_API_URL + "directions/json?origin="
				+ Double.toString(sourcelat) + "," + Double.toString(sourcelog)
				+ "&destination=" + Double.toString(destlat) + ","
				+ Double.toString(destlog)
				+ "&sensor=false&mode=driving&alternatives=true";
	}

	/**
	 * Runs on the background thread of connectAsyncTask. It POSTs to the directions URL, reads the
	 * whole body as ISO-8859-1 lines joined with "\n", and returns it. As a side effect the first
	 * route's points go to getjson, which sets jsonResponce. It never returns null: after a
	 * network failure it returns "", and after a JSON failure the raw body.
	 */
	public String getJSONFromUrl(String url) {

		String json = "";
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			json = sb.toString();

			is.close();

			JSONObject directions = new JSONObject(json);
			JSONArray routeArray = directions.getJSONArray("routes");
			JSONObject routes = routeArray.getJSONObject(0);
			JSONObject overviewPolylines = routes
					.getJSONObject("overview_polyline");

			String encodedString = overviewPolylines.getString("points");
			List<LatLng> list = decodePoly(encodedString);
			String pathcontent = "";
			for (int z = 0; z < list.size(); z++) {
				LatLng src = list.get(z);
				pathcontent += src.latitude + "," + src.longitude + " ";
			}

			// pathcontent is "lat,lng " repeated; split drops the trailing empty string, e.g.
			// "1.0,2.0 3.0,4.0 " gives ["1.0,2.0", "3.0,4.0"].
			getjson(pathcontent.split(" "));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * Convert the String Array to Json String
	 */
	public void getjson(String[] pairs) {
		// Builds the JSON by hand: ["1.0,2.0", "3.0,4.0"] gives {"latlng":[{"lat": " 1.0","lng":
		// "2.0"},{"lat": " 3.0","lng": "4.0"}]}, with a leading space inside every lat value and
		// commas between objects only.
		jsonResponce = "{\"latlng\":[";
		for (int i = 0; i < pairs.length; i++) {
			String[] p = pairs[i].split(",");
			if (i < pairs.length - 1) {
				jsonResponce = jsonResponce + "{\"lat\": \" " + p[0]
						+ "\",\"lng\": \"" + p[1] + "\"},";
			} else {
				jsonResponce = jsonResponce + "{\"lat\": \" " + p[0]
						+ "\",\"lng\": \"" + p[1] + "\"}";
			}

		}
		jsonResponce = jsonResponce + "]}";

		try {
			// Parses only as a check; the result is discarded and a failure is just printed.
			new JSONObject(jsonResponce).getJSONArray("latlng");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the route points and loads the stations along the route
	 */
	public void HttpPostRequest(String jsonString) {

		// Posts the route points as form field "latlng", with the station type and source
		// coordinates in the query string, and parses the response with Gson into StationList.
		// With a fix, stations get distances and are sorted nearest first; otherwise they are used
		// in server order. A null entity leaves infolist unchanged. An IO or protocol failure
		// empties infolist.
		HttpClient httpclient = new DefaultHttpClient();

		String url = ConstantCodes.BACKEND_URL + "getRouteLatLong?station_type="
				+ MyApplication.TYPE
				+ "&source_lat="
				+ slat
				+ "&source_lng=" + slng;

		Log.e("url", url);

		HttpPost httppost = new HttpPost(url);
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("latlng", jsonString));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			// Get hold of the response entity
			HttpEntity entity = response.getEntity();

			if (entity != null) {

				InputStream instream = entity.getContent();
				Gson gson = new Gson();

				Reader reader = new InputStreamReader(instream);

				mObjects = new StationList();
				mObjects = gson.fromJson(reader, StationList.class);

				if (isCurrentLocationFetched) {
					// Radius "0" keeps every station and only adds distances.
					infolist = find_NrstLatLong("0", mObjects.StationList);
				} else {
					infolist = mObjects.StationList;
				}

			}

		} catch (ClientProtocolException e1) {
			e1.getMessage();
			// The previous route's stations do not belong to this one
			infolist = new ArrayList<StationDetail>();
		} catch (IOException e1) {
			e1.getMessage();
			infolist = new ArrayList<StationDetail>();
		}
	}

	/**
	 * Used for filter the nearest gas Station
	 */
	public ArrayList<StationDetail> find_NrstLatLong(String r,
			ArrayList<StationDetail> tmp) {

		// Radius in km; 0 keeps all. Each kept station is copied with its straight-line distance
		// from the global fix (meters / 1000) into the shared MyApplication.StationList, which is
		// cleared first. Stations with empty coordinates are logged and skipped. E.g. radius "5":
		// a station 4200 m away (4.2 km) is kept, one 6100 m away is dropped. The sorted result is
		// a new list.
		Double Radious = Double.parseDouble(r);
		Location Current = new Location("Current");
		Current.setLatitude(MyApplication.myLat);
		Current.setLongitude(MyApplication.myLong);

		Location Destination = new Location("Destination");

		MyApplication.StationList.clear();

		StationDetail copy;

		for (StationDetail station : tmp) {

			if (!station.getLatitude().toString().equals("")
					&& !station.getLongitude().toString().equals("")) {

				double lat = Double.parseDouble(station.getLatitude().toString());
				double longt = Double
						.parseDouble(station.getLongitude().toString());

				Destination.setLatitude(lat);
				Destination.setLongitude(longt);
				if (Radious == 0.0) {
					copy = new StationDetail();
					copy.setType(station.getType());
					copy.setStation_name(station.getStation_name());
					copy.setAddress(station.getAddress());
					copy.setCompany_name(station.getCompany_name());
					copy.setDistance(Current
							.distanceTo(Destination) / 1000f);
					copy.setCity(station.getCity());
					copy.setContact_no(station.getContact_no());
					copy.setLatitude(station.getLatitude());
					copy.setLongitude(station.getLongitude());
					copy.setStation_id(station.getStation_id());
					copy.setLogo(station.getLogo());
					copy.setGas_station_type(station.getGas_station_type());
					MyApplication.StationList.add(copy);
				} else {
					if (Radious >= Current
							.distanceTo(Destination) / 1000f) {
						copy = new StationDetail();
						copy.setType(station.getType());
						copy.setStation_name(station.getStation_name());
						copy.setAddress(station.getAddress());
						copy.setCompany_name(station.getCompany_name());
						copy.setDistance(Current
								.distanceTo(Destination) / 1000f);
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

			} else {
				Log.e("Station", station.getStation_id() + " - "
						+ station.getCompany_name());
			}
		}

		return sortStationList(MyApplication.StationList);

	}

	/**
	 * Used for Sort the Gas station Detail By distance ascending
	 */
	public ArrayList<StationDetail> sortStationList(
			ArrayList<StationDetail> usList) {

		// Copies before sorting, so the shared list keeps its order. Collections.sort is stable,
		// so distances [3.2, 1.5, 3.2] give [1.5, 3.2, 3.2], with the equal entries in input
		// order.
		ArrayList<StationDetail> list = new ArrayList<StationDetail>();

		for (StationDetail station : usList) {
			list.add(station);
		}

		Collections.sort(list, new Comparator<StationDetail>() {
			@Override
			public int compare(final StationDetail object1,
					final StationDetail object2) {
				return object1.getDistance() > object2.getDistance() ? 1
						: object1.getDistance() < object2.getDistance() ? -1
								: 0;
			}
		});

		return list;

	}

	/**
	 * Refreshes the route in the background: the directions fetch, then the backend station post,
	 * then on the UI thread a full redraw of markers and route with the camera framed. The buttons
	 * are unclickable while it runs.
	 */
	protected class connectAsyncTask extends AsyncTask<String, Void, String> {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLngBounds bounds;

		protected void onPreExecute() {
			super.onPreExecute();

			progressBar.setVisibility(View.VISIBLE);
			btnCarOnMap.setClickable(false);
			btnSave.setClickable(false);
		}

		/**
		 * Order matters: getJSONFromUrl sets jsonResponce, which HttpPostRequest sends; both
		 * replace shared fields before onPostExecute reads them.
		 */
		protected String doInBackground(String... params) {

			String json = getJSONFromUrl(params[0]);
			HttpPostRequest(jsonResponce);
			return json;

		}

		/**
		 * Mirrors getMapOverlay with the refreshed infolist and the route from the response, and
		 * stores the new route in path for saving.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			btnCarOnMap.setClickable(true);
			btnSave.setClickable(true);
			if (allMarkers != null) {
				allMarkers.clear();
				map.clear();
				mPreviousMarker = null;
				Log.e("After clear marker count", "" + allMarkers.size());
			}

			if (isCurrentLocationFetched) {

				MarkerOptions carmarker = new MarkerOptions().position(
						new LatLng(MyApplication.myLat, MyApplication.myLong))
						.snippet("0");
				carmarker.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.car_red));
				allMarkers.add(map.addMarker(carmarker));
			} else {

				LatLng position = new LatLng(Double.valueOf(slat), Double
						.valueOf(slng));

				MarkerOptions sourceCityMarker = new MarkerOptions()
						.position(position)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).snippet("0");
				allMarkers.add(map.addMarker(sourceCityMarker));
			}

			// getJSONFromUrl never returns null, so in practice this depends on infolist being
			// non-empty.
			if (result != null && infolist.size() != 0) {
					for (int i = 0; i < infolist.size(); i++) {

						StationDetail station = infolist.get(i);
						String strLat = station.getLatitude();
						String strLong = station.getLongitude();

						double station_lat = Double.valueOf(strLat);
						double station_longt = Double.valueOf(strLong);

						BitmapDescriptor icon = BitmapDescriptorFactory
								.fromResource(R.drawable.mapcng);
						MarkerOptions marker = new MarkerOptions().position(
								new LatLng(station_lat, station_longt))
								.icon(icon).snippet("" + (i + 1));

						builder.include(marker.getPosition());

						bounds = builder.build();
						maxLat = Math.max(Double.parseDouble(strLat), maxLat);
						minLat = Math.min(Double.parseDouble(strLat), minLat);

						maxLon = Math.max(Double.parseDouble(strLong), maxLon);
						minLon = Math.min(Double.parseDouble(strLong), minLon);

						allMarkers.add(map.addMarker(marker));
					}
					
					// Uses the accumulated min/max fields, which also still hold stations drawn
					// before, with 100 px padding.
					LatLngBounds latLonBound = new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLonBound,100));
			}else{
					Toast.makeText(MapARoute_SavedRoute_MapViewActivity.this, "No station found", Toast.LENGTH_LONG).show();
			}
			MarkerOptions destinationCityMarker = new MarkerOptions().position(
					new LatLng(Double.parseDouble(dlat),
							Double.parseDouble(dlng)))
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED))
					.snippet("0");
			allMarkers.add(map.addMarker(destinationCityMarker));

			if (result != null) {

				try {

					JSONObject json = new JSONObject(result);
					JSONArray routeArray = json.getJSONArray("routes");
					JSONObject routes = routeArray.getJSONObject(0);
					JSONObject overviewPolylines = routes
							.getJSONObject("overview_polyline");
					// Replacing path makes a later save store the refreshed route; drawPath then
					// issues its own camera animation to the route's bounds after the station one.
					path = overviewPolylines.getString("points");
					drawPath(path);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Downloads the station logo into CompanyImage and shows it, or the placeholder, once the
	 * download ends.
	 */
	public class loadImageTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// A malformed URL throws MalformedURLException, a subclass of IOException, so it
				// ends in the placeholder branch.
				URL url = new URL((params[0]));

				if (url != null && params[0].length() > 0) {

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					CompanyImage = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();

				} else {
					CompanyImage = null;
				}
			} catch (IOException e) {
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
	 * Moves the view from one parent width to the right (+1.0 relative to parent) to its place
	 * over 500 ms, speeding up.
	 */
	private Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,
		+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
		);

		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}
	
	/**
	 * Moves the view from its place to one parent width left (-1.0) over 500 ms, speeding up.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  
		0.0f , Animation.RELATIVE_TO_PARENT,
		-1.0f, Animation.RELATIVE_TO_PARENT,
		0.0f,Animation.RELATIVE_TO_PARENT, 
		0.0f 
		);
		
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());		
		return outtoLeft;		
	}

	/**
	 * Writes the route row: type, key "sCity | dCity" with both halves trimmed, "slat,dlat",
	 * "slng,dlng" and path, the same formats onCreate splits. E.g. sCity "A " and dCity " B" give
	 * the key "A | B". The database handle goes to the shared fields. On success the save button
	 * is disabled again.
	 */
	public void InsertPath() 
	{

		dbHelper = new DBHelper(this);
		db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		try {
			// The cursor is only closed, not read; the insert runs whether a row exists or not.
			Cursor c = dbHelper.getMaproute(db, MyApplication.TYPE, sCity.toString().trim()+" "+"|"+" "+dCity.toString().trim());
			dbHelper.insertToMaproute(db, MyApplication.TYPE, sCity.toString().trim()+" "+"|"+" "+dCity.toString().trim(), slat+","+dlat,
					slng+","+dlng, path);			
			c.close();
			Toast.makeText(this,getString(R.string.msg_route_saved_successfully),Toast.LENGTH_LONG).show();
			btnSave.setEnabled(false);
			btnSave.getBackground().setAlpha(128);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Forward-geocodes a place name to its first match; the Location's provider name is the place
	 * name itself. Without any match so far, the result keeps the default 0,0 coordinates.
	 */
	public Location getlocation(String city) {
	
		Location myLocation = new Location(city);	
		geocoder = new Geocoder(this, Locale.getDefault());
		
		try {
			List<Address> address = geocoder.getFromLocationName(city, 1);

			if (address != null && address.size() > 0) {

				latlocation = address.get(0).getLatitude();
				lnglocation = address.get(0).getLongitude();
				Log.e("RouteLatLng", "Lat : " + latlocation + "Lng : "+ lnglocation);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (latlocation != null && lnglocation != null) 
		{
	
			myLocation.setLatitude(latlocation);
			myLocation.setLongitude(lnglocation);
		}

		return myLocation;
	}
	

	/**
	 * Looks the route up twice: first with both halves trimmed, then with sCity untrimmed, so a
	 * row stored with either key form counts as saved. Returns false when neither query has rows,
	 * or after an exception, whose message is shown as a toast.
	 */
	public boolean isRouteSaved() {

		dbHelper = new DBHelper(this);
		db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		try {
		
			Cursor c = dbHelper.getMaproute(db, MyApplication.TYPE, 
					sCity.toString().trim()+" "+"|"+" "+dCity.toString().trim());
			Log.e("count",""+ c.getCount());
			
			if (c.getCount() > 0) {
				c.close();
				return true;
			}
			else{
				Cursor c1 = dbHelper.getMaproute(db, MyApplication.TYPE, sCity+" "+"|"+" "+dCity.toString().trim());
				Log.e("count",""+ c1.getCount());
				if(c1.getCount() > 0){
					c1.close();
					return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			Log.e("Exception", e.getMessage().toString());
		}
		return false;

	}
	/**
	 * Non-cancelable dialog with a titled message and a single OK button that closes it.
	 */
	public void showMessage(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setTitle(getString(R.string.msg_header))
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
	 * Clears the global flag set in onLocationChanged, which setDataForSlidingLayout reads to
	 * decide whether distances are shown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.CurrentLocation = false;
	}
	 /**
	  * Alert whose settings button opens the given Settings action as a new task.
	  */
	 void EnableAlert(final String action, int msg) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle(R.string.alertDialogTitle);
			builder.setMessage(msg);
			builder.setPositiveButton(getString(R.string.msg_btnsetting),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(action);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
			builder.setNegativeButton(getString(R.string.msg_btncancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	
	/**
	 * Same OK-only alert as showMessage; shown when the location callback receives no fix.
	 */
	private void ShowAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
				.setTitle(getString(R.string.msg_header))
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
	 * Bounding-box accumulators: starting at the extremes means the first station sets both min
	 * and max; they are never reset afterwards.
	 */
	private Double maxLat = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLon = Double.MAX_VALUE;
	private ImageView imgStationType;

	//----------------------------Add to DB----------------------------------
	
		public class AddToDB extends AsyncTask<Void, Void, Void> {

			/**
			 * Saves the stations in the background, then the path. The database handle is opened
			 * here on the UI thread into the shared fields, and the buttons are disabled before
			 * the background work reads infolist.
			 */
			@Override
			protected void onPreExecute() {

				dbHelper = new DBHelper(MapARoute_SavedRoute_MapViewActivity.this);
				db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);

				progressBar.setVisibility(View.VISIBLE);
				btnSave.setEnabled(false);
				
				btnCarOnMap.setEnabled(false);
			}

			/**
			 * Inserts every station under the route key only when no station rows exist yet for
			 * that key, so saving twice does not duplicate stations.
			 */
			@Override
			protected Void doInBackground(Void... params) {

				try {
					long result = 0;
					Log.e("scity",sCity );
					Log.e("dcity", dCity);
					Cursor c = dbHelper.getStationDetails(db, MyApplication.TYPE,sCity.toString().trim()+" "+"|"+" "+dCity.toString().trim());
					
					if (c.getCount() < 1) {
						
						if(infolist.size()!=0)
						{
							for(int i = 0 ; i< infolist.size(); i++)
							{
								StationDetail station = infolist.get(i);
								
							    // Only the last insert's return value is kept and logged.
							    result = dbHelper.insertToRoureStationDetail(db, 
								station.getStation_name(), 
								station.getCompany_name(), 
								station.getType(),
								station.getAddress(), 
								station.getCity(), station.getContact_no(),
								station.getLatitude(), 
								station.getLongitude(), 
								station.getDistance_km(), 
								station.getLogo(), station.getStation_id(), sCity.toString().trim()+" "+"|"+" "+dCity.toString().trim(), 
								station.gas_station_type);
			
							}
							// The handle is closed only after inserting; InsertPath opens its own.
							db.close();
							Log.e("result",result+"");
						}
						
						c.close();
					} else {
						c.close();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			/**
			 * The path is written on the UI thread after the stations; the car button is
			 * re-enabled, while save stays disabled through InsertPath.
			 */
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);				
				InsertPath();				
				progressBar.setVisibility(View.GONE);
				btnCarOnMap.setEnabled(true);
			}
		}
}
