/*
 * Application subclass holding app-wide state and helpers: static fields carry search selections,
 * location and the station list between screens, and onCreate prepares the SQLite database and
 * Facebook client once per process. Activities register through addActivity so clearStack can
 * finish them together. sendTracker reports analytics events through a lazily built tracker, and
 * checkNetworkRechability with showConnectionMessage let callers test connectivity and, when it is
 * down, offer the wireless settings screen.
 */
package com.dorvaza.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.dorvaza.pelmeno.R;
import com.dorvaza.database.DBHelper;
import com.dorvaza.facebookApi.AsyncFacebookRunner;
import com.dorvaza.facebookApi.Facebook;
import com.dorvaza.parser.StationDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {
	public static boolean isRateDialogShown = false;
	public static String TYPE = "CNG";
	public static String COMPANY = "Select company";
	public static String CITY = "Select city";
	public static String STATE = "Select state";
	public static String Radious = "5";
	public static String SelectedState = "";
	public static String SelectedCity = "";
	public static String SelectedCompany = "";
	public static String myAddres = "";
	public static boolean CurrentLocation = false;
	public static String Area = "Select city";
	public static boolean GCM_Exception = true;
	public static Facebook facebook = null;
	public static final String NOTIFICATION_ID = "Notification_id";
	public static AsyncFacebookRunner mAsyncRunner = null;
	public static String DB_PATH;
	/**
	 * Filled by addActivity in insertion order and held until clearStack finishes and removes
	 * them.
	 */
	ArrayList<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Both stay 0 until a caller sets them.
	 */
	public static double myLat = 0;
	public static double myLong = 0;
	public static ArrayList<StationDetail> StationList = new ArrayList<StationDetail>();

	public enum TrackerName {
		APP_TRACKER,
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	private final static String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

	/**
	 * Builds the APP_TRACKER on the first call and caches it in mTrackers, so later calls get the
	 * same instance; synchronized so two threads cannot each build one.
	 */
	private synchronized Tracker getTracker() {

		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			Tracker t = analytics.newTracker(PROPERTY_ID);
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(TrackerName.APP_TRACKER, t);

		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}

	public void sendTracker(String mName, String mAction, String mLable) {
		Tracker t = getTracker();
		t.send(new HitBuilders.EventBuilder().setCategory(mName)
				.setAction(mAction).setLabel(mLable).build());
	}

	public void addActivity(Activity act) {

		activityList.add(act);
	}

	/**
	 * Finishes every registered activity, then empties the list so a later call does not finish
	 * them again.
	 */
	public void clearStack() {
		for (Activity activity : activityList) {
			activity.finish();

		}
		activityList.clear();
		if (activityList.isEmpty()) {
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// createDatabaseFile runs before the open below, which uses OPEN_READWRITE without
		// CREATE_IF_NECESSARY and so needs the file at DB_PATH to exist.
		DBHelper myWrapper = new DBHelper(getApplicationContext());
		myWrapper.createDatabaseFile();
		DB_PATH = this.getApplicationContext()
				.getDatabasePath(DBHelper.DB_NAME_NEW).getAbsolutePath();
		SQLiteDatabase mDB = SQLiteDatabase.openDatabase(DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		myWrapper.updateColumns(mDB);

		// Created once per process here and shared through the static fields.
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(facebook);

	}

	/**
	 * 
	 * @return true if net is available otherwise false
	 */
	public boolean checkNetworkRechability() {
		// Ends true only if some Wi-Fi network, or a mobile network with a known subtype, reports
		// connected: the loop breaks on the first such one, and any other entry leaves false; an
		// empty array also gives false.
		Boolean bNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			int netType = ni.getType();
			int netSubType = ni.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				bNetwork = ni.isConnected();
				if (bNetwork) {
					break;
				}
			} else if (netType == ConnectivityManager.TYPE_MOBILE
					&& netSubType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
				bNetwork = ni.isConnected();
				if (bNetwork) {
					break;
				}
			} else {
				bNetwork = false;
			}
		}
		return bNetwork;
	}

	public void showConnectionMessage(Context c) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE:

					Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					// Needed because startActivity here runs on the Application context, which has
					// no task of its own.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
					break;
				}
			}
		};

		// c must be an Activity context; an AlertDialog cannot be shown from the Application
		// context.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(getString(R.string.msg_header));
		builder.setMessage(getString(R.string.msg_connection))
				.setPositiveButton(getString(R.string.btnsettings),
						dialogClickListener)
				.setNegativeButton(getString(R.string.msg_btn_Cancel),
						dialogClickListener).show();

	}

	/**
	 * Appends only; nothing in this class removes entries from StationList.
	 */
	public void addNearestStation(StationDetail mStationDetail) {
		StationList.add(mStationDetail);
	}
}
