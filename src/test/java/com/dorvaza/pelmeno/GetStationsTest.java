/*
 * Robolectric tests that drive the Get Stations screen as a user does, starting from the home
 * screen. openSearch opens the screen with CNG pressed, and choose and searchAlert pick from a
 * drop-down and press Search. serve restarts the backend on an edited copy of its JSON data, so it
 * runs before any screen is opened. Results are read back from alert text, or from the markers on
 * the map screen built from the started intent.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvaza.map.GetStation_MapViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home -> Get stations: CNG, state, city, company, search -> the station map. */
@RunWith(RobolectricTestRunner.class)
public class GetStationsTest extends BackendTestCase {

	/**
	 * Builds the search screen from the intent the home screen started on the Get Stations click,
	 * rather than launching it directly, and presses btnCNG before handing it back.
	 */
	static GetStationsActivty openSearch() {
		HomeScreenActivity home = AppStartTest.startToHome();
		home.findViewById(R.id.btnGetStations).performClick();
		GetStationsActivty search = Robolectric.buildActivity(GetStationsActivty.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.btnCNG).performClick();
		return search;
	}

	/** Picks the item as the user does in the drop-down, once the list holds it. */
	static void choose(Spinner spinner, String item) {
		List<String> items = new ArrayList<String>();
		// The adapter may be refilled while the backend answers, so each poll clears and re-reads
		// every item; the wait ends only when the spinner is visible and holds the text.
		waitFor(() -> {
			items.clear();
			for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
				items.add(spinner.getAdapter().getItem(i).toString());
			return spinner.getVisibility() == View.VISIBLE && items.contains(item);
		});
		// The index comes from the last poll, the one that found the item; idling the main looper
		// runs what the selection queued before the caller goes on.
		spinner.setSelection(items.indexOf(item), false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String searchAlert(GetStationsActivty search) {
		search.findViewById(R.id.btn_Search).performClick();
		// Idling lets the click's work on the main looper finish, so the alert exists before its
		// message is read.
		shadowOf(Looper.getMainLooper()).idle();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return message;
	}

	static String at(LatLng p) {
		// Plain double concatenation drops trailing zeros: a point at 23.030, 72.5650 reads
		// 23.03,72.565.
		return p.latitude + "," + p.longitude;
	}

	/** Serves the stand-in data with one text in it replaced. */
	void serve(String from, String to) throws Exception {
		stopBackend();
		Path data = Files.createTempFile("backend", ".json");
		// The copy is removed when the JVM exits, not when the test ends.
		data.toFile().deleteOnExit();
		// replace changes every occurrence of from; quoting the text, as the tests do, keeps it
		// from matching inside longer values.
		Files.writeString(data, Files.readString(Paths.get("stubs/backend-data.json")).replace(from, to));
		// The property points at the copy only while startBackend runs.
		System.setProperty("backend.data", data.toString());
		startBackend();
		System.clearProperty("backend.data");
	}

	@Test
	public void stateCityCompanySearchShowsTheCitysStationsOnTheMap() {
		GetStationsActivty search = openSearch();
		search.findViewById(R.id.rl1).performClick();
		choose(search.findViewById(R.id.spnState), "Gujarat");
		choose(search.findViewById(R.id.spnCity), "Ahmedabad");
		choose(search.findViewById(R.id.spnCompany), search.getString(R.string.allstation));
		search.findViewById(R.id.btn_Search).performClick();
		// The started intent is waited for rather than read at once, because it can appear only
		// after the search's background work.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		GetStation_MapViewActivity mapScreen = Robolectric.buildActivity(GetStation_MapViewActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		GoogleMap map = ((SupportMapFragment) mapScreen.getSupportFragmentManager()
				.findFragmentById(R.id.mapview)).getMap();
		assertEquals(2, map.getMarkers().size());
		assertEquals("23.03,72.565", at(map.getMarkers().get(0).getPosition()));
		assertEquals("23.005,72.56", at(map.getMarkers().get(1).getPosition()));

	}

	@Test
	public void searchPromptsForEachMissingChoiceAndEmptyCompanies() {
		GetStationsActivty search = openSearch();
		assertEquals(search.getString(R.string.selectstatae), searchAlert(search));
		search.findViewById(R.id.rl1).performClick();
		choose(search.findViewById(R.id.spnState), "Maharashtra");
		// Picking the city list's own prompt entry counts as no city chosen.
		choose(search.findViewById(R.id.spnCity), search.getString(R.string.seleccity));
		assertEquals(search.getString(R.string.seleccity), searchAlert(search));

		// Search pressed while the city's companies are still loading
		List<Runnable> held = new ArrayList<Runnable>();
		// Background tasks are queued in held instead of running, so Nashik's companies are still
		// unloaded when Search is pressed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		choose(search.findViewById(R.id.spnCity), "Nashik");
		assertEquals(search.getString(R.string.selectcompany), searchAlert(search));
		// The executor is restored before the held tasks run, so tasks they start are not held
		// too.
		ShadowPausedAsyncTask.reset();
		held.forEach(Runnable::run);
		TextView company = search.findViewById(R.id.txtCompany);
		// Nashik has no companies in the data, so the load ends in this message, which Search then
		// repeats.
		waitFor(() -> "No CNG station available".equals(company.getText().toString()));
		assertEquals("No CNG station available", searchAlert(search));
	}

	@Test
	public void stateWithNoCitiesAfterOneWithCitiesIsNotSearched() throws Exception {
		// Adds a fourth state, Goa, right after Karnataka; the test expects it to have no cities.
		serve("{\"id\": \"3\", \"name\": \"Karnataka\"}", "{\"id\": \"3\", \"name\": \"Karnataka\"}, {\"id\": \"4\", \"name\": \"Goa\"}");
		GetStationsActivty search = openSearch();
		search.findViewById(R.id.rl1).performClick();
		choose(search.findViewById(R.id.spnState), "Gujarat");
		choose(search.findViewById(R.id.spnCity), "Ahmedabad");
		choose(search.findViewById(R.id.spnCompany), search.getString(R.string.allstation));
		choose(search.findViewById(R.id.spnState), "Goa");
		// Goa follows a complete Gujarat choice, so the search below checks that the old city and
		// company are not reused.
		waitFor(() -> search.findViewById(R.id.spnCity).getVisibility() != View.VISIBLE);
		assertEquals("No CNG station available", searchAlert(search));
	}

	@Test
	@Config(shadows = FixedGeocoder.class)
	public void nearMeInACityWithASpaceListsItsCompanies() throws Exception {
		// Every quoted Mumbai becomes Navi Mumbai, giving a city name with a space for the
		// device's address to match.
		serve("\"Mumbai\"", "\"Navi Mumbai\"");
		deviceAt(19.076, 72.8777, "Navi Mumbai", "Maharashtra");
		GetStationsActivty search = openSearch();
		search.findViewById(R.id.btn_current_location).performClick();
		Spinner company = search.findViewById(R.id.spnCompany);
		TextView none = search.findViewById(R.id.txtCompany);
		// Either outcome ends the wait, companies shown or a message starting with No, so a wrong
		// match fails on the asserts below rather than in the wait.
		waitFor(() -> company.getVisibility() == View.VISIBLE || none.getText().toString().startsWith("No "));
		assertEquals(View.VISIBLE, company.getVisibility());
		assertEquals("Metro Auto Gas", company.getAdapter().getItem(1));
	}
}
