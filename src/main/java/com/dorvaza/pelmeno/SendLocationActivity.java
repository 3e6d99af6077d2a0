/*
 * Builds a form for suggesting a fuel station and sends it as a pre-filled mail through an
 * ACTION_SENDTO intent. On open it connects a Google Play services client and takes the first
 * fused location update. It reverse-geocodes that fix to fill the address and city fields, stores
 * the coordinates in Lt and Lg, then disconnects. The user can also pick a point in
 * LocatoinFinder, whose result replaces the coordinates, city and address. A banner ad sits at the
 * bottom; while no ad loads, a timer rotates three local banner drawables, and a click on the view
 * opens a page chosen by the current rotation index.
 */
package com.dorvaza.pelmeno;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.map.LocatoinFinder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SendLocationActivity Activity.
 */
public class SendLocationActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {

    private Button senddetailbtn;
    /**
     * Of these, only the company, address, city and gas station name fields must be non-empty
     * before a mail is built; the contact number may stay blank.
     */
    private EditText editAdress, editCity, editContactNo1, editcName, editGname;
    /**
     * Built in initComponent and connected from onCreate or onStart; onLocationChanged and onStop
     * disconnect it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Interval 5000 ms and fastest 16
     * ms matter little, since the client disconnects after the first update.
     */
    private static final LocationRequest S_LOCATION_REQUEST = LocationRequest.create().setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Used only to check whether the GPS or network provider is enabled before a connect.
     */
    private LocationManager mLocationManager;
    private Geocoder geocoder;
    private ProgressBar progressBar;
    private AdView adView;
    private boolean isAdLoaded = false;
    private TextView txtHeader;
    private Typeface Customfont;
    private Spinner spnType, spnStationType;;
    private TextView TxtMapLocation;
    /**
     * Coordinates as strings, empty until a fix in onLocationChanged or a map pick in
     * onActivityResult sets them; onStart reconnects only while Lt is still empty.
     */
    private String Lt = "", Lg = "";
    private final ArrayList<String> TypeList = new ArrayList<String>();
    private final ArrayList<String> StationTypeList = new ArrayList<String>();
    /**
     * Non-null only while fallback banners rotate: created when an ad fails to load, and cancelled
     * when an ad loads or the activity is destroyed.
     */
    private Timer mTimer;
    private MyTimerTask myTask;
    /**
     * Index of the next fallback banner; the timer thread advances it and the click handler reads
     * it on the UI thread, so volatile makes each write visible to the other thread.
     */
    volatile int adposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sendlocation_layout);
        ConstantCodes.current_class = this.getClass().getSimpleName();
        ((MyApplication) this.getApplicationContext()).addActivity(this);
        ((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_send_location), getResources().getString(R.string.ga_taglist_onload_action), getResources()
                .getString(
                        R.string.ga_taglist_onload_label));
        // The base setup runs first, then initComponent, which creates mLocationManager,
        // mGoogleApiClient and progressBar that the checks below use; addListner needs
        // senddetailbtn from initComponent.
        super.initComponents();
        super.addListener();
        this.setDefault();
        this.initComponent();
        this.addListner();

        // A fix is requested only with a reachable network and at least one enabled provider;
        // otherwise an alert offers the matching settings screen and nothing connects here.
        if (!((MyApplication) getApplicationContext()).checkNetworkRechability()) {
            EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, SendLocationActivity.this);
        } else if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.NetworkMessage, SendLocationActivity.this);
        } else {
            // Stays visible until onLocationChanged hides it.
            progressBar.setVisibility(View.VISIBLE);
            mGoogleApiClient.connect();
        }

        adView = (AdView) findViewById(R.id.MyAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("Error", "" + errorCode);
                // The null check starts at most one rotation timer, however often loading fails;
                // the first banner shows at once, then a new one every 10000 ms.
                isAdLoaded = false;
                // Rotate fallback banners while no ad is available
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
                // Clearing the fields lets a later failure start a fresh timer.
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
                // The task advances adposition right after showing a banner, so the value is one
                // ahead of what is shown: after admob_1 (index 0) is set, adposition is 1 and a
                // click opens the first page; 0 means admob_3 is shown or no banner has been shown
                // yet.
                if (!isAdLoaded) {
                    Log.e("onclick_addview", "onclick_addview");
                    if (adposition == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/cityguide"));
                        startActivity(intent);
                    } else if (adposition == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/mynino"));
                        startActivity(intent);
                    } else if (adposition == 0 || adposition == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Method Define All Component of Xml File.
     */
    public void initComponent() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
                .
                addOnConnectionFailedListener(this).build();
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.titlesendaddress));

        // Loads the font once from assets and applies it to the edit fields and the send button.
        Customfont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/helveticaneue_5.ttf");

        btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);

        TypeList.add("CNG");
        TypeList.add("LPG");

        editcName = (EditText) findViewById(R.id.editcname);
        editcName.setTypeface(Customfont);

        editGname = (EditText) findViewById(R.id.editgasname);
        editGname.setTypeface(Customfont);

        editAdress = (EditText) findViewById(R.id.editaddress);
        editAdress.setTypeface(Customfont);

        editContactNo1 = (EditText) findViewById(R.id.editno1);
        editContactNo1.setTypeface(Customfont);

        editCity = (EditText) findViewById(R.id.editcity);
        editCity.setTypeface(Customfont);

        TxtMapLocation = (TextView) findViewById(R.id.txtmap);

        // Rechecks network and providers on every tap, then opens the map picker with the held
        // coordinates as Lat and Long extras under request code 1; the pick comes back in
        // onActivityResult.
        TxtMapLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!((MyApplication) getApplicationContext()).checkNetworkRechability()) {
                    EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, SendLocationActivity.this);
                } else if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager
                        .
                        NETWORK_PROVIDER)) {
                    EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                            R.string.NetworkMessage, SendLocationActivity.this);
                } else {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (Lt != "" && Lg != "") {
                                Intent i = new Intent(SendLocationActivity.this, LocatoinFinder.class);
                                i.putExtra("Lat", "" + Lt);
                                i.putExtra("Long", "" + Lg);
                                startActivityForResult(i, 1);
                            }
                        }
                    });
                }

            }
        });

        senddetailbtn = (Button) findViewById(R.id.Editdetail);
        senddetailbtn.setTypeface(Customfont);
        spnType = (Spinner) findViewById(R.id.spnType);
        ArrayAdapter<String> adpType = new ArrayAdapter<String>(this, R.layout.suggest_spinner_row, TypeList);
        adpType.notifyDataSetChanged();
        spnType.setAdapter(adpType);
        // Returning false leaves the touch to the spinner, so it still opens; ACTION_DOWN only
        // hides the keyboard first.
        spnType.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard(SendLocationActivity.this);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(SendLocationActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preselects the entry equal to MyApplication.TYPE.
        spnType.setSelection(TypeList.indexOf(MyApplication.TYPE));

        StationTypeList.add("None");
        StationTypeList.add("Online");
        StationTypeList.add("Daughter");

        spnStationType = (Spinner) findViewById(R.id.spnStationType);
        ArrayAdapter<String> adpStation = new ArrayAdapter<String>(this, R.layout.suggest_spinner_row, StationTypeList);
        adpStation.notifyDataSetChanged();
        spnStationType.setAdapter(adpStation);
        spnStationType.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard(SendLocationActivity.this);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        spnStationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(SendLocationActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The station type starts at None, index 0.
        spnStationType.setSelection(StationTypeList.indexOf("None"));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Method Add Event Listner of All Component.
     */
    public void addListner() {
        // Checks run in this order and the first failure shows its alert and stops: company name,
        // address, city, gas station name, then network reachability.
        senddetailbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_send_location), getResources().getString(R.string.ga_taglist_send_location_action), getResources()
                        .getString(R.string.ga_taglist_send_location_label));
                if (editcName.getText().toString().equals("")) {
                    ShowAlert(getString(R.string.msg_entercompanyname));
                } else if (editAdress.getText().toString().equals("")) {
                    ShowAlert(getString(R.string.msg_enteraddress));
                } else if (editCity.getText().toString().equals("")) {
                    ShowAlert(getString(R.string.msg_entercity));
                } else if (editGname.getText().toString().equals("")) {
                    ShowAlert(getString(R.string.msg_entergasstation));
                } else if (!((MyApplication) getApplicationContext()).checkNetworkRechability()) {
                    EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, SendLocationActivity.this);
                } else {
                    // Html.fromHtml turns the <br/> tags into line breaks, giving plain text for
                    // the mail body. The typed values are URI-encoded, so &, #, % and < > reach the
                    // mail as typed. Latitude and longitude are empty if no fix or pick happened.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                            "mailto:suggestions@pelmeno.example?subject=" + Uri.encode("PelmeNo - Suggest Station")
                            +
                            "&body=" + Html.fromHtml(
                            "<br/>Station Type : " + spnType.getSelectedItem().toString() + "<br/>Company Name : "
                                    + Uri.encode(editcName.
                                    getText().toString()) + "<br/>Gas Station Name : " + Uri.encode(editGname.getText().toString())
                                    + "<br/>Address : " + Uri.encode(editAdress.getText().toString()) + "<br/>City : " + Uri.encode(editCity
                                    .
                                    getText().toString()) + "<br/>Contact No : "
                                    + Uri.encode(editContactNo1.getText().toString()) + "<br/>Station Type : "
                                    + spnStationType
                                    .getSelectedItem().toString() + "<br/>Latitude : " + Lt + "<br/>Longitude : " + Lg
                                    +
                                    "<br/>" + Html.fromHtml(URLEncoder.encode("https://maps.google.com/maps?q=") + Lt + "," + Lg
                                    +
                                    URLEncoder.encode("&ie=UTF8&om=0&output=kml")))));

                    // With no app able to handle mailto, startActivity throws, the alert is shown
                    // and the screen stays open with the input kept; on success the screen closes.
                    try {
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        ShowAlert(getString(R.string.msg_sharing_failed));
                    }
                }

            }
        });
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Registers this activity for updates; onLocationChanged disconnects after the first one,
        // so only one fix is used per connection.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, S_LOCATION_REQUEST, this);

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Reset first so a null or zero fix leaves the shared coordinates at 0 instead of an older
        // value.
        MyApplication.myLat = 0;
        MyApplication.myLong = 0;
        progressBar.setVisibility(ProgressBar.VISIBLE);
        if (location != null) {
            // A reading with latitude or longitude exactly 0 counts as no fix and leaves Lt and Lg
            // unchanged.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                MyApplication.myLat = location.getLatitude();
                MyApplication.myLong = location.getLongitude();
                MyApplication.CurrentLocation = true;
                try {

                    geocoder = new Geocoder(this, Locale.getDefault());
                    // Asks for at most one address for the point; an IOException from the geocoder
                    // goes to the catch below.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                            1);
                    MyApplication.myLat = location.getLatitude();
                    MyApplication.myLong = location.getLongitude();

                    // Set only once the geocoder returns without an exception, e.g. 12.5 and 77.25
                    // become "12.5" and "77.25"; after an IOException Lt stays empty, so onStart
                    // connects again.
                    Lt = "" + MyApplication.myLat;
                    Lg = "" + MyApplication.myLong;

                    if (addresses != null && addresses.size() > 0) {
                        MyApplication.myAddres = addresses.get(0).getAddressLine(0);
                        // Joins the remaining lines with commas: lines "A", "B", "C" with max
                        // index 2 give "A,B,C".
                        for (int i = 1; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                            MyApplication.myAddres += "," + addresses.get(0).getAddressLine(i);
                        }
                        MyApplication.CITY = addresses.get(0).getLocality();
                        MyApplication.STATE = addresses.get(0).getAdminArea();
                        // Posts the field updates to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                editAdress.setText(MyApplication.myAddres);
                                editCity.setText(MyApplication.CITY);
                            }
                        });
                    }
                    // The button is relabelled only on the successful geocoding path.
                    senddetailbtn.setText(getString(R.string.send));
                } catch (IOException e) {
                    progressBar.setVisibility(View.GONE);
                    ShowAlert(getString(R.string.location_not_found));
                }

            }
        } else {
            ShowAlert(getString(R.string.location_not_found));
        }
        // Hidden on every path, including a null location.
        progressBar.setVisibility(View.GONE);

        // Ends updates after the first callback; a new fix needs another connect from onCreate or
        // onStart.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop disconnects the client, so until a fix has filled Lt and Lg a return to the
        // screen (e.g. from the location settings) connects again, as onCreate does.
        if ("".equals(Lt) && ((MyApplication) getApplicationContext()).checkNetworkRechability()
                && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            progressBar.setVisibility(View.VISIBLE);
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A pick with RESULT_OK and data overwrites coordinates, city and address from the extras;
        // a cancelled pick keeps the current values.
        if (resultCode == RESULT_OK && data != null) {
            Lt = data.getStringExtra("Lat");
            Lg = data.getStringExtra("Long");
            editCity.setText(data.getStringExtra("city"));
            editAdress.setText(data.getStringExtra("address"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity pause and resume on to the ad view.
        adView.resume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation so the task no longer posts banners once the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            myTask = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Runs on the Timer thread; each run reads the banner at adposition, posts the background
     * change to the UI thread, then advances the index through 0, 1, 2 and back to 0.
     */
    class MyTimerTask extends TimerTask {
        final int[] baner = { R.drawable.admob_1, R.drawable.admob_2, R.drawable.admob_3 };

        public void run() {
            // Read before the increment so the posted Runnable uses this run's banner.
            final int banner_id = baner[adposition];
            if (adView != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adView.setBackgroundResource(banner_id);
                    }
                });
            }
            adposition++;
            // With three banners the index wraps after 2: incrementing to 3 is greater than 2, so
            // it resets to 0.
            if (adposition > baner.length - 1) {
                adposition = 0;
            }
        }
    }

}
