/*
 * Shows an animated splash screen, sorts the device into a width class stored in
 * ConstantCodes.DeviceVersion and in shared preferences, and then opens HomeScreenActivity after a
 * fixed delay. A stored non-empty device token leads straight to that delayed start. Otherwise,
 * when the device is online, it checks Google Play services, registers for cloud messaging on an
 * AsyncTask, and stores the resulting id. It then posts the token to the backend on a separate
 * thread if the sent flag is still "false". The preferences editor is kept in fields that these
 * steps share, and each path ends by scheduling the home screen, mostly through setdata.
 */
package com.dorvaza.pelmeno;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pelmeno.gcm.GsonParser;
import com.pelmeno.gcm.MessageResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

/* Activity for Showing Splash Screen */
public class SplashActivity extends BaseActivity {

	/* Splash Screen other variables declaration */
	private final int SPLASH_DISPLAY_LENGHT = 1500;
	/**
	 * Loaded from preferences in onCreate and replaced by the new registration id inside
	 * doInBackground, so sendNotificationToken posts whichever value was set last.
	 */
	private String deviceToken;
	private SharedPreferences shPrefrence;
	private SharedPreferences.Editor shPrefEditor;
	private GoogleCloudMessaging mGoogleCloudMessaging;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private final String mSenderId = "YOUR_GCM_SENDER_ID";
	/**
	 * Written on the background thread and read by messageResultObtained, which runs only after
	 * onPostExecute has seen a non-empty result.
	 */
	private String mRegisterationid = "";

	@Override
	public void onStart() {
		super.onStart();
		RateThisApp.onStart(this);
		/* Set false for RateDialog */
		MyApplication.isRateDialogShown = false;
	}

