/*
 * Builds one white TextView per marker on a black FrameLayout in onCreate, indexed the same as the
 * markers list. The orientation sensor is registered only between onResume and onPause. Each
 * reading stores the azimuth and reruns showLabels, which recomputes every bearing and distance
 * from MyApplication.myLat and myLong. screenX maps each bearing into the FIELD-wide slice centred
 * on the azimuth, and labels outside that slice are hidden.
 */
package com.dorvaza.pelmeno;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.augmented_reality.data.StationDataSource;
import com.dorvaza.augmented_reality.ui.Marker;
import com.dorvaza.parser.StationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stations (extra "List", else MyApplication.StationList) as labels across the
 * screen, placed by their bearing from the device against the compass heading. No camera
 * preview: the labels sit on a plain background.
 */
public class ARActivity extends Activity implements SensorEventListener {

	// Width of the view's field in degrees
	static final float FIELD = 60;

	private SensorManager sensorManager;
	private List<Marker> markers;
	/**
	 * Index i here belongs to markers.get(i); both lists are filled once in onCreate and never
	 * reordered.
	 */
	private List<TextView> labels = new ArrayList<TextView>();
	private FrameLayout layout;
	// Compass heading in degrees, from the orientation sensor
	private float azimuth = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StationDataSource source = new StationDataSource();
		if (getIntent().hasExtra("List")) {
			markers = source.getMarkers((ArrayList<StationDetail>) getIntent().getSerializableExtra("List"));
		} else {
			markers = source.getMarkers();
		}
		layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		for (int i = 0; i < markers.size(); i++) {
			TextView label = new TextView(this);
			label.setTextColor(Color.WHITE);
			// one row per marker, so labels in the same direction do not overlap
			label.setY(40 + (i % 10) * 60);
			// sized to its text, so that showLabels centres it on its bearing
			layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			labels.add(label);
		}
		setContentView(layout);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The layout is not yet measured here, so widths are 0 and every label in view sits at x 0
		// until the first sensor reading.
		showLabels();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TYPE_ORIENTATION reports the azimuth in degrees in values[0], which onSensorChanged
		// reads.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering stops sensor updates while the screen is not in front.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		azimuth = event.values[0];
		showLabels();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * X on a screen of the given width for a bearing, the view facing azimuth (degrees), or -1
	 * when the bearing is outside the FIELD-wide view. E.g. bearing 100, azimuth 90, width 600
	 * gives 400.
	 */
	public static float screenX(float bearing, float azimuth, int width) {
		// bearing relative to the view's centre, in -180..180
		float angle = ((bearing - azimuth) % 360 + 540) % 360 - 180;
		// For example, bearing 10 with azimuth 350 wraps to an angle of 20, giving 500 on a width
		// of 600. Adding 540 keeps Java's possibly negative remainder positive before the second
		// %.
		if (Math.abs(angle) > FIELD / 2) {
			return -1;
		}
		// FIELD degrees span the full width, so each degree is width/FIELD pixels; an angle of -30
		// gives x 0.
		return width / 2f + angle / FIELD * width;
	}

	// Places each label by its marker's bearing and shows its distance
	private void showLabels() {
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = markers.get(i);
			TextView label = labels.get(i);
			float x = screenX(marker.getBearing(MyApplication.myLat, MyApplication.myLong), azimuth,
					layout.getWidth());
			label.setText(marker.getLabel(MyApplication.myLat, MyApplication.myLong));
			// -1 is the only negative value screenX returns, so x < 0 means the marker is out of
			// view.
			label.setVisibility(x < 0 ? View.GONE : View.VISIBLE);
			// Shifting by half the label's width centres the text on its bearing.
			label.setX(x - label.getWidth() / 2f);
		}
	}
}
