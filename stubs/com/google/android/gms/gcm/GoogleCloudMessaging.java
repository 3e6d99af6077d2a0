// Stand-in for Google Play Services' GoogleCloudMessaging: registration makes up a local id, as there is no push service here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) {
		// Sender ids are ignored and every call returns a new id, with no network call.
		return "gcm-" + UUID.randomUUID();
	}

	// Intents without a "message_type" extra are plain messages.
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
