/*
 * Handles the tap on the update notification's action: it starts a view intent for this package's
 * store page, then cancels the notification the tap came from.
 */
package com.dorvaza.pelmeno;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * "Update now" action of the update notification: opens the app's store page and removes the
 * notification whose id came in the "notificationId" extra.
 */
public class UpdateNowReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		// A receiver's context is not an activity, and Android refuses to start an activity from
		// such a context unless a new task is requested.
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(market);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without the extra, the id read is 0, so notification 0 is cancelled.
		manager.cancel(intent.getIntExtra("notificationId", 0));
	}
}
