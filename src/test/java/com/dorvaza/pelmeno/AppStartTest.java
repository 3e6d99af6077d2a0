/*
 * Starts the launcher at SplashActivity and follows the intent it starts into HomeScreenActivity.
 * startToHome is also used by ARTest and FindStationsTest. The two tests cover a start with a
 * stored device token and a start with no token and no network.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's start: splash, then Home with its buttons and tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	static HomeScreenActivity startToHome() {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Registration, where it runs, ends in the background before the splash delay starts
		BackendTestCase.waitFor(() -> {
			// Each poll moves the main looper's clock on by 100 ms, so the splash delay runs out
			// while waitFor also lets background work finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		// get takes the intent that peek only looked at.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
	}

	@Test
	public void storedTokenOpensHome() {
		Context c = RuntimeEnvironment.getApplication();
		// With a device token already stored, the splash goes straight on to Home.
		c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putString(c.getString(R.string.Devce_token), "token-1").commit();
		HomeScreenActivity home = startToHome();
		assertEquals(c.getString(R.string.titleSearch),
				((TextView) home.findViewById(R.id.txtHeader)).getText().toString());
		assertNotNull(home.findViewById(R.id.btnGetStations));
		assertNotNull(home.findViewById(R.id.btnMapRoute));
	}

	@Test
	public void noTokenNoNetworkOpensHomeAndEachTabItsScreen() {
		Context c = RuntimeEnvironment.getApplication();
		// With null network info the device looks offline.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HomeScreenActivity home = startToHome();
		// Offline and without a token, an empty token ends up stored rather than none.
		assertEquals("", c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE)
				.getString(c.getString(R.string.Devce_token), null));

		int[] tabs = { R.id.btnFavourite, R.id.btnMore, R.id.btnSuggestStation };
		// screens[i] is the activity that tabs[i] must open.
		@SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] screens = new Class[] { FavoriteActivity.class, MoreActivity.class, SuggestStationActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			// The screen is built and the looper idled only to show that its start-up throws
			// nothing; the controller is not kept.
			Robolectric.buildActivity(screens[i], opened).setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
