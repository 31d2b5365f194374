// Stand-in for Google Play services' GoogleCloudMessaging (Google's push service, not available
// here): registration gives a token made on the device for this app and sender.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_GCM = "gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Makes a random local token; the library asks Google's servers.
	 */
	public String register(String... senderIds) throws IOException {
		return context.getPackageName() + ":" + TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_GCM : type;
	}
}
