/*
 * Checks DBHelper's favourite and saved-route queries against the database file at
 * MyApplication.DB_PATH, which the test opens read-write itself. Each test opens its own
 * connection, passes it to every helper call and closes it at the end.
 */
package com.dorvaza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvaza.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourite and saved-route rules, on the database the application prepares at start. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void favouriteIsAddedFoundListedAndRemoved() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		// The eleventh argument, "101", is the station id that isAvailabel and RemoveRecord later
		// match on.
		helper.insertToFavourite(db, "Navrang CNG Point", "Green Gas Co", "CNG", "Navrang",
				"Ahmedabad", "111|222", "23.03", "72.57", "", "", "101", "Online");
		assertTrue(helper.isAvailabel(db, "101"));
		assertFalse(helper.isAvailabel(db, "102"));
		Cursor c = helper.getFavouriteList(db);
		assertTrue(c.moveToFirst());
		// Column 2 of the favourite list holds the station name that was given first.
		assertEquals("Navrang CNG Point", c.getString(2));
		c.close();
		// RemoveRecord returns how many rows it deleted from the named table; here that is exactly
		// one.
		assertEquals(1, helper.RemoveRecord(db, "Favourite", "101"));
		assertFalse(helper.isAvailabel(db, "101"));
		db.close();
	}

	@Test
	public void savedRouteIsListedByType() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		helper.insertToMaproute(db, "CNG", "Pune | Mumbai", "18.5,19.0", "73.8,72.8", "abc");
		helper.insertToMaproute(db, "LPG", "Surat | Vadodara", "21.1,22.3", "72.8,73.1", "def");
		// The routes are filtered by type, so the LPG row is left out and the count is 1.
		Cursor c = helper.getMultistates(db, "CNG");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Pune | Mumbai", c.getString(c.getColumnIndex("CityName")));
		c.close();
		// A single route is looked up by its type together with its "source | destination" city
		// name.
		Cursor route = helper.getMaproute(db, "LPG", "Surat | Vadodara");
		assertEquals(1, route.getCount());
		route.close();
		db.close();
	}
}
