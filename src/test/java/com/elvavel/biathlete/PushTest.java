/*
 * Checks push handling end to end: registering for a push token on the menu's first resume, and
 * delivering coin, level and ad pushes through the receiver and GcmIntentService. push() plays the
 * receiving side by hand: it sends the RECEIVE broadcast, runs the started service itself and
 * waits for the service's wake lock to be released. request() and settle() wait on the server's
 * request log and on queued AsyncTasks.
 */
package com.elvavel.biathlete;

import static com.elvavel.biathlete.ServerRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenvono.api.util.ObscuredSharedPreferences;
import com.fenvono.push.GcmIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private Map<String, String> request(String path, int n) throws Exception {
		// n counts from 1, so n = 2 waits for two recorded requests and returns the second.
		until(() -> server.requests(path).size() >= n);
		return server.requests(path).get(n - 1);
	}

	/** Lets queued AsyncTasks finish and their results reach the main thread. */
	private static void settle() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once the empty task completes,
		// everything queued before it has run, and idling then delivers their main-thread results.
		// The second pass catches tasks that those results queued.
		for (int i = 0; i < 2; i++) {
			FutureTask<Void> done = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			done.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Delivers a push as the push service would and runs the service it starts. */
	private void push(String pack, String... extras) throws Exception {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("package", pack).putExtra("PID", "12").putExtra("SALT", "salt1")
				.putExtra("title", "Bonus").putExtra("message", "Take your coins");
		// Extras come in key, value pairs; an odd count makes extras[i + 1] run past the end of
		// the array and throw.
		for (int i = 0; i < extras.length; i += 2) push.putExtra(extras[i], extras[i + 1]);
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The receiver must have started the service while holding a wake lock, and the wait below
		// ends only when that lock is released.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private List<Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void firstResumeRegistersForPushOnce() throws Exception {
		ActivityController<Menu> menu = Robolectric.buildActivity(Menu.class).setup();
		SharedPreferences gcm = app.getSharedPreferences("GameActivity", Context.MODE_PRIVATE);
		until(() -> !gcm.getString("gcm_reg_id", "").isEmpty());
		String token = gcm.getString("gcm_reg_id", "");
		assertTrue(token.startsWith(app.getPackageName() + ":" + app.getString(R.string.sender_id) + ":"));
		assertTrue(server.requests("/api/profile").get(0).containsKey("level"));
		// The first profile post carries level and the second carries the new push_token.
		assertEquals(token, request("/api/profile", 2).get("push_token"));

		// A second resume must not register again: after four profile posts and settled tasks, the
		// stored token is unchanged and exactly one post ever carried push_token.
		menu.pause().resume();
		request("/api/profile", 4);
		settle();
		assertEquals(token, gcm.getString("gcm_reg_id", ""));
		assertEquals(1, server.requests("/api/profile").stream().filter(r -> r.containsKey("push_token")).count());
	}

	@Test
	public void coinPushReportsNotifiesAndPaysOnTheNextScreen() throws Exception {
		// Action 1 with coins 50 is reported as push type 5 with the push's PID and SALT and shown
		// as a notification. The 50 coins are added to the starting 200, so the next Menu shows
		// 250.
		push(app.getPackageName(), "action", "1", "coins", "50");
		Map<String, String> report = request("/api/push", 1);
		assertEquals("5", report.get("type"));
		assertEquals("12", report.get("pid"));
		assertEquals("salt1", report.get("salt"));
		ShadowNotification shown = shadowOf(notifications().get(0));
		assertEquals("Bonus", shown.getContentTitle());
		assertEquals("Take your coins", shown.getContentText());
		TextView money = Robolectric.buildActivity(Menu.class).setup().get().findViewById(R.id.money);
		until(() -> money.getText().length() > 0);
		assertEquals("250", money.getText().toString());
	}

	@Test
	public void otherPackageAndOtherLevelAreIgnoredAndPushOffOnlyReports() throws Exception {
		SharedPreferences prefs = new ObscuredSharedPreferences(app, PreferenceManager.getDefaultSharedPreferences(app));
		push("com.other.game", "action", "1", "coins", "50");
		assertEquals(0, prefs.getInt("CoinsBonus", 0));
		// With LEVEL1 at 3, a level push for 1 leaves LetterBonus unset, and one for 4 sets it.
		prefs.edit().putInt("LEVEL1", 3).commit();
		push(app.getPackageName(), "action", "2", "level", "1");
		assertFalse(prefs.getBoolean("LetterBonus", false));
		push(app.getPackageName(), "action", "2", "level", "4");
		assertTrue(prefs.getBoolean("LetterBonus", false));
		// Notifications and recorded requests are cleared so that, with PUSH off, the checks see
		// only the next push: it is reported once as type 5 but shows no notification.
		notificationManager().cancelAll();
		server.requests("/api/push").clear();
		prefs.edit().putBoolean("PUSH", false).commit();
		push(app.getPackageName(), "action", "1", "coins", "50");
		assertEquals("5", request("/api/push", 1).get("type"));
		assertEquals(1, server.requests("/api/push").size());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void adPushOpensItsAddressAndDismissingReports() throws Exception {
		push(app.getPackageName(), "ads", "1", "url", "https://example.com/game", "gp_link", "false");
		Notification shown = notifications().get(0);
		// With gp_link false, the content intent opens the url as an ACTION_VIEW.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://example.com/game", open.getDataString());
		// Dismissing the notification fires its delete intent, which must add a second report,
		// type 7, with the same PID and SALT.
		shown.deleteIntent.send();
		Map<String, String> dismissed = request("/api/push", 2);
		assertEquals("7", dismissed.get("type"));
		assertEquals("12", dismissed.get("pid"));
		assertEquals("salt1", dismissed.get("salt"));
	}
}
