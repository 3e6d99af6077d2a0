/*
 * Shows a list of stations fetched from a backend, lets the user narrow it with a text search, and
 * opens a map screen for a tapped station. onCreate wires the views and listeners, then runs
 * getStationList in the background when the network is reachable. That task builds a query URL
 * from the selection held in MyApplication, parses the reply, and for location-based searches
 * recomputes distances and sorts nearest first through find_NrstLatLong. onPostExecute then
 * creates StationListAdapter over infolist, and every search action goes through the adapter's
 * single Filter, which swaps the list the adapter shows. While the banner ad fails to load,
 * MyTimerTask rotates local banner images.
 */
package com.dorvaza.pelmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.lazylist.ImageDownloader;
import com.dorvaza.map.GetStationDetail_MapViewActivity;
import com.dorvaza.parser.MyGsonParser;
import com.dorvaza.parser.StationDetail;
import com.dorvaza.parser.StationList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class StationListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ProgressBar progressBar;
	/**
	 * The list the adapter currently shows. The adapter constructor assigns it, and each published
	 * filter result replaces it.
	 */
	private ArrayList<StationDetail> listCategoryModel;
	private ListView StationList;
	private StationListAdapter adapter;
	private static ImageButton btn_menu;
	private static ImageButton imgbtn_search_main;
	public PopupWindow popupMessage;
	private TextView txtHeader;
	private View ll_search_header, ll_header;
	private static ImageButton imgbtn_search_sub;
	private EditText edt_search;
	private static ImageButton imgbtn_close;
	private static TextView txtNoRecordsFound;
	private boolean isAdLoaded = false;
	private String imageSize;
	/**
	 * Stations from the last load. doInBackground replaces it, and it is handed to the adapter and
	 * to the AR screen.
	 */
	private ArrayList<StationDetail> infolist = new ArrayList<StationDetail>();
	/**
	 * Index into MyTimerTask's banner array, cycling 0, 1, 2. A click on the unloaded banner also
	 * reads it to pick which web page to open.
	 */
	int adposition = 0;
	/**
	 * Non-null only while the ad has failed and fallback banners rotate. onAdLoaded and onDestroy
	 * cancel it and set it back to null.
	 */
	private Timer mTimer;
	private MyTimerTask myTask;
	private AdView adView;
	/**
	 * Read from the launching intent. When true, the static state/city/company query is used and
	 * every returned station is kept, with radius "0".
	 */
	private boolean CurrentLocationMapScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_favorite_list_layout);
		((MyApplication) getApplicationContext()).addActivity(this);
		((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_Stationlist), getResources().getString(R.string.ga_taglist_onload_action), getResources().getString(R.string.ga_taglist_onload_label));
		super.initComponents();
		super.addListener();

		setDefault();
		initComponent();

		addListner();
		// The launching intent must carry extras. getExtras() returns null otherwise, and this
		// line then throws.
		CurrentLocationMapScreen = getIntent().getExtras().getBoolean("CurrentLocationLocal");
		// Without a network no load starts, so adapter stays null and the search handlers skip
		// filtering.
		if (!((MyApplication) getApplicationContext()).checkNetworkRechability()) {
			EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, this);
		} else {
			new getStationList().execute();
		}

		// For Ad Banner Implementation
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Repeated failures start the rotation only once, because of the null check on mTimer. It
		// runs with 0 delay and a 10000 ms period, so the first fallback banner appears at once.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			    Log.e("Error", String.valueOf(errorCode));
				isAdLoaded = false;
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
				// A later successful load stops the rotation, leaving the real ad in place.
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

		// Only acts while no ad is loaded. adposition, as MyTimerTask last left it, picks the
		// page: 1 and 2 each open their own page, and 0 opens the main page.
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// for bottom tab display item
		btn_search.setBackgroundResource(R.drawable.searchhover);
	}

	private void initComponent() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Must run before getStationList starts, because imageSize is appended to the request URL.
		setIconSize();
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// The header shows the station type, the same value sent as station_type in the query.
		txtHeader.setText(MyApplication.TYPE);
		StationList = (ListView) findViewById(R.id.lstStation);
		infolist = new ArrayList<StationDetail>();
		infolist.clear();
		txtNoRecordsFound = (TextView) findViewById(R.id.txtNoRecordsFound);
		txtNoRecordsFound.setText(getString(R.string.NoRecords));
		ll_header = findViewById(R.id.ll_header);
		ll_search_header = findViewById(R.id.ll_search_header);
		imgbtn_search_main = (ImageButton) findViewById(R.id.img_search_station);
		imgbtn_search_main.setVisibility(View.VISIBLE);

		imgbtn_search_main.setOnClickListener(this);

		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		btn_menu.setVisibility(View.VISIBLE);

		btn_menu.setOnClickListener(this);

		imgbtn_search_sub = (ImageButton) findViewById(R.id.img_search_sub);
		imgbtn_search_sub.setOnClickListener(this);
		imgbtn_close = (ImageButton) findViewById(R.id.btn_close);
		imgbtn_close.setOnClickListener(this);
		edt_search = (EditText) findViewById(R.id.edt_search);
	}

	private void addListner() {
		// Filters on every edit once the adapter exists.
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Until the first load ends there is no adapter to filter.
				if (adapter == null) {
					return;
				}
				// Non-empty trimmed text filters the list. This check reads infolist, the full
				// load, not the filtered list; publishResults later sets the label from the
				// filtered count.
				if (edt_search.getText().toString().trim().length() > 0) {
					adapter.getFilter().filter(edt_search.getText().toString().trim());
					if (infolist.size() <= 0) {
						txtNoRecordsFound.setVisibility(View.VISIBLE);
					} else {
						txtNoRecordsFound.setVisibility(View.GONE);
					}
				} else {
					// Emptied text shows every station again.
					adapter.getFilter().filter("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Handles the keyboard's search key. It logs a tracker event, then filters when there is
		// text and shows a toast when there is none.
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_Stationlist), getResources().getString(R.string.ga_taglist_stationlist_search_action),
									getResources().getString(R.string.ga_taglist_stationlist_search_label));
					if (edt_search.getText().toString().trim().length() > 0) {
						hideKeyboard(StationListActivity.this);
						if (adapter != null)
							adapter.getFilter().filter(edt_search.getText().toString().trim());
						if (infolist.size() <= 0) {
							txtNoRecordsFound.setVisibility(View.VISIBLE);
						} else {
							txtNoRecordsFound.setVisibility(View.GONE);
						}
					} else {
						hideKeyboard(StationListActivity.this);
						Toast.makeText(StationListActivity.this, "Enter Search Text", Toast.LENGTH_LONG).show();
					}
					// Returning true consumes the search action. Any other action returns false so
					// default handling runs.
					return true;
				}
				return false;

			}

		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first. The tab background is then reapplied for
		// every click.
		super.onClick(v);
		btn_search.setBackgroundResource(R.drawable.searchhover);
		InputMethodManager imm;
		switch (v.getId()) {
		case R.id.img_search_station:
			// Swaps the title header for the search bar and opens the keyboard on the search
			// field.
			ll_header.setVisibility(View.GONE);
			ll_search_header.setVisibility(View.VISIBLE);
			edt_search.requestFocus();
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
			// Clearing the text refilters with an empty constraint, which shows every station.
			edt_search.setText("");
			break;
		case R.id.btn_menu:
			displayPopUp(findViewById(R.id.pop_start));
			break;

		// Restores the title header and refilters with an empty constraint, so every station shows
		// again.
		case R.id.btn_close:
			ll_header.setVisibility(View.VISIBLE);
			ll_search_header.setVisibility(View.GONE);
			if (adapter != null)
				adapter.getFilter().filter("");
			hideKeyboard(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is a position in the adapter's current, possibly filtered, list, so getItem returns
		// the station as shown.
		Intent iShowMap = new Intent(StationListActivity.this, GetStationDetail_MapViewActivity.class);
		iShowMap.putExtra("Station", (StationDetail) adapter.getItem(arg2));
		// The map screen opens only with a network. Otherwise the settings alert shows instead.
		if (((MyApplication) getApplicationContext()).checkNetworkRechability()) {
			startActivity(iShowMap);
		} else {
			EnableAlert(Settings.ACTION_WIRELESS_SETTINGS, R.string.NoInternet, this);
		}
	}

	/**
	 * Copies the array in order. An empty array gives an empty list, and a null array throws.
	 */
	public ArrayList<String> ArrayToList(String[] tmp) {
		ArrayList<String> lst = new ArrayList<String>();
		for (int i = 0; i < tmp.length; i++) {
			lst.add(tmp[i]);
		}
		return lst;
	}

	/**
	 * Sorts a new list so the caller's list keeps its order. Collections.sort is stable, so
	 * stations at equal distance keep their input order. Example: distances 3.2, 0.5, 1.0 come
	 * back as 0.5, 1.0, 3.2.
	 */
	public ArrayList<StationDetail> sortStationList(ArrayList<StationDetail> usList) {
		ArrayList<StationDetail> list = new ArrayList<StationDetail>();
		for (StationDetail station : usList){
			list.add(station);
		}
		Collections.sort(list, new Comparator<StationDetail>() {
			@Override
			public int compare(StationDetail p1, StationDetail p2) {
				// Ascending by distance
				return p1.getDistance() > p2.getDistance() ? +1 : p1.getDistance() < p2.getDistance() ? -1 : 0;
			}
		});
		return list;
	}
	
	/**
	 * Rebuilds the shared MyApplication.StationList from tmp, then returns a sorted copy of it.
	 * Each kept station is a new StationDetail carrying its distance in km from (myLat, myLong). A
	 * radius of "0" keeps every station; otherwise only stations within r km are kept. For
	 * example, with r = "5", a station 4800 m away gives 4.8 and is kept, while one 5200 m away
	 * gives 5.2 and is dropped. r must parse as a double. tmp must not be
	 * MyApplication.StationList itself, since that list is cleared first.
	 */
	public ArrayList<StationDetail> find_NrstLatLong(String r, ArrayList<StationDetail> tmp) {
		Double Radious = Double.parseDouble(r);
		// One Destination object is reused, with its coordinates reset for each station.
		Location Current = new Location("Current");
		Current.setLatitude(MyApplication.myLat);
		Current.setLongitude(MyApplication.myLong);
		Location Destination = new Location("Destination");
		MyApplication.StationList.clear();
		for (StationDetail station : tmp) {
			// Stations with an empty latitude or longitude are logged and left out of the result.
			if (station.getLatitude().equals("") || station.getLongitude().equals("")) {
				Log.e("Station", station.getStation_id() + " - " + station.getCompany_name());
			} else {
				double lat = Double.parseDouble(station.getLatitude());
				double longt = Double.parseDouble(station.getLongitude());
				Destination.setLatitude(lat);
				Destination.setLongitude(longt);
				if (Radious == 0) {
					StationDetail copy = new StationDetail();
					copy.setType(station.getType());
					copy.setStation_name(station.getStation_name());
					copy.setAddress(station.getAddress());
					copy.setCompany_name(station.getCompany_name());
					// distanceTo gives metres, so dividing by 1000 stores kilometres.
					copy.setDistance(Current.distanceTo(Destination) / 1000);
					copy.setCity(station.getCity());
					copy.setContact_no(station.getContact_no());
					copy.setLatitude(station.getLatitude());
					copy.setLongitude(station.getLongitude());
					copy.setStation_id(station.getStation_id());
					copy.setLogo(station.getLogo());
					copy.setGas_station_type(station.getGas_station_type());

					MyApplication.StationList.add(copy);
				} else {
					// The radius check is inclusive, so a station exactly r km away is kept.
					if (Radious >= (Current.distanceTo(Destination) / 1000)) {
						StationDetail copy = new StationDetail();
						copy.setType(station.getType());
						copy.setStation_name(station.getStation_name());
						copy.setAddress(station.getAddress());
						copy.setCompany_name(station.getCompany_name());
						copy.setDistance(Current.distanceTo(Destination) / 1000);
						copy.setCity(station.getCity());
						copy.setContact_no(station.getContact_no());
						copy.setLatitude(station.getLatitude());
						copy.setLongitude(station.getLongitude());
						copy.setStation_id(station.getStation_id());
						copy.setLogo(station.getLogo());
						copy.setGas_station_type(station.getGas_station_type());

						MyApplication.StationList.add(copy);
					}
				}
			}
		}
		return sortStationList(MyApplication.StationList);
	}

	public class getStationList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url;

			// Picks the endpoint. A non-location search, or a call from the map screen, uses the
			// state/city/company query. A location search with no company uses the nearby query,
			// taking the V1 endpoint when the radius is "0". A location search with a company
			// falls back to the state/city/company query.
			if (!MyApplication.CurrentLocation || CurrentLocationMapScreen) { // If static with state/city/company
				// State, city and company are URL-encoded with the platform default charset. TYPE
				// and imageSize are appended as they are.
				url = ConstantCodes.BACKEND_URL + "getAgStation?state=" + URLEncoder.encode(MyApplication.SelectedState) + "&station_type=" + MyApplication.TYPE + "&city=" + URLEncoder.encode(MyApplication.SelectedCity)
						+ "&company=" + URLEncoder.encode(MyApplication.SelectedCompany) + "&size=" + imageSize;
			} else {
				if (MyApplication.CurrentLocation && MyApplication.SelectedCompany.equalsIgnoreCase("")) { // If dynamic with Radious
					if (MyApplication.Radious.equals("0")) { // Current Location
						url = ConstantCodes.BACKEND_URL + "getAgNearbyStationV1?lat=" + MyApplication.myLat + "&long=" + MyApplication.myLong + "&station_type=" + MyApplication.TYPE + "&radius=" + URLEncoder.encode(MyApplication.Radious) + "&size=" + imageSize;
					} else { // Radious
						url = ConstantCodes.BACKEND_URL + "getAgNearbyStation?lat=" + MyApplication.myLat + "&long=" + MyApplication.myLong + "&station_type=" + MyApplication.TYPE + "&radius=" + URLEncoder.encode(MyApplication.Radious) + "&size=" + imageSize;
					}
				} else {
					url = ConstantCodes.BACKEND_URL + "getAgStation?state=" + URLEncoder.encode(MyApplication.SelectedState) + "&station_type=" + MyApplication.TYPE + "&city=" + URLEncoder.encode(MyApplication.SelectedCity)
							+ "&company=" + URLEncoder.encode(MyApplication.SelectedCompany) + "&size=" + imageSize;
				}
			}
			Log.e("url", url);

			StationList mObject = new StationList();
			List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
			MyGsonParser parser = new MyGsonParser();
			// The parser fetches the URL and fills a StationList object whose StationList field
			// holds the stations.
			mObject = (StationList) parser.getData(url, mNameValuePairs, mObject, "Pelmeno", 150000);

			// If the reply has no list, infolist keeps its earlier contents, which is empty on the
			// first load.
			if (mObject.StationList != null) {
				infolist.clear();
				// For location searches, distances and nearest-first order are computed here. The
				// map-screen case passes "0", so no station is dropped by radius. Other searches
				// keep the server's order.
				if (MyApplication.CurrentLocation) {
					if (CurrentLocationMapScreen) {
						infolist = find_NrstLatLong("0", mObject.StationList);
					} else {
						infolist = find_NrstLatLong(MyApplication.Radious, mObject.StationList);
					}
				} else {
					infolist = mObject.StationList;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// The adapter is created only here, after the first load. Until then, search typing and
			// the close button leave the list alone.
			adapter = new StationListAdapter(StationListActivity.this, infolist);
			adapter.notifyDataSetChanged();
			// The item click listener is attached only together with the adapter, so taps before
			// the first load do nothing.
			StationList.setAdapter(adapter);
			StationList.setOnItemClickListener(StationListActivity.this);
		}
	}

	public void onPause() {
		adView.pause();
		super.onPause();
	}

	/**
	 * Closes any open menu popup. If the search text is empty, it collapses the search bar back to
	 * the title header.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (popupMessage != null) {
			if (popupMessage.isShowing()) {
				popupMessage.dismiss();
			}
		}
		if (adView != null) {
			adView.resume();
		}
		if (edt_search.getText().toString().equals("")) {
			// Setting the text fires afterTextChanged, which refilters with an empty constraint
			// once the adapter exists.
			edt_search.setText("");
			ll_search_header.setVisibility(View.GONE);
			ll_header.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancelling the timer stops further banner changes after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
	 * Shows the outer listCategoryModel. The first time filtering runs, it snapshots that list
	 * into mOriginalValues, and every later filter searches the snapshot.
	 */
	class StationListAdapter extends BaseAdapter implements Filterable {
		private final ImageDownloader imageDownloadeer = new ImageDownloader();
		private LayoutInflater inflater;
		boolean cLocation;
		Activity c;
		ArrayList<StationDetail> mOriginalValues;

		public StationListAdapter(Activity mContext, ArrayList<StationDetail> mlist) {
			inflater = LayoutInflater.from(mContext);
			// Assigns the activity's field, not a field of the adapter, so the activity and the
			// filter share this list.
			listCategoryModel = mlist;
			this.c = mContext;
		}

		@Override
		public int getItemViewType(int position) {
			return position % 4 == 0 ? -100 : -200;
		}

		@Override
		public int getCount() {
			return listCategoryModel.size();
		}

		@Override
		public Object getItem(int position) {
			return listCategoryModel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern. Child views are looked up once per inflated row and reused
			// through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_row, null);
				holder.imgCompanyLogo = (ImageView) convertView.findViewById(R.id.lstImage);
				holder.txtStationName = (TextView) convertView.findViewById(R.id.txtlstitem);
				holder.txtAddress = (TextView) convertView.findViewById(R.id.txtlstaddressitem);
				holder.txtdistance = (TextView) convertView.findViewById(R.id.txtlstDistance);
				holder.imgStatationType = (ImageView) convertView.findViewById(R.id.img_station_type);

				// Distance visibility is decided when a row is inflated, from the location-search
				// flag at that moment.
				if (MyApplication.CurrentLocation) {
					holder.txtdistance.setVisibility(View.VISIBLE);
					holder.txtdistance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mapmini, 0, 0, 0);
				} else {
					holder.txtdistance.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A blank logo URL shows the shared default image instead of downloading.
			if (listCategoryModel.get(position).getLogo().trim().length() > 0) {
				imageDownloadeer.download(listCategoryModel.get(position).getLogo().trim(), holder.imgCompanyLogo);
			} else {
				holder.imgCompanyLogo.setImageBitmap(BaseActivity.DEFAULT_IMAGE);
			}
			Log.e("listCategoryModel", String.valueOf(listCategoryModel.get(position).gas_station_type));
			if(listCategoryModel.get(position).getGas_station_type()!=null){
			// Only the exact values "Daughter" and "Online" pick a type icon.
			if (listCategoryModel.get(position).getGas_station_type().equals("Daughter")) {
				holder.imgStatationType.setImageResource(R.drawable.daughter_station);
			} else if (listCategoryModel.get(position).getGas_station_type().equals("Online")) {
				holder.imgStatationType.setImageResource(R.drawable.online_station);
			}
			}
			holder.txtStationName.setText(listCategoryModel.get(position).station_name.toString());
			holder.txtAddress.setText(listCategoryModel.get(position).address.toString());

			// Rounded off distance with 2 decimal Value
			String s = String.format(" %.2f", listCategoryModel.get(position).getDistance());
			// Example: a distance of 3.14159 formats to " 3.14", and the row reads "  3.14 km
			// approx  ". The decimal separator follows the default locale.
			holder.txtdistance.setText(" " + s + " km approx  ");
			return convertView;
		}

		// One filter for the adapter, so successive requests are run and published in order.
		private Filter filter;

		@Override
		public Filter getFilter() {
			// Created lazily and then reused for every search.
			if (filter == null)
				filter = new Filter() {
				@SuppressWarnings({ "unchecked" })
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs on the UI thread with the list built in performFiltering, which becomes
					// the shown list. A count of 0 shows the no-records label.
					listCategoryModel = (ArrayList<StationDetail>) results.values;
					StationListAdapter.this.notifyDataSetChanged();
					if (results.count <= 0) {
						txtNoRecordsFound.setVisibility(View.VISIBLE);
						txtNoRecordsFound.setText(getString(R.string.NoRecords));
					} else {
						txtNoRecordsFound.setVisibility(View.GONE);
					}
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults results = new FilterResults();
					ArrayList<StationDetail> FilteredArrList = new ArrayList<StationDetail>();

					// Captured the first time filtering runs, before any filtered list has been
					// published, so it holds the full load.
					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<StationDetail>(listCategoryModel); // saves the original data in mOriginalValues
					}

					/********
					 * 
					 * If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values else does the Filtering and returns FilteredArrList(Filtered)
					 * 
					 ********/
					if (constraint == null || constraint.length() == 0) {

						// set the Original result to return
						results.count = mOriginalValues.size();
						results.values = mOriginalValues;
					} else {
						// Matching ignores case. A station matches when its address, name or
						// non-null type contains the text. Example: "mai" matches a station named
						// "Main St". Address and name must not be null.
						constraint = constraint.toString().toLowerCase(Locale.getDefault());

						for (int i = 0; i < mOriginalValues.size(); i++) {
							StationDetail data = mOriginalValues.get(i);
							if (data.address.toLowerCase(Locale.getDefault()).contains(constraint.toString())
									|| data.station_name.toLowerCase(Locale.getDefault()).contains(constraint.toString())
									|| (data.gas_station_type != null && data.gas_station_type.toLowerCase(Locale.getDefault()).contains(constraint.toString()))) {
								FilteredArrList.add(data);
							}
						}
						// set the Filtered result to return
						results.count = FilteredArrList.size();
						Log.i("FilterSize", String.valueOf(results.count));
						results.values = FilteredArrList;
					}
					return results;
				}
			};
			return filter;
		}

		class ViewHolder {
			ImageView imgCompanyLogo, imgStatationType;
			TextView txtStationName, txtAddress, txtdistance;
			LinearLayout adView;
		}
	}

	@SuppressLint("NewApi")
	public void displayPopUp(View v) {
		// A new popup is built on each call, anchored below the given view.
		popupMessage = new PopupWindow(this);
		popupMessage.setFocusable(true);
		LayoutInflater inflater = getLayoutInflater();
		View popupview = inflater.inflate(R.layout.custom_menu, null, false);
		popupMessage.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupMessage.setContentView(popupview);
		popupMessage.setTouchable(true);
		// With a background drawable set, the focusable, outside-touchable popup closes when the
		// user taps outside it.
		popupMessage.setBackgroundDrawable(new BitmapDrawable());
		popupMessage.setOutsideTouchable(true);

		popupMessage.showAsDropDown(v);
		TextView txt_augumentreality = (TextView) popupview.findViewById(R.id.txt_augumentreality);
		TextView txt_viewonmap = (TextView) popupview.findViewById(R.id.txt_viewonmap);

		txt_augumentreality.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_Stationlist), getResources().getString(R.string.ga_taglist_stationlist_ag_action),
						getResources().getString(R.string.ga_taglist_stationlist_ag_label));
				Intent intent = new Intent(StationListActivity.this, ARActivity.class);
				// For location searches the loaded list goes to the AR screen as "List". Otherwise
				// DisplayAlert asks before opening it without a list.
				if (MyApplication.CurrentLocation) {
					intent.putExtra("List", infolist);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else {
					DisplayAlert();
				}
			}
		});
		txt_viewonmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyApplication) getApplicationContext()).sendTracker(getResources().getString(R.string.ga_category_Stationlist), getResources().getString(R.string.ga_taglist_stationlist_viewonmap_action),
						getResources().getString(R.string.ga_taglist_stationlist_viewonmap_label));
				// Closes this screen.
				finish();
			}
		});

		View view = popupview.findViewById(R.id.menu_header_title);
		// The header title, the menu body and the touch area each simply dismiss the popup.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupMessage != null) {
					if (popupMessage.isShowing()) {
						popupMessage.dismiss();
					}
				}
			}
		});

		// for rl menu
		view = popupview.findViewById(R.id.rl_menu);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupMessage != null) {
					if (popupMessage.isShowing()) {
						popupMessage.dismiss();
					}
				}
			}
		});

		view = popupview.findViewById(R.id.view_touch);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupMessage != null) {
					if (popupMessage.isShowing()) {
						popupMessage.dismiss();
					}
				}
			}
		});
	}

	/**
	 * The OK button opens the AR screen without a station list.
	 */
	void DisplayAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.alert_ar_title));
		alert.setMessage(getString(R.string.alert_ar_msg));
		alert.setPositiveButton(getString(R.string.msg_btnok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(StationListActivity.this, ARActivity.class);
				// The two flags are separate bits, so adding them gives the same value as OR-ing
				// them.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT + Intent.FLAG_ACTIVITY_NO_ANIMATION);
				dialog.dismiss();
				startActivity(intent);
			}
		});
		alert.show();
	}

	/**
	 * Runs on the Timer's own thread. The background change is posted to the UI thread, and
	 * adposition then advances 0, 1, 2 and wraps to 0.
	 */
	class MyTimerTask extends TimerTask {

		final int[] baner = { R.drawable.admob_1, R.drawable.admob_2, R.drawable.admob_3 };

		@Override
		public void run() {
			// The id is read before adposition advances, so each tick shows the banner at the
			// current index.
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
			if (adposition > baner.length - 1) {
				adposition = 0;
			}
		}

	};

	/**
	 * Maps the device class to the logo size requested from the backend: 4 gives 200x200, 3 and 2
	 * give 100x100, and 1 or any other value gives 75x75.
	 */
	private void setIconSize() {
		if (ConstantCodes.DeviceVersion == 4) {
			imageSize = "200x200";
		} else if (ConstantCodes.DeviceVersion == 3) {
			imageSize = "100x100";
		} else if (ConstantCodes.DeviceVersion == 2) {
			imageSize = "100x100";
		} else if (ConstantCodes.DeviceVersion == 1) {
			imageSize = "75x75";
		} else {
			imageSize = "75x75";
		}
	}
}
