/*
 * Follows the path from a station search to ARActivity, then sends orientation readings through
 * Robolectric's sensor shadow and checks which station labels show and where. In
 * ARActivity.screenX, a label shows only within 30 degrees on either side of the heading, at
 * width/60 pixels per degree from the centre. On a 600 px screen that is 10 px per degree, with
 * the heading at 300 px.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvaza.map.GetStation_MapViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** Station list menu -> augmented reality: labels placed by bearing against the compass heading. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class ARTest extends BackendTestCase {

	// Home -> Get Stations -> current location (Ahmedabad centre) -> search, which opens the map
	static GetStationsActivty nearMeSearch() {
		deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
		HomeScreenActivity home = AppStartTest.startToHome();
		home.findViewById(R.id.btnGetStations).performClick();
		GetStationsActivty search = Robolectric.buildActivity(GetStationsActivty.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.btn_current_location).performClick();
		Spinner company = search.findViewById(R.id.spnCompany);
		// The company spinner appears once the reverse-geocoded state and city have loaded, so the
		// search has something to query.
		waitFor(() -> company.getVisibility() == View.VISIBLE);
		search.findViewById(R.id.btn_Search).performClick();
		// peek leaves the started intent queued, so openList can still take it.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		return search;
	}

	// map -> list -> menu -> Augmented reality
	static StationListActivity openList(GetStationsActivty search) {
		GetStation_MapViewActivity map = Robolectric.buildActivity(GetStation_MapViewActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		map.findViewById(R.id.btnlist).performClick();
		StationListActivity list = Robolectric.buildActivity(StationListActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		ListView stations = list.findViewById(R.id.lstStation);
		// The menu's AR entry works from the loaded list, so the test waits for the adapter first.
		waitFor(() -> stations.getAdapter() != null);
		list.findViewById(R.id.btn_menu).performClick();
		list.popupMessage.getContentView().findViewById(R.id.txt_augumentreality).performClick();
		return list;
	}

	/**
	 * Waits until the spinner shows and its loaded list holds the item, selects that item without
	 * animation, then idles the main looper so the selection listener runs before the caller goes
	 * on.
	 */
	@SuppressWarnings("unchecked")
	static void choose(Spinner spinner, String item) {
		waitFor(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null
				&& ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item) >= 0);
		spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item), false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The labels on show, facing the given heading (reported twice, as a still device does)
	static List<TextView> shownFacing(ARActivity ar, float heading) {
		SensorManager sm = (SensorManager) ar.getSystemService(Context.SENSOR_SERVICE);
		for (int n = 0; n < 2; n++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))
					.setValues(new float[] { heading, 0, 0 }).build());
			// Idling after each reading lets the activity act on it before the labels are read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The labels sit in the first child of the content view, and only the visible ones count
		// as shown.
		ViewGroup labels = (ViewGroup) ((ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0);
		List<TextView> shown = new ArrayList<TextView>();
		for (int i = 0; i < labels.getChildCount(); i++)
			if (labels.getChildAt(i).getVisibility() == View.VISIBLE)
				shown.add((TextView) labels.getChildAt(i));
		return shown;
	}

	// The only label on show: its text, and where its text is centred, in quarters of the screen's width
	static void assertShown(List<TextView> shown, String text, float quarters) {
		assertEquals(1, shown.size());
		TextView label = shown.get(0);
		assertEquals(text, label.getText().toString());
		// A 600 px parent gives quarters of 150 px, so a text centre at 300 px reads as 2
		// quarters, the middle.
		float quarter = ((View) label.getParent()).getWidth() / 4f;
		// The text centre is the view's x plus its left padding, plus where the first line starts,
		// plus half that line's width, so padding and gravity do not shift the result.
		float centre = label.getX() + label.getTotalPaddingLeft() + label.getLayout().getLineLeft(0)
				+ label.getLayout().getLineWidth(0) / 2;
		assertEquals(quarters, centre / quarter, 0.1);
	}

	static ARActivity openAR(Intent intent) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built, so getDefaultSensor(TYPE_ORIENTATION)
		// finds one for it and for shownFacing.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		return Robolectric.buildActivity(ARActivity.class, intent).setup().get();
	}

	@Test
	public void nearMeListShowsTheStationsInFrontWithTheirDistances() {
		StationListActivity list = openList(nearMeSearch());
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ARActivity.class.getName(), intent.getComponent().getClassName());
		// The near-me list travels to ARActivity in the List extra.
		assertTrue(intent.hasExtra("List"));
		ARActivity ar = openAR(intent);
		// Navrang lies at a bearing of about 322 from the centre, Paldi at about 211
		assertShown(shownFacing(ar, 322), "Navrang CNG Point (1.1 km)", 2);
		// Facing 337, the bearing 322 is 15 degrees to the left: 300 - 150 = 150 px, which is 1
		// quarter.
		assertShown(shownFacing(ar, 337), "Navrang CNG Point (1.1 km)", 1);
		assertShown(shownFacing(ar, 211), "Paldi Gas Station (2.3 km)", 2);
		// At heading 90 both bearings are more than 30 degrees away, so no label shows.
		assertEquals(0, shownFacing(ar, 90).size());
	}

	@Test
	public void withoutNearMeTheAlertLeadsToTheLastNearMeList() {
		GetStationsActivty search = nearMeSearch();
		// Opens AR from the near-me list once, which keeps that list; the AR intent it starts is
		// taken and dropped.
		shadowOf(openList(search)).getNextStartedActivity();
		// then a search by state, city and company: Mumbai
		search.findViewById(R.id.btnCNG).performClick();
		search.findViewById(R.id.rl1).performClick();
		choose((Spinner) search.findViewById(R.id.spnState), "Maharashtra");
		choose((Spinner) search.findViewById(R.id.spnCity), "Mumbai");
		choose((Spinner) search.findViewById(R.id.spnCompany), search.getString(R.string.allstation));
		search.findViewById(R.id.btn_Search).performClick();
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		StationListActivity list = openList(search);
		// After a search by place, the AR entry starts nothing and shows an alert instead.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.alert_ar_msg), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// With no List extra, ARActivity uses the near-me list kept earlier.
		assertEquals(false, intent.hasExtra("List"));
		// the Ahmedabad list, not the Mumbai one on screen
		assertShown(shownFacing(openAR(intent), 322), "Navrang CNG Point (1.1 km)", 2);
	}

	@Test
	public void bearingToScreen() {
		// 100 is 10 degrees right of heading 90: 300 + 10 × 600/60 = 400.
		assertEquals(400, ARActivity.screenX(100, 90, 600), 0.01);
		// 350 is 20 degrees left of 10, across north: 300 - 200 = 100.
		assertEquals(100, ARActivity.screenX(350, 10, 600), 0.01);
		// -160 is the same direction as 200, which is 20 degrees right of 180: 500.
		assertEquals(500, ARActivity.screenX(-160, 180, 600), 0.01);
		// Exactly 30 degrees reaches the right edge, 600.
		assertEquals(600, ARActivity.screenX(30, 0, 600), 0.01);
		// Just past 30 degrees gives -1, the off-screen result; 180 degrees gives the same.
		assertEquals(-1, ARActivity.screenX(31, 0, 600), 0.01);
		assertEquals(-1, ARActivity.screenX(180, 0, 600), 0.01);
	}
}