	/* Overriding onCreate() method */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		/* Initialize Frame Layout */
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.splash);

		/* Define Animation Object */
		Animation HyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.hyperspace_jump);

		/* Check Screen Width for what type of device is */
		final WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();

		// Widths are tested from the largest threshold down, so the first match wins: a width of
		// 800 fails 1080, passes 720 and gives 3, and a width of 500 gives 1.
		if (mDisplay.getWidth() >= 1080) {
			ConstantCodes.DeviceVersion = 4;
		} else if (mDisplay.getWidth() >= 720) {
			ConstantCodes.DeviceVersion = 3;
		} else if (mDisplay.getWidth() >= 600) {
			ConstantCodes.DeviceVersion = 2;
		} else if (mDisplay.getWidth() >= 480) {
			ConstantCodes.DeviceVersion = 1;
		} else {
			ConstantCodes.DeviceVersion = 0;
		}

		/* Starting Animation from thr start of the Activity */
		mainFrame.startAnimation(HyperspaceJumpAnimation);
		// isFragment is reset to false on every launch.
		shPrefrence = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
		shPrefEditor = shPrefrence.edit();
		// commit writes synchronously, so the reset flag and device class are stored before any
		// later step reads preferences.
		shPrefEditor.putBoolean(getString(R.string.isFragment), false);
		shPrefEditor.putInt(getString(R.string.DeviceVersion),
				ConstantCodes.DeviceVersion);
		shPrefEditor.commit();

		deviceToken = shPrefrence.getString(getString(R.string.Devce_token),
				null);

		// A null or empty token both count as unregistered, so any launch that last stored an
		// empty token attempts registration again.
		if (deviceToken != null && deviceToken.length() > 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					Intent mainIntent = new Intent(
							SplashActivity.this,
							HomeScreenActivity.class);
					startActivity(mainIntent);
					finish();

				}
			}, SPLASH_DISPLAY_LENGHT);
		} else {

			if (CheckConnectivity()) {
				register();
			} else {
				// The key is written with an empty string rather than removed; the length check
				// above treats that exactly like a missing token.
				shPrefEditor.putString(getString(R.string.Devce_token), "");
				shPrefEditor.commit();
				setdata();
			}
		}
	}

	/* Registers the device for GCM if Google Play Services is available */
	void register() {

		// When Play services are unavailable the launch still continues to the home screen through
		// setdata.
		if (checkPlayServices()) {
			mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(this);
			registerInBackground();
		} else {
			setdata();
		}
	}

	/*
	 * Method checks device has Google PlayServices available or not if it does
	 * not , then gives option for downloading GooglePlayServices
	 */
	private boolean checkPlayServices() {

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {

			// For a recoverable error the user gets the resolution dialog, but false is still
			// returned, so setdata keeps the 1.5 s handoff running behind it.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {

				// finish is called here, yet register still calls setdata, which posts the delayed
				// start of the home screen.
				finish();
			}
			return false;
		}
		return true;
	}

	/* AsyncTask for register device for GCM */
	private void registerInBackground() {

		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				// Starting from an empty string means any exception in registration yields "",
				// which onPostExecute routes to setdata.
				String result = "";
				try {

					if (mGoogleCloudMessaging == null) {
						mGoogleCloudMessaging = GoogleCloudMessaging
								.getInstance(SplashActivity.this);
					}
					mRegisterationid = mGoogleCloudMessaging.register(mSenderId);

					// deviceToken is updated here so that the later send thread posts the fresh
					// id.
					deviceToken = mRegisterationid;
					result = mRegisterationid;

				} catch (Exception mex) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				if (result.length() > 0) {
					messageResultObtained();
				} else {
					setdata();
				}
			}
		}.execute(null, null, null);
	}

	/* Stores the obtained registration id and sends it to the server if not sent yet */
	private void messageResultObtained() {

		shPrefEditor.putString(getString(R.string.Devce_token),
				mRegisterationid);
		shPrefEditor.commit();

		// The flag defaults to "false" when never written, and only a server reply of "1" sets it
		// to "true". The token is therefore posted after each registration until one post
		// succeeds.
		if (shPrefrence.getString(getResources().getString(R.string.Devce_flag)
				, "false").equals("false")) {
			sendNotificationToken();
		}
		// Navigation is scheduled without waiting for the send thread, which can still be running
		// after the activity has finished.
		setdata();
	}

	/* Start Handler and open Home Activity */
	public void setdata() {

		try {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					Intent mainIntent = new Intent(SplashActivity.this,
							HomeScreenActivity.class);

					startActivity(mainIntent);
					finish();

				}
			}, SPLASH_DISPLAY_LENGHT);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}// end of setdata method

	/* Sending NotificationToken */
	public synchronized void sendNotificationToken() {

		Thread threadNotificationToken = new Thread() {

			public void run() {

				String url = ConstantCodes.BACKEND_URL + "registerDevice?";
				try {
					GsonParser g_parser = new GsonParser();
					MessageResult mes_result = new MessageResult();

					// The token is placed in the parameter string exactly as stored, without
					// encoding.
					String parm = "device_type=android&device_token=" + deviceToken;
					mes_result = (MessageResult) g_parser.PostRequest(url, parm,
							mes_result, 60000);
					
					// Comparing from the literal side means a null result flag simply counts as
					// failure instead of throwing.
					if("1".equals(mes_result.getResultflag()))
					{
						// The shared preference fields are reassigned from this worker thread,
						// replacing the editor that onCreate set up.
						shPrefrence = getSharedPreferences(getString(R.string.pref_name),Context.MODE_PRIVATE);
						shPrefEditor = shPrefrence.edit();
						shPrefEditor.putString(getString(R.string.Devce_flag), "true");
						shPrefEditor.commit();	
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		threadNotificationToken.start();
	}

	/* Method calls for creating Notification
	 * 
	 * params : String msg
	 */
	private void sendNotification(String msg) {
		
		SharedPreferences mSharedPreferences = getSharedPreferences(
				getString(R.string.pref_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor mShPrefEditor = mSharedPreferences.edit();
		mShPrefEditor.apply();
		// The counter starts at 1 when absent and is stored incremented, for example 1 is read and
		// 2 is saved.
		int id = mSharedPreferences.getInt("Notification_id", 1);
		mShPrefEditor.putInt("Notification_id", ++id);
		mShPrefEditor.apply();

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The current time serves as the request code so that each PendingIntent differs.
		// FLAG_UPDATE_CURRENT refreshes the Message extra if an identical one already exists.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				(int) System.currentTimeMillis(), new Intent(this,
						NotificationActivity.class).putExtra("Message", msg)
						.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP),
				PendingIntent.FLAG_UPDATE_CURRENT);

		int NotificationIcon = 0;
		// Devices before Lollipop get the launcher image as the small icon; Lollipop and later get
		// notification_icon.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			NotificationIcon = R.drawable.ic_launcher;
		} else {
			NotificationIcon = R.drawable.notification_icon;
		}

		Bitmap largeicon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(NotificationIcon)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg).setAutoCancel(true)
				.setLargeIcon(largeicon)
				.setLights(0xff00ff00, 1, 1);
		mBuilder.setContentIntent(contentIntent);
		// The fixed id 1 means each call replaces the notification already shown rather than
		// adding another.
		mNotificationManager.notify(1, mBuilder.build());
	} // end of sendNotification method
}
