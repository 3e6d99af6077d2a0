/*
 * Keeps favourites, saved routes and each route's stations in one SQLite file. A screen calls
 * createDatabaseFile so that onCreate builds the three tables, then opens the file itself and may
 * call updateColumns. It then passes that handle to the insert, query and delete methods, which
 * never open or close it. Cursors returned here belong to the caller, who must close them. Route
 * stations are tied to a route only by matching CityName and Type text, not by a key.
 */
package com.dorvaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of favourite stations, saved routes and the stations along each saved route.
 * Screens open the file themselves (MyApplication.DB_PATH) and pass the handle in.
 *
 * In Favourite and RoureStationDetails the station name is the third column (index 2), because
 * screens read it by position from the cursors returned here.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME_NEW = "pelmeno.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing, so columns added
	 * later rely on updateColumns instead.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * There is no unique constraint on StationId, so the same station can be saved twice;
	 * isAvailabel and RemoveRecord match every such row.
	 */
	private static final String CREATE_FAVOURITE = "CREATE TABLE IF NOT EXISTS Favourite ("
			+ "Id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, Name TEXT, Company TEXT, "
			+ "Address TEXT, City TEXT, Phone TEXT, Lat TEXT, Long TEXT, Distance TEXT, "
			+ "ImageName TEXT, StationId TEXT, StationType TEXT)";

	// Route key CityName is "source | destination"; Lat and Long hold "source,destination"
	private static final String CREATE_MAPROUTES = "CREATE TABLE IF NOT EXISTS Maproutes ("
			+ "Id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, CityName TEXT, Lat TEXT, "
			+ "Long TEXT, Route TEXT)";

	/**
	 * CityName holds the same route key as Maproutes.CityName, which is how a saved route finds
	 * its stations.
	 */
	private static final String CREATE_ROUTE_STATIONS = "CREATE TABLE IF NOT EXISTS RoureStationDetails ("
			+ "Id INTEGER PRIMARY KEY AUTOINCREMENT, Type TEXT, Name TEXT, Company TEXT, "
			+ "Address TEXT, City TEXT, Phone TEXT, Lat TEXT, Long TEXT, Distance TEXT, "
			+ "ImageName TEXT, StationId TEXT, CityName TEXT, StationType TEXT)";

	public DBHelper(Context context) {
		super(context, DB_NAME_NEW, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is new; IF NOT EXISTS keeps it harmless if a table is already
		// there.
		db.execSQL(CREATE_FAVOURITE);
		db.execSQL(CREATE_MAPROUTES);
		db.execSQL(CREATE_ROUTE_STATIONS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only one version so far
	}

	// Creates the database file and its tables when missing
	public void createDatabaseFile() {
		// getWritableDatabase runs onCreate on a new file; the handle is closed straight away
		// because screens open the file by path themselves.
		getWritableDatabase().close();
	}

	// Adds the StationType column to tables made before it existed
	public void updateColumns(SQLiteDatabase db) {
		// Must run on the handle before inserts, since stationValues always writes StationType and
		// an insert into a table lacking that column fails and returns -1.
		addColumnIfMissing(db, "Favourite", "StationType");
		addColumnIfMissing(db, "RoureStationDetails", "StationType");
	}

	private void addColumnIfMissing(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		boolean found = false;
		while (c.moveToNext()) {
			// Compared case-insensitively, as SQLite treats column names, so "stationtype" also
			// counts as present.
			if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
				found = true;
			}
		}
		c.close();
		if (!found) {
			// ADD COLUMN appends at the end, so Name keeps index 2 for positional readers, and
			// existing rows get a null StationType.
			db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
		}
	}

	// ---------------- Favourite ----------------

	public long insertToFavourite(SQLiteDatabase db, String name, String company,
			String type, String address, String city, String phone, String lat,
			String lng, String distance, String imageName, String stationId,
			String stationType) {
		ContentValues cv = stationValues(name, company, type, address, city, phone,
				lat, lng, distance, imageName, stationId, stationType);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert("Favourite", null, cv);
	}

	// The station columns shared by Favourite and RoureStationDetails
	private ContentValues stationValues(String name, String company, String type,
			String address, String city, String phone, String lat, String lng,
			String distance, String imageName, String stationId, String stationType) {
		ContentValues cv = new ContentValues();
		cv.put("Type", type);
		cv.put("Name", name);
		cv.put("Company", company);
		cv.put("Address", address);
		cv.put("City", city);
		cv.put("Phone", phone);
		cv.put("Lat", lat);
		cv.put("Long", lng);
		cv.put("Distance", distance);
		cv.put("ImageName", imageName);
		cv.put("StationId", stationId);
		cv.put("StationType", stationType);
		return cv;
	}

	// All favourites, every column in table order
	public Cursor getFavouriteList(SQLiteDatabase db) {
		// Null columns means every column, which keeps Name at index 2 for readers that go by
		// position.
		return db.query("Favourite", null, null, null, null, null, null);
	}

	// True when the station is a favourite
	public boolean isAvailabel(SQLiteDatabase db, String stationId) {
		Cursor c = db.query("Favourite", null, "StationId = ?",
				new String[] { stationId }, null, null, null);
		// The cursor is closed here because only its count is needed.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	// Deletes the station's rows from the given table, returns the number deleted
	public int RemoveRecord(SQLiteDatabase db, String table, String stationId) {
		// Only Favourite and RoureStationDetails have a StationId column. Every matching row is
		// deleted, so a station saved twice returns 2.
		return db.delete(table, "StationId = ?", new String[] { stationId });
	}

	// ---------------- Maproutes ----------------

	public long insertToMaproute(SQLiteDatabase db, String type, String cityName,
			String lat, String lng, String route) {
		ContentValues cv = new ContentValues();
		cv.put("Type", type);
		cv.put("CityName", cityName);
		cv.put("Lat", lat);
		cv.put("Long", lng);
		cv.put("Route", route);
		return db.insert("Maproutes", null, cv);
	}

	// The saved route with this key and type
	public Cursor getMaproute(SQLiteDatabase db, String type, String cityName) {
		// Exact match on both values; with no unique key, a route saved twice returns both rows.
		return db.query("Maproutes", null, "Type = ? AND CityName = ?",
				new String[] { type, cityName }, null, null, null);
	}

	// All saved routes of a type, oldest first
	public Cursor getMultistates(SQLiteDatabase db, String type) {
		// Ordering by the AUTOINCREMENT Id returns routes in the order they were saved.
		return db.query("Maproutes", null, "Type = ?", new String[] { type },
				null, null, "Id");
	}

	// ---------------- RoureStationDetails ----------------

	public long insertToRoureStationDetail(SQLiteDatabase db, String name,
			String company, String type, String address, String city,
			String phone, String lat, String lng, String distance,
			String imageName, String stationId, String cityName,
			String stationType) {
		ContentValues cv = stationValues(name, company, type, address, city, phone,
				lat, lng, distance, imageName, stationId, stationType);
		// This is the one column route stations have beyond favourites, and it ties the row to its
		// Maproutes key.
		cv.put("CityName", cityName);
		return db.insert("RoureStationDetails", null, cv);
	}

	// Stations saved for a route key and type
	public Cursor getStationDetails(SQLiteDatabase db, String type, String cityName) {
		// Returns the same rows as getRoureStationDetails, which takes the two strings in the
		// opposite order.
		return getRoureStationDetails(db, cityName, type);
	}

	// Stations saved for a route key and type, every column in table order
	public Cursor getRoureStationDetails(SQLiteDatabase db, String cityName, String type) {
		return db.query("RoureStationDetails", null, "CityName = ? AND Type = ?",
				new String[] { cityName, type }, null, null, "Id");
	}
}
