/*
 * Shows the More tab: four text buttons that open a tell-a-friend screen, a feedback email, an
 * about screen and a disclaimer screen, plus a banner ad. onCreate wires the screen and then loads
 * the ad. If loading fails, a Timer cycles three local banner images every 10 seconds, and a tap
 * on the ad view opens a web page matching the image on screen. The volatile adposition index is
 * shared by the timer thread, which advances it, and the UI thread, which reads it on click. A
 * later successful load or onDestroy cancels the timer, and the ad view is paused, resumed and
 * destroyed along with the activity.
 */
package com.dorvaza.pelmeno;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class MoreActivity extends BaseActivity {
	private TextView btnFeedback, btnTellaFriend, btnAboutUs, btnDisclaimer;
	private TextView txtHeader;
	private Context mContext;
	/**
	 * Non-null only while the fallback banner rotation runs, which keeps onAdFailedToLoad from
	 * starting a second timer.
	 */
	private Timer mTimer;
	private MyTimerTask myTask;
	private AdView adView;
	/**
	 * Set by the ad listener; while false, taps on the ad view open a web page instead.
	 */
	private boolean isAdLoaded = false;
	/**
	 * Index of the next banner the timer will show, kept in 0..2; volatile because the timer
	 * thread writes it and the UI-thread click handler reads it.
	 */
	volatile int adposition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		// Records this screen as the current one in a shared static field.
		ConstantCodes.current_class = "More";
		((MyApplication) getApplicationContext()).addActivity(this);
		mContext = this;
		((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_more),getResources().getString(R.string.ga_taglist_onload_action), getResources().getString(R.string.ga_taglist_onload_label));
		super.initComponents();
		super.addListener();
		setDefault();
		initComponent();
		
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", String.valueOf(errorCode));
				isAdLoaded = false;
				if (mTimer == null) {
					// Rotate the fallback banners every 10 seconds
					myTask = new MyTimerTask();
					mTimer = new Timer();
					// A delay of 0 shows the first banner at once, then a new one every 10000 ms.
					mTimer.scheduleAtFixedRate(myTask, 0, 10000);
				}
			}

			@Override
			public void onAdLoaded() {
				Log.e("loaded", "loaded");
				isAdLoaded = true;
				// A successful load stops the rotation so the fallback images stop changing under
				// the real ad.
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
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					// adposition has already moved past the banner on screen: after admob_1 it is
					// 1, after admob_2 it is 2, and after admob_3 it wraps to 0, which is also its
					// value before any rotation. The value 3 exists only briefly on the timer
					// thread between the increment and the wrap, so it opens the same page as 0.
					if (adposition == 1) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/cityguide"));
						startActivity(intent);
					} else if (adposition == 2) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/mynino"));
						startActivity(intent);
					} else if (adposition ==0 || adposition ==3) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/"));
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Runs on the Timer's background thread, so the view change is posted to the UI thread while
	 * the index is updated here.
	 */
	class MyTimerTask extends TimerTask {
		final int baner[] = { R.drawable.admob_1, R.drawable.admob_2,
				R.drawable.admob_3 };

		@Override
		public void run() {

			// Captures the drawable id now, so the posted Runnable shows this banner even if
			// adposition moves on before it runs.
			final int banner_id = baner[adposition];
			if (adView != null)
				runOnUiThread(new Runnable() {
					public void run() {
						adView.setBackgroundResource(banner_id);
					}
				});

			adposition++;
			// With three banners, index 3 wraps to 0, which keeps baner[adposition] in bounds on
			// the next run.
			if (adposition > baner.length - 1) {
				adposition = 0;
			}
		}
	}

	private void initComponent() {
		// Highlights the More tab button provided by BaseActivity.
		btn_more.setBackgroundResource(R.drawable.morehover);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlemore));

		btnFeedback = (TextView) findViewById(R.id.btnFeedback);
		btnTellaFriend = (TextView) findViewById(R.id.btnTellaFriend);
		btnAboutUs = (TextView) findViewById(R.id.btnAboutUs);
		btnDisclaimer = (TextView) findViewById(R.id.btnDisclaimer);

		// All four buttons go to this activity's onClick, which tells them apart by view id.
		btnFeedback.setOnClickListener(this);
		btnTellaFriend.setOnClickListener(this);
		btnAboutUs.setOnClickListener(this);
		btnDisclaimer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles its own views first, and the More tab is then re-highlighted after
		// every click.
		super.onClick(v);
		btn_more.setBackgroundResource(R.drawable.morehover);

		if (v.getId() == R.id.btnTellaFriend) {

			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_more),getResources().getString(R.string.ga_taglist_more_tell_a_friendaction), getResources().getString(R.string.ga_taglist_more_tell_a_friendlabel));
			btn_more.setBackgroundResource(R.drawable.morehover);
			Intent intent = new Intent(mContext, TellaFriendMore.class);
			intent.putExtra("CallFrom", "More");
			// REORDER_TO_FRONT brings an existing TellaFriendMore instance forward instead of
			// stacking a new one, and NO_ANIMATION drops the transition.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		} else if (v.getId() == R.id.btnFeedback) {
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_more),getResources().getString(R.string.ga_taglist_more_feedback_action), getResources().getString(R.string.ga_taglist_more_feedback_label));
			btn_more.setBackgroundResource(R.drawable.morehover);

			// The feedback email is composed only when the network is reachable.
			if (((MyApplication) getApplicationContext())
					.checkNetworkRechability()) {

				Intent intent = new Intent(Intent.ACTION_SENDTO);

			    // Subject and body are URL-encoded into the mailto URI. The body starts with blank
			    // lines for the user's text, followed by the manufacturer, model and OS release.
			    intent.setData(Uri.parse("mailto:feedback@vendor.example" + 
			   "?subject=" + Uri.encode( "PelmeNo Feedback From Android") + 
			   "&body=" + Uri.encode("\n\n\n\n\n\n\n\n\n\n\n" + "Model Number: " + Build.MANUFACTURER+ " " + Build.MODEL + 
			                                         "\nFirmware Version: " + Build.VERSION.RELEASE)));
			 
				// ACTION_SENDTO throws when no app handles mailto, and that case is shown as a
				// sharing-failed alert.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ShowAlert(getString(R.string.msg_sharing_failed));
				}

			} else {
				EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
						R.string.NoInternet, this);
			}
		} else if (v.getId() == R.id.btnAboutUs) {
			((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_more),getResources().getString(R.string.ga_taglist_more_about_us_action), getResources().getString(R.string.ga_taglist_more_about_us_label));
			Intent i = new Intent(this, AboutUsActivity.class);
			startActivity(i);
		}else if (v.getId() == R.id.btnDisclaimer) {
			Intent i = new Intent(this, DisclaimerActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Suppresses the transition when the activity is brought back with a new intent, for
		// example through REORDER_TO_FRONT.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the fallback rotation so the timer thread does not keep posting banner changes
		// after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			myTask = null;
		}
		if (adView != null)
			adView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		btn_more.setBackgroundResource(R.drawable.morehover);
	}

	@Override
	public void onBackPressed() {
		// MyApplication's stack is cleared after the default back handling.
		super.onBackPressed();
		((MyApplication) getApplicationContext()).clearStack();
	}

	@Override
	public void onPause() {
		// The ad view is paused before the activity's own pause, while onResume resumes it after
		// super.
		adView.pause();
		super.onPause();
	}
	
}
