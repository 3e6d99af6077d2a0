/*
 * Shows the saved favourite stations from the local SQLite database in a list. The user can filter
 * the list by text, swipe a row to reveal a delete button, and tap a row to open a map of the list
 * at that index. onResume reloads the rows into the static infolist and builds a new
 * FavoriteAdapter over it. The adapter, its Filter, the touch listener and the delete dialog all
 * read and replace that same static list, so whichever list infolist points to at the moment
 * decides which rows show and which row a position refers to. A banner ad is requested on create;
 * while it fails to load, a timer cycles fallback images, and banner clicks open a page chosen by
 * the rotation index.
 */
package com.dorvaza.pelmeno;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.lazylist.ImageDownloader;
import com.dorvaza.map.Favorite_MapViewActivity;
import com.dorvaza.parser.StationDetail;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class FavoriteActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener {
	private static ListView listBookMark;
	private FavoriteAdapter adapter;
	static TextView txtNoRecordsFound;

	static MyTouchListener mOnTouchListener;
	/**
	 * Shared list that gets reassigned. GetFavoritesFromDB replaces it with fresh rows and
	 * publishResults replaces it with filter output, while getView, delete and swipe handling
	 * index into it by row position.
	 */
	static ArrayList<StationDetail> infolist = new ArrayList<StationDetail>();
	/**
	 * Fixed list handed to the adapter by onSetEmpty; nothing in this file adds to it.
	 */
	private static final ArrayList<StationDetail> empty = new ArrayList<StationDetail>();
	static Boolean isSwipeDetected = false;
	// ---------------- swipe work-------------------
	private EditText edt_search;
	/**
	 * Set in onCreate and used by the adapter for its inflater and the delete dialog, so an
	 * adapter must not be built before onCreate runs.
	 */
	static Context mContext;
	private static ImageButton imgbtn_search_sub;
	private ProgressBar progressBar;
	// ---------------- swipe work-------------------

	// ---------------- Add ------------------------//
	private AdView adView;
	private static TextView txtHeader;
	static DBHelper dbHelper;
	/**
	 * Opened and closed around each read or delete rather than held open for the activity's life.
	 */
	static SQLiteDatabase db;
	static ImageButton imgbtn_search_main;
	private static ImageButton imgbtn_close;
	private View ll_header, ll_search_header;

	/**
	 * The timer and task exist only while the banner ad has failed to load; onAdLoaded and
	 * onDestroy cancel them and null them out.
	 */
	private MyTimerTask myTask;
	private Timer mTimer;
	/**
	 * Gates the banner click handler, which opens a page only while the fallback images are
	 * showing.
	 */
	private boolean isAdLoaded = false;
	// ---------------- Add ------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_favorite_list_layout);
		((MyApplication) getApplicationContext())
				.addActivity(FavoriteActivity.this);
		mContext = this;
		((MyApplication) getApplicationContext()).sendTracker(getResources()
				.getString(R.string.ga_category_favoritestationlist),
				getResources().getString(R.string.ga_taglist_onload_action),
				getResources().getString(R.string.ga_taglist_onload_label));
		// The base components come first because btn_favourite is not declared here, and
		// initComponent uses it. addListner must follow initComponent, since it attaches to
		// edt_search, which initComponent looks up.
		super.initComponents();
		super.addListener();
		setDefault();
		initComponent();
		addListner();

		// ----- To enable AdMob banners ------------//
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Failures can repeat; the null check keeps a second failure from starting a
				// second timer. The first tick runs at once, then every 10000 ms.
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", errorCode + "");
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
				if (mTimer != null) {
					mTimer.cancel(); // No need for the timer any more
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

		// ----- To enable AdMob banners ------------//

		// ----- add onclicktlister for popup----------------------//
		adView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// adposition is the index the next tick will show, because run increments it after
				// choosing an image. For example, after the first tick shows image 0, adposition
				// is 1, so a click opens the first page. adposition 0 covers both the time before
				// any tick and the time after the third image.
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					if (adposition == 1) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://www.vendor.example/cityguide"));
						startActivity(intent);
					} else if (adposition == 2) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://www.vendor.example/mynino"));
						startActivity(intent);
					} else if (adposition == 0 || adposition == 3) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/"));
						startActivity(intent);
					}
				}
			}
		});
		// ----- End of add onclicktlister for popup----------------------//
	}

	private void addListner() {
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text that is only spaces counts as empty and falls to the reset branch.
				if (edt_search.getText().toString().trim().length() > 0) {
					// Filtering always searches the adapter's full snapshot, so typing more or
					// deleting characters both give correct results.
					adapter.getFilter().filter(
							edt_search.getText().toString().trim());
					// Filtering runs asynchronously, so infolist still holds the previous results
					// here; publishResults sets the visibility again once the new results arrive.
					if (infolist.size() <= 0) {
						txtNoRecordsFound.setVisibility(View.VISIBLE);
					} else {
						txtNoRecordsFound.setVisibility(View.GONE);
					}
				} else {
					// Emptied text shows every favourite again.
					adapter.getFilter().filter("");
				}
			}
		});

		edt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is consumed; any other action returns false and gets the
				// default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((MyApplication) getApplicationContext()).sendTracker(
							getResources().getString(
									R.string.ga_category_favoritestationlist),
							getResources().getString(
									R.string.ga_taglist_favorite_search_action),
							getResources().getString(
									R.string.ga_taglist_favorite_search_label));
					// The search key re-runs the same filter as typing, and with blank text it
					// only warns.
					if (edt_search.getText().toString().trim().length() > 0) {
						hideKeyboard(FavoriteActivity.this);
						adapter.getFilter().filter(
								edt_search.getText().toString().trim());

					} else {
						hideKeyboard(FavoriteActivity.this);
						Toast.makeText(FavoriteActivity.this,
								"Enter Search Text", Toast.LENGTH_LONG).show();
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	private void initComponent() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ll_header = findViewById(R.id.ll_header);
		ll_search_header = findViewById(R.id.ll_search_header);
		imgbtn_search_main = (ImageButton) findViewById(R.id.img_search_favorite);
		imgbtn_search_main.setVisibility(View.VISIBLE);
		imgbtn_search_main.setOnClickListener(this);
		imgbtn_search_sub = (ImageButton) findViewById(R.id.img_search_sub);
		imgbtn_search_sub.setOnClickListener(this);
		imgbtn_close = (ImageButton) findViewById(R.id.btn_close);
		imgbtn_close.setOnClickListener(this);

		edt_search = (EditText) findViewById(R.id.edt_search);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titlefavotite));
		btn_favourite.setBackgroundResource(R.drawable.bookmarkhover);
		txtNoRecordsFound = (TextView) findViewById(R.id.txtNoRecordsFound);
		txtNoRecordsFound.setText(getString(R.string.NoRecords_fovorite));
		listBookMark = (ListView) findViewById(R.id.lstStation);
		// The helper is kept static so the static adapter's delete handler can reach it.
		dbHelper = new DBHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setDefault();
		ConstantCodes.current_class = "Favorite";
		btn_favourite.setBackgroundResource(R.drawable.bookmarkhover);
		GetFavoritesFromDB();
		// getView attaches the static mOnTouchListener to each row, so it must exist before the
		// list is drawn.
		mOnTouchListener = new MyTouchListener();
		adapter = new FavoriteAdapter(infolist);
		listBookMark.setAdapter(adapter);
		listBookMark.setOnItemClickListener(this);
		
		if (adView != null) {
			adView.resume();
		}
		// With no search text the search bar is hidden. Otherwise the kept text is applied again
		// to the freshly loaded rows.
		if (edt_search.getText().toString().equals("")) {
			edt_search.setText("");
			ll_search_header.setVisibility(View.GONE);
			ll_header.setVisibility(View.VISIBLE);
		} else {
			adapter.getFilter().filter(edt_search.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the shared bottom buttons. The favourites button highlight is set
		// again afterwards.
		super.onClick(v);
		btn_favourite.setBackgroundResource(R.drawable.bookmarkhover);
		switch (v.getId()) {
		case R.id.img_search_favorite:
			ll_header.setVisibility(View.GONE);
			ll_search_header.setVisibility(View.VISIBLE);
			edt_search.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
			// Clearing the text fires afterTextChanged, which filters with an empty string and
			// shows every favourite.
			edt_search.setText("");
			break;

		case R.id.btn_close:
			ll_header.setVisibility(View.VISIBLE);
			ll_search_header.setVisibility(View.GONE);
			// An empty constraint makes the filter publish the full snapshot.
			adapter.getFilter().filter("");
			hideKeyboard(this);
			break;
		}

	}

	// ---------------- Inner Adapter Class ------------------------//
	// ---------------swipe work ---------------------------------//
	@SuppressLint("InflateParams")
	public static class FavoriteAdapter extends BaseAdapter implements Filterable {
		/**
		 * getCount and getItem read mData, which changeData sets; getView reads infolist, which
		 * mData holds except while the list is set empty.
		 */
		ArrayList<StationDetail> mData;
		/**
		 * Copy of the full list taken on the first filter run. Every later filter searches this
		 * copy rather than the current filtered list, so widening the text brings rows back.
		 */
		ArrayList<StationDetail> mOriginalValues;
		View.OnTouchListener _Listener;
		private final ImageDownloader imageDownloadeer = new ImageDownloader();
		private final LayoutInflater inflater;

		/**
		 * Constructor of FavoriteAdapter
		 * 
		 * @param data
		 */
		public FavoriteAdapter(ArrayList<StationDetail> data) {
			// mData is the same list object as infolist at construction time; changeData later
			// points it at whatever list is passed.
			mData = data;

			inflater = LayoutInflater.from(mContext);

		}

		/**
		 * Method to update data
		 * 
		 * @param data
		 */
		public void changeData(ArrayList<StationDetail> data) {
			mData = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change when rows are removed or filtered.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This holder is discarded on the recycled branch, which reads the stored one instead.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_row, null);
				holder.imgCompanyLogo = (ImageView) convertView
						.findViewById(R.id.lstImage);
				holder.txtCategoryName = (TextView) convertView
						.findViewById(R.id.txtlstitem);
				holder.txtCategoryAddress = (TextView) convertView
						.findViewById(R.id.txtlstaddressitem);
				holder.btnDelete = (Button) convertView
						.findViewById(R.id.btnDelete);
				holder.imgStatationType = (ImageView) convertView
						.findViewById(R.id.img_station_type);
				holder.txtlstDistance = (TextView) convertView
						.findViewById(R.id.txtlstDistance);
				holder.txtlstDistance.setVisibility(View.GONE);
				holder.btnDelete.setBackgroundColor(Color.RED);
				// The listener is attached once per inflated row and reads the position from the
				// button's tag, which is set on each bind, so recycled rows delete the current
				// row.
				holder.btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						final int pos = (Integer) v.getTag();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle("Alert!");
						builder.setMessage("Are you sure you want to delete?");

						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										 // Clears the row's swipe flag, deletes the station from
										 // the Favourite table by station id, and then removes the
										 // row from both infolist and the snapshot. For example,
										 // if the snapshot is [A,B,C] and the filtered list is
										 // [A,C], deleting position 1 removes C from both, and
										 // closing the search shows [A,B].
										 db =
										 SQLiteDatabase.openDatabase(MyApplication.DB_PATH,
										 null,
										 SQLiteDatabase.OPEN_READWRITE);
										 infolist.get(pos).setVisible(false);
										 dbHelper.RemoveRecord(db , "Favourite",
										 infolist.get(pos).getStation_id());
											
											// The unfiltered snapshot loses it too, so closing the
											// search does not bring it back.
											StationDetail removed = infolist.remove(pos);
											// After an empty filter, infolist and the snapshot are
											// the same object, so this second removal finds
											// nothing more to remove. A null snapshot means no
											// filter has run yet.
											if (mOriginalValues != null)
												mOriginalValues.remove(removed);
											
										 // With no rows left there is nothing to search, so the
										 // search button hides and the empty message shows.
										 if (infolist.size() > 0)
										 {
											 imgbtn_search_main.setVisibility(View.VISIBLE);
											 txtNoRecordsFound.setVisibility(View.GONE);
										 }
										 else 
										 {
											 imgbtn_search_main.setVisibility(View.GONE);
											 txtNoRecordsFound.setVisibility(View.VISIBLE);
										 }
											
										// v is the tapped delete button; it hides at once rather
										// than waiting for the redraw.
										v.setVisibility(View.GONE);
										changeData(infolist);
										FavoriteAdapter.this.notifyDataSetChanged();
										 db.close();
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Do nothing
									}
								});
						builder.create().show();
					}
				});
				// The holder is stored under the layout id key because the plain tag holds the
				// position. MyTouchListener reads both tags.
				convertView.setTag(R.layout.list_item_row, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.layout.list_item_row);
			}
			// The position is set on every bind, so a recycled view always reports the row it
			// currently shows.
			convertView.setTag(Integer.valueOf(position));
			convertView.setOnTouchListener(mOnTouchListener);
			holder.btnDelete.setTag(Integer.valueOf(position));
			// Swipe state lives on the StationDetail rather than the view, so a recycled view
			// shows the right button state for its row.
			if (infolist.get(position).isVisible()) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			} else {
				holder.btnDelete.setVisibility(View.GONE);
			}
			

			if (infolist.get(position).getLogo().trim().length() > 0) {
				imageDownloadeer.download(
						infolist.get(position).getLogo().trim().toString(),
						holder.imgCompanyLogo);
			} else {
				holder.imgCompanyLogo.setImageBitmap(DEFAULT_IMAGE);
			}
			holder.txtCategoryName
					.setText(infolist.get(position).getStation_name());

			holder.txtCategoryAddress
					.setText(infolist.get(position).getAddress());

			// A recycled row may still show the previous station's type icon.
			holder.imgStatationType.setImageDrawable(null);
			if (infolist.get(position).getGas_station_type() != null
					&& !infolist.get(position).getGas_station_type().equals("")) 
			{
				if (infolist.get(position).getGas_station_type()
						.equals("Daughter")) 
				{
					holder.imgStatationType
							.setImageResource(R.drawable.daughter_station);
				} 
				else if (infolist.get(position).getGas_station_type()
						.equals("Online")) 
				{
					holder.imgStatationType
							.setImageResource(R.drawable.online_station);
				}
			}
			return convertView;
		}

		/**
		 * Sub class to store ViewHolder
		 */
		class ViewHolder {
			ImageView imgCompanyLogo, imgStatationType;
			TextView txtCategoryName, txtCategoryAddress, txtlstDistance;
			Button btnDelete;
		}

		// One filter for the adapter, so successive requests are run and published in order.
		private Filter filter;

		@Override
		public Filter getFilter() {

			// The filter is built once and kept in the field.
			if (filter == null)
				filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// Runs on the UI thread. It replaces the shared infolist with the result list;
					// for an empty constraint that list is mOriginalValues itself.
					infolist = (ArrayList<StationDetail>) results.values; // has
																			// the
																			// filtered
																			// values
					changeData(infolist); // notifies the data with new
											// filtered values

					if (results.count <= 0) {
						txtNoRecordsFound.setVisibility(View.VISIBLE);
						imgbtn_search_main.setVisibility(View.GONE);
					} else {
						txtNoRecordsFound.setVisibility(View.GONE);
						imgbtn_search_main.setVisibility(View.VISIBLE);
					}
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults(); // Holds the
																	// results
																	// of a
																	// filtering
																	// operation
																	// in values
					ArrayList<StationDetail> FilteredArrList = new ArrayList<StationDetail>();

					// Runs off the UI thread. The snapshot copies whatever infolist holds on the
					// first call after this adapter was created.
					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<StationDetail>(
								infolist); // saves the original data in
											// mOriginalValues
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
						// The match is a case-insensitive substring test on address, station name
						// or station type. For example, "onl" matches any row whose type is
						// "Online".
						constraint = constraint.toString().toLowerCase(
								Locale.getDefault());
						for (int i = 0; i < mOriginalValues.size(); i++) {
							StationDetail data = mOriginalValues.get(i);
							Log.e("data.gas_station_type.",
									String.valueOf(data.gas_station_type));
							if (data.getAddress()
									.toLowerCase(Locale.getDefault()).contains(constraint.toString())
									|| data.getStation_name()
											.toLowerCase(Locale.getDefault())
											.contains(constraint.toString())
									|| (data.gas_station_type != null && data.gas_station_type
											.toLowerCase(Locale.getDefault())
											.contains(constraint.toString()))) {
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

			return filter;

		}

	}

	// ---------------swipe work ---------------------------------//

	// --- Start : Work for empty swipe screen -------------//
	public void onSetEmpty(View v) {
		// Shows an empty list without changing infolist; onSetData puts the current infolist back.
		adapter.changeData(empty);
	}

	public void onSetData(View v) {
		adapter.changeData(infolist);
	}

	// --- End : Work for empty swipe screen -------------//

	public void GetFavoritesFromDB() {
		progressBar.setVisibility(View.VISIBLE);
		// A new list object is built, so an adapter still holding the old list keeps showing it
		// until onResume builds a new adapter.
		infolist = new ArrayList<StationDetail>();
		db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH,
				null, SQLiteDatabase.OPEN_READWRITE);

		Cursor cursor = dbHelper.getFavouriteList(db);
		// Each of the getCount iterations reads the current row and then advances, so an empty
		// cursor adds nothing.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			StationDetail InfoModel = new StationDetail();

			InfoModel.setType(cursor.getString(cursor.getColumnIndex("Type")));
			
			InfoModel.setAddress(cursor.getString(cursor
					.getColumnIndex("Address")));
			InfoModel.setCompany_name(cursor.getString(cursor
					.getColumnIndex("Company")));
			// The station name is read by column position 2, unlike the other fields, which are
			// read by column name.
			InfoModel.setStation_name(cursor.getString(2)); 
			InfoModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
			InfoModel.setContact_no(cursor.getString(cursor
					.getColumnIndex("Phone")));
			InfoModel.setLatitude(cursor.getString(cursor.getColumnIndex("Lat")));
			InfoModel.setLongitude(cursor
					.getString(cursor.getColumnIndex("Long")));
			InfoModel.setStation_id(cursor.getString(cursor
					.getColumnIndex("StationId")));

			InfoModel
					.setLogo(cursor.getString(cursor.getColumnIndex("ImageName")));
			InfoModel.setGas_station_type(cursor.getString(cursor
					.getColumnIndex("StationType")));

			infolist.add(InfoModel);
			cursor.moveToNext();
		}

		// The search button is shown only when there is something to search.
		if (infolist.size() > 0) 
		{
			txtNoRecordsFound.setVisibility(View.GONE);
			imgbtn_search_main.setVisibility(View.VISIBLE);
		} 
		else 
		{
			txtNoRecordsFound.setVisibility(View.VISIBLE);
			imgbtn_search_main.setVisibility(View.GONE);
		}
		progressBar.setVisibility(View.GONE);
		// The cursor is closed before the database that produced it.
		cursor.close();
		db.close();
	}

	/**
	 * Index of the next fallback image. It cycles 0, 1, 2 and back to 0, and the banner click
	 * handler reads it.
	 */
	int adposition = 0;

	// Rotates the fallback banner images while no ad is loaded
	class MyTimerTask extends TimerTask {
		final int[] baner = { R.drawable.admob_1, R.drawable.admob_2,
				R.drawable.admob_3 };

		public void run() {
			// The image for this tick is chosen before the index advances.
			final int banner_id = baner[adposition];
			if (adView != null) {
				// Timer runs on its own thread, and views may only be changed on the UI thread.
				FavoriteActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						adView.setBackgroundResource(banner_id);
					}
				});
			}
			adposition++;
			// Wraps after the last entry, so with three images the index goes 2 to 0.
			if (adposition > baner.length - 1) {
				adposition = 0;
			}

		}
	}

	// -----swipe work
	class MyTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The holder and position come from the two tags getView sets on the row.
			final FavoriteAdapter.ViewHolder holder = (FavoriteAdapter.ViewHolder) v
					.getTag(R.layout.list_item_row);

			int action = event.getAction();
			final int position = (Integer) v.getTag();
			switch (action) {
			// Crude swipe detection..
			case MotionEvent.ACTION_DOWN:
				// Swipe state is held in activity fields and reset on each release, so only one
				// gesture is tracked at a time.
				action_down_x = (int) event.getX();
				break;

			case MotionEvent.ACTION_UP:
				// The gesture is judged on release using the last move's offset; the fields are
				// then zeroed for the next touch.
				calcuateDifference(holder, position);
				action_down_x = action_up_x = difference = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				action_up_x = (int) event.getX();
				// Positive means the finger moved left. For example, down at 300 and last move at
				// 220 gives 80.
				difference = action_down_x - action_up_x;
				break;
			}
			// Consuming every event means the row's own click handling never runs, so a tap is
			// recognised in calcuateDifference instead.
			return true;
		}
	}

	private void calcuateDifference(final FavoriteAdapter.ViewHolder holder, final int position) {
		runOnUiThread(new Runnable() {
			public void run() {
				// A leftward move of more than 60 reveals delete, a rightward move of more than 60
				// hides it, and anything in between, including a touch with no move (difference
				// 0), counts as a tap that opens the map.
				if (difference > MIN_DISTANCE_HORIZONATL) {
					holder.btnDelete.setVisibility(View.VISIBLE);
					infolist.get(position).setVisible(true);
					adapter.changeData(infolist);
				} else if (difference < -MIN_DISTANCE_HORIZONATL) {
					holder.btnDelete.setVisibility(View.GONE);
					infolist.get(position).setVisible(false);
					adapter.changeData(infolist);
				} else {
					((MyApplication) getApplicationContext())
							.sendTracker(
									getResources()
											.getString(
													R.string.ga_category_favoritestationlist),
									getResources()
											.getString(
													R.string.ga_taglist_favorite_viewonmap_action),
									getResources()
											.getString(
													R.string.ga_taglist_favorite_viewonmap_label));
					Intent navigateToMap_Intent = new Intent(FavoriteActivity.this,
							Favorite_MapViewActivity.class);

					// Passes the list currently shown, which may be filtered, along with the
					// tapped position, so the index matches that list.
					navigateToMap_Intent.putExtra("List",
							infolist);
					navigateToMap_Intent.putExtra("Selcted Index", position);
					// Navigate only when the network is reachable
					if (((MyApplication) getApplicationContext())
							.checkNetworkRechability())
					{
						startActivity(navigateToMap_Intent);
					} else {
						EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
								R.string.NoInternet, FavoriteActivity.this);
					}				}
			}
		});
	}

	// -----swipe work

	
	// ---------------- Inner Adapter Class ------------------------//

	// ----------OnclickEvent for Map-----------//
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		((MyApplication) getApplicationContext()).sendTracker(getResources()
				.getString(R.string.ga_category_favoritestationlist),
				getResources()
						.getString(R.string.ga_taglist_favorite_viewonmap_action),
				getResources()
						.getString(R.string.ga_taglist_favorite_viewonmap_label));
		// The same map launch as a tap, for item clicks that the ListView delivers.
		Intent navigateToMap_Intent = new Intent(FavoriteActivity.this,
				Favorite_MapViewActivity.class);
		navigateToMap_Intent.putExtra("List", infolist);
		navigateToMap_Intent.putExtra("Selcted Index", arg2);
		// Navigate only when the network is reachable
		if (((MyApplication) getApplicationContext()).checkNetworkRechability()) 
		{
			startActivity(navigateToMap_Intent);
		}
		 else {
			EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
					R.string.NoInternet, FavoriteActivity.this);
		}

	}

	// ----------OnclickEvent for Map-----------//

	@Override
	public void onBackPressed() {
		// After the normal back handling, the application's stored activity stack is cleared.
		super.onBackPressed();
		((MyApplication) getApplicationContext()).clearStack();
	}

	/**
	 * Compared with the MotionEvent x offset, which is in pixels.
	 */
	private static final int MIN_DISTANCE_HORIZONATL = 60;

	private int action_down_x = 0;
	private int action_up_x = 0;

	private int difference = 0;

	@Override
	public void onPause() {
		// Pauses the banner while the screen is not in the foreground; onResume resumes it.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the fallback rotation so the timer thread does not keep posting to a destroyed
		// activity.
		if (mTimer != null) {
			mTimer.cancel(); // No need for the timer any more
			mTimer = null;
			myTask = null;
		}
		if (adView != null) {
			adView.destroy();
		}
	}
}
