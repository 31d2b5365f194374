/*
 * Checks the splash's config load against the server. A valid config.json is parsed into Config,
 * and Menu is started with the splash's extras passed on. No network, or a body that cannot be
 * parsed, leaves the built-in defaults in place.
 */
package com.elvavel.biathlete;

import static com.elvavel.biathlete.ServerRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvavel.biathlete.global.Config;
import com.fenvono.api.config.LoadConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void splashLoadsTheConfigAndOpensTheMenuWithTheDailyBonus() throws Exception {
		// Each typed section holds NAME|value; here FbSocBonus|75 must come back from
		// getInt("FbSocBonus") as 75.
		server.write("config.json", "{\"INT\": \"FbSocBonus|75\", \"BOOL\": \"MENU_AD|false\", \"STRING\": \"MENU_AD_URL|x\"}");
		Intent in = new Intent().putExtra("ShowDailyBonus", true).putExtra("PID", 3).putExtra("SALT", "salt");
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class, in).setup().get();
		// Menu is looked for only after the splash is finishing, so its start intent is already
		// recorded.
		until(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Menu.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ShowDailyBonus", false));
		assertEquals(3, next.getIntExtra("PID", 0));
		assertEquals("salt", next.getStringExtra("SALT"));
		assertTrue(splash.isFinishing());
		assertEquals(75, Config.getConfig().getInt("FbSocBonus"));
		assertFalse(Config.getConfig().getBoolean("MENU_AD", true));
		assertEquals("x", Config.getConfig().getString("MENU_AD_URL"));
	}

	@Test
	public void configErrorsKeepTheDefaults() throws Exception {
		final AtomicBoolean loaded = new AtomicBoolean();
		LoadConfig.OnSuccessListener listener = new LoadConfig.OnSuccessListener() {
			public void onSuccess() {
				loaded.set(true);
			}
		};
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// The connected network is kept so the second half of the test can put it back.
		shadowOf(cm).setActiveNetworkInfo(null);
		Config.load(app, listener);
		// With no network nothing is expected to happen, so there is no condition to wait on: the
		// sleep gives background work 300 ms, and until(() -> true) idles the main looper once
		// before the listener and the request log are checked.
		Thread.sleep(300);
		until(() -> true);
		assertFalse(loaded.get());
		assertTrue(server.requests("/api/config").isEmpty());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// A body that is not JSON still ends in onSuccess, but the values read below keep their
		// defaults.
		server.write("config.json", "<html>bad gateway</html>");
		Config.load(app, listener);
		until(loaded::get);
		assertEquals(3, Config.getConfig().getInt("InterstitialAD"));
		assertEquals("YOUR_ADMOB_BOTTOM_UNIT_ID", Config.getConfig().getString("AdMob_Bottom"));
	}
}
