/*
 * Checks through Robolectric that the first start registers the device for push, that incoming
 * push broadcasts become notifications, and when the rate dialog appears at start. Every test
 * reads or seeds the app's own preference file through prefs(), and the rate tests also seed the
 * separate "RateThisApp" file before starting the app with AppStartTest.startToHome(). push()
 * plays the system's part: it sends the broadcast, idles the main looper so the receiver runs,
 * then creates the service the receiver started and calls its onHandleIntent itself.
 * rateDialogAtStart() compares the latest AlertDialog before and after a start to tell whether
 * that start showed a new one.
 */
package com.dorvaza.pelmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device registration at the first start, push messages and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushAndRateTest extends BackendTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The app's named preference file, which holds the device token and the registration flag
	 * under keys taken from string resources.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartRegistersDeviceAndLaterStartSkipsIt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The flag holds the string "true" once registration has finished, so the token is read
		// only after that point.
		waitFor(() -> "true".equals(prefs().getString(app.getString(R.string.Devce_flag), null)));
		String token = prefs().getString(app.getString(R.string.Devce_token), null);
		assertTrue(token.startsWith("gcm-"));
		// Exactly one token reached the backend, and it is the same token the app stored.
		assertEquals(List.of(token), server.getTokens());
		// Advancing the main looper by 1600 ms lets the splash screen's delayed start of Home run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(HomeScreenActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// A second start with the token already stored keeps that token and adds nothing on the
		// server, so registration runs only once.
		AppStartTest.startToHome();
		assertEquals(token, prefs().getString(app.getString(R.string.Devce_token), null));
		assertEquals(1, server.getTokens().size());
	}

	/** Delivers a push as the system does and runs the service the receiver starts. */
	private List<Notification> push(String type, String message) {
		// The action and the category named after the package match how the system delivers a
		// push, and setPackage keeps the broadcast inside this app; the service reads the
		// "message" and "notificationtype" extras.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("message", message).putExtra("notificationtype", type));
		// Idling runs the receiver, which starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Calling onHandleIntent on the test thread means any notification is posted before the
		// list below is read.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// All notifications posted so far, so the list also includes any left over from earlier
		// calls in the same test.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void generalPushShowsNotificationThatOpensMessage() {
		List<Notification> shown = push("general", "New CNG station in Pune");
		assertEquals(1, shown.size());
		// The intent saved inside the notification's PendingIntent is what opens the message
		// screen.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		assertEquals("New CNG station in Pune",
				((TextView) screen.findViewById(R.id.txtNotificationMsg)).getText().toString());
	}

	@Test
	public void updatePushActionOpensStorePageAndCancelsIt() throws Exception {
		List<Notification> shown = push("update", "A new version is out");
		assertEquals(1, shown.size());
		Notification.Action action = shown.get(0).actions[0];
		assertEquals(app.getString(R.string.update_now), action.title.toString());
		// Sending the action's PendingIntent and then idling must start the store page and remove
		// the notification.
		action.actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.dorvaza.pelmeno", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
	}

	@Test
	public void blankMessageOtherOrNoTypePostsNothing() {
		// A whitespace-only message, the unknown type "promo" and a null type each post nothing;
		// because push() returns every notification, each empty list also shows that the earlier
		// calls posted none.
		assertTrue(push("general", "  ").isEmpty());
		assertTrue(push("promo", "Half price gas").isEmpty());
		assertTrue(push(null, "Half price gas").isEmpty());
	}

	/** Registration with the push service fails, as it does when the service can't be reached. */
	@Implements(GoogleCloudMessaging.class)
	public static class FailingRegistration {
		/**
		 * Every register call throws, so registration always fails; instrumentedPackages makes the
		 * gcm package instrumented so that this shadow takes effect.
		 */
		@Implementation
		protected String register(String... senderIds) throws IOException {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
	}

	@Test
	@Config(shadows = FailingRegistration.class, instrumentedPackages = "com.google.android.gms.gcm")
	public void failedRegistrationStillOpensHome() {
		// The app still reaches Home, and no token is stored.
		AppStartTest.startToHome();
		assertNull(prefs().getString(app.getString(R.string.Devce_token), null));
	}

	private void setRateCounts(long installDate, int launches) {
		// Writes the rate counters directly; commit is synchronous, so the next start reads these
		// values.
		app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().putLong("rta_install_date", installDate)
				.putInt("rta_launch_times", launches).commit();
	}

	/** Starts the app (token stored) to Home and gives the rate dialog it showed, or null. */
	private AlertDialog rateDialogAtStart() {
		// With a token already stored, startup skips registration.
		prefs().edit().putString(app.getString(R.string.Devce_token), "token-1").commit();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppStartTest.startToHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns the same object when no new dialog was shown, so an
		// identity check tells whether this start produced one.
		return dialog == before ? null : dialog;
	}

	@Test
	public void rateDialogAfterEnoughLaunchesOpensStorePageAndStopsAsking() {
		// Install date 1 with 9 stored launches: the start counts as the tenth launch, which is
		// enough to show the dialog.
		setRateCounts(1, 9);
		AlertDialog dialog = rateDialogAtStart();
		assertEquals(app.getString(R.string.rta_dialog_title), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.rta_dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.dorvaza.pelmeno",
				shadowOf(app).getNextStartedActivity().getDataString());
		// After the positive button, even 20 launches bring no dialog.
		setRateCounts(1, 20);
		assertNull(rateDialogAtStart());
	}

	@Test
	public void rateDialogNeedsSevenDaysAndTenLaunchesOncePerProcessBackPostponesNoThanksStops() {
		// An install date of 0 gives no dialog even with 30 launches, and 8 stored launches fall
		// one short.
		setRateCounts(0, 30);
		assertNull(rateDialogAtStart());
		setRateCounts(1, 8);
		assertNull(rateDialogAtStart());
		setRateCounts(1, 9);
		AlertDialog dialog = rateDialogAtStart();
		assertTrue(dialog.isShowing());
		// Opening Home again in the same process shows no new dialog, because the latest dialog is
		// still the same object.
		Robolectric.buildActivity(HomeScreenActivity.class).setup();
		assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
		// Cancelling acts like Back: the launch count resets to 0 and the install date moves away
		// from 1, so the prompt is postponed.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences counts = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
		assertEquals(0, counts.getInt("rta_launch_times", -1));
		assertFalse(counts.getLong("rta_install_date", 0) == 1);
		setRateCounts(1, 9);
		// The negative button stops the prompt for good, and 20 launches later nothing is shown.
		rateDialogAtStart().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		setRateCounts(1, 20);
		assertNull(rateDialogAtStart());
	}
}
