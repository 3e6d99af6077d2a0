/*
 * Shows a correction form for one gas station, pre-filled from intent extras, where name, address,
 * contact number, city, fuel type (CNG or LPG) and station type can be edited. Sending builds an
 * HTML mail body that bolds each of the first five fields whose value differs from the original,
 * then opens a mail composer, or shows a settings alert when the network is unreachable. The
 * screen also hosts a banner ad. While the ad fails to load, a Timer cycles three local banner
 * images as the view background every 10 seconds. In that state, clicks on the view open a web
 * page chosen by the shared adposition index. onCreate must call initComponent before reading the
 * extras, because the spinner lists are filled there.
 */
package com.dorvaza.pelmeno;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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
import java.util.Timer;
import java.util.TimerTask;

public class SuggestChangeDetailActivity extends BaseActivity {

	private TextView txtHeader;

	private EditText editcName, editAdress, editContactNo1, editCity;

	private Button senddetailbtn;
	private Spinner spnType, spnStationType;
	private Typeface Customfont;
	private AdView adView;
	private boolean isAdLoaded = false;
	/**
	 * The original values from the intent, kept so the send handler can tell which fields the user
	 * changed.
	 */
	private String strcname = "", strAddress = "", strtype = "", strno1 = "",
			strcity = ""
			, strGasStationType = "";

	/**
	 * Filled once by initComponent; indexOf on these lists turns a stored value into a spinner
	 * position.
	 */
	private final ArrayList<String> TypeList = new ArrayList<String>();
	private final ArrayList<String> StationTypeList = new ArrayList<String>();

