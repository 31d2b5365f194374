/*
 * Handles incoming GCM intents on the IntentService worker thread and turns data messages
 * addressed to this app's package into notifications. For each one it reports receipt to the
 * server and chooses what a tap opens: a store or web link for ad messages, or LoadActivity with
 * bonus extras for action messages. It then posts a notification, optionally after downloading a
 * large image. The ID, PID and SALT fields carry the current message's identifiers into showPush
 * and getDeleteIntent, which read them from the fields. sendNotification is synchronized, and the
 * image callback sets the fields again under the same lock before posting.
 */
package com.fenvono.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.elvavel.biathlete.LoadActivity;
import com.elvavel.biathlete.R;
import com.fenvono.api.DIT;
import com.fenvono.api.DownloadImageTask;
import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.push.NotificationBroadcastReceiver;
import com.fenvono.api.util.ObscuredSharedPreferences;
import com.fenvono.api.util.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	/**
	 * Obscured wrapper over the default preferences, recreated for each intent. It is read for the
	 * PUSH switch and LEVEL1 and written with the bonus flags.
	 */
	private SharedPreferences SharedPrefs;
	
	private HTTPHelper httpHelper;
	
	/**
	 * ID is the notification id and the request code of both PendingIntents, so a message that
	 * reuses an ID replaces the earlier notification.
	 */
	private int ID;
	private int PID;
	private String SALT;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		SharedPrefs = new ObscuredSharedPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
		
		httpHelper = new HTTPHelper(this);
		
		String messageType = gcm.getMessageType(intent);

		// Only GCM data messages that carry extras go on; other message types are ignored.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {
			sendNotification(extras);
		}
		// Releases the wake lock GcmBroadcastReceiver took for this intent, whether or not a
		// notification was shown.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Messages for another package are dropped. ID and PID default to 1 and SALT to "". A
	 * non-numeric value makes parseInt throw NumberFormatException.
	 */
	private synchronized void sendNotification(Bundle extras) {
		final String pack = Utils.getStringFromBundle(extras, "package", "");
		if(pack.equals(getPackageName())) {
			boolean showPush = false;
			
			ID = Integer.parseInt(Utils.getStringFromBundle(extras, "ID", "1"));
			PID = Integer.parseInt(Utils.getStringFromBundle(extras, "PID", "1"));
			SALT = Utils.getStringFromBundle(extras, "SALT", "");
			
			// Sent before anything decides whether to show, so receipt is reported even for
			// messages that end up showing nothing.
			httpHelper.request(null, httpHelper.getLink(2), "type=5&pid="+PID+"&salt="+Utils.percentEncode(SALT), httpHelper.getUa(2));
	
			final String ads = Utils.getStringFromBundle(extras, "ads", "");
			final String title = Utils.getStringFromBundle(extras, "title", "");
			final String message = Utils.getStringFromBundle(extras, "message", "");
			final String image = Utils.getStringFromBundle(extras, "image", "");
	
			// Defaults are the launcher icon and a tap that opens LoadActivity.
			int icon = R.mipmap.ic_launcher;
			Intent notificationIntent = new Intent(this, LoadActivity.class);
	
			String pushTitle = title;
			if (pushTitle.isEmpty())
				pushTitle = getResources().getString(R.string.APP_NAME);
	
			// An ad message shows only with a non-empty url. With gp_link "true" (the default),
			// url is used as an app id for a store listing with the gamelike icon; otherwise url
			// is opened as given.
			if (!ads.isEmpty()) {
				final String url = Utils.getStringFromBundle(extras, "url", "");
				if (!url.isEmpty()) {
					final String gp_link = Utils.getStringFromBundle(extras, "gp_link", "true");
					if (gp_link.equals("true")) {
						icon = com.fenvono.api.R.drawable.gamelike;
						try {
							// Without a store app to open the market link, the https page is used.
							notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
							if (notificationIntent.resolveActivity(getPackageManager()) == null) throw new android.content.ActivityNotFoundException();
						} catch (android.content.ActivityNotFoundException anfe) {
							notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url));
						}
					} else {
						notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					}
					showPush = true;
				}
			} else {
				// Action 1 needs coins > 0, action 2 needs a matching level, and action 3 always
				// shows. Any other action, including the default 0, shows nothing.
				int action = Integer.parseInt(Utils.getStringFromBundle(extras, "action", "0"));
	
				if (action == 1) {
					int coins = Integer.parseInt(Utils.getStringFromBundle(extras, "coins", "0"));
					if (coins > 0) {
						// The bonus is stored before posting, so it is kept even if PUSH is off or
						// the image download fails.
						SharedPrefs.edit().putInt("CoinsBonus", coins).apply();
						notificationIntent.putExtra("CoinsBonus", true);
						showPush = true;
					}
				} else if (action == 2) {
					// The bonus is only granted when the player's level (LEVEL1 + 1, as the profile
					// reports it) equals the payload level; a missing level gives 0 and never matches.
					if (SharedPrefs.getInt("LEVEL1", 0) + 1 == Integer.parseInt(Utils.getStringFromBundle(extras, "level", "0"))) {
						SharedPrefs.edit().putBoolean("LetterBonus", true).apply();
						notificationIntent.putExtra("LetterBonus", true);
						showPush = true;
					}
				} else if (action == 3) {
					notificationIntent.putExtra("ShowDailyBonus", true);
					showPush = true;
				}
			}
			final String finalTitle = pushTitle;
			if (showPush) {			
				// With an image, posting waits for the download and happens only for a non-null
				// bitmap.
				if(image.isEmpty()) {
					showPush(ID, notificationIntent, finalTitle, message, null, icon);
				} else {
					final Intent finalIntent = notificationIntent;
					final int finalIcon = icon;
					// Copies taken now, because a later message may overwrite the fields before
					// the download returns.
					final int id = ID, pid = PID;
					final String salt = SALT;
					DownloadImageTask dit = new DownloadImageTask(new DIT() {
						@Override
						public void getBitmap(Bitmap result) {
							if(result != null) {
								// Gives back this message's ID, PID and SALT, which a later message
								// may have set meanwhile.
								synchronized (GcmIntentService.this) {
									ID = id; PID = pid; SALT = salt;
									showPush(ID, finalIntent, finalTitle, message, result, finalIcon);
								}
							}
						}
					});
					dit.execute(image);
				}
			}	
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showPush(int ID, Intent notificationIntent, String title, String message, Bitmap image, int Icon) {
		// PUSH defaults to true; when it is false nothing is posted.
		if(SharedPrefs.getBoolean("PUSH", true)) {
		
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			
			// PID and SALT come from the fields, not the parameters, so callers must set the
			// fields first.
			notificationIntent.putExtra("PID", PID);
			notificationIntent.putExtra("SALT", SALT);
			
	
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(Icon)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentText(message);

			// Waits 0 ms, vibrates 150 ms, pauses 100 ms, then vibrates 150 ms.
			mBuilder.setVibrate(new long[] { 0, 150, 100, 150});
			
			if(image != null) mBuilder.setLargeIcon(image);
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setSound(alarmSound);
			
			// Dismissing the notification sends a notification_cancelled broadcast carrying PID
			// and SALT.
			mBuilder.setDeleteIntent(getDeleteIntent());
			mBuilder.setContentIntent(contentIntent);
			
			mNotificationManager.notify(ID, mBuilder.build());
		}
	}
	
	/**
	 * FLAG_UPDATE_CURRENT with request code ID makes an existing broadcast for that ID take the
	 * current PID and SALT.
	 */
	protected PendingIntent getDeleteIntent() {
		Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
		intent.setAction("notification_cancelled");
		intent.putExtra("PID", PID);
		intent.putExtra("SALT", SALT);
		return PendingIntent.getBroadcast(this, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
