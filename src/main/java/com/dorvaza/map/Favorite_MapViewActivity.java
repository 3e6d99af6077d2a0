/*
 * Shows one station from a list of saved stations on a Google map, with a sliding detail panel,
 * and can draw a driving route to it from the device's position. onCreate reads the station list
 * and the starting position from the launching Intent. It then places a marker, fills the panel
 * and slides it in. Swipes on the panel move the shared index and repeat those three steps. The
 * route button connects the location client; the first fix in onLocationChanged starts a
 * background request to the directions service, and drawPath parses the reply into polylines and
 * refreshes the distance and time text in both popups.
 */
package com.dorvaza.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorvaza.application.MyApplication;
import com.dorvaza.pelmeno.R;
import com.dorvaza.pelmeno.SuggestChangeDetailActivity;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.parser.StationDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own handler for view clicks, map and marker clicks, fused location updates and
 * Play services connection events, so all these callbacks share the fields below on the UI thread.
 */
@SuppressLint("ClickableViewAccessibility")
public class Favorite_MapViewActivity extends FragmentActivity implements View.OnClickListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private GoogleMap map;
	private ProgressBar progressBar;
	private TextView txtHeader, txtR;
	private String Caller;
	/**
	 * Marker added by getMapOverlay for the current station; tapping the detail panel recentres on
	 * its position when no route points are held.
	 */
	private Marker mPreviousMarker;
	/**
	 * Coordinates of the current station, parsed from its string fields in getMapOverlay.
	 */
	private double lat, longt;

	private LinearLayout layoul_popup_companyname, ll1, ll2, ll3, innerMenuLayout;
	private RelativeLayout layout_popup_companydetails;
	private TextView txtCompanyName_popUp1, txtDistanceTime_popUp1, txtCompanyName_popUp2, txtContactNo1,
			txtContactNo2, txtContactNo3, txtCompanyAddress_popUp2, txtCompanyDistance_popUp2;
	private ImageView imgCompanyIcon_popUp2, imgStationType, btnmenu_popup_outer,
			btnmenu_popup_inner, btncall_popup, btnfavorite_popup, btnshare_popup, btnedit_popup,
			btnDisplayRoute;
	private Animation outToLeft, infromright, slide_up, slide_down, slide_in_left, slide_in_right;
	// variables
	private ArrayList<StationDetail> infolist = new ArrayList<StationDetail>();

	/**
	 * isPopUpVisible1 tracks the small name strip and isPopUpVisible2 the detail panel;
	 * showDetailsPopUp and showNonDetailPopUp keep at most one of them marked visible.
	 */
	private boolean isPopUpVisible1 = false, isPopUpVisible2 = false, isSubMenuVisible = false;
	/**
	 * Distance_drawpath and Time_drawpath hold the last route's first-leg text and are reused by
	 * setDataForSlidingLayout; ContactNo1 to ContactNo3 are filled by numberFilter and read by the
	 * call button.
	 */
	private String contactNoPopUp = "", imageUrlPopUp = "", Distance_drawpath = "", Time_drawpath = "",
			ContactNo1 = "", ContactNo2 = "", ContactNo3 = "";
	/**
	 * Route points used for zooming: getMapOverlay resets it to an empty list, and drawPath
	 * replaces it with the decoded route.
	 */
	private List<LatLng> list;
	/**
	 * Written by loadImageTask on its worker thread and read in onPostExecute on the UI thread,
	 * which is how the downloaded logo passes between the two.
	 */
	private Bitmap CompanyImage;
	/**
	 * Swipe thresholds in pixels (and pixels per second for velocity), checked in
	 * GestureListener.onFling: a fling must move at least 120 px horizontally, faster than 200
	 * px/s, with no more than 250 px of vertical drift.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private LocationManager mLocationManager;
	/**
	 * Position in infolist of the station being shown; swipes change it, and decodePoly and
	 * onLocationChanged read it to find the route's end point.
	 */
	private int index = 0;
	/**
	 * Size of infolist, set once in onCreate, which bounds forward swipes to index totalCount - 1.
	 */
	private int totalCount = 0;
	/**
	 * Receives the detail panel's raw touch events through its touch listener and passes flings to
	 * GestureListener.
	 */
	final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapview_layout);

		// initComponent must run before addlistner because addlistner attaches listeners to the
		// views and map it looks up.
		initComponent();
		addlistner();
		// getExtras() must be non-null here; an Intent without extras would fail on this line
		// before any map setup is used.
		Caller = getIntent().getExtras().getString("CallFrom");
		// The key includes the space and spelling shown, so the launching side must use exactly
		// "Selcted Index" or the index defaults to 0.
		index = getIntent().getExtras().getInt("Selcted Index");

		// Records this screen's simple class name globally and registers the activity with the
		// application object, which keeps its own list of activities.
		ConstantCodes.current_class = this.getClass().getSimpleName();
		((MyApplication) getApplicationContext()).addActivity(this);

		// Check if the intent includes the list, if so, use some of its data!
		if (getIntent().hasExtra("List") || getIntent().getExtras().get("List") != null)
		{
			// The list is cast unchecked from the serializable extra, and its size fixes
			// totalCount for swipe bounds.
			infolist = (ArrayList<StationDetail>) getIntent().getSerializableExtra("List");
			totalCount = infolist.size();
			// Marker first, then panel data, then the slide-down animation, so the panel appears
			// already filled for the station the camera moves to.
			getMapOverlay(index);
			setDataForSlidingLayout(index);
			showDetailsPopUp(slide_down);
		}
	}

	/**
	 * Builds the location client (not yet connected), the map, and every view and animation that
	 * later methods read; none of those methods check for null.
	 */
	public void initComponent()
	{
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The client is only connected by the route button; its callbacks are this activity's
		// onConnected and onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		try
		{
			// If Play services are missing the exception is only printed, and map stays null, so
			// addlistner would then fail when it sets map listeners.
			initilizeMap();
		}
		catch (GooglePlayServicesNotAvailableException e)
		{
			e.printStackTrace();
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar_map);

		txtHeader = (TextView) findViewById(R.id.txtMapHeader);
		// Set textsize
		if (ConstantCodes.DeviceVersion == 4)
		{
		}
		else if (ConstantCodes.DeviceVersion == 3)
		{

		}
		else if (ConstantCodes.DeviceVersion == 2)
		{

		}
		else if (ConstantCodes.DeviceVersion == 1)
		{
			// Only the smallest device class gets a fixed 22 sp header; the other classes keep the
			// layout's text size.
			txtHeader.setTextSize(22);
		}
		txtR = (TextView) findViewById(R.id.txtRadious);
		txtR.setVisibility(View.GONE);
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText(R.string.titlefavotite);

		// initial animation for all popups
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		slide_in_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		slide_in_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);

		infromright = inFromRightAnimation();
		outToLeft = outToLeftAnimation();

		// popup 1- show station name and distance(come only after touch on map)
		layoul_popup_companyname = (LinearLayout) findViewById(R.id.layoul_popup_companyname);
		txtCompanyName_popUp1 = (TextView) findViewById(R.id.txtCompanyName_Popup1);
		txtDistanceTime_popUp1 = (TextView) findViewById(R.id.txtDistance_Popup1);

		// popup 2- show details about the station
		layout_popup_companydetails = (RelativeLayout) findViewById(R.id.layout_popup_companydetails);
		// Routes panel touches to the gesture detector for swipe handling.
		layout_popup_companydetails.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the panel's own click handling
				// still runs and a tap reaches onClick.
				return false;
			}
		});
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
		btnDisplayRoute = (ImageView) findViewById(R.id.btnDirection);
		// The route button is shown on this screen and handled by the btnDirection case in
		// onClick.
		btnDisplayRoute.setVisibility(View.VISIBLE);
		btnDisplayRoute.setOnClickListener(this);
		btnDisplayRoute.setOnClickListener(this);
	}

	/**
	 * Finds the map fragment's map once and moves the camera to a fixed wide view at zoom 4, which
	 * getMapOverlay later replaces with the station view.
	 */
	private void initilizeMap() throws GooglePlayServicesNotAvailableException
	{
		MapsInitializer.initialize(this);

		// The map is looked up only while the field is null, so a second call does not reset the
		// camera.
		if (map == null)
		{
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview))
					.getMap();
			map.getUiSettings().setMapToolbarEnabled(true);
			double lt = 20.593684;
			double ln = 78.962880;
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lt, ln), 4.0f);
			map.animateCamera(cameraUpdate);

			if (map == null)
			{
				Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Listeners for the detail buttons are attached separately in setDataForSlidingLayout because
	 * they capture the station index.
	 */
	public void addlistner()
	{
		layout_popup_companydetails.setOnClickListener(this);
		layoul_popup_companyname.setOnClickListener(this);
		btnmenu_popup_outer.setOnClickListener(this);
		btnmenu_popup_inner.setOnClickListener(this);
		btncall_popup.setOnClickListener(this);
		// Map taps switch from the detail panel to the name strip via onMapClick.
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
	}

	/**
	 * Clears everything on the map, including any drawn route, and shows just the station's marker
	 * at zoom 12.
	 */
	public void getMapOverlay(final int index)
	{
		map.clear();
		// An empty list makes the detail-panel tap centre on the marker instead of fitting a
		// route.
		list = new ArrayList<LatLng>();
		lat = Double.parseDouble(infolist.get(index).getLatitude());
		longt = Double.parseDouble(infolist.get(index).getLongitude());
		MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, longt));
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcnghove));
		// Kept so onClick can recentre on this position later.
		mPreviousMarker = map.addMarker(marker);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt), 12f);
		map.animateCamera(cameraUpdate);
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		// Runs after the route button calls connect(); updates are delivered to onLocationChanged,
		// which handles only the first one.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
				S_LOCATION_REQUEST, this);
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
	}

	/**
	 * Handles the first fix after connect: stores it in the shared MyApplication coordinates,
	 * starts the directions request toward the current station, then disconnects so no further
	 * updates arrive.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		// Cleared first so that a fix with a zero latitude or longitude leaves both at 0.0, and
		// decodePoly would then begin the route at (0.0, 0.0).
		MyApplication.myLat = 0.0;
		MyApplication.myLong = 0.0;
		if (location != null)
		{
			// A fix with a zero coordinate is skipped without any request or message, while the
			// progress bar shown by the route button stays visible.
			if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0)
			{
				MyApplication.myLat = location.getLatitude();
				MyApplication.myLong = location.getLongitude();
				MyApplication.CurrentLocation = true;
				isCurrentLocationFetched = true;
				// The request uses the station at the current index; isCurrentLocationFetched is
				// set first so drawPath shows the distance and time text.
				new connectAsyncTask().execute(new String[] { makeURL(
						MyApplication.myLat,
						MyApplication.myLong,
						Double.valueOf(infolist.get(index).getLatitude()),
						Double.valueOf(infolist.get(index).getLongitude())) });
			}
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			ShowAlert(getString(R.string.location_not_found));
		}
		// Disconnecting after one callback makes each route-button press a single location fetch.
		mGoogleApiClient.disconnect();
	}

	/**
	 * Asks for high-accuracy fixes every 5000 ms, with a fastest interval of 16 ms; only one fix
	 * is used because onLocationChanged disconnects.
	 */
	private static final LocationRequest S_LOCATION_REQUEST = LocationRequest.create()
			.setInterval(5000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private GoogleApiClient mGoogleApiClient;

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Disconnecting on stop ends any pending location request while the screen is not visible.
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Builds a driving directions request; for example makeURL(12.5, 77.25, 13.0, 77.5) appends
	 * "directions/json?origin=12.5,77.25&destination=13.0,77.5&sensor=false&mode=driving&alternatives=true"
	 * to ConstantCodes.GOOGLE_API_URL.
	 */
	public String makeURL(double sourcelat, double sourcelog, double destlat, double destlog)
	{
		return (ConstantCodes.GOOGLE_API_URL + "directions/json?origin=" + Double.toString(sourcelat) + ","
				+ Double.toString(sourcelog) + "&destination=" + Double.toString(destlat) + ","
				+ Double.toString(destlog) + "&sensor=false&mode=driving&alternatives=true");
	}

	/**
	 * Sends a POST to the URL and returns the whole body as text, or an empty string if reading
	 * fails. It blocks on network I/O, so it is only called from connectAsyncTask.doInBackground.
	 */
	public String getJSONFromUrl(String url)
	{
		InputStream is = null;
		String json = "";
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			// If the request failed, is is still null and the reader construction throws; the
			// generic catch below then logs it and json stays empty.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// Lines are rejoined with newlines, which JSON parsing ignores as whitespace.
				sb.append(line + "\n");
			}
			json = sb.toString();
			is.close();
		}
		catch (Exception e)
		{
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return json;

	}

	/**
	 * Reads the first route and its first leg from a directions reply, replaces the map contents
	 * with a start marker, blue segments and an end marker, and fits the camera to the route. Only
	 * routes[0] is drawn, even though makeURL asks for alternatives.
	 */
	public void drawPath(String result)
	{
		int z = 0;
		try
		{
			// Tranform the string into a json object
			final JSONObject json = new JSONObject(result);
			// A missing "routes" array, or an empty one, throws JSONException, which the catch
			// below reports, leaving the map as it was. Non-JSON input such as an empty body does
			// the same.
			JSONArray routeArray = json.getJSONArray("routes");
			JSONObject routes = routeArray.getJSONObject(0);
			// Distance and duration texts come from the first leg and are lower-cased before
			// display in both popups.
			Distance_drawpath = routes.getJSONArray("legs").getJSONObject(0).getJSONObject("distance")
					.getString("text").toString().toLowerCase();
			Time_drawpath = routes.getJSONArray("legs").getJSONObject(0).getJSONObject("duration")
					.getString("text").toString().toLowerCase();
			JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
			String encodedString = overviewPolylines.getString("points");
			// decodePoly adds the device position in front and the station position at the end, so
			// the list always holds at least two points and both list.get calls are in range.
			list = decodePoly(encodedString);
			// Clearing also removes the station marker from getMapOverlay, which is why an end
			// marker is added again below.
			map.clear();
			LatLng src = list.get(z);

			// adding start point to map
			map.addMarker(new MarkerOptions().position(src).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.car_red)));
			// One polyline per consecutive pair: n points give n - 1 segments, and after the loop
			// z equals n - 1, the index of the last point.
			for (z = 0; z < list.size() - 1; z++)
			{
				LatLng src1 = list.get(z);
				LatLng dest = list.get(z + 1);

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				// Screens taller than 1900 px get 5 px lines, others 3 px.
				if (displaymetrics.heightPixels > 1900)
				{
					map.addPolyline(new PolylineOptions()
							.add(new LatLng(src1.latitude, src1.longitude), new LatLng(dest.latitude,
									dest.longitude)).width(5).color(Color.BLUE).geodesic(true));
				}
				else
				{
					map.addPolyline(new PolylineOptions()
							.add(new LatLng(src1.latitude, src1.longitude), new LatLng(dest.latitude,
									dest.longitude)).width(3).color(Color.BLUE).geodesic(true));
				}
			}

			// adding end point to map
			LatLng dest = list.get(z);
			// The end marker uses the same icon as the station marker in getMapOverlay.
			map.addMarker(new MarkerOptions().position(dest).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.mapcnghove)));

			// isCurrentLocationFetched is true here when the reply follows onLocationChanged, but
			// a swipe during the request sets it false and hides the texts.
			if (isCurrentLocationFetched)
			{
				txtDistanceTime_popUp1.setVisibility(View.VISIBLE);
				txtDistanceTime_popUp1.setText(" " + Distance_drawpath + " " + Time_drawpath);
			}
			else
			{
				txtDistanceTime_popUp1.setVisibility(View.INVISIBLE);
			}

			if (isCurrentLocationFetched)
			{
				txtCompanyDistance_popUp2.setVisibility(View.VISIBLE);
				txtCompanyDistance_popUp2.setText(" " + Distance_drawpath + " " + Time_drawpath);
			}
			else
			{
				txtCompanyDistance_popUp2.setVisibility(View.GONE);
			}
			// set bounds on add new overlay
			fixZoom(list);
		}
		catch (JSONException e)
		{
			Toast.makeText(this, "No route found", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fits the camera to all given points with 200 px padding. LatLngBounds.Builder.build() throws
	 * on an empty list, so callers pass a non-empty one: drawPath's decoded list, or onClick after
	 * its size check.
	 */
	private void fixZoom(List<LatLng> points)
	{
		int offset = 200;
		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		for (LatLng item : points)
		{
			bc.include(item);
		}
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), offset));
	}

	/**
	 * Decodes an encoded polyline string into points and wraps them with the device position in
	 * front and the current station at the end. It reads the field index, not a parameter.
	 */
	private List<LatLng> decodePoly(String encoded)
	{
		List<LatLng> poly = new ArrayList<LatLng>();
		int index_local = 0, len = encoded.length();
		int lat = 0, lng = 0;
		LatLng p;

		// add start point to the line
		poly.add(new LatLng(MyApplication.myLat, MyApplication.myLong));
		// Each pass reads two variable-length numbers, a latitude delta and a longitude delta,
		// added to running totals in units of 1e-5 degrees.
		while (index_local < len)
		{
			int b, shift = 0, result = 0;
			do
			{
				// Each character minus 63 gives a 6-bit chunk; the low 5 bits are data, placed
				// little-end first, and a set 0x20 bit means another chunk follows. For example,
				// chunk 33 (0x21) adds 1 at the current shift and continues, while chunk 5 adds 5
				// and ends the number.
				b = encoded.charAt(index_local++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			}
			while (b >= 0x20);
			// The lowest bit is the sign: result 2 decodes to 1, while result 3 decodes to ~1,
			// which is -2.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do
			{
				b = encoded.charAt(index_local++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			}
			while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;
			// Totals are scaled by 1e5, so a running latitude of 3850000 becomes 38.5 degrees.
			p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
			poly.add(p);
		}

		// add to end point to the path
		poly.add(new LatLng(Double.valueOf(infolist.get(index).latitude), Double.valueOf(infolist
				.get(index).longitude)));
		// A string ending mid-number makes charAt throw StringIndexOutOfBoundsException, which the
		// JSONException catch in drawPath does not catch.
		return poly;
	}

	/**
	 * Turns horizontal flings on the detail panel into moves to the next or previous station.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Flings that drift vertically more than 250 px are ignored. Otherwise, a fling with
			// e1.x 400 and e2.x 250 (150 px leftward) at 300 px/s moves forward.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				// user want to swipe left so you activity (go forward)
				if (index < totalCount - 1)
				{
					// A new station has no route yet, so the distance and time texts are hidden
					// until the route button is used again.
					isCurrentLocationFetched = false;
					// Bounded above by the check on totalCount - 1, so the list lookups in the
					// following calls stay in range.
					index = index + 1;

					if (index == 0)
					{
						setDataForSlidingLayout(index);
						showDetailsPopUp(slide_in_right);
						getMapOverlay(index);
						Log.e("Index", "" + index);
					}
					else
					{
						setDataForSlidingLayout(index);
						showDetailsPopUp(slide_in_right);
						getMapOverlay(index);
						Log.e("Index", "" + index);
					}
					return true;
				}
			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
			{
				// user want to swipe right go back ( back)
				if (index >= 1)
				{
					// The index >= 1 check keeps a backward swipe from going below the first
					// station.
					isCurrentLocationFetched = false;
					index = index - 1;
					if (index == 0)
					{
						setDataForSlidingLayout(index);
						showDetailsPopUp(slide_in_left);
						getMapOverlay(index);
						Log.e("Index", "" + index);
					}
					else
					{
						setDataForSlidingLayout(index);
						showDetailsPopUp(slide_in_left);
						getMapOverlay(index);
						Log.e("Index", "" + index);
					}
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Fetches the directions reply off the UI thread and draws it back on the UI thread, showing
	 * the progress bar for the duration.
	 */
	private class connectAsyncTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params)
		{
			return getJSONFromUrl(params[0]);
		}

		@Override
		protected void onPostExecute(final String result)
		{
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// getJSONFromUrl returns an empty string rather than null on failure, so drawPath
			// still runs and reports that no route was found.
			if (result != null)
			{
				drawPath(result);
			}
		}
	}

	/**
	 * True once a device fix has been used for the current station; controls whether the distance
	 * and time texts are shown.
	 */
	private boolean isCurrentLocationFetched = false;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * Dispatches clicks for the route button, both popups, the two menu toggles and the call
	 * button; the favourite, share and edit buttons have their own listeners.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnDirection:
			{
				// The order of checks is network first, then a location provider; only when both
				// pass does connect() start the flow through onConnected and onLocationChanged.
				if (!((MyApplication) getApplicationContext()).checkNetworkRechability())
				{
					EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet);
				}
				else if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
						&& !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				{
					EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage);
				}
				else
				{
					progressBar.setVisibility(View.VISIBLE);
					mGoogleApiClient.connect();
				}
				break;
			}
			case R.id.layoul_popup_companyname:
			{
				showDetailsPopUp(slide_down);
				break;
			}
			case R.id.layout_popup_companydetails:
			{
				// Fits the route when one has been drawn; after getMapOverlay the list is empty,
				// so the camera recentres on the station marker at zoom 12.
				if (MyApplication.CurrentLocation && list.size() > 0)
				{
					fixZoom(list);
				}
				else
				{
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(
							mPreviousMarker.getPosition(), 12f));
				}
				break;
			}
			case R.id.btnmenu_Popup2_outer:
			{
				// The outer and inner buttons both toggle isSubMenuVisible. Opening from the outer
				// button slides the submenu in from the right, and closing from the inner button
				// slides it out to the left.
				if (isSubMenuVisible)
				{
					btnmenu_popup_outer.setVisibility(View.VISIBLE);
					innerMenuLayout.setVisibility(View.GONE);
					isSubMenuVisible = false;
				}
				else
				{
					btnmenu_popup_outer.setVisibility(View.GONE);
					innerMenuLayout.setVisibility(View.VISIBLE);
					isSubMenuVisible = true;
					innerMenuLayout.startAnimation(infromright);
				}
				break;
			}
			case R.id.btnmenu_Popup2_inner:
			{
				if (isSubMenuVisible)
				{
					btnmenu_popup_outer.setVisibility(View.VISIBLE);
					innerMenuLayout.setVisibility(View.GONE);
					isSubMenuVisible = false;
					innerMenuLayout.startAnimation(outToLeft);
				}
				else
				{
					btnmenu_popup_outer.setVisibility(View.GONE);
					innerMenuLayout.setVisibility(View.VISIBLE);
					isSubMenuVisible = true;
				}
				break;
			}
			case R.id.btncall_Popup2:
			{
				Log.e("1", ContactNo1);
				Log.e("2", ContactNo2);
				Log.e("3", ContactNo3);
				// With only the first number present, the call confirmation opens directly. When a
				// second or third exists, the dialog lists them all. With none, nothing happens.
				if (ContactNo2.equals("") && ContactNo3.equals(""))
				{
					if (!ContactNo1.equals(""))
					{
						getCallPermission(ContactNo1);
					}
				}
				else
				{
					showCallDialog();
				}
				break;
			}
			default:
				break;

		}
	}

	/**
	 * Scales a bitmap to the given height and width. For example, 200x100 to newHeight 50,
	 * newWidth 100 gives scale factors 0.5 and 0.5.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		setDataForSlidingLayout(index);
		showDetailsPopUp(slide_down);
		// Returning false leaves the map's default marker click behaviour in place after the panel
		// is shown.
		return false;
	}

	/**
	 * A tap on the map swaps the detail panel for the smaller name strip.
	 */
	@Override
	public void onMapClick(final LatLng latLng)
	{
		showNonDetailPopUp();
	}

	/**
	 * Fills both popups for one station, sets the favourite and call buttons, starts the logo
	 * download and attaches listeners. The favourite, share and edit listeners capture this index,
	 * so each call replaces them with listeners for the new station.
	 */
	private void setDataForSlidingLayout(final int index)
	{
		// An empty type hides the icon; a type other than "Daughter" or "Online" shows the icon
		// with whatever image it had before.
		if (infolist.get(index).getGas_station_type() != null)
		{
			if (infolist.get(index).getGas_station_type().equals(""))
			{
				imgStationType.setVisibility(View.GONE);
			}
			else
			{
				imgStationType.setVisibility(View.VISIBLE);
				if (infolist.get(index).getGas_station_type().equals("Daughter"))
				{
					imgStationType.setImageResource(R.drawable.daughter_station);
				}
				else if (infolist.get(index).getGas_station_type().equals("Online"))
				{
					imgStationType.setImageResource(R.drawable.online_station);
				}
			}
		}
		txtCompanyName_popUp1.setText(infolist.get(index).station_name);
		// After a swipe the flag is false, so stale distance text from the previous station is not
		// shown.
		if (isCurrentLocationFetched)
		{
			txtDistanceTime_popUp1.setVisibility(View.VISIBLE);
			txtDistanceTime_popUp1.setText(" " + Distance_drawpath + " " + Time_drawpath + " ");
		}
		else
		{
			txtDistanceTime_popUp1.setVisibility(View.GONE);
		}
		txtCompanyName_popUp2.setText(infolist.get(index).station_name);
		txtCompanyAddress_popUp2.setText(infolist.get(index).address);

		if (isCurrentLocationFetched)
		{
			txtCompanyDistance_popUp2.setVisibility(View.VISIBLE);
			txtCompanyDistance_popUp2.setText(" " + Distance_drawpath + " " + Time_drawpath + " ");
		}
		else
		{
			txtCompanyDistance_popUp2.setVisibility(View.GONE);
		}

		final DBHelper dbHelper = new DBHelper(this);
		// Opened in read-write mode because the favourite listener below uses the same handle to
		// insert and remove rows.
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		if (dbHelper.isAvailabel(db, infolist.get(index).getStation_id()))
		{
			btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav_selected);
		}
		else
		{
			btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav);
		}
		imageUrlPopUp = infolist.get(index).getLogo().toString();

		// Offline shows the placeholder at once. Online with an empty logo URL changes nothing, so
		// the previous station's image can remain.
		if (((MyApplication) getApplicationContext()).checkNetworkRechability())
		{
			if (!imageUrlPopUp.toString().trim().equals(""))
			{
				new loadImageTask().execute(imageUrlPopUp);
			}
		}
		else
		{
			imgCompanyIcon_popUp2.setImageDrawable(null);
			imgCompanyIcon_popUp2.setBackgroundResource(R.drawable.img_not_av_big);
		}

		contactNoPopUp = infolist.get(index).getContact_no();
		// Fills ContactNo1 to ContactNo3 before the visibility check that follows.
		numberFilter(contactNoPopUp);
		if (ContactNo1.equals("Not available"))
		{
			btncall_popup.setVisibility(View.INVISIBLE);
		}
		else
		{
			btncall_popup.setVisibility(View.VISIBLE);
		}

		// Toggles the station's presence in the favourites table, checking the database at click
		// time rather than relying on the icon state.
		btnfavorite_popup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The remove toast and icon change happen only when RemoveRecord reports more than
				// zero rows; insertion updates the icon without checking a result.
				if (dbHelper.isAvailabel(db, infolist.get(index).getStation_id()))
				{
					Log.e("DB", "Already added remove");
					int result = dbHelper.RemoveRecord(db, "Favourite",
							infolist.get(index).getStation_id());
					if (result > 0)
					{
						Toast.makeText(Favorite_MapViewActivity.this,
								getString(R.string.txt_favorite_removed), Toast.LENGTH_SHORT).show();
						btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav);
					}
				}
				else
				{
					dbHelper.insertToFavourite(db, infolist.get(index).getStation_name(),
							infolist.get(index).getCompany_name(), infolist.get(index).getType(),
							infolist.get(index).getAddress(), infolist.get(index).getCity(),
							infolist.get(index).getContact_no(), infolist.get(index).getLatitude(),
							infolist.get(index).getLongitude(), null, infolist.get(index).getLogo(),
							infolist.get(index).getStation_id(), infolist.get(index).getGas_station_type());

					btnfavorite_popup.setBackgroundResource(R.drawable.popup_fav_selected);
					Toast.makeText(Favorite_MapViewActivity.this,
							getString(R.string.txt_favorite_added), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Shares a plain-text summary of the station through the system chooser.
		btnshare_popup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String sname = "Station Name: " + infolist.get(index).getStation_name();
				String cname = "Company: " + infolist.get(index).getCompany_name();
				String address = "Address: " + infolist.get(index).getAddress();
				String City = "City: " + infolist.get(index).getCity();
				String ccontact = "Contact: " + infolist.get(index).getContact_no();
				String type = "Type: " + infolist.get(index).getType();

				String sharingContent = "Message sent from PelmeNo:\n" + type + "\n" + sname + "\n"
						+ cname + "\n" + address + "\n" + City + "\n" + ccontact
						+ "\n\nFind Gas Station easily using PelmeNo App. Check it now.";
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingContent);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
		// Passes the station's fields and the global type to the change-suggestion screen.
		btnedit_popup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent editStationDetailsIntent = new Intent(Favorite_MapViewActivity.this,
						SuggestChangeDetailActivity.class);
				editStationDetailsIntent.putExtra("txtHeader",
						MyApplication.TYPE);
				editStationDetailsIntent.putExtra("strCName",
						infolist.get(index).getCompany_name());
				editStationDetailsIntent.putExtra("strAddress",
						infolist.get(index).getAddress());
				editStationDetailsIntent.putExtra("strType",
						(infolist.get(index)).getType());
				editStationDetailsIntent.putExtra("strnumber",
						infolist.get(index).getContact_no());
				editStationDetailsIntent.putExtra("strCity",
						infolist.get(index).getCity());
				editStationDetailsIntent.putExtra("strGasStationType",
						infolist.get(index).getGas_station_type());

				startActivity(editStationDetailsIntent);
			}
		});

	}

	/**
	 * Splits a contact string on "|" into up to three trimmed numbers. For example, "111 | 222"
	 * gives "111", "222" and "". An empty string gives three empty values; a null string throws.
	 */
	@SuppressWarnings("unused")
	public void numberFilter(String conNo)
	{
		// The split argument is a regex, so the pipe is escaped; a fourth or later segment is
		// dropped.
		String[] getCode = conNo.split("\\|");
		if (getCode.length >= 3)
		{
			ContactNo1 = getCode[0].trim();
			ContactNo2 = getCode[1].trim();
			ContactNo3 = getCode[2].trim();
		}
		else if (getCode.length == 2)
		{
			ContactNo1 = getCode[0].trim();
			ContactNo2 = getCode[1].trim();
			ContactNo3 = "";
		}
		else
		{
			ContactNo1 = getCode[0].trim();
			ContactNo2 = "";
			ContactNo3 = "";
		}
	}

	/**
	 * Hides the name strip and shows the detail panel with the given entry animation, bringing it
	 * to the front and closing the submenu.
	 */
	private void showDetailsPopUp(Animation anim)
	{
		isPopUpVisible2 = true;
		isPopUpVisible1 = false;
		layoul_popup_companyname.setVisibility(View.GONE);
		layoul_popup_companyname.startAnimation(slide_up);
		btnmenu_popup_outer.setVisibility(View.VISIBLE);
		layout_popup_companydetails.setVisibility(View.VISIBLE);
		layout_popup_companydetails.startAnimation(anim);
		// bring slide layout to front of sliding textlayout
		layout_popup_companydetails.bringToFront();
		// hide the sub menu if it is open
		if (isSubMenuVisible)
		{
			innerMenuLayout.setVisibility(View.GONE);
			isSubMenuVisible = false;
		}
	}

	/**
	 * Replaces the detail panel with the name strip; the isPopUpVisible1 check keeps repeated map
	 * taps from replaying the strip animation.
	 */
	private void showNonDetailPopUp()
	{
		if (isPopUpVisible2)
		{
			btnmenu_popup_outer.setVisibility(View.VISIBLE);
			layout_popup_companydetails.setVisibility(View.GONE);
			layout_popup_companydetails.startAnimation(slide_up);
			isPopUpVisible2 = false;
		}
		if (!isPopUpVisible1)
		{
			layoul_popup_companyname.setVisibility(View.VISIBLE);
			layoul_popup_companyname.startAnimation(slide_down);
			isPopUpVisible1 = true;
			// bring slide layout to front of sliding textlayout
			layoul_popup_companyname.bringToFront();
		}
	}

	/**
	 * Builds a dialog with one row per non-empty number; tapping a row asks for confirmation
	 * through getCallPermission.
	 */
	public void showCallDialog()
	{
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
		if (ContactNo1.equals(""))
		{
			ll1.setVisibility(View.GONE);
		}
		else
		{
			ll1.setVisibility(View.VISIBLE);
			txtContactNo1.setText((ContactNo1));
		}
		if (ContactNo2.equals(""))
		{
			ll2.setVisibility(View.GONE);
		}
		else
		{
			ll2.setVisibility(View.VISIBLE);
			txtContactNo2.setText((ContactNo2));
		}
		if (ContactNo3.equals(""))
		{
			ll3.setVisibility(View.GONE);
		}
		else
		{
			ll3.setVisibility(View.VISIBLE);
			txtContactNo3.setText((ContactNo3));
		}
		txtContactNo1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A row whose text equals the Empty_Value string, compared case-insensitively,
				// does not start a call.
				if (!txtContactNo1.getText().toString()
						.equalsIgnoreCase(getString(R.string.Empty_Value)))
					getCallPermission(txtContactNo1.getText().toString());
			}
		});
		txtContactNo2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!txtContactNo2.getText().toString()
						.equalsIgnoreCase(getString(R.string.Empty_Value)))
					getCallPermission(txtContactNo2.getText().toString());
			}
		});
		txtContactNo3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!txtContactNo3.getText().toString()
						.equalsIgnoreCase(getString(R.string.Empty_Value)))
					getCallPermission(txtContactNo3.getText().toString());
			}
		});
		btncancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Asks for confirmation before calling; the dialog is not cancelable, so it closes only
	 * through its two buttons.
	 */
	public void getCallPermission(final String CallNo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(" Want to call " + CallNo).setCancelable(false)
				.setPositiveButton(getString(R.string.msg_btnyes), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// ACTION_CALL dials directly rather than opening the dialer, which Android
						// allows only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CallNo));
						startActivity(intent);
					}
				}).setNegativeButton(getString(R.string.msg_btnno), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Slides a view in from one full parent width to the right over 500 ms, accelerating.
	 */
	private Animation inFromRightAnimation()
	{
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f

		);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Slides a view out by one full parent width to the left over 500 ms, accelerating.
	 */
	private Animation outToLeftAnimation()
	{
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f

		);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	// Alert that offers to open the given settings screen
	void EnableAlert(final String action, final int msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alertDialogTitle);
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.msg_btnsetting),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(action);
						// The settings screen opens as a new task, separate from this activity's
						// stack.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(getString(R.string.msg_btncancel),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Shows a non-cancelable message with a single OK button.
	 */
	private void ShowAlert(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setTitle(getString(R.string.msg_header))
				.setPositiveButton(getString(R.string.msg_btnok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Downloads a logo URL into CompanyImage on a worker thread, then sets it on the detail panel
	 * image, or the placeholder when the download gave nothing.
	 */
	public class loadImageTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				URL imgurl = new URL(params[0]);

				// new URL never returns null, so this branch depends only on the URL text being
				// non-empty.
				if (imgurl != null && params[0].length() > 0)
				{
					HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, which shows the
					// placeholder the same way as a failed download.
					CompanyImage = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
				}
				else
				{
					CompanyImage = null;
				}

			}
			catch (IOException e)
			{

				e.printStackTrace();
				// Any I/O failure leaves CompanyImage null so that onPostExecute shows the
				// placeholder.
				CompanyImage = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// views may only be touched on the UI thread
			if (CompanyImage == null)
			{
				// The image is cleared before the background is set so the placeholder is not
				// hidden behind an old logo.
				imgCompanyIcon_popUp2.setImageDrawable(null);
				imgCompanyIcon_popUp2.setBackgroundResource(R.drawable.img_not_av_big);
			}
			else
			{
				BitmapDrawable CompanyBitmapDrawable = new BitmapDrawable(
						getResources(), CompanyImage);
				imgCompanyIcon_popUp2
						.setImageDrawable(CompanyBitmapDrawable);
			}
		}
	}
}
