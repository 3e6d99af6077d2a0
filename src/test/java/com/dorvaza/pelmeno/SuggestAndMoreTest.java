/*
 * Tests the Suggest tab's choice between sending the current location and typing an address, the
 * two forms' checks and the mails they build, the correction mail sent from a favourite, the More
 * tab's screens, Tell a Friend, and the ad banners. Small static helpers chain the screens: open()
 * taps a view and builds the activity from the intent that tap started, started() does the same
 * for an intent already started, and dialog() and message() read the latest AlertDialog. A
 * class-wide FixedGeocoder shadow supplies addresses, and deviceAt() gives the device a fix
 * together with the Address returned for it. The @Before method stores a token so every start
 * skips registration.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.database.DBHelper;
import com.dorvaza.facebookApi.Facebook;
import com.dorvaza.map.Favorite_MapViewActivity;
import com.dorvaza.map.LocatoinFinder;
import com.dorvaza.standin.TwitterService;
import com.dorvaza.twitter.TwitterActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadow.api.Shadow;

/** Suggest a station or a correction, and the More tab: feedback, tell a friend, about, banners. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class SuggestAndMoreTest extends BackendTestCase {

	/** The device is registered already, so the splash opens Home after its fixed delay. */
	@Before
	public void registeredDevice() {
		// Stores a token in the app's preferences before each test.
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
				.putString(c.getString(R.string.Devce_token), "token-1").commit();
	}

	/**
	 * Runs the tasks waiting on the main looper, so work posted by click handlers happens before
	 * the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and builds the screen from the intent it started. */
	static <T extends Activity> T open(Activity from, int view, Class<T> cls) {
		// The click starts the next screen; idling first lets any posted work finish before the
		// intent is read.
		from.findViewById(view).performClick();
		idle();
		return started(from, cls);
	}

	/**
	 * The most recent dialog, which may belong to an earlier step, so callers check its message
	 * text rather than assuming it is new.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SuggestStationActivity suggestTab() {
		// Starts the app to Home, then taps the Suggest Station tab.
		return open(AppStartTest.startToHome(), R.id.btnSuggestStation, SuggestStationActivity.class);
	}

	/** Send location, then Yes or No in "Are you at the station?". */
	static void answer(SuggestStationActivity s, int button) {
		// The send-location button always asks this question first; No leads to the address form,
		// and Yes checks for a location fix.
		s.findViewById(R.id.btnsendlocation).performClick();
		assertEquals("Are you at the station?", message());
		dialog().getButton(button).performClick();
		idle();
	}

	/** Builds the screen from the intent the previous one started. */
	static <T extends Activity> T started(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so repeated calls walk through the started
		// screens in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void suggestStationTabOpensTheLocationOrAddressForm() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, Yes shows NetworkMessage instead of opening a form; once
		// deviceAt gives a fix, Yes opens SendLocationActivity.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		SuggestStationActivity s = suggestTab();
		answer(s, AlertDialog.BUTTON_NEGATIVE);
		started(s, SendAddressActivity.class);
		answer(s, AlertDialog.BUTTON_POSITIVE);
		assertEquals(s.getString(R.string.NetworkMessage), message());
		deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
		answer(s, AlertDialog.BUTTON_POSITIVE);
		started(s, SendLocationActivity.class);
		// The address button opens the address form directly, with no question.
		open(s, R.id.btnsendaddress, SendAddressActivity.class);
	}

	@Test
	public void sendLocationTakesTheFixOrAPointOnTheMapAndMailsIt() {
		// The Address returned here is the one later lookups return, so changing its fields later
		// changes what the app geocodes.
		Address here = deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
		here.setAddressLine(0, "12 Relief Road");
		SuggestStationActivity s = suggestTab();
		answer(s, AlertDialog.BUTTON_POSITIVE);
		SendLocationActivity send = started(s, SendLocationActivity.class);
		// The form fills its fields after the fix arrives, so the test waits for the city.
		waitFor(() -> text(send, R.id.editcity).equals("Ahmedabad"));
		assertEquals("12 Relief Road", text(send, R.id.editaddress));

		send.findViewById(R.id.txtmap).performClick();
		// The map picker is started for a result; its intent is kept so the result can be
		// delivered back later.
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		LocatoinFinder finder = Robolectric.buildActivity(LocatoinFinder.class, pick).setup().get();
		GoogleMap map = ((SupportMapFragment) finder.getSupportFragmentManager()
				.findFragmentById(R.id.mapview)).getMap();
		// The map starts centred on the fix, with a marker there.
		assertEquals(23.0225, map.getCamera().getTarget().latitude, 1e-9);
		assertEquals(72.5714, map.getMarkers().get(0).getPosition().longitude, 1e-9);
		// A tap moves the single marker to the tapped point instead of adding another.
		map.getOnMapClickListener().onMapClick(new LatLng(23.03, 72.58));
		assertEquals(1, map.getMarkers().size());
		assertEquals(23.03, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		// the picked point geocodes to another street and area
		here.setAddressLine(0, "5 Ashram Road");
		here.setLocality("Navrangpura");
		// Save finishes with RESULT_OK; passing that result back fills the form with the street
		// and area of the picked point.
		finder.findViewById(R.id.btnSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
		assertEquals("5 Ashram Road", text(send, R.id.editaddress));
		assertEquals("Navrangpura", text(send, R.id.editcity));

		// With the company name empty, sending shows msg_entercompanyname instead of sending mail.
		send.findViewById(R.id.Editdetail).performClick();
		assertEquals(send.getString(R.string.msg_entercompanyname), message());
		type(send, R.id.editcname, "Green Gas Co");
		type(send, R.id.editgasname, "Ashram CNG");
		send.findViewById(R.id.Editdetail).performClick();
		Intent mail = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		String uri = mail.getData().toString();
		assertTrue(uri.startsWith("mailto:suggestions@pelmeno.example?subject=PelmeNo%20-%20Suggest%20Station"));
		assertTrue(uri, body(mail).contains("Company Name : Green Gas Co\nGas Station Name : Ashram CNG\n"
				+ "Address : 5 Ashram Road\nCity : Navrangpura\n"));
		// The coordinates in the mail are the picked point, 23.03/72.58, not the fix.
		assertTrue(uri, uri.contains("Latitude : 23.03\nLongitude : 72.58\n"));
		assertTrue(send.isFinishing());
	}

	/** The mail body as a mail app reads it from the mailto link. */
	static String body(Intent mail) {
		// Splits the mailto part on '?' and '&' and decodes only the body value; an '&' typed into
		// a field must arrive encoded, otherwise the split would cut the body short, which the
		// "Shah & Sons" test relies on.
		for (String p : mail.getData().getEncodedSchemeSpecificPart().split("[?&]"))
			if (p.startsWith("body="))
				return Uri.decode(p.substring(5));
		// null when the link has no body parameter.
		return null;
	}

	@Test
	public void sendLocationFixesAfterAReturnAndMailsAmpersandAndHashAsTyped() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS is on, but there is no fix yet when the form opens.
		ActivityController<SendLocationActivity> c = Robolectric.buildActivity(SendLocationActivity.class).setup();
		idle();
		// no fix yet: the user leaves the screen and comes back once the device has one
		c.pause().stop();
		deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
		c.restart().resume();
		SendLocationActivity send = c.get();
		waitFor(() -> text(send, R.id.editcity).equals("Ahmedabad"));
		type(send, R.id.editcname, "Shah & Sons");
		type(send, R.id.editgasname, "Depot #2");
		send.findViewById(R.id.Editdetail).performClick();
		assertTrue(body(shadowOf(send).getNextStartedActivity()).contains("Company Name : Shah & Sons\n"
				+ "Gas Station Name : Depot #2\nAddress : Main Road, Ahmedabad\nCity : Ahmedabad\n"));
	}

	@Test
	public void sendAddressWithNoMailAppSaysSoAndKeepsTheForm() {
		SendAddressActivity send = Robolectric.buildActivity(SendAddressActivity.class).setup().get();
		for (int id : new int[] { R.id.editcname, R.id.editaddress, R.id.editcity, R.id.editgasname })
			type(send, id, "x");
		// With checkActivities on, starting an intent that nothing handles throws, which is how a
		// device with no mail app behaves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		send.findViewById(R.id.Editdetail).performClick();
		// The form reports the failure and stays open, keeping what was typed.
		assertEquals(send.getString(R.string.msg_sharing_failed), message());
		assertFalse(send.isFinishing());
	}

	/** Keeps whether the banner was last paused or resumed. */
	@Implements(AdView.class)
	public static class PausableAd extends ShadowViewGroup {
		/**
		 * Read by the test through Shadow.extract: true after pause, false after resume.
		 */
		boolean paused;

		@Implementation
		protected void pause() {
			paused = true;
		}

		@Implementation
		protected void resume() {
			paused = false;
		}
	}

	@Test
	@Config(shadows = PausableAd.class, instrumentedPackages = "com.google.android.gms.ads")
	public void moreAndSuggestTabsResumeTheirBannerAfterAPause() {
		// Both tabs are checked on the same pause and resume sequence.
		for (Class<? extends Activity> tab : Arrays.asList(MoreActivity.class, SuggestStationActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(tab).setup();
			PausableAd ad = Shadow.extract(c.get().findViewById(R.id.MyAdView));
			c.pause();
			assertTrue(ad.paused);
			c.resume();
			assertFalse(tab.getSimpleName(), ad.paused);
		}
	}

	@Test
	public void sendAddressChecksItsFieldsAndMails() {
		SendAddressActivity send = open(suggestTab(), R.id.btnsendaddress, SendAddressActivity.class);
		type(send, R.id.editcname, "Blue Flame Fuels");
		type(send, R.id.editaddress, "Ring Road");
		type(send, R.id.editcity, "Surat");
		send.findViewById(R.id.Editdetail).performClick();
		// With company, address and city filled but no station name, the form asks for the station
		// name.
		assertEquals(send.getString(R.string.msg_entergasstation), message());
		type(send, R.id.editgasname, "Ring Road LPG");
		((Spinner) send.findViewById(R.id.spnType)).setSelection(1);
		send.findViewById(R.id.Editdetail).performClick();
		Uri mail = shadowOf(send).getNextStartedActivity().getData();
		// The whole link is decoded and compared, so the field order, the empty Contact No line
		// and the trailing "Station Type : None" are all fixed.
		assertEquals("mailto:feedback@vendor.example?subject=PelmeNo - Suggest Station&body=\n"
				+ "Station Type : LPG\nStation Name : Blue Flame Fuels\nGas Station Name : Ring Road LPG\n"
				+ "Address : Ring Road\nCity : Surat\nContact No : \nStation Type : None",
				Uri.decode(mail.toString()));
	}

	@Test
	public void bothFormsCheckCompanyAddressCityThenStationName() {
		// the fix geocodes to no address, so the forms' fields stay as typed
		deviceAt(23.0225, 72.5714, "Ahmedabad", "Gujarat");
		// With no addresses available, the fields stay exactly as the user typed them.
		FixedGeocoder.addresses.clear();
		SuggestStationActivity s = suggestTab();
		answer(s, AlertDialog.BUTTON_POSITIVE);
		Activity[] forms = { started(s, SendLocationActivity.class),
				open(s, R.id.btnsendaddress, SendAddressActivity.class) };
		int[] fields = { R.id.editcname, R.id.editaddress, R.id.editcity, R.id.editgasname };
		int[] messages = { R.string.msg_entercompanyname, R.string.msg_enteraddress,
				R.string.msg_entercity, R.string.msg_entergasstation };
		// For each form, address and city are cleared, then every send reports the first empty
		// field in the order company, address, city, station; after "x" is typed into that field,
		// the next send names the following field, and with all four filled a mail is sent.
		for (Activity form : forms) {
			type(form, R.id.editaddress, "");
			type(form, R.id.editcity, "");
			for (int i = 0; i < fields.length; i++) {
				form.findViewById(R.id.Editdetail).performClick();
				assertEquals(form.getString(messages[i]), message());
				// Dismissing the dialog makes the next send show a new one.
				dialog().dismiss();
				type(form, fields[i], "x");
			}
			form.findViewById(R.id.Editdetail).performClick();
			assertEquals(Intent.ACTION_SENDTO, shadowOf(form).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void correctionFromAFavouriteMarksTheChangedFieldsBold() {
		// Sets the app-wide static type to CNG, the same type as the favourite inserted below.
		MyApplication.TYPE = "CNG";
		// The favourite is written straight into the database file at DB_PATH before the app
		// starts.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		new DBHelper(RuntimeEnvironment.getApplication()).insertToFavourite(db, "Navrang CNG Point",
				"Green Gas Co", "CNG", "Navrangpura", "Ahmedabad", "079-1111|079-2222", "23.0350", "72.5600",
				null, "", "101", "Online");
		db.close();
		FavoriteActivity favs = open(AppStartTest.startToHome(), R.id.btnFavourite, FavoriteActivity.class);
		((ListView) favs.findViewById(R.id.lstStation)).performItemClick(null, 0, 0);
		Favorite_MapViewActivity map = started(favs, Favorite_MapViewActivity.class);
		SuggestChangeDetailActivity edit = open(map, R.id.btnedit_Popup2, SuggestChangeDetailActivity.class);
		assertEquals("Green Gas Co", text(edit, R.id.editcname));
		assertEquals("Navrangpura", text(edit, R.id.editaddress));
		assertEquals("Ahmedabad", text(edit, R.id.editcity));
		assertEquals("079-1111|079-2222", text(edit, R.id.editno1));
		// The form opens prefilled from the favourite, including the phone string with '|' and the
		// station type "Online".
		assertEquals("Online", ((Spinner) edit.findViewById(R.id.spnStationType)).getSelectedItem());

		// The correction mail carries its subject and text as extras; with nothing changed, no run
		// is bold.
		edit.findViewById(R.id.Senddetail).performClick();
		Intent mail = shadowOf(edit).getNextStartedActivity();
		assertEquals("mailto:feedback@vendor.example", mail.getDataString());
		assertEquals("PelmeNo - Suggest Correction", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Arrays.asList(), bold(mail));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.contains("Station Address :Navrangpura"));

		// Company, city, type and station type are changed; the expected bold runs are the type,
		// station name and city lines.
		type(edit, R.id.editcname, "Green Gas Company");
		type(edit, R.id.editcity, "Gandhinagar");
		((Spinner) edit.findViewById(R.id.spnType)).setSelection(1);
		((Spinner) edit.findViewById(R.id.spnStationType)).setSelection(2);
		edit.findViewById(R.id.Senddetail).performClick();
		assertEquals(Arrays.asList("Station Type :LPG", "Station Name :Green Gas Company",
				"City :Gandhinagar"), bold(shadowOf(edit).getNextStartedActivity()));
	}

	/** The bold runs of the mail text, trimmed. */
	static List<String> bold(Intent mail) {
		// The text extra must be a Spanned; any other CharSequence makes the cast fail.
		Spanned text = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		List<String> runs = new ArrayList<String>();
		// Only BOLD StyleSpans count, in the order getSpans returns them, each trimmed of
		// surrounding whitespace.
		for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class))
			if (span.getStyle() == Typeface.BOLD)
				runs.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim());
		return runs;
	}

	@Test
	public void moreTabSendsFeedbackAndShowsAboutAndDisclaimer() {
		MoreActivity more = open(AppStartTest.startToHome(), R.id.btnMore, MoreActivity.class);
		more.findViewById(R.id.btnFeedback).performClick();
		Intent mail = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The feedback body is eleven blank lines followed by the device model and the firmware
		// version taken from Build.VERSION.RELEASE.
		assertEquals("mailto:feedback@vendor.example?subject=PelmeNo Feedback From Android&body="
				+ "\n\n\n\n\n\n\n\n\n\n\nModel Number: robolectric robolectric\nFirmware Version: "
				+ android.os.Build.VERSION.RELEASE, Uri.decode(mail.getDataString()));
		// About shows version 1.0; Disclaimer shows the disclaimer string as its header.
		assertEquals("1.0", text(open(more, R.id.btnAboutUs, AboutUsActivity.class), R.id.txtversion));
		assertEquals(more.getString(R.string.disclaimer),
				text(open(more, R.id.btnDisclaimer, DisclaimerActivity.class), R.id.txtHeader));
	}

	@Test
	public void tellAFriendByMailFacebookAndTwitter() throws Exception {
		// Points the Twitter OAuth and REST URLs at the local backend's port, so the sign-in and
		// the tweet go to it.
		String base = "http://127.0.0.1:" + server.getPort();
		ConstantCodes.TWITTER_OAUTH_URL = base + "/oauth/";
		ConstantCodes.TWITTER_REST_URL = base + "/1.1/";
		MoreActivity more = open(AppStartTest.startToHome(), R.id.btnMore, MoreActivity.class);
		TellaFriendMore tell = open(more, R.id.btnTellaFriend, TellaFriendMore.class);
		tell.findViewById(R.id.btnEmail).performClick();
		Intent mail = shadowOf(tell).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:?subject=" + tell.getString(R.string.app_name) + "&body=I am using this great"
				+ " application PelmeNo and would like you to try it !\n\nDownload from:  http://short.example/12l1y"
				+ " \nMore information:  http://short.example/12ky5 \n", Uri.decode(mail.getDataString()));

		tell.findViewById(R.id.btnFacebook).performClick();
		// The Facebook post finishes in the background; once the success toast appears, the last
		// recorded post holds the message.
		waitFor(() -> "Message Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
		List<android.os.Bundle> posts = Facebook.getPosts();
		String message = "Try PelmeNo on your Android today !\n http://short.example/12l1y";
		assertEquals(message, posts.get(posts.size() - 1).getString("message"));

		tell.findViewById(R.id.btnTwitter).performClick();
		// peekNextStartedActivity waits without consuming the intent, so started() can still read
		// it.
		waitFor(() -> shadowOf(tell).peekNextStartedActivity() != null);
		TwitterActivity login = started(tell, TwitterActivity.class);
		WebView web = login.findViewById(R.id.webView1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String signIn = shadowOf(web).getLastLoadedUrl();
		assertTrue(signIn, signIn.startsWith(base + "/oauth/authorize?oauth_token="));
		// The sign-in page: the user allows the app and the browser is sent to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(signIn).openConnection();
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(ConstantCodes.TWITTER_CALLBACK_URL));
		// The login screen's WebViewClient must take over the callback URL, which then leads to
		// the tweet, the sent dialog and the login screen finishing.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		waitFor(() -> dialog() != null && message().equals(tell.getString(R.string.msg_tweetsend)));
		assertTrue(login.isFinishing());
		// Exactly one status was posted, with the same text as the Facebook message.
		assertEquals(Arrays.asList(message), TwitterService.on(server.getPort()).getStatuses());

		AlertDialog sent = dialog();
		// A second tap after the tweet shows the already-sent message and opens no login screen.
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tell.findViewById(R.id.btnTwitter).performClick();
		waitFor(() -> message().equals(tell.getString(R.string.msg_tweet_allready_sent)));
		assertNull(shadowOf(tell).getNextStartedActivity());
	}

	@Test
	public void fallbackBannersRotateEveryTenSecondsAndOpenTheirLinks() {
		MoreActivity more = open(AppStartTest.startToHome(), R.id.btnMore, MoreActivity.class);
		View ad = more.findViewById(R.id.MyAdView);
		// The first banner's background is set some time after the screen opens.
		waitFor(() -> ad.getBackground() != null);
		long shown = System.currentTimeMillis();
		// The first banner is admob_1, and tapping it opens its own link.
		assertEquals(R.drawable.admob_1, shadowOf(ad.getBackground()).getCreatedFromResId());
		ad.performClick();
		assertEquals("http://www.vendor.example/cityguide", shadowOf(more).getNextStartedActivity().getDataString());
		Object first = ad.getBackground();
		waitFor(() -> ad.getBackground() != first);
		// More than 8000 ms pass before the background changes to the second banner, admob_2.
		assertTrue(System.currentTimeMillis() - shown > 8000);
		assertEquals(R.drawable.admob_2, shadowOf(ad.getBackground()).getCreatedFromResId());
		ad.performClick();
		assertEquals("http://www.vendor.example/mynino", shadowOf(more).getNextStartedActivity().getDataString());
	}
}
