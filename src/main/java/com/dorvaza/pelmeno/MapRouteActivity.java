/*
 * Lets the user choose a start and a destination city, a fuel type ("CNG" or "LPG") and optionally
 * the device's current location as the start, and then opens a map screen for the route. It also
 * lists the routes stored in a local SQLite database for the selected type and lets the user open
 * or delete them. MyApplication.TYPE is shared static state: it decides which saved routes are
 * read, which key isRouteSaved looks up, and it is reset on every fuel-type tap. Tapping the map
 * button runs the checks in order, then geocodes the start city and then the destination city in a
 * chained background task, and only when both succeed opens the map.
 */
package com.dorvaza.pelmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.map.MapARoute_MapViewActivity;
import com.dorvaza.map.MapARoute_SavedRoute_MapViewActivity;
import com.dorvaza.parser.AllCityStateList;
import com.dorvaza.parser.GetList;
import com.dorvaza.parser.MyGsonParser;
import com.dorvaza.pojo.GoogleAPIAdressPojo;
import com.dorvaza.pojo.SavedRoute_Pojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * Acts as its own click listener, fused-location listener and Play services connection callback.
 * The current-location flow therefore runs as a chain: a tap calls connect, the client calls
 * onConnected, that requests updates, and onLocationChanged handles one fix and disconnects.
 */
