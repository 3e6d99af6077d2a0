/*
 * Handles incoming cloud messages on the IntentService worker thread and turns each non-empty
 * message into a status bar notification. onHandleIntent reads the "message" and
 * "notificationtype" extras into the static notification_type field, and generateNotification then
 * reads that field to pick the notification style, so the two must stay in that order. A "general"
 * type posts a notification under a random id with default sound, vibration and lights, an
 * "update" type posts one under the fixed id 0 with an update-now action, and any other type posts
 * nothing.
 */
package com.dorvaza.pelmeno;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService 
{
	
	private static final int NOTIFICATION_ID = 1;
	static String notification_type = "";

	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		
		String messageType = gcm.getMessageType(intent);

		String message = "";

		// Empty extras and message types other than a regular message skip straight to completing
		// the wakeful intent.
		if (!extras.isEmpty())
		{
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) 
			{
				// The type is read only when a "message" key is present and defaults to empty, so
				// a message without a type posts no notification.
				if (extras.containsKey("message"))
				{
					notification_type = extras.getString("notificationtype", "");
				} else {
					notification_type = "";
				}

				if (extras.containsKey("message"))
				{
					message = extras.getString("message");
				}else
				{
					message = "";
				}
				if (message != null && message.trim().length() > 0)
				{
					generateNotification(message);
				}
			}
		}
		
		// Reached for every intent, including skipped ones, so the wakeful handling begun for it
		// is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	private void generateNotification(String message)
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Random r=new Random();
		// nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998 and general notifications
		// seldom replace one another.
		int notificationId=r.nextInt(8999)+(1000);
		Intent notificationIntent = new Intent(this, NotificationActivity.class);
		
		notificationIntent.putExtra("Message", message);
		// A unique action and a time-based request code keep each PendingIntent distinct, so
		// FLAG_UPDATE_CURRENT does not overwrite the Message extra of an earlier notification's
		// intent.
		notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

		PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		int notification_Icon;
		
		/* version Wise condition */
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			notification_Icon = R.drawable.ic_launcher ;
		}else
		{
			notification_Icon = R.drawable.notification_icon ;
		}
		
		Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		
		if (notification_type.equalsIgnoreCase("general"))
		{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(notification_Icon)
			.setContentTitle(getResources().getString(R.string.app_name))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			.setLargeIcon(notificationLargeIconBitmap)
			.setContentText(message)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_ALL);

			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(notificationId, mBuilder.build());
		} 
		else if(notification_type.equalsIgnoreCase("update"))
		{
			Intent updatenow_click = new Intent(GcmIntentService.this,UpdateNowReceiver.class);
			// 0 matches the id this update notification is posted under below.
			updatenow_click.putExtra("notificationId", 0);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(this,(int) System.currentTimeMillis(),updatenow_click,PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(notification_Icon)
			.setContentTitle(getResources().getString(R.string.app_name))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			.setLargeIcon(notificationLargeIconBitmap)
			.setContentText(message)
			.addAction(R.drawable.ic_system_update,
					getResources().getString(R.string.update_now),pendingIntent).setAutoCancel(true);

			mBuilder.setContentIntent(contentIntent);

			mBuilder.build();
			// With the fixed id 0 a newer update notification replaces the older one instead of
			// adding another.
			mNotificationManager.notify(0, mBuilder.build());
		}
	}
}
