/*
 * Drives the station-finding screens end to end under Robolectric. Each test starts with a stored
 * device token and the device in central Ahmedabad, with the backend and directions served by
 * BackendTestCase. Each screen is built from the intent the previous one started (open), or from a
 * hand-made intent (start). Both record the controller in opened, so closeScreens can destroy it.
 * Background loads are awaited with waitFor, and map state is read from the GoogleMap in the
 * mapview fragment. MyApplication's static fields carry search state between screens and outlive a
 * test, so they are reset before each one.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.map.Favorite_MapViewActivity;
import com.dorvaza.map.GetStationDetail_MapViewActivity;
import com.dorvaza.map.GetStation_MapViewActivity;
import com.dorvaza.parser.StationDetail;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get Stations near me and by search, the station map, the station list, station details and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class FindStationsTest extends BackendTestCase {

	/**
	 * Controllers of every built activity, in build order.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void deviceInAhmedabad() {
		// Off: not in current-location mode, radius "5", no company chosen.
		MyApplication.CurrentLocation = false;
		MyApplication.Radious = "5";
		MyApplication.SelectedCompany = "";
		// A stored device token: the splash opens Home without registering
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putString(c.getString(R.string.Devce_token), "token-1").commit();
		// Some tests later move the device with deviceAt, or set a position directly with nearMe.
		deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
	}

	// Map screens keep a 5-minute location timer until destroyed
	@After
	public void closeScreens() {
		// Each controller is paused and stopped before it is destroyed, following the lifecycle
		// order.
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
	}

	/**
	 * Takes the next intent that `from` started and fails unless it targets type. The intent is
	 * consumed, so a second call sees the one after it.
	 */
	private <T extends Activity> T open(Class<T> type, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * From Home, the Get Stations button opens the search screen.
	 */
	private GetStationsActivty getStations() {
		HomeScreenActivity home = AppStartTest.startToHome();
		home.findViewById(R.id.btnGetStations).performClick();
		return open(GetStationsActivty.class, home);
	}

	/**
	 * Clicks Search and waits only for the intent to be queued; open then takes it.
	 */
	private GetStation_MapViewActivity search(GetStationsActivty gs) {
		gs.findViewById(R.id.btn_Search).performClick();
		waitFor(() -> shadowOf(gs).peekNextStartedActivity() != null);
		return open(GetStation_MapViewActivity.class, gs);
	}

	/** Current location in Ahmedabad, all companies, 5 KM: the map with the route to the nearest station. */
	private GetStation_MapViewActivity nearMeMap() {
		GetStationsActivty gs = getStations();
		// The current-location button starts the location and reverse-geocode lookups; the company
		// spinner appears once state and city are filled in.
		gs.findViewById(R.id.btn_current_location).performClick();
		Spinner company = (Spinner) gs.findViewById(R.id.spnCompany);
		waitFor(() -> company.getVisibility() == View.VISIBLE);
		assertEquals("Gujarat", text(gs, R.id.txtState));
		assertEquals("Ahmedabad", text(gs, R.id.txtCity));
		assertEquals("All stations", company.getSelectedItem());
		GetStation_MapViewActivity map = search(gs);
		// The map is ready once the route polyline to the nearest station is drawn.
		waitFor(() -> !map(map).getPolylines().isEmpty());
		return map;
	}

	/** Gujarat, Ahmedabad, all companies: the map of the city's CNG stations. */
	private GetStation_MapViewActivity searchMap() {
		GetStationsActivty gs = getStations();
		// rl1 switches the screen to choosing by state and city.
		gs.findViewById(R.id.rl1).performClick();
		Spinner state = (Spinner) gs.findViewById(R.id.spnState);
		waitFor(() -> state.getVisibility() == View.VISIBLE);
		// With the backend's lists, index 1 is Gujarat here and Ahmedabad below; false skips the
		// animation.
		state.setSelection(1, false);
		Spinner city = (Spinner) gs.findViewById(R.id.spnCity);
		waitFor(() -> city.getVisibility() == View.VISIBLE);
		city.setSelection(1, false);
		Spinner company = (Spinner) gs.findViewById(R.id.spnCompany);
		waitFor(() -> company.getVisibility() == View.VISIBLE);
		return search(gs);
	}

	static GoogleMap map(android.support.v4.app.FragmentActivity a) {
		// getMap on the mapview fragment gives the map that the tests inspect.
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The drawable id the marker's icon was made from.
	 */
	static int icon(Marker m) {
		return m.getIcon().getResourceId();
	}

	/**
	 * The last point of the last polyline, which is where the drawn route ends.
	 */
	static LatLng routeEnd(GoogleMap map) {
		List<Polyline> lines = map.getPolylines();
		List<LatLng> last = lines.get(lines.size() - 1).getPoints();
		return last.get(last.size() - 1);
	}

	/**
	 * True once a logo, loaded in the background, has been set as a bitmap.
	 */
	static boolean hasBitmap(View v) {
		Object d = ((ImageView) v).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	/**
	 * The drawable resource the ImageView was given, as recorded by its shadow.
	 */
	static int drawableOf(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void nearMeShowsNearestStationWithRouteAndRadiusRefetches() {
		GetStation_MapViewActivity map = nearMeMap();
		// The map receives the stations found in its List extra, nearest first.
		ArrayList<StationDetail> found = (ArrayList<StationDetail>) map.getIntent().getSerializableExtra("List");
		assertEquals(2, found.size());
		assertEquals("Navrang CNG Point", found.get(0).getStation_name());
		// 1.06 km is shown on the map rounded to one decimal, 1.1 km.
		assertEquals(1.06, found.get(0).getDistance(), 0.01);

		GoogleMap gm = map(map);
		List<Marker> markers = gm.getMarkers();
		// The device marker plus the two stations.
		assertEquals(3, markers.size());
		// The device marker comes first, then the stations, with the nearest one using the
		// highlighted icon.
		assertEquals(R.drawable.car_red, icon(markers.get(0)));
		assertEquals(R.drawable.mapcnghove, icon(markers.get(1)));
		assertEquals(R.drawable.mapcng, icon(markers.get(2)));
		// The route ends at the nearest station's latitude, 23.03.
		assertEquals(23.03, routeEnd(gm).latitude, 1e-6);
		assertEquals("Navrang CNG Point", text(map, R.id.txtCompanyName_Popup2));
		assertEquals(" 1.1 km 1 min", text(map, R.id.txtDistance_Popup1));
		assertEquals(" 1.1 km 1 min", text(map, R.id.txtCompanyDistance_Popup2));
		// The car button stays hidden in near-me mode, where the route is drawn at once.
		assertEquals(View.GONE, map.findViewById(R.id.btnCarOnMap).getVisibility());

		// 20 KM +: every CNG station again, nearest first
		Spinner radius = (Spinner) map.findViewById(R.id.spnradiousvalue);
		assertEquals(View.VISIBLE, radius.getVisibility());
		// Entry 4, "20 KM +", stores radius "0", meaning no limit, and fetches the stations again.
		radius.setSelection(4, false);
		// The device marker plus nine stations.
		waitFor(() -> gm.getMarkers().size() == 10 && !gm.getPolylines().isEmpty());
		assertEquals("0", MyApplication.Radious);
		assertEquals(R.drawable.mapcnghove, icon(gm.getMarkers().get(1)));
		// Markers keep their distance order: index 3 is at 22.31 and the farthest, index 9, is at
		// 12.31.
		assertEquals(22.31, gm.getMarkers().get(3).getPosition().latitude, 1e-6);
		assertEquals(12.31, gm.getMarkers().get(9).getPosition().latitude, 1e-6);
		assertEquals("Navrang CNG Point", text(map, R.id.txtCompanyName_Popup2));
	}

	@Test
	public void markerTapFillsPopupAndItsActionsWork() {
		GetStation_MapViewActivity map = searchMap();
		GoogleMap gm = map(map);
		// A search map's header names the station type.
		assertEquals("CNG Stations", text(map, R.id.txtMapHeader));
		// Two city stations, and no device marker outside near-me mode.
		assertEquals(2, gm.getMarkers().size());
		// The camera is fitted around the markers.
		assertNotNull(gm.getCamera().getBounds());

		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(0));
		assertEquals("Navrang CNG Point", text(map, R.id.txtCompanyName_Popup2));
		assertEquals("12 Ring Road, Navrang, Ahmedabad", text(map, R.id.txtCompanyAddress_Popup2));
		assertEquals(R.drawable.online_station, drawableOf((ImageView) map.findViewById(R.id.img_station_type)));
		// Without current location there is no distance to show.
		assertEquals(View.GONE, map.findViewById(R.id.txtCompanyDistance_Popup2).getVisibility());
		// The logo arrives in the background, so the test waits for it.
		waitFor(() -> hasBitmap(map.findViewById(R.id.imgCompanyIcon_Popup2)));

		// Two numbers: the call dialog, then the confirmation, then the call
		map.findViewById(R.id.btncall_Popup2).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		// With only two numbers, the third row is hidden.
		assertEquals(View.GONE, numbers.findViewById(R.id.ll3).getVisibility());
		TextView second = (TextView) numbers.findViewById(R.id.txtno2);
		assertEquals("079-2650-1002", second.getText().toString());
		second.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming is what leads to the call intent.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:079-2650-1002", call.getDataString());

		map.findViewById(R.id.btnfavorite_popup2).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.btnsharePopup2).performClick();
		Intent share = shadowOf(map).getNextStartedActivity();
		// The share text sits in the intent the chooser wraps under EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("Station Name: Navrang CNG Point\nCompany: Green Gas Co"));

		map.findViewById(R.id.btnedit_Popup2).performClick();
		Intent edit = shadowOf(map).getNextStartedActivity();
		assertEquals(SuggestChangeDetailActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("Green Gas Co", edit.getStringExtra("strCName"));
		// The numbers go on in their joined "|" form.
		assertEquals("079-2650-1001|079-2650-1002", edit.getStringExtra("strnumber"));
		assertEquals("Online", edit.getStringExtra("strGasStationType"));

		// The car button: route from the device to the chosen station
		map.findViewById(R.id.btnCarOnMap).performClick();
		waitFor(() -> !gm.getPolylines().isEmpty());
		// The car marker is added after the two station markers.
		assertEquals(R.drawable.car_red, icon(gm.getMarkers().get(2)));
		// The route ends at the chosen station's longitude, 72.565.
		assertEquals(72.565, routeEnd(gm).longitude, 1e-6);
		assertEquals(" 1.1 km 1 min", text(map, R.id.txtCompanyDistance_Popup2));
	}

	@Test
	public void stationListFiltersAndOpensStationDetail() {
		GetStation_MapViewActivity map = nearMeMap();
		map.findViewById(R.id.btnlist).performClick();
		StationListActivity list = open(StationListActivity.class, map);
		ListView rows = (ListView) list.findViewById(R.id.lstStation);
		// The near-me list holds two stations, so two rows are drawn.
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
		View row = rows.getChildAt(1);
		assertEquals("Paldi Gas Station", ((TextView) row.findViewById(R.id.txtlstitem)).getText().toString());
		// The list shows two decimals, 2.26, where the map shows one.
		assertEquals("  2.26 km approx  ", ((TextView) row.findViewById(R.id.txtlstDistance)).getText().toString());
		assertEquals(R.drawable.online_station,
				drawableOf((ImageView) rows.getChildAt(0).findViewById(R.id.img_station_type)));
		waitFor(() -> hasBitmap(rows.getChildAt(0).findViewById(R.id.lstImage)));

		list.findViewById(R.id.img_search_station).performClick();
		EditText search = (EditText) list.findViewById(R.id.edt_search);
		// Searching with an empty field only shows a toast.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Enter Search Text", ShadowToast.getTextOfLatestToast());
		// "paldi" matches a name that starts with a capital P, so case is ignored.
		search.setText("paldi");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// Closing the search restores the full list.
		list.findViewById(R.id.btn_close).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 2);

		// Tapping row 0 opens the detail map for that station.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		GetStationDetail_MapViewActivity detail = open(GetStationDetail_MapViewActivity.class, list);
		assertEquals("CNG Stations", text(detail, R.id.txtMapHeader));
		assertEquals("Navrang CNG Point", text(detail, R.id.txtCompanyName_Popup2));
		GoogleMap gm = map(detail);
		// The detail map shows only its own station.
		assertEquals(1, gm.getMarkers().size());
		detail.findViewById(R.id.btnDirection).performClick();
		waitFor(() -> !gm.getPolylines().isEmpty());
		assertEquals(23.03, routeEnd(gm).latitude, 1e-6);
		assertEquals(" 1.1 km 1 min", text(detail, R.id.txtCompanyDistance_Popup2));

		list.findViewById(R.id.btn_menu).performClick();
		// "View on map" finishes the list, which leads back to the map under it.
		list.popupMessage.getContentView().findViewById(R.id.txt_viewonmap).performClick();
		assertTrue(list.isFinishing());
	}

	/**
	 * A single-pointer event at y=20, with the given x and event time.
	 */
	private static void touch(View v, int action, float x, long t) {
		MotionEvent e = MotionEvent.obtain(0, t, action, x, 20, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Down, two moves and up over 50 ms; when from equals to, this is a tap.
	 */
	private static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, from, t);
		touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2, t + 20);
		touch(v, MotionEvent.ACTION_MOVE, to, t + 40);
		touch(v, MotionEvent.ACTION_UP, to, t + 50);
	}

	private static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** Saves Navrang and Paldi as favourites and opens Favourites from Home. */
	private FavoriteActivity favourites() {
		Context c = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = db();
		new DBHelper(c).insertToFavourite(db, "Navrang CNG Point", "Green Gas Co", "CNG", "12 Ring Road",
				"Ahmedabad", "079-2650-1001", "23.0300", "72.5650", null, "", "101", "Online");
		new DBHelper(c).insertToFavourite(db, "Paldi Gas Station", "Blue Flame Fuels", "CNG", "4 Paldi Cross Road",
				"Ahmedabad", "Not available", "23.0050", "72.5600", null, "", "102", "");
		db.close();
		HomeScreenActivity home = AppStartTest.startToHome();
		home.findViewById(R.id.btnFavourite).performClick();
		return open(FavoriteActivity.class, home);
	}

	@Test
	public void favouritesListOpensMapDeletesAndEmpties() {
		Context c = RuntimeEnvironment.getApplication();
		FavoriteActivity fav = favourites();
		ListView rows = (ListView) fav.findViewById(R.id.lstStation);
		// No wait is needed: the favourites are on screen right after setup.
		assertEquals(2, rows.getChildCount());
		assertEquals(View.GONE, fav.findViewById(R.id.txtNoRecordsFound).getVisibility());

		fav.findViewById(R.id.img_search_favorite).performClick();
		((EditText) fav.findViewById(R.id.edt_search)).setText("paldi");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		fav.findViewById(R.id.btn_close).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 2);

		// A tap opens the favourites map at that row; a fling moves to the next and back
		drag(rows.getChildAt(0), 100, 100);
		// A drag with the same start and end is a tap, and it opens the map at row 0.
		Favorite_MapViewActivity map = open(Favorite_MapViewActivity.class, fav);
		assertEquals("Navrang CNG Point", text(map, R.id.txtCompanyName_Popup2));
		View popup = map.findViewById(R.id.layout_popup_companydetails);
		// A 300 px drag to the left moves to the next favourite; a drag to the right moves back.
		drag(popup, 400, 100);
		assertEquals("Paldi Gas Station", text(map, R.id.txtCompanyName_Popup2));
		assertEquals(23.005, map(map).getMarkers().get(0).getPosition().latitude, 1e-6);
		// The "Not available" number leaves the call button invisible.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.btncall_Popup2).getVisibility());
		drag(popup, 100, 400);
		assertEquals("Navrang CNG Point", text(map, R.id.txtCompanyName_Popup2));
		map.findViewById(R.id.btnsharePopup2).performClick();
		Intent share = (Intent) shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// In the favourites map the station name line follows a line break.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\nStation Name: Navrang CNG Point\n"));
		map.findViewById(R.id.btnDirection).performClick();
		waitFor(() -> !map(map).getPolylines().isEmpty());
		assertEquals(" 1.1 km 1 min", text(map, R.id.txtCompanyDistance_Popup2));

		// Swipe left shows Delete; confirming removes the favourite, the last one leaves the empty text
		for (int left = 2; left > 0; left--) {
			// A leftward swipe reveals Delete on the top row; the loop runs with two favourites
			// left, then one.
			drag(rows.getChildAt(0), 300, 100);
			View delete = rows.getChildAt(0).findViewById(R.id.btnDelete);
			assertEquals(View.VISIBLE, delete.getVisibility());
			delete.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(left - 1, rows.getAdapter().getCount());
		}
		SQLiteDatabase check = db();
		// Both rows are gone from the database too, not only from the screen.
		assertEquals(0, new DBHelper(c).getFavouriteList(check).getCount());
		check.close();
		assertEquals(View.VISIBLE, fav.findViewById(R.id.txtNoRecordsFound).getVisibility());
	}

	@Test
	public void favouriteDeletedFromSearchResultsStaysGoneAfterClose() {
		FavoriteActivity fav = favourites();
		ListView rows = (ListView) fav.findViewById(R.id.lstStation);
		fav.findViewById(R.id.img_search_favorite).performClick();
		((EditText) fav.findViewById(R.id.edt_search)).setText("paldi");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		drag(rows.getChildAt(0), 300, 100);
		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fav.findViewById(R.id.btn_close).performClick();
		waitFor(() -> rows.getAdapter().getCount() > 0);
		// Deleting while the list is filtered also removes the row from the full list that closing
		// the search restores.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Navrang CNG Point", ((StationDetail) rows.getAdapter().getItem(0)).getStation_name());
	}

	@Test
	public void stationListSearchWithNoListLoaded() {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline and not in current-location mode, the screen has no list to load.
		StationListActivity list = start(StationListActivity.class, new Intent().putExtra("CurrentLocationLocal", false));
		list.findViewById(R.id.img_search_station).performClick();
		((EditText) list.findViewById(R.id.edt_search)).setText("paldi");
		list.findViewById(R.id.btn_close).performClick();
		// Closing the search with no list loaded leaves the adapter unset rather than throwing.
		assertEquals(null, ((ListView) list.findViewById(R.id.lstStation)).getAdapter());
	}

	private static StationDetail station(String id, String lat, String lng) {
		StationDetail s = new StationDetail();
		s.setStation_id(id);
		s.setLatitude(lat);
		s.setLongitude(lng);
		return s;
	}

	@Test
	public void nearestStationsKeepThoseWithinRadiusSortedByDistance() {
		GetStationsActivty gs = getStations();
		MyApplication.myLat = 23.0;
		MyApplication.myLong = 72.5;
		// 0.1 degree of latitude is about 11.1 km
		ArrayList<StationDetail> all = new ArrayList<StationDetail>(Arrays.asList(
				station("far", "23.1", "72.5"), station("blank", "", "72.5"),
				station("near", "23.01", "72.5"), station("mid", "23.04", "72.5")));

		// From 23.0: near is 1.11 km, mid 4.44 km and far 11.1 km; blank has no latitude and is
		// never kept. Radius 5 keeps near, then mid.
		ArrayList<StationDetail> five = gs.find_NrstLatLong("5", all);
		assertEquals(2, five.size());
		assertEquals("near", five.get(0).getStation_id());
		assertEquals(1.11, five.get(0).getDistance(), 0.01);
		assertEquals("mid", five.get(1).getStation_id());
		// The station left out keeps distance 0.0 in the input list.
		assertEquals(0.0, all.get(0).getDistance(), 0);

		// At 11.1 km, far fits within 12 and comes third.
		ArrayList<StationDetail> twelve = gs.find_NrstLatLong("12", all);
		assertEquals("far", twelve.get(2).getStation_id());
		// Radius 4 drops mid, at about 4.4 km.
		assertEquals(1, gs.find_NrstLatLong("4", all).size());

		// Radius "0" means no limit: all three stations with coordinates, still sorted by
		// distance.
		ArrayList<StationDetail> any = gs.find_NrstLatLong("0", all);
		assertEquals(3, any.size());
		assertEquals("far", any.get(2).getStation_id());
	}

	/**
	 * Sets the numbers through numberFilter, then opens the call dialog. Returns the message alone
	 * when a single number gives a confirm alert; otherwise it returns the three rows' texts, with
	 * "" for a hidden row.
	 */
	private static String[] callDialog(GetStation_MapViewActivity map, String numbers) {
		map.numberFilter(numbers);
		map.findViewById(R.id.btncall_Popup2).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		String[] shown = new String[3];
		int[] rows = { R.id.ll1, R.id.ll2, R.id.ll3 }, texts = { R.id.txtno1, R.id.txtno2, R.id.txtno3 };
		for (int i = 0; i < 3; i++)
			shown[i] = d instanceof AlertDialog ? null : d.findViewById(rows[i]).getVisibility() != View.VISIBLE ? ""
					: ((TextView) d.findViewById(texts[i])).getText().toString();
		return d instanceof AlertDialog ? new String[] { shadowOf((AlertDialog) d).getMessage().toString() } : shown;
	}

	@Test
	public void callNumbersSplitOnBar() {
		GetStation_MapViewActivity map = searchMap();
		GoogleMap gm = map(map);
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(1));
		// A single number skips the list and asks for confirmation straight away.
		assertEquals(Arrays.asList(" Want to call 079-2660-2001"), Arrays.asList(callDialog(map, "079-2660-2001")));
		// Spaces around "|" are trimmed, and only the first three numbers show.
		assertEquals(Arrays.asList("111", "222", "333"), Arrays.asList(callDialog(map, " 111 | 222 | 333 | 444")));
		// An empty part keeps its place as a hidden row.
		assertEquals(Arrays.asList("", "222", ""), Arrays.asList(callDialog(map, "|222")));
		// Empty parts leave one number, which is treated as a single number.
		assertEquals(Arrays.asList(" Want to call 111"), Arrays.asList(callDialog(map, "111||")));
	}

	/**
	 * The drawable resource the view's background was made from.
	 */
	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void favouriteToggleFollowsTheStationShown() {
		GetStation_MapViewActivity map = searchMap();
		GoogleMap gm = map(map);
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(0));
		map.findViewById(R.id.btnfavorite_popup2).performClick();
		// The selected icon shows that the station was just added.
		assertEquals(R.drawable.popup_fav_selected, background(map, R.id.btnfavorite_popup2));
		SQLiteDatabase db = db();
		android.database.Cursor row = new DBHelper(map).getFavouriteList(db);
		assertTrue(row.moveToFirst());
		assertEquals("Navrang CNG Point", row.getString(row.getColumnIndex("Name")));
		assertEquals("101", row.getString(row.getColumnIndex("StationId")));
		assertEquals("Online", row.getString(row.getColumnIndex("StationType")));
		row.close();

		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(1));
		// Another station shows the plain icon, and returning to the first shows the selected one
		// again, so the toggle is set per station shown.
		assertEquals(R.drawable.popup_fav, background(map, R.id.btnfavorite_popup2));
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(0));
		assertEquals(R.drawable.popup_fav_selected, background(map, R.id.btnfavorite_popup2));
		map.findViewById(R.id.btnfavorite_popup2).performClick();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.popup_fav, background(map, R.id.btnfavorite_popup2));
		// The second click deleted the row by station id.
		assertFalse(new DBHelper(map).isAvailabel(db, "101"));
		db.close();
	}

	/**
	 * Builds type directly from a hand-made intent; setClass points the intent at it.
	 */
	private <T extends Activity> T start(Class<T> type, Intent i) {
		ActivityController<T> c = Robolectric.buildActivity(type, i.setClass(RuntimeEnvironment.getApplication(), type)).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * Opens the station map with the given stations in the List extra, as a search would.
	 */
	private GetStation_MapViewActivity stationMap(StationDetail... list) {
		return start(GetStation_MapViewActivity.class, new Intent().putExtra("List", new ArrayList<StationDetail>(Arrays.asList(list))));
	}

	private static StationDetail named(String name, String lat, String lng, String logo) {
		StationDetail s = station(name, lat, lng);
		s.station_name = name;
		s.logo = logo;
		return s;
	}

	/**
	 * The tests expect every connection to this address to fail.
	 */
	static final String NO_SERVER = "http://127.0.0.1:1/";

	/**
	 * Sets current-location mode and the device position directly, without GPS.
	 */
	private static void nearMe(double lat, double lng) {
		MyApplication.CurrentLocation = true;
		MyApplication.myLat = lat;
		MyApplication.myLong = lng;
	}

	@Test
	public void stationMapOpensBareAndItsPopupZoomsWithoutARoute() {
		// With no List extra, the map opens with no markers.
		assertTrue(map(start(GetStation_MapViewActivity.class, new Intent())).getMarkers().isEmpty());

		// Near me with the directions service down: a tap on the popup zooms to the station
		ConstantCodes.GOOGLE_API_URL = NO_SERVER;
		nearMe(23.0225, 72.5714);
		GetStation_MapViewActivity m = stationMap(named("Navrang", "23.03", "72.565", ""));
		// The progress bar ends hidden even though the route request failed.
		waitFor(() -> m.findViewById(R.id.progressBar_map).getVisibility() == View.GONE);
		m.findViewById(R.id.layout_popup_companydetails).performClick();
		// A tap on the popup centres the camera on the station.
		assertEquals(23.03, map(m).getCamera().getTarget().latitude, 1e-6);
	}

	@Test
	public void radiusRefetchKeepsTheCompanyAndMayFindNoStation() {
		nearMe(23.1, 72.57); // about 8 km north of Navrang
		MyApplication.SelectedState = "Gujarat";
		MyApplication.SelectedCity = "Ahmedabad";
		MyApplication.SelectedCompany = "Green Gas Co";
		// Both stations fall in the chosen city, and the company set above is kept for the new
		// fetch.
		GetStation_MapViewActivity m = stationMap(named("Navrang", "23.03", "72.565", ""), named("Paldi", "23.005", "72.56", ""));
		GoogleMap gm = map(m);
		Spinner radius = (Spinner) m.findViewById(R.id.spnradiousvalue);
		radius.setSelection(4, false);
		// The device marker plus one station, the one at 23.03, about 7.8 km away.
		waitFor(() -> gm.getMarkers().size() == 2);
		assertEquals(23.03, gm.getMarkers().get(1).getPosition().latitude, 1e-6);
		radius.setSelection(0, false);
		// The first radius entry keeps no station, so only the device marker remains and the popup
		// is hidden.
		waitFor(() -> gm.getMarkers().size() == 1);
		assertFalse(m.findViewById(R.id.layout_popup_companydetails).isShown());
	}

	@Test
	public void carButtonReordersStationsButMarkersAndPopupKeepTheirOwn() {
		GetStation_MapViewActivity m = stationMap(named("Navrang", "23.03", "72.565", ""), named("Paldi", "23.005", "72.56", ""));
		GoogleMap gm = map(m);
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(0));
		deviceAt(23.0, 72.56, "Ahmedabad", "Gujarat"); // by Paldi, which the car button puts first
		m.findViewById(R.id.btnCarOnMap).performClick();
		waitFor(() -> !gm.getPolylines().isEmpty());
		m.findViewById(R.id.btnsharePopup2).performClick();
		Intent share = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// After the car button reorders the stations, the popup still shares the station that was
		// tapped.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Station Name: Navrang\n"));
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(1));
		// Marker 1 still opens the second station: markers keep their own stations.
		assertEquals("Paldi", text(m, R.id.txtCompanyName_Popup2));
	}

	@Test
	public void logoThatFailsShowsThePlaceholderNotThePreviousLogo() {
		GetStation_MapViewActivity m = stationMap(named("Navrang", "23.03", "72.565", "http://127.0.0.1:" + server.getPort() + "/logos/green.png"),
				named("Paldi", "23.005", "72.56", NO_SERVER + "blue.png"));
		GoogleMap gm = map(m);
		ImageView logo = (ImageView) m.findViewById(R.id.imgCompanyIcon_Popup2);
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(0));
		waitFor(() -> hasBitmap(logo));
		gm.getOnMarkerClickListener().onMarkerClick(gm.getMarkers().get(1));
		// A failed logo leaves no drawable rather than the earlier bitmap.
		waitFor(() -> logo.getDrawable() == null);
	}

	@Test
	public void favouriteRouteThatFailsKeepsTheStationAndSaysSo() {
		ConstantCodes.GOOGLE_API_URL = NO_SERVER;
		// The variable's type shows that GetStationDetail_MapViewActivity is a
		// Favorite_MapViewActivity.
		Favorite_MapViewActivity m = start(GetStationDetail_MapViewActivity.class,
				new Intent().putExtra("Station", named("Navrang", "23.03", "72.565", "")));
		m.findViewById(R.id.btnDirection).performClick();
		// A failed directions call shows a toast, and the station marker stays.
		waitFor(() -> "No route found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, map(m).getMarkers().size());
	}
}
