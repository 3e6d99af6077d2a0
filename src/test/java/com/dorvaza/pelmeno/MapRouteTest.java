/*
 * Robolectric tests for the Map a Route flow, all run with FixedGeocoder in place of the platform
 * geocoder. openMapRoute, type and mapARoute drive the form; the route map and saved-route map are
 * built from the intents it starts, and their markers are read through snippets. Saved routes are
 * checked straight in the app's SQLite file with count, in Maproutes and RoureStationDetails,
 * where CityName has the form of KEY. Several tests first call saveBengaluruMysuru, so the list,
 * duplicate checks and re-routing start from one stored route.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.database.DBHelper;
import com.dorvaza.map.MapARoute_MapViewActivity;
import com.dorvaza.map.MapARoute_SavedRoute_MapViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home -> Map a Route: a new route with the stations along it, saved routes, re-routing from the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class MapRouteTest extends BackendTestCase {

	static final String BLR = "Bengaluru, Karnataka", MYS = "Mysuru, Karnataka";
	/**
	 * Saved routes are stored and looked up under the two trimmed places around " | ", here
	 * Bengaluru, Karnataka | Mysuru, Karnataka; the list shows the same pair joined by " - ".
	 */
	static final String KEY = BLR + " | " + MYS;

	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Asserts which activity home started before building it, and returns only once btn_maparoute
	 * reports enabled.
	 */
	static MapRouteActivity openMapRoute() {
		HomeScreenActivity home = AppStartTest.startToHome();
		home.findViewById(R.id.btnMapRoute).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MapRouteActivity.class.getName(), next.getComponent().getClassName());
		final MapRouteActivity route = Robolectric.buildActivity(MapRouteActivity.class, next).setup().get();
		waitFor(() -> route.findViewById(R.id.btn_maparoute).isEnabled());
		return route;
	}

	static void type(Activity a, String from, String to) {
		((AutoCompleteTextView) a.findViewById(R.id.txtsourcecity)).setText(from);
		((AutoCompleteTextView) a.findViewById(R.id.txtdestinationcity)).setText(to);
	}

	/** Taps Map a Route and returns the screen it opens. */
	static Intent mapARoute(final Activity route) {
		route.findViewById(R.id.btn_maparoute).performClick();
		// peek leaves the intent queued while waiting; get then removes it, so the next call sees
		// only newer starts.
		waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
		return shadowOf(route).getNextStartedActivity();
	}

	static GoogleMap mapOf(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	static List<String> snippets(GoogleMap map) {
		List<String> s = new ArrayList<String>();
		for (Marker m : map.getMarkers())
			s.add(m.getSnippet() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
		return s;
	}

	static MapARoute_MapViewActivity openRouteMap(Intent i) {
		assertEquals(MapARoute_MapViewActivity.class.getName(), i.getComponent().getClassName());
		final MapARoute_MapViewActivity m = Robolectric.buildActivity(MapARoute_MapViewActivity.class, i).setup().get();
		// A drawn polyline is taken as the sign that the route has loaded before markers are read.
		waitFor(() -> !mapOf(m).getPolylines().isEmpty());
		return m;
	}

	static int count(String sql, String... args) {
		// Opens and closes its own read-only connection on each call; COUNT(*) always yields one
		// row, so the first column of the first row is the answer.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	/** Maps Bengaluru -> Mysuru from the start and saves it. */
	void saveBengaluruMysuru() {
		MapRouteActivity route = openMapRoute();
		type(route, BLR, MYS);
		MapARoute_MapViewActivity m = openRouteMap(mapARoute(route));
		m.findViewById(R.id.btnSave).performClick();
		// The success toast signals that the save finished before the caller opens another screen.
		waitFor(() -> app.getString(R.string.msg_route_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void typeButtonsAutocompleteAndCurrentLocationOpenTheMap() {
		deviceAt(12.98, 77.60, "Bengaluru", "Karnataka");
		MapRouteActivity route = openMapRoute();
		route.findViewById(R.id.btnLPG).performClick();
		assertEquals("LPG", MyApplication.TYPE);
		route.findViewById(R.id.btnCNG).performClick();
		assertEquals("CNG", MyApplication.TYPE);
		AutoCompleteTextView from = (AutoCompleteTextView) route.findViewById(R.id.txtsourcecity);
		assertEquals(9, from.getAdapter().getCount());
		assertEquals(MYS, from.getAdapter().getItem(8));

		// The current-location button must put exactly the BLR text in the source field before the
		// route is requested.
		route.findViewById(R.id.btn_currentlocation).performClick();
		waitFor(() -> BLR.equals(from.getText().toString()));
		((AutoCompleteTextView) route.findViewById(R.id.txtdestinationcity)).setText(MYS);
		Intent i = mapARoute(route);
		assertEquals(BLR, i.getStringExtra("SourceCity"));
		assertEquals(MYS, i.getStringExtra("DestinationCity"));
		// The extra is the text true, not a boolean, and marks a route that starts from the fix.
		assertEquals("true", i.getStringExtra("CurrentLoctionMapRoute"));
		// the route starts at the fix, not at the geocoded city
		assertEquals("0@12.98,77.6", snippets(mapOf(openRouteMap(i))).get(0));
	}

	@Test
	public void typedSourceAfterAFixWithNoAddressIsSentAsTyped() {
		deviceAt(12.98, 77.60, "Bengaluru", "Karnataka");
		// Emptying the shared list makes every reverse lookup after the fix return no address.
		FixedGeocoder.addresses.clear();
		MapRouteActivity route = openMapRoute();
		route.findViewById(R.id.btn_currentlocation).performClick();
		// Only the app's CurrentLocation flag is awaited, so the fix has arrived while the source
		// stays as typed.
		waitFor(() -> MyApplication.CurrentLocation);
		type(route, BLR, MYS);
		Intent i = mapARoute(route);
		assertEquals(BLR, i.getStringExtra("SourceCity"));
		assertEquals("false", i.getStringExtra("CurrentLoctionMapRoute"));
	}

	@Test
	public void newRouteShowsStationsAlongItWithPopupsAndSaves() {
		MapRouteActivity route = openMapRoute();
		type(route, BLR, MYS);
		Intent i = mapARoute(route);
		assertEquals("false", i.getStringExtra("CurrentLoctionMapRoute"));
		MapARoute_MapViewActivity m = openRouteMap(i);
		GoogleMap map = mapOf(m);
		// Endpoints carry snippet 0 and the stations 1 and 2, ordered from Bengaluru to Mysuru.
		assertEquals(Arrays.asList("0@12.9716,77.5946", "1@12.94,77.585", "2@12.31,76.62", "0@12.2958,76.6394"),
				snippets(map));

		// the last station along the route opens its own details
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(2));
		assertTrue(m.findViewById(R.id.layout_popup_companydetails).isShown());
		assertEquals("Vijayanagar CNG Depot", ((TextView) m.findViewById(R.id.txtCompanyName_Popup2)).getText().toString());
		m.findViewById(R.id.btnsharePopup2).performClick();
		// Share opens a chooser, so the text is checked in the intent it wraps under EXTRA_INTENT.
		Intent share = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Company: Sunrise Gas Ltd\n"));

		m.findViewById(R.id.btnSave).performClick();
		waitFor(() -> app.getString(R.string.msg_route_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
		// Lat and Long each join the start and end values with a comma: 12.9716 and 12.2958 give
		// 12.9716,12.2958.
		assertEquals(1, count("SELECT COUNT(*) FROM Maproutes WHERE Type='CNG' AND CityName=? AND Lat=? AND Long=?",
				KEY, "12.9716,12.2958", "77.5946,76.6394"));
		// One RoureStationDetails row per station on the route, both under the same key.
		assertEquals(2, count("SELECT COUNT(*) FROM RoureStationDetails WHERE Type='CNG' AND CityName=?"
				+ " AND StationId IN ('113','116')", KEY));
	}

	@Test
	public void savedRouteReopensFromTheListAndIsDeleted() {
		saveBengaluruMysuru();
		MapRouteActivity route = openMapRoute();
		ListView list = (ListView) route.findViewById(R.id.lstCity);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(BLR + " - " + MYS, ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.txtlstitem)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent i = shadowOf(route).getNextStartedActivity();
		assertEquals(MapARoute_SavedRoute_MapViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(KEY, i.getStringExtra("City"));
		MapARoute_SavedRoute_MapViewActivity saved = Robolectric.buildActivity(MapARoute_SavedRoute_MapViewActivity.class, i).setup().get();
		// The saved map rebuilds the same four markers from the stored rows.
		assertEquals(Arrays.asList("0@12.9716,77.5946", "1@12.94,77.585", "2@12.31,76.62", "0@12.2958,76.6394"),
				snippets(mapOf(saved)));
		assertFalse(mapOf(saved).getPolylines().isEmpty());

		route.findViewById(R.id.btnLPG).performClick();
		// Under LPG the list hides, as the only saved route is CNG.
		assertFalse(list.isShown());
		route.findViewById(R.id.btnCNG).performClick();
		// A long press asks for confirmation; its positive button removes the route's rows from
		// both tables.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.isShown());
		assertEquals(0, count("SELECT COUNT(*) FROM Maproutes"));
		assertEquals(0, count("SELECT COUNT(*) FROM RoureStationDetails"));
	}

	@Test
	public void carButtonReRoutesFromTheDeviceAndSavesTheNewRoute() {
		saveBengaluruMysuru();
		MapRouteActivity route = openMapRoute();
		ListView list = (ListView) route.findViewById(R.id.lstCity);
		list.performItemClick(null, 0, 0);
		MapARoute_SavedRoute_MapViewActivity saved = Robolectric.buildActivity(MapARoute_SavedRoute_MapViewActivity.class,
				shadowOf(route).getNextStartedActivity()).setup().get();
		// 12.5218 lies between the stations' latitudes 12.94 and 12.31, so the re-route from here
		// passes only the second one.
		deviceAt(12.5218, 76.8951, "Mandya", "Karnataka");
		saved.findViewById(R.id.btnCarOnMap).performClick();
		// Three markers mean the re-route is drawn: the fix, the remaining station renumbered 1,
		// and Mysuru.
		waitFor(() -> snippets(mapOf(saved)).size() == 3);
		assertEquals(Arrays.asList("0@12.5218,76.8951", "1@12.31,76.62", "0@12.2958,76.6394"), snippets(mapOf(saved)));
		assertTrue(saved.findViewById(R.id.btnSave).isEnabled());
		saved.findViewById(R.id.btnSave).performClick();
		// Saving adds a second route rather than replacing the first, keyed by the fix's city and
		// Mysuru.
		waitFor(() -> count("SELECT COUNT(*) FROM Maproutes") == 2);
		assertEquals(1, count("SELECT COUNT(*) FROM Maproutes WHERE CityName=? AND Lat=?",
				"Mandya, Karnataka | " + MYS, "12.5218,12.2958"));

		// newest first
		route = openMapRoute();
		list = (ListView) route.findViewById(R.id.lstCity);
		// Row 0 of a freshly opened list is the Mandya route, so the list puts the newest route
		// first.
		list.performItemClick(null, 0, 0);
		assertEquals("Mandya, Karnataka | " + MYS, shadowOf(route).getNextStartedActivity().getStringExtra("City"));
	}

	/** Taps Map a Route and returns the message of the alert it raises. */
	static String refusal(Activity route, String from, String to) {
		// The previous alert is kept so the wait ends on a new dialog even when its message
		// repeats the last one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		type(route, from, to);
		route.findViewById(R.id.btn_maparoute).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void alreadySavedRouteIsFoundInBothDirectionsForItsType() {
		saveBengaluruMysuru();
		MapRouteActivity route = openMapRoute();
		String saved = app.getString(R.string.msg_pathsave);
		// A route saved from Bengaluru to Mysuru also refuses Mysuru to Bengaluru.
		assertEquals(saved, refusal(route, MYS, BLR));
		assertEquals(saved, refusal(route, BLR, MYS));
		assertNull(shadowOf(route).peekNextStartedActivity());

		// OK still opens the map, whose Save finds the same route and stores nothing more
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapARoute_MapViewActivity m = openRouteMap(shadowOf(route).getNextStartedActivity());
		m.findViewById(R.id.btnSave).performClick();
		assertEquals(saved, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, count("SELECT COUNT(*) FROM Maproutes"));
		assertEquals(2, count("SELECT COUNT(*) FROM RoureStationDetails"));

		// not saved as LPG, so the map opens
		route.findViewById(R.id.btnLPG).performClick();
		type(route, BLR, MYS);
		assertEquals(MapARoute_MapViewActivity.class.getName(), mapARoute(route).getComponent().getClassName());
	}

	@Test
	public void mapARouteRefusesNoNetworkEmptySameAndUnknownPlaces() {
		MapRouteActivity route = openMapRoute();
		assertEquals(app.getString(R.string.selectscity), refusal(route, "", MYS));
		assertEquals(app.getString(R.string.selectdcity), refusal(route, BLR, ""));
		String same = app.getString(R.string.selecte_diff_values);
		// Places compare without regard to case, and a bare city equals its city, state form on
		// either side.
		assertEquals(same, refusal(route, MYS, "mysuru, karnataka"));
		assertEquals(same, refusal(route, "Mysuru", MYS));
		assertEquals(same, refusal(route, MYS, "Mysuru"));
		// A place outside the suggestion list is refused, and a state name alone is not a valid
		// destination.
		assertEquals(app.getString(R.string.msg_valid_start), refusal(route, "Atlantis", MYS));
		assertEquals(app.getString(R.string.msg_valid_destination), refusal(route, BLR, "Karnataka"));
		assertNull(shadowOf(route).peekNextStartedActivity());

		// With no active network the connection message comes before any check on the empty
		// fields.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.msg_connection), refusal(route, "", ""));
	}

	@Test
	public void routeKeyIsTheTrimmedPlacesAroundABar() {
		MapRouteActivity route = openMapRoute();
		// Trailing spaces on both places are dropped, so rows land under the plain KEY.
		type(route, BLR + "  ", MYS + " ");
		MapARoute_MapViewActivity m = openRouteMap(mapARoute(route));
		m.findViewById(R.id.btnSave).performClick();
		waitFor(() -> count("SELECT COUNT(*) FROM Maproutes") == 1);
		assertEquals(1, count("SELECT COUNT(*) FROM Maproutes WHERE CityName=?", KEY));
		assertEquals(2, count("SELECT COUNT(*) FROM RoureStationDetails WHERE CityName=?", KEY));
	}

	@Test
	public void savedRouteLogoThatFailsShowsPlaceholderAndReRoutesWithoutSubLocality() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// The first logo comes from the test server's logos path; the second points at port 1 on
		// the local host instead.
		String[] logos = { "http://127.0.0.1:" + server.getPort() + "/logos/green.png", "http://127.0.0.1:1/orange.png" };
		for (int n = 0; n < 2; n++)
			new DBHelper(app).insertToRoureStationDetail(db, "S" + n, "", "CNG", "", "", "", "12.9" + n, "77.5", "", logos[n],
					"" + n, KEY, "");
		db.close();
		Intent i = new Intent(app, MapARoute_SavedRoute_MapViewActivity.class).putExtra("Type", "CNG").putExtra("City", KEY)
				.putExtra("Route", "").putExtra("Lat", "12.9716,12.2958").putExtra("Lng", "77.5946,76.6394");
		MapARoute_SavedRoute_MapViewActivity saved = Robolectric.buildActivity(MapARoute_SavedRoute_MapViewActivity.class, i).setup().get();
		GoogleMap map = mapOf(saved);
		ImageView logo = (ImageView) saved.findViewById(R.id.imgCompanyIcon_Popup2);
		// Markers 1 and 2 are the inserted stations: the first loads its logo into the popup, the
		// second, whose fetch fails, leaves the image with no drawable.
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(1));
		waitFor(() -> logo.getDrawable() != null);
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(2));
		waitFor(() -> logo.getDrawable() == null);

		// a fix whose address has no sub-locality re-routes from the device
		deviceAt(12.5218, 76.8951, "Mandya", "Karnataka").setSubLocality(null);
		saved.findViewById(R.id.btnCarOnMap).performClick();
		waitFor(() -> snippets(map).get(0).equals("0@12.5218,76.8951") && map.getMarkers().size() == 3);
	}
}