@SuppressLint("InflateParams")
public class MapRouteActivity extends BaseActivity implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Typeface Customfont;
	private ImageView btnLPG, btnCNG, btnCurrentLocation;
	private Button btnMapARoute;
	private ProgressBar progressBar;
	private ArrayList<GetList> StateList;
	private TextView txtHeader;
	private ArrayAdapter<String> scityadapter;
	private ArrayAdapter<String> dcityadapter;
	/**
	 * The text in these two fields is what every later step reads: the saved-route lookup, the
	 * duplicate-city checks, the geocoding calls and the extras sent to the map screen.
	 */
	private AutoCompleteTextView txtsourcecity, txtdestinationcity;
	/**
	 * Filled only by onLocationChanged from the reverse-geocoded fix; NavigateToMap and the
	 * saved-route dialog compare the source field against selectedCity to decide whether the start
	 * still comes from the current location.
	 */
	private String selectedState = "", selectedCity = "";
	private TextView txt_savedLabel;
	/**
	 * Saved routes for the current TYPE, newest first. The same list object is handed to the
	 * adapter, so a position from the list view indexes both the adapter rows and this list.
	 */
	private ArrayList<SavedRoute_Pojo> DetailList;
	private ListView lstSavedRoutes;
	private SavedRouteListAdapter savedRouteAdapter;
	private TextView txtNoRecordsFound;
	/**
	 * Static handles that only isRouteSaved assigns; the other database code in this class opens
	 * and closes its own local handles.
	 */
	private static SQLiteDatabase db;
	private static DBHelper dbHelper;
	private View divider;

	/**
	 * High-accuracy request with a 5000 ms interval. onLocationChanged disconnects the client
	 * after handling one fix, so each tap on the location button in practice uses a single update.
	 */
	private static final LocationRequest S_LOCATION_REQUEST = LocationRequest
			.create().setInterval(5000). // 5 seconds
			setFastestInterval(16). // 16ms
			setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Provides the entry point to Google Play services.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Used only to check whether the GPS or network provider is switched on before the Play
	 * services client is connected.
	 */
	private LocationManager mLocationManager;
	private Geocoder geocoder;

	/**
	 * The base class sets up its own views and listeners first, because initComponent and onClick
	 * use the inherited btn_search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maproute_layout);
		// Register this activity in the application's activity list
		((MyApplication) getApplicationContext()).addActivity(this);
		// Records this screen's simple class name in a shared static field.
		ConstantCodes.current_class = MapRouteActivity.class.getSimpleName();
		((MyApplication) getApplicationContext()).sendTracker(getResources()
				.getString(R.string.ga_category_Maparoute), getResources()
				.getString(R.string.ga_taglist_onload_action), getResources()
				.getString(R.string.ga_taglist_onload_label));
		super.initComponents();
		super.addListener();
		// Cleared on every creation, so NavigateToMap treats the start city as typed text until a
		// fresh fix arrives on this screen.
		MyApplication.CurrentLocation = false;
		setDefault();
		initComponent();
		addListner();
	}

	/**
	 * Builds the location client and the views, selects CNG, starts the city download when online,
	 * and loads the saved routes for CNG.
	 */
	public void initComponent() {
		btn_search.setBackgroundResource(R.drawable.searchhover);

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Built here but not connected; connect is called only when the current-location button is
		// tapped and the checks pass.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(
				LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		Customfont = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/helveticaneue_5.ttf");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlemaproute));

		btnLPG = (ImageView) findViewById(R.id.btnLPG);
		btnCNG = (ImageView) findViewById(R.id.btnCNG);
		btnCurrentLocation = (ImageView) findViewById(R.id.btn_currentlocation);
		btnMapARoute = (Button) findViewById(R.id.btn_maparoute);
		txtsourcecity = (AutoCompleteTextView) findViewById(R.id.txtsourcecity);
		txtdestinationcity = (AutoCompleteTextView) findViewById(R.id.txtdestinationcity);
		txt_savedLabel = (TextView) findViewById(R.id.txtsavedroutelabel);
		divider = (View) findViewById(R.id.divider);
		lstSavedRoutes = (ListView) findViewById(R.id.lstCity);
		txtNoRecordsFound = (TextView) findViewById(R.id.txtNoRecordsFound);
		txtNoRecordsFound.setVisibility(View.INVISIBLE);

		// TYPE is forced to CNG each time the screen is created, so the screen always opens with
		// CNG highlighted and CNG routes listed.
		MyApplication.TYPE = "CNG";
		if (MyApplication.TYPE.equalsIgnoreCase("CNG")) {
			btnLPG.setBackgroundResource(R.drawable.lpg);
			btnCNG.setBackgroundResource(R.drawable.cngfocus);

		} else {
			btnLPG.setBackgroundResource(R.drawable.lpgfocus);
			btnCNG.setBackgroundResource(R.drawable.cng);

		}

		btnMapARoute.setTypeface(Customfont);
		txtsourcecity.setTypeface(Customfont);
		txtdestinationcity.setTypeface(Customfont);

		// When online, GetCities fills the autocomplete lists of both city fields; the map button
		// stays disabled until that task finishes.
		if (CheckConnectivity()) {
			// *****************************************************
			// calling asynctask getting all states and cities
			// *****************************************************

			String url = ConstantCodes.BACKEND_URL + "getAgAllCityState";
			new GetCities().execute(url);
		} else {
			showConnectionMessage();
		}
		// Read synchronously on the UI thread; GetSavedRouteDB returns an empty list, not null,
		// when no rows match.
		DetailList = GetSavedRouteDB();

		if (DetailList != null && DetailList.size() > 0) {
			savedRouteAdapter = new SavedRouteListAdapter(MapRouteActivity.this,
					DetailList);
			lstSavedRoutes.setAdapter(savedRouteAdapter);
			lstSavedRoutes.setVisibility(View.VISIBLE);
			txtNoRecordsFound.setVisibility(View.GONE);

			txt_savedLabel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			// With no saved routes the list, its label and the divider are removed from the
			// layout, while the no-records text stays invisible but keeps its space.
			lstSavedRoutes.setVisibility(View.GONE);
			txtNoRecordsFound.setVisibility(View.INVISIBLE);
			txt_savedLabel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);

		}

	}

	/**
	 * Wires the click listener for the buttons and fields, the tap and long-press handlers of the
	 * saved-route list, and watchers that clear a city field whose text starts with a space.
	 */
	public void addListner() {
		btnMapARoute.setOnClickListener(this);
		btnCurrentLocation.setOnClickListener(this);
		btnLPG.setOnClickListener(this);
		btnCNG.setOnClickListener(this);
		txtsourcecity.setOnClickListener(this);
		txtdestinationcity.setOnClickListener(this);
		txtsourcecity.setOnClickListener(this);
		txtdestinationcity.setOnClickListener(this);

		lstSavedRoutes
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The toast is shown only when all five stored fields are empty; if any
						// one of them holds text, the else branch runs and reads every field.
						if (TextUtils.isEmpty(DetailList.get(position)
								.getType())
								&& TextUtils.isEmpty(DetailList.get(position)
										.getRoute())
								&& TextUtils.isEmpty(DetailList.get(position)
										.getCityName())
								&& TextUtils.isEmpty(DetailList.get(position)
										.getLat())
								&& TextUtils.isEmpty(DetailList.get(position)
										.getLong())) {
							Toast.makeText(MapRouteActivity.this,
									"No station found", Toast.LENGTH_LONG)
									.show();
						} else {
							// Passes the five stored fields of the tapped route as string extras
							// under the keys Type, Route, City, Lat and Lng.
							Intent i = new Intent(MapRouteActivity.this,
									MapARoute_SavedRoute_MapViewActivity.class);

							String type = DetailList.get(position).getType()
									.toString();
							String path = DetailList.get(position).getRoute()
									.toString();
							String city = DetailList.get(position)
									.getCityName().toString();

							String lat = DetailList.get(position).getLat()
									.toString();
							String lng = DetailList.get(position).getLong()
									.toString();

							i.putExtra("Type", type);
							i.putExtra("Route", path);
							i.putExtra("City", city);
							i.putExtra("Lat", lat);
							i.putExtra("Lng", lng);

							startActivity(i);
						}
					}
				});

		lstSavedRoutes
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							View view, final int position, long id) {

						// Asks for confirmation in a dialog that cannot be dismissed by tapping
						// outside; returning true at the end consumes the long press so no item
						// click follows it.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MapRouteActivity.this);
						builder.setMessage(
								"Are you sure you want to delete?")
								.setCancelable(false)
								.setTitle(MapRouteActivity.this.getString(R.string.msg_header))
								.setPositiveButton(
										MapRouteActivity.this.getString(R.string.msg_btnok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												((MyApplication) MapRouteActivity.this
														.getApplicationContext())
														.sendTracker(
																MapRouteActivity.this
																		.getResources()
																		.getString(
																				R.string.ga_category_savedroute),
																MapRouteActivity.this
																		.getResources()
																		.getString(
																				R.string.ga_taglist_mr_saved_stations_lpg_action),
																MapRouteActivity.this
																		.getResources()
																		.getString(
																				R.string.ga_taglist_mr_saved_stations_lpg_label));

												new DBHelper(
														MapRouteActivity.this);
												SQLiteDatabase db = SQLiteDatabase
														.openDatabase(
																MyApplication.DB_PATH,
																null,
																SQLiteDatabase.OPEN_READWRITE);

												DetailList.get(position)
														.setVisible(false);

												// Deletes the Maproutes rows whose CityName and Type
												// both match the chosen route, for example CityName
												// "Agra | Delhi" and Type "LPG"; delete returns the
												// number of rows removed.
												int temp = db
														.delete("Maproutes",
																"CityName = ? AND Type = ?",
																new String[] {
																		DetailList
																				.get(position)
																				.getCityName(),
																		DetailList
																				.get(position)
																				.getType() });

												// Station detail rows with the same CityName and
												// Type are removed only when at least one route row
												// was deleted.
												if (temp > 0) {
													db.delete(
															"RoureStationDetails",
															"CityName = ? AND Type = ?",
															new String[] {
																	DetailList
																			.get(position)
																			.getCityName(),
																	DetailList
																			.get(position)
																			.getType() });
												}

												// Removing by the captured position before
												// changeData keeps the activity list and the adapter
												// list in step, since both refer to the same object.
												DetailList.remove(position);
												((SavedRouteListAdapter) parent
														.getAdapter())
														.changeData(DetailList);

												// changeData already hides the list when it becomes
												// empty; the label and divider are hidden here as
												// well.
												if (DetailList.size() == 0) {
													txt_savedLabel
															.setVisibility(View.GONE);
													divider.setVisibility(View.GONE);
												}
												// Closed only after both deletes have run on this
												// handle.
												db.close();
											}
										});
						builder.setNegativeButton(
								MapRouteActivity.this.getString(R.string.msg_btncancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();

						return true;
					}
				});

		txtsourcecity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any text that starts with a space is wiped, so pasting " Delhi" leaves the field
				// empty. The setText("") call fires this watcher again with empty text, which does
				// not start with a space, so there is no loop.
				if (s.toString().startsWith(" "))
					txtsourcecity.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same leading-space rule as the source field.
		txtdestinationcity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().startsWith(" "))
					txtdestinationcity.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Downloads the full city and state list in the background and, on the UI thread, turns it
	 * into autocomplete suggestions for both city fields.
	 */
	class GetCities extends AsyncTask<String, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The map button is disabled while the list loads, so a route cannot be checked before
			// suggestions exist.
			progressBar.setVisibility(View.VISIBLE);
			btnMapARoute.setEnabled(false);
		}

		@Override
		protected Object doInBackground(String... params) {

			// calling webservice

			AllCityStateList mObject = new AllCityStateList();

			List<NameValuePair> mNameValuePairs = new ArrayList<>();

			MyGsonParser mGsonParser = new MyGsonParser();
			String url = params[0];
			// MyGsonParser fills the passed AllCityStateList from the response at this URL; the
			// request carries an empty parameter list.
			mObject = (AllCityStateList) mGsonParser.getData(url,
					mNameValuePairs, mObject, "Pelmeno", 150000);

			return mObject;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The progress bar is hidden and the button re-enabled whether or not the download
			// succeeded.
			progressBar.setVisibility(View.GONE);
			btnMapARoute.setEnabled(true);
			// setting result

			AllCityStateList mObject = (AllCityStateList) result;

			StateList = new ArrayList<>();

			// Success needs a non-null Statelist, a non-null resultflag and a resultflag other
			// than "0"; in every other case both fields get the Empty_city text and a no-response
			// alert is shown.
			if (mObject.Statelist != null && mObject.resultflag != null
					&& !mObject.resultflag.equalsIgnoreCase("0")) {

				ArrayList<GetList> tmpList = mObject.Statelist;

				// This list is used to show autocomplete
				String[] sCityList = new String[tmpList.size()];
				// Each entry is copied into StateList with its id and name, and its name is placed
				// at the same index in the suggestion array.
				for (int i = 0; i < tmpList.size(); i++) {
					// filling up the statelist
					GetList tmpGetlist = new GetList();

					tmpGetlist.setId(tmpList.get(i).id);
					tmpGetlist.setName(tmpList.get(i).name);
					StateList.add(tmpGetlist);

					sCityList[i] = tmpList.get(i).name;
				}

				// Both fields use separate adapters over the same name array; a threshold of 1
				// shows suggestions after the first typed character.
				scityadapter = new ArrayAdapter<>(MapRouteActivity.this,
						R.layout.maproute_autocomplete_row, sCityList);
				txtsourcecity.setThreshold(1);
				txtsourcecity.setAdapter(scityadapter);
				txtsourcecity
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Choosing a suggestion only hides the keyboard; the chosen text
								// is read later from the field itself.
								hideKeyboard(MapRouteActivity.this);

							}
						});

				dcityadapter = new ArrayAdapter<>(MapRouteActivity.this,
						R.layout.maproute_autocomplete_row, sCityList);
				txtdestinationcity.setThreshold(1);
				txtdestinationcity.setAdapter(dcityadapter);
				txtdestinationcity
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								hideKeyboard(MapRouteActivity.this);

							}
						});

				txtdestinationcity.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}
				});
			} else {
				// On failure the fields hold the Empty_city text, which the later checks see as a
				// typed city name.
				txtsourcecity
						.setText(MapRouteActivity.this.getString(R.string.Empty_city));
				txtdestinationcity
						.setText(MapRouteActivity.this.getString(R.string.Empty_city));

				ShowAlert(MapRouteActivity.this.getString(R.string.msg_nowebserverrespond));
			}
		}
	}

	/**
	 * Shows each saved route as "start - destination" and can filter the routes by a
	 * case-insensitive substring of CityName.
	 */
	class SavedRouteListAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater inflater;
		ArrayList<SavedRoute_Pojo> listCategoryModel;
		boolean cLocation;
		Activity c;
		int focus;

		/**
		 * Snapshot of the unfiltered list, taken the first time a filter runs and reused by every
		 * later filter.
		 */
		ArrayList<SavedRoute_Pojo> mOriginalValues;

		public SavedRouteListAdapter(Activity mContext,
				ArrayList<SavedRoute_Pojo> lst) {
			this.inflater = LayoutInflater.from(mContext);
			listCategoryModel = lst;

			this.c = mContext;
		}

		@Override
		public int getItemViewType(int position) {
			int viewtype = position % 4;
			return (viewtype == 0) ? -100 : -200;
		}

		/**
		 * Swaps in a new list, switches between the list and the no-records text, and redraws the
		 * rows.
		 */
		public void changeData(ArrayList<SavedRoute_Pojo> data) {
			listCategoryModel = data;

			if (listCategoryModel.size() > 0) {
				lstSavedRoutes.setVisibility(View.VISIBLE);
				txtNoRecordsFound.setVisibility(View.GONE);
			} else {
				lstSavedRoutes.setVisibility(View.GONE);
				txtNoRecordsFound.setVisibility(View.INVISIBLE);
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts whatever list is current, which is the filtered one after publishResults has
			// run.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// The holder is stored under the layout id as a keyed tag, so the plain
			// setTag(position) below does not overwrite it on recycled views.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.saved_route_item_raw,
						null);
				holder = new ViewHolder();
				holder.txtcity = (TextView) convertView
						.findViewById(R.id.txtlstitem);
				convertView.setTag(R.layout.saved_route_item_raw, holder);

			} else {
				holder = (ViewHolder) convertView
						.getTag(R.layout.saved_route_item_raw);
			}

			convertView.setTag(position);

			// CityName holds "start | destination"; split takes a regex, so the bar is escaped to
			// be read literally. For "Agra | Delhi" the parts are "Agra " and " Delhi".
			String tmp[] = listCategoryModel.get(position).getCityName()
					.toString().split("\\|");

			tmp[0].split(",");

			tmp[1].split(",");

			// With the example above the row reads "Agra  -  Delhi"; the text is passed through
			// Html.fromHtml, so any markup characters in a stored name are interpreted.
			String show = tmp[0] + " - " + tmp[1];
			holder.txtcity.setText(Html.fromHtml(show));
			return convertView;
		}

		class ViewHolder {
			TextView txtcity;
			Button btnDelete;
		}

		@Override
		public Filter getFilter() {

			return new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) // Now we have to inform the
												// adapter about the new list
												// filtered
				{
					// Replaces the current list with the filter output and toggles between the
					// list and the no-records text from the result count.
					listCategoryModel = (ArrayList<SavedRoute_Pojo>) results.values;
					notifyDataSetChanged();

					if (results.count <= 0) {
						lstSavedRoutes.setVisibility(View.GONE);
						txtNoRecordsFound.setVisibility(View.INVISIBLE);
					} else {
						lstSavedRoutes.setVisibility(View.VISIBLE);
						txtNoRecordsFound.setVisibility(View.GONE);
					}
				}

				@Override
				protected FilterResults performFiltering(
						CharSequence constraint) {

					FilterResults results = new FilterResults(); // Holds the
																	// results
																	// of a
																	// filtering
																	// operation
																	// in values
					ArrayList<SavedRoute_Pojo> FilteredArrList = new ArrayList<>();

					// Taken only once, so later filters always search the full set of routes even
					// after an earlier filter narrowed the list.
					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<>(
								listCategoryModel); // saves the original data
													// in mOriginalValues
					}

					/********
					 * 
					 * If constraint(CharSequence that is received) is null
					 * returns the mOriginalValues(Original) values else does
					 * the Filtering and returns FilteredArrList(Filtered)
					 * 
					 ********/
					if (constraint == null || constraint.length() == 0) {

						// set the Original result to return
						results.count = mOriginalValues.size();
						results.values = mOriginalValues;
					} else {
						// Both sides are lowered with the default locale, so "del" matches "Agra |
						// Delhi".
						constraint = constraint.toString().toLowerCase(
								Locale.getDefault());
						for (int i = 0; i < mOriginalValues.size(); i++) {
							SavedRoute_Pojo data = mOriginalValues.get(i);
							if (data
									.getCityName()
									.toLowerCase(
											Locale.getDefault())
									.contains(
											constraint
													.toString())) {
								FilteredArrList.add(data);
							}
						}
						// set the Filtered result to return
						results.values = FilteredArrList;
						results.count = FilteredArrList.size();
					}
					return results;
				}
			};
		}
	}

	/**
	 * Geocodes one city name off the UI thread. A run for the start city that succeeds launches a
	 * second run for the destination; a successful destination run opens the map.
	 */
	private class getLocationAsync extends AsyncTask<String, String, Void> {
		boolean locationFound = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			// The network call runs here, in the background; only onPostExecute touches views.
			locationFound = getlocation(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void stringLocationAddress) {
			super.onPostExecute(stringLocationAddress);

			progressBar.setVisibility(View.GONE);
			if (locationFound) {

				// destinationChecked tells which city this result was for. Trace: start succeeds
				// with the flag false, so it is set true and the destination runs; that succeeds,
				// so the flag goes back to false and the map opens.
				if (destinationChecked) {
					destinationChecked = false;
					// show map
					NavigateToMap();
				} else {
					destinationChecked = true;
					Log.e("destination", txtdestinationcity.getText()
							.toString().trim());
					new getLocationAsync().execute(txtdestinationcity.getText()
							.toString().trim());
				}

			} else {
				// On failure the flag is reset only after the destination stage; a failed start
				// leaves it false, and the alert names whichever city failed.
				if (destinationChecked) {
					destinationChecked = false;
					ShowAlert(MapRouteActivity.this
							.getString(R.string.msg_valid_destination));
				} else
					ShowAlert(MapRouteActivity.this
							.getString(R.string.msg_valid_start));
			}
		}

	}

	/**
	 * false means the next getLocationAsync result belongs to the start city, true means it
	 * belongs to the destination.
	 */
	private boolean destinationChecked = false;

	/**
	 * Reloads the saved routes for the current TYPE, so changes made while another screen was in
	 * front show up. It also runs right after onCreate, so on first launch the list is read twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		btn_search.setBackgroundResource(R.drawable.searchhover);

		// Clears the old list object, which the current adapter still holds, before a freshly read
		// list replaces it.
		DetailList.clear();
		DetailList = GetSavedRouteDB();

		if (DetailList != null && DetailList.size() > 0) {
			savedRouteAdapter = new SavedRouteListAdapter(MapRouteActivity.this,
					DetailList);

			savedRouteAdapter.notifyDataSetChanged();

			lstSavedRoutes.setAdapter(savedRouteAdapter);
			lstSavedRoutes.setVisibility(View.VISIBLE);
			txtNoRecordsFound.setVisibility(View.GONE);

			txt_savedLabel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			lstSavedRoutes.setVisibility(View.GONE);
			txtNoRecordsFound.setVisibility(View.INVISIBLE);
			txt_savedLabel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	/**
	 * A route is stored under "source | destination" for the current TYPE, and the lookup tries
	 * both directions: for "Agra" and "Delhi" it checks "Agra | Delhi", then "Delhi | Agra". The
	 * field text is used untrimmed. Any exception is printed and the method returns false; the
	 * database is closed in the finally block.
	 */
	public boolean isRouteSaved() {
		dbHelper = new DBHelper(this);
		db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		try {
			Cursor c = dbHelper.getMaproute(db, MyApplication.TYPE,
					txtsourcecity.getText().toString() + " " + "|" + " "
							+ txtdestinationcity.getText().toString());

			if (c.getCount() > 0) {
				c.close();
				return true;
			} else {
				c.close();
				// the same route may be saved in the reverse direction
				Cursor c1 = dbHelper.getMaproute(db, MyApplication.TYPE,
				
				txtdestinationcity.getText().toString()
						+ " "
						+ "|"
						+ " "
						+ txtsourcecity.getText().toString());
				if (c1.getCount() > 0) {
					c1.close();
					return true;
				}
				c1.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return false;

	}

	/**
	 * The base class handles its own views first; afterwards the search button image is set again.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		btn_search.setBackgroundResource(R.drawable.searchhover);

		switch (v.getId()) {
		// Switching type empties both fields, restores their hints, sets TYPE and reloads the
		// saved routes of the new type.
		case R.id.btnCNG:

			/***************************** GA code *******************************/
			((MyApplication) getApplicationContext())
					.sendTracker(
							getResources().getString(
									R.string.ga_category_Maparoute),
							getResources().getString(
									R.string.ga_taglist_map_a_route_cng_action),
							getResources().getString(
									R.string.ga_taglist_map_a_route_cng_label));
			/***************************** GA code *******************************/

			txtsourcecity.setText("");

			txtsourcecity.setHint(getString(R.string.selectsourcecity));
			txtdestinationcity.setText("");
			txtdestinationcity.setHint(getString(R.string.selectdestinationcity));
			MyApplication.TYPE = "CNG";
			btnLPG.setBackgroundResource(R.drawable.lpg);
			btnCNG.setBackgroundResource(R.drawable.cngfocus);

			DetailList.clear();
			DetailList = GetSavedRouteDB();

			if (DetailList != null && DetailList.size() > 0) {
				savedRouteAdapter = new SavedRouteListAdapter(
						MapRouteActivity.this, DetailList);

				savedRouteAdapter.notifyDataSetChanged();

				lstSavedRoutes.setAdapter(savedRouteAdapter);
				lstSavedRoutes.setVisibility(View.VISIBLE);
				txtNoRecordsFound.setVisibility(View.GONE);

				txt_savedLabel.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			} else {
				lstSavedRoutes.setVisibility(View.GONE);
				txtNoRecordsFound.setVisibility(View.INVISIBLE);
				txt_savedLabel.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			break;

		// Same steps as the CNG case, with TYPE set to LPG and the LPG button highlighted.
		case R.id.btnLPG:

			/***************************** GA code *******************************/
			((MyApplication) getApplicationContext())
					.sendTracker(
							getResources().getString(
									R.string.ga_category_Maparoute),
							getResources().getString(
									R.string.ga_taglist_map_a_route_lpg_action),
							getResources().getString(
									R.string.ga_taglist_map_a_route_lpg_label));
			/***************************** GA code *******************************/

			txtsourcecity.setText("");
			txtsourcecity.setHint(getString(R.string.selectsourcecity));
			txtdestinationcity.setText("");
			txtdestinationcity.setHint(getString(R.string.selectdestinationcity));
			MyApplication.TYPE = "LPG";
			btnLPG.setBackgroundResource(R.drawable.lpgfocus);
			btnCNG.setBackgroundResource(R.drawable.cng);

			DetailList.clear();
			DetailList = GetSavedRouteDB();

			if (DetailList != null && DetailList.size() > 0) {
				savedRouteAdapter = new SavedRouteListAdapter(
						MapRouteActivity.this, DetailList);

				savedRouteAdapter.notifyDataSetChanged();

				lstSavedRoutes.setAdapter(savedRouteAdapter);
				lstSavedRoutes.setVisibility(View.VISIBLE);
				txtNoRecordsFound.setVisibility(View.GONE);

				txt_savedLabel.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			} else {
				lstSavedRoutes.setVisibility(View.GONE);
				txtNoRecordsFound.setVisibility(View.INVISIBLE);
				txt_savedLabel.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			break;

		// Needs network reachability and at least one enabled location provider; each missing one
		// opens an alert pointing at the matching settings screen instead of connecting.
		case R.id.btn_currentlocation:

			if (!((MyApplication) getApplicationContext())
					.checkNetworkRechability()) {
				// No network message
				EnableAlert(Settings.ACTION_WIRELESS_SETTINGS,
						R.string.NoInternet, this);

			} else if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& !mLocationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// gps not enabled
				EnableAlert(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
						R.string.NetworkMessage, this);

			} else {

				progressBar.setVisibility(View.VISIBLE);
				// Connecting leads to onConnected, which requests updates; the progress bar stays
				// visible until onLocationChanged hides it.
				mGoogleApiClient.connect();

			}
			break;

		// Runs the checks in a fixed order: empty start, empty destination, route already saved,
		// same city in both fields, shared first comma part; only then does geocoding start.
		case R.id.btn_maparoute:

			/***************************** GA code *******************************/
			((MyApplication) getApplicationContext())
					.sendTracker(
							getResources().getString(
									R.string.ga_category_Maparoute),
							getResources().getString(
									R.string.ga_taglist_map_a_route_action),
							getResources().getString(
									R.string.ga_taglist_map_a_route_label));
			/***************************** GA code *******************************/

			String startCityArray[] = txtsourcecity.getText().toString().trim()
					.toLowerCase().split(",");

			String destinationCityArray[] = txtdestinationcity.getText()
					.toString().trim().toLowerCase().split(",");

			if (CheckConnectivity()) {
				// Trimmed text that is empty stops here with a prompt to pick a start city.
				if (txtsourcecity.getText().toString().trim() != null
						&& txtsourcecity.getText().toString().trim().length() <= 0) {
					ShowAlert(getResources().getString(R.string.selectscity));

				} else if (txtdestinationcity.getText().toString().trim() != null
						&& txtdestinationcity.getText().toString().trim()
								.length() <= 0) {
					ShowAlert(getResources().getString(R.string.selectdcity));

				} else if (txtsourcecity.getText().toString().trim() != null
						&& txtsourcecity.getText().toString().trim().length() <= 0
						&& txtdestinationcity.getText().toString().trim() != null
						&& txtdestinationcity.getText().toString().trim()
								.length() <= 0) {
					ShowAlert(getResources().getString(R.string.selectscity));
				}

				else if (isRouteSaved()) {

					showMessageAlredyExists(MapRouteActivity.this
							.getString(R.string.msg_pathsave));

				}

				else if (txtsourcecity.getText().toString().trim() != null
						&& txtsourcecity.getText().toString().trim().length() > 0
						&& txtdestinationcity.getText().toString().trim() != null
						&& txtdestinationcity.getText().toString().trim()
								.length() > 0
						&& txtsourcecity
								.getText()
								.toString()
								.trim()
								.toLowerCase()
								.equalsIgnoreCase(
										txtdestinationcity.getText().toString()
												.trim().toLowerCase())) {
					ShowAlert(getResources().getString(
							R.string.selecte_diff_values));
				} else if (txtsourcecity.getText().toString().trim() != null
						&& txtsourcecity.getText().toString().trim().length() > 0
						&& txtdestinationcity.getText().toString().trim() != null
						&& txtdestinationcity.getText().toString().trim()
								.length() > 0
						&& startCityArray.length > 0) {

					boolean flag = false;

					for (int i = 0; i < startCityArray.length; i++) {
						if (startCityArray[i].equals(destinationCityArray[0])) {
							flag = true;
							ShowAlert(getResources().getString(
									R.string.selecte_diff_values));
							break;
						} else {
							flag = false;
						}
					}

					if (flag == false) {
						CheckJunkValidation();
					}
				} else if (txtsourcecity.getText().toString().trim() != null
						&& txtsourcecity.getText().toString().trim().length() > 0
						&& txtdestinationcity.getText().toString().trim() != null
						&& txtdestinationcity.getText().toString().trim()
								.length() > 0
						&& destinationCityArray.length > 0) {

					boolean flag = false;

					for (int i = 0; i < destinationCityArray.length; i++) {
						if (destinationCityArray[i].equals(startCityArray[0])) {
							flag = true;
							ShowAlert(getResources().getString(
									R.string.selecte_diff_values));
							break;
						} else {
							flag = false;
						}
					}

					if (flag == false) {
						CheckJunkValidation();
					}
				} else {
					CheckJunkValidation();
				}
				// Runs after every branch taken while online, including the branches that only
				// showed an alert.
				hideKeyboard(this);
			} else {
				showConnectionMessage();
			}
			break;
		}

	}

	/**
	 * Starts the geocoding chain with the trimmed start city; getLocationAsync then checks the
	 * destination itself.
	 */
	private void CheckJunkValidation() {
		// first lets check start city.
		// let it be async , boolean check

		Log.e("Sourse", txtsourcecity.getText().toString().trim());
		new getLocationAsync().execute(txtsourcecity.getText().toString()
				.trim());

	}

	/**
	 * Sends a GET for the URL-encoded name to the geocode JSON endpoint under GOOGLE_API_URL,
	 * joins the response lines into one string and parses it with Gson. The result is true only
	 * when the status equals "OK" ignoring case. A non-200 reply throws a RuntimeException that
	 * the last catch swallows, so every error ends as false.
	 */
	public boolean getlocation(String city_name) {
		boolean flag = false;
		try {
			URL url = new URL(
					ConstantCodes.GOOGLE_API_URL + "geocode/json?address="
							+ URLEncoder.encode(city_name) + "&sensor=false");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String output = "";

			String full = "";

			while ((output = br.readLine()) != null) {
				System.out.println(output);
				full += output;

			}

			Gson gson = new Gson();
			GoogleAPIAdressPojo addressReply;
			addressReply = gson.fromJson(full, GoogleAPIAdressPojo.class);

			// A null parse result or a missing status raises a NullPointerException here, which
			// leaves flag false.
			try {
				String Status = addressReply.getStatus();
				Log.e("Status", "Status");

				if (Status.equalsIgnoreCase("OK")) {
					flag = true;

				} else {

					flag = false;
				}

			} catch (NullPointerException e) {

			}

			conn.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e("MalformedURLException", e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("IOException", e.toString());

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Exception", e.toString());
		}

		return flag;

	}

	// **********************************************************//
	private void NavigateToMap() {

		Intent i = new Intent(MapRouteActivity.this,
				MapARoute_MapViewActivity.class);

		String scity;

		if (MyApplication.CurrentLocation) {

			if (selectedCity.length() > 0
					&& txtsourcecity.getText().toString().trim().contains(selectedCity)) {

				scity = selectedCity + ", " + selectedState;
				i.putExtra("CurrentLoctionMapRoute", "true");
			} else {
				i.putExtra("CurrentLoctionMapRoute", "false");
				scity = txtsourcecity.getText().toString();
			}

		} else {
			i.putExtra("CurrentLoctionMapRoute", "false");
			scity = txtsourcecity.getText().toString();
		}

		i.putExtra("SourceCity", scity);

		// The destination is sent untrimmed here, unlike in showMessageAlredyExists.
		i.putExtra("DestinationCity", txtdestinationcity.getText().toString());

		startActivity(i);
	}

	// **********************************************************//

	public void showMessageAlredyExists(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MapRouteActivity.this);
		builder.setMessage(message)
				.setCancelable(false)
				.setTitle(MapRouteActivity.this.getString(R.string.msg_header))
				.setPositiveButton(MapRouteActivity.this.getString(R.string.msg_btnok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								Intent i = new Intent(MapRouteActivity.this,
										MapARoute_MapViewActivity.class);

								String scity;

								if (MyApplication.CurrentLocation) {

									if (selectedCity.length() > 0
											&& txtsourcecity.getText().toString()
											.trim().contains(selectedCity)) {
										scity = selectedCity + ", "
												+ selectedState;

										i.putExtra("CurrentLoctionMapRoute",
												"true");

									} else {
										scity = txtsourcecity.getText()
												.toString().trim();

										i.putExtra("CurrentLoctionMapRoute",
												"false");
									}
								} else {
									i.putExtra("CurrentLoctionMapRoute", "false");
									scity = txtsourcecity.getText().toString();

								}

								i.putExtra("SourceCity", scity);

								i.putExtra("DestinationCity", txtdestinationcity
										.getText().toString().trim());

								startActivity(i);

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	// ********************************************************* //

	// code ------------------------ for database

	public ArrayList<SavedRoute_Pojo> GetSavedRouteDB() {

		ArrayList<SavedRoute_Pojo> tmpDetailLists = new ArrayList<>();
		DBHelper dbHelper = new DBHelper(this);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH,
				null, SQLiteDatabase.OPEN_READWRITE);

		Cursor c = dbHelper.getMultistates(db, MyApplication.TYPE);
		// newest saved routes first
		c.moveToLast();

		for (int i = 0; i < c.getCount(); i++) {

			SavedRoute_Pojo InfoModel = new SavedRoute_Pojo();

			InfoModel.setType(c.getString(c.getColumnIndex("Type")));
			InfoModel.setCityName(c.getString(c.getColumnIndex("CityName")));

			InfoModel.setLat(c.getString(c.getColumnIndex("Lat")));
			InfoModel.setLong(c.getString(c.getColumnIndex("Long")));

			InfoModel.setRoute(c.getString(c.getColumnIndex("Route")));

			tmpDetailLists.add(InfoModel);
			c.moveToPrevious();

		}
		c.close();
		db.close();
		return tmpDetailLists;
	}

	/**
	 * Once connected, updates are requested with this activity as the listener; the first
	 * delivered fix goes to onLocationChanged.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, S_LOCATION_REQUEST, this);
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Coordinates are reset to 0 before checking, so a fix that is rejected leaves them at 0. A
	 * fix with latitude or longitude exactly 0.0 counts as no fix. CurrentLocation is set true
	 * before reverse geocoding, so it stays true even if the lookup fails.
	 */
	@Override
	public void onLocationChanged(Location location) {

		MyApplication.myLat = 0.0;
		MyApplication.myLong = 0.0;

		if (location != null) {
			if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {

				MyApplication.myLat = location.getLatitude();
				MyApplication.myLong = location.getLongitude();

				MyApplication.CurrentLocation = true;

				geocoder = new Geocoder(MapRouteActivity.this,
						Locale.getDefault());
				try {
					// Asks the platform Geocoder for at most one address at the fix; an
					// IOException from it shows the location-not-found alert.
					List<Address> addresses = geocoder.getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);

					if (addresses != null && addresses.size() > 0) {
						MyApplication.myAddres = addresses.get(0)
								.getAddressLine(0);

						for (int k = 1; k <= addresses.get(0)
								.getMaxAddressLineIndex(); k++) {
							MyApplication.myAddres += ","
									+ addresses.get(0).getAddressLine(k);
						}

						MyApplication.CITY = addresses.get(0).getLocality();

						MyApplication.STATE = addresses.get(0)
								.getAdminArea();

						progressBar.setVisibility(View.GONE);

						selectedCity = MyApplication.CITY;
						selectedState = MyApplication.STATE;

						// Passing false to setText fills the field without filtering, so no
						// suggestion dropdown opens.
						txtsourcecity.setText(selectedCity + ", "
								+ selectedState, false);

						progressBar.setVisibility(View.GONE);

					} else {
						progressBar.setVisibility(View.GONE);
						ShowAlert(MapRouteActivity.this
								.getString(R.string.location_not_found));
					}
				} catch (IOException e) {
					e.printStackTrace();
					progressBar.setVisibility(View.GONE);
					ShowAlert(MapRouteActivity.this
							.getString(R.string.location_not_found));
				}
			} else {
				progressBar.setVisibility(View.GONE);
				ShowAlert(MapRouteActivity.this
						.getString(R.string.location_not_found));
			}
		} else {
			progressBar.setVisibility(View.GONE);
			ShowAlert(MapRouteActivity.this
					.getString(R.string.location_not_found));
		}
		// Disconnecting in every branch stops further updates, so each tap yields one handled fix.
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Disconnects when the screen stops while a location request is still pending, so no fixes
	 * arrive in the background.
	 */
	@Override
	public void onStop() {

		super.onStop();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

}
