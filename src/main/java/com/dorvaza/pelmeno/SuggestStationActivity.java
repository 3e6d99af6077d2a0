/*
 * Shows the suggest-station screen. onCreate registers the activity with MyApplication, sends an
 * analytics event, binds the two buttons and starts loading a banner ad. The send-location button
 * asks whether the user is at the station. It then either checks connectivity and location
 * providers before opening SendLocationActivity, or opens SendAddressActivity. The send-address
 * button opens SendAddressActivity directly. If the ad fails to load, a Timer rotates three
 * built-in banner images on the ad view, and a click opens a page chosen by adposition. A later
 * successful load stops the rotation.
 */
package com.dorvaza.pelmeno;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class SuggestStationActivity lets the user suggest a station, either by
 * sending the current location (when at the station) or by entering its
 * address.
 */
public class SuggestStationActivity extends BaseActivity {

	/** The btn_send location and btn_send address. */
	public TextView btn_sendLocation, btn_sendAddress;

	/** The txt header. */
	private TextView txtHeader;
	/**
	 * Banner view whose lifecycle is forwarded in onPause, onResume and onDestroy; MyTimerTask
	 * changes its background while the fallback runs.
	 */
	private AdView adView;
	/**
	 * Non-null only while the fallback rotation runs, and it keeps onAdFailedToLoad from starting
	 * a second timer on repeated failures.
	 */
	private Timer mTimer;
	private MyTimerTask myTask;
	/** The m context. */
	final Context mContext = this;
	/**
	 * Written by the ad callbacks; the ad view's click handler opens a fallback page only while
	 * this is false.
	 */
	private boolean isAdLoaded = false;
	/**
	 * Index into MyTimerTask's banner array. It is advanced on the timer thread and read on the UI
	 * thread by the click handler, hence volatile; the task keeps it within 0 to 2.
	 */
	private volatile int adposition = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvaza.pelmeno.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggeststation_layout);
		// Set before initComponent, which compares it with the same text to decide whether to
		// highlight the suggest-station tab.
		ConstantCodes.current_class = "Suggest Station";
		((MyApplication) getApplicationContext()).addActivity(this);
		((MyApplication) getApplicationContext()).sendTracker(
				getResources().getString(
						R.string.ga_category_suggest_station),
				getResources().getString(R.string.ga_taglist_onload_action),
				getResources().getString(R.string.ga_taglist_onload_label));
		initComponents();
		addListener();
		setDefault();
		initComponent();
		addListener();
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", errorCode + "");
				isAdLoaded = false;
				// fall back to rotating the built-in banners
				if (mTimer == null) {
					myTask = new MyTimerTask();
					mTimer = new Timer();
					// The first run fires at once and then every 10000 ms (10 s), on the Timer's
					// own background thread.
					mTimer.scheduleAtFixedRate(myTask, 0, 10000);
				}
			}

			@Override
			public void onAdLoaded() {
				Log.e("loaded", "loaded");
				isAdLoaded = true;
				if (mTimer != null) {
					// A cancelled Timer cannot be scheduled again, so both references are dropped;
					// a later load failure builds a fresh timer and task.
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
				// When a real ad is loaded, the click is left to the ad itself and nothing is
				// opened here.
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					if (adposition == 1) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/cityguide"));
						startActivity(intent);
					} else if (adposition == 2) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/mynino"));
						startActivity(intent);
					} else if (adposition == 0 || adposition == 3) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/"));
						startActivity(intent);
					}
				}

			}
		});
	}

	/**
	 * Inits the component.
	 */
	private void initComponent() {
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlesuggeststation));
		btn_sendLocation = (TextView) findViewById(R.id.btnsendlocation);
		btn_sendAddress = (TextView) findViewById(R.id.btnsendaddress);

		if (ConstantCodes. current_class.equals("Suggest Station")) {
			btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);
		}
		btn_sendLocation.setOnClickListener(this);
		btn_sendAddress.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// super.onClick runs first so the base class handles its own buttons; the suggest-station
		// tab highlight is then reapplied.
		super.onClick(v);
		btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);
		if (v.getId() == R.id.btnsendlocation) {
			((MyApplication) getApplicationContext()).sendTracker(
					getResources()
							.getString(R.string.ga_category_suggest_station),
					getResources()
							.getString(R.string.ga_taglist_send_location_btn_action),
					getResources()
							.getString(R.string.ga_taglist_send_location_btn_label));
			// The dialog cannot be cancelled, so the user must choose: Yes leads to the location
			// flow and No to the address form.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mContext);

			// set title
			alertDialogBuilder.setTitle("Alert");

			// set dialog message
			alertDialogBuilder
					.setMessage("Are you at the station?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

									// Connectivity is checked first; without it the wireless
									// settings are offered and the providers are never checked.
									if (((MyApplication) getApplicationContext())
											.checkNetworkRechability() == false) {
										EnableAlert(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS,
												R.string.NoInternet,
												SuggestStationActivity.this);
									} else {

										boolean gps_enabled = lm
												.isProviderEnabled(LocationManager.GPS_PROVIDER);
										boolean network_enabled = lm
												.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

										// Either provider is enough; the location-settings prompt
										// appears only when both GPS and network location are off.
										if (!gps_enabled && !network_enabled) {

											EnableAlert(
													android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
													R.string.NetworkMessage,
													SuggestStationActivity.this);
										} else {
											Intent intent = new Intent(
													SuggestStationActivity.this,
													SendLocationActivity.class);
											startActivity(intent);
										}
									}
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(
											SuggestStationActivity.this,
											SendAddressActivity.class);
									startActivity(intent);

								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		} else if (v.getId() == R.id.btnsendaddress) {
			((MyApplication) getApplicationContext()).sendTracker(
					getResources()
							.getString(R.string.ga_category_suggest_station),
					getResources()
							.getString(R.string.ga_taglist_send_address_btn_action),
					getResources()
							.getString(R.string.ga_taglist_send_address_btn_label));
			Intent intent = new Intent(this, SendAddressActivity.class);
			startActivity(intent);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the ad that onPause paused.
		adView.resume();

		btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	public void onBackPressed() {
		// After the default back handling, MyApplication's clearStack is called, the same object
		// this activity was added to in onCreate.
		super.onBackPressed();
		((MyApplication) getApplicationContext()).clearStack();
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, the reverse of onResume, which resumes it after
		// super.onResume.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its thread from posting background changes to a destroyed
		// activity.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			myTask = null;
		}
		if (adView != null) {
			adView.destroy();
		}
	}

	// timer work for admob banner ad depending on timer
	class MyTimerTask extends TimerTask {
		/**
		 * With three banners, adposition cycles 0, 1, 2.
		 */
		final int baner[] = { R.drawable.admob_1, R.drawable.admob_2,
				R.drawable.admob_3 };

		@Override
		public void run() {

			// The index is read before it is advanced. For example, at 2 this shows admob_3, then
			// adposition becomes 3, which exceeds length - 1 = 2, so it wraps to 0.
			final int banner_id = baner[adposition];

			if (adView != null) {
				// TimerTask.run executes off the UI thread, so the view change is posted with
				// runOnUiThread; banner_id is final so the Runnable can capture it.
				runOnUiThread(new Runnable() {
					public void run() {

						adView.setBackgroundResource(banner_id);
					}
				});
			}
			adposition++;
			if (adposition > baner.length - 1) {
				adposition = 0;
			}
		}
	}

}