	private Timer mTimer;
	private MyTimerTask myTask;
	/**
	 * Shared by the timer thread and the click listener. MyTimerTask advances it right after
	 * choosing a banner, so after baner[0] is scheduled it already holds 1.
	 */
	int adposition = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestchange_layout);
		ConstantCodes.current_class = SuggestChangeDetailActivity.class
				.getSimpleName();
		// The order matters: the base components come first, then initComponent creates the views,
		// and only then can Listner attach to senddetailbtn.
		super.initComponents();
		super.addListener();
		setDefault();
		initComponent();
		Listner();

		Intent intent = getIntent();

		// The intent must carry extras. strGasStationType in particular must be non-null, since
		// equals is called on it below, and the other strings are compared with equals when
		// sending.
		strcname = intent.getExtras().getString("strCName");
		strAddress = intent.getExtras().getString("strAddress");
		strtype = intent.getExtras().getString("strType");
		strno1 = intent.getExtras().getString("strnumber");
		strcity = intent.getExtras().getString("strCity");
		strGasStationType = intent.getExtras().getString("strGasStationType");

		editcName.setText(strcname);
		editcName.setSelection(editcName.length());

		editAdress.setText(strAddress);
		editAdress.setSelection(editAdress.length());

		editContactNo1.setText(strno1);
		editContactNo1.setSelection(editContactNo1.length());

		editCity.setText(strcity);
		editCity.setSelection(editCity.length());
		// Any value other than "Online" or "Daughter" selects "None", which is position 0.
		if (strGasStationType.equals("Online")) {
			spnStationType.setSelection(StationTypeList.indexOf("Online"));
		} else if (strGasStationType.equals("Daughter")) {
			spnStationType.setSelection(StationTypeList.indexOf("Daughter"));
		} else {
			spnStationType.setSelection(StationTypeList.indexOf("None"));
		}
		
		((MyApplication)getApplicationContext()).addActivity(this);
		// set on ad loaded event
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", String.valueOf(errorCode));
				isAdLoaded = false;
				// The null check ensures only one timer runs even if loading fails repeatedly. It
				// starts immediately (delay 0) and then fires every 10000 ms.
				if (mTimer == null) {
					myTask = new MyTimerTask();
					mTimer = new Timer();
					mTimer.scheduleAtFixedRate(myTask, 0, 10000);
				}

			}

			@Override
			public void onAdLoaded() {
				Log.e("loaded", "loaded");
				isAdLoaded = true;
				// A successful load stops the banner rotation; a later failure will create a fresh
				// timer.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
					myTask = null;
				}

			}

			@Override
			public void onAdOpened() {
				Log.e("opened", "opened");
				super.onAdOpened();
			}

		});

		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are handled only while no real ad is loaded, so they open a page only
				// when a fallback banner is in place.
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					if (adposition == 1) {

						Intent in = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/cityguide"));
						startActivity(in);
					} else if (adposition == 2) {

						Intent in = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/mynino"));
						startActivity(in);

					} else if (adposition == 0 ||adposition ==3 ) {

						Intent in = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/"));
						startActivity(in);
					}
				}
			}
		});
	}

	public void initComponent() {
		Customfont = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/helveticaneue_5.ttf");
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlesuggestcorrection));

		// btn_search is inherited from BaseActivity and is shown in its hover state on this
		// screen.
		btn_search.setBackgroundResource(R.drawable.searchhover);
		TypeList.add("CNG");
		TypeList.add("LPG");

		editcName = (EditText) findViewById(R.id.editcname);
		editcName.setTypeface(Customfont);

		editAdress = (EditText) findViewById(R.id.editaddress);

		editContactNo1 = (EditText) findViewById(R.id.editno1);
		editContactNo1.setTypeface(Customfont);

		editCity = (EditText) findViewById(R.id.editcity);
		editCity.setTypeface(Customfont);

		senddetailbtn = (Button) findViewById(R.id.Senddetail);
		senddetailbtn.setTypeface(Customfont);

		spnType = (Spinner) findViewById(R.id.spnType);

		ArrayAdapter<String> adpType = new ArrayAdapter<String>(this,
				R.layout.suggest_spinner_row, TypeList);
		adpType.notifyDataSetChanged();

		spnType.setAdapter(adpType);

		spnType.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The keyboard is hidden on touch-down. Returning false leaves the event
				// unconsumed, so the spinner still opens its list.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hideKeyboard(SuggestChangeDetailActivity.this);
					break;
				}
				return false;
			}
		});

		spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				hideKeyboard(SuggestChangeDetailActivity.this);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Preselects the fuel type held in MyApplication.TYPE.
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

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hideKeyboard(SuggestChangeDetailActivity.this);
					break;
				}
				return false;
			}
		});

		spnStationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				hideKeyboard(SuggestChangeDetailActivity.this);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	public void Listner() {
		senddetailbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Changed values are shown in bold in the mail body
				String str_Station_type = "";
				// For example, an original type of "CNG" with "LPG" now selected gives the bold
				// line "<b> Station Type :LPG</b>".
				if (strtype.equals(spnType.getSelectedItem().toString())) {
					str_Station_type = "<p>Station Type :"
							+ spnType.getSelectedItem().toString() + "</p>";
				} else {
					str_Station_type = "<p><b> Station Type :"
							+ spnType.getSelectedItem().toString() + "</b></p>";
				}
				String str_Station_name = "";
				if (strcname.equals(editcName.getText().toString())) {
					str_Station_name = "<p>Station Name :"
							+ editcName.getText().toString() + "</p>";
				} else {
					str_Station_name = "<p><b> Station Name :"
							+ editcName.getText().toString() + "</b></p>";
				}
				String str_Station_address = "";
				if (strAddress.equals(editAdress.getText().toString())) {
					str_Station_address = "<p>Station Address :"
							+ editAdress.getText() + "</p>";
				} else {
					str_Station_address = "<p><b> Station Address :"
							+ editAdress.getText().toString() + "</b></p>";
				}
				String str_Station_City = "";
				if (strcity.equals(editCity.getText().toString())) {
					str_Station_City = "<p>City :"
							+ editCity.getText().toString() + "</p>";
				} else {
					str_Station_City = "<p><b>City :"
							+ editCity.getText().toString() + "</b></p>";
				}
				String str_Station_number = "";
				if (strno1.equals(editContactNo1.getText().toString())) {
					str_Station_number = "<p>Contact No:"
							+ editContactNo1.getText().toString() + "</p>";
				} else {
					str_Station_number = "<p><b>Contact No:"
							+ editContactNo1.getText().toString() + "</b></p>";
				}
				// Station type has no original-value comparison here, so this line is never
				// bolded.
				String str_GAS_Station_type = "<p>Gas Station Type: "
						+ spnStationType.getSelectedItem().toString() + "</p>";

				if (((MyApplication) getApplicationContext())
						.checkNetworkRechability()) {
					Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("mailto:feedback@vendor.example"));
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							"PelmeNo - Suggest Correction");
					// Html.fromHtml turns the markup into styled text, so the bold changes travel
					// as formatting rather than raw tags.
					shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(str_Station_type
							+ str_Station_name + str_Station_address
							+ str_Station_City + str_Station_number
							+ str_GAS_Station_type));
					startActivity(shareIntent);
				} else {
					// EnableAlert is inherited and is given the wireless settings action, so the
					// alert can lead the user to network settings.
					EnableAlert(Settings.ACTION_WIRELESS_SETTINGS,
							R.string.NoInternet,
							SuggestChangeDetailActivity.this);

				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public void onPause() {
		// The ad is paused before the superclass pause, and is resumed only after the superclass
		// resume.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further background posts to adView once the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			myTask = null;
		}
		if (adView != null) {
			adView.destroy();
		}
	}

	/* Rotates fallback banners on the ad view while no ad is loaded */
	class MyTimerTask extends TimerTask {
		final int[] baner = { R.drawable.admob_1, R.drawable.admob_2,
				R.drawable.admob_3};

		@Override
		public void run() {
			// The banner is read before adposition moves on, so this run displays the current
			// index.
			final int banner_id = baner[adposition];
			if (adView != null) {

				// Timer runs on its own thread, so the background change is posted to the UI
				// thread.
				SuggestChangeDetailActivity.this.runOnUiThread(new Runnable() {
					public void run() {

						adView.setBackgroundResource(banner_id);
					}

				});
			}

			adposition++;
			// The index wraps after the last banner: from 2 it becomes 3, which exceeds 2 and
			// resets to 0.
			if (adposition > baner.length - 1) {
				adposition = 0;
			}

		}

	}
}
