/*
 * Drives the library's screen, plugin and social-sharing calls through a real Menu activity and
 * checks what comes back. Screen height is compared with the display's, and the social plugin must
 * refuse to be fetched until it is enabled. Key hashes are read after the package is given a
 * signature. Two shares report through one callback that appends to a shared list, so each outcome
 * is checked by its position.
 */
package com.elvavel.biathlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.elvavel.biathlete.global.SocConfigHelper;
import com.fenvono.api.Plugins;
import com.fenvono.api.plugins.PluginDisableException;
import com.fenvono.api.screen.ScreenHelper;
import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocErrors;
import com.fenvono.api.soc.SocType;
import com.fenvono.api.soc.facebook.FB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Filled in arrival order: entry 0 must be the FB share's result and entry 1 the GP share's,
	 * so reordering the shares breaks the index checks.
	 */
	private final List<String> results = new ArrayList<String>();
	private final SocCallback callback = new SocCallback() {
		public void onSuccess(String postID) {
			results.add("success " + postID);
		}

		public void onError(SocErrors error) {
			results.add("error " + error);
		}
	};

	@Test
	public void libraryCallsRunAsWrittenAndResultsComeBack() throws Exception {
		ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
		Menu menu = controller.get();
		ScreenHelper screen = new ScreenHelper();
		screen.calculate(menu);
		assertEquals(menu.getResources().getDisplayMetrics().heightPixels, screen.getHEIGHT());

		// Reaching the AssertionError means getPlugin returned before enablePlugin, where it must
		// instead throw PluginDisableException.
		try {
			menu.getPlugin(Plugins.SOCAPI);
			throw new AssertionError("plugin before enablePlugin");
		} catch (PluginDisableException expected) {
		}
		menu.enablePlugin(Plugins.SOCAPI, SocConfigHelper.getInstance());
		SocAPI api = menu.getPlugin(Plugins.SOCAPI).getAPI();
		// The package gets one signature before either key hash is asked for.
		shadowOf(menu.getPackageManager()).getInternalMutablePackageInfo(menu.getPackageName()).signatures =
				new Signature[] { new Signature("30820124") };
		assertEquals(40, api.getVKKeyHash().length());
		assertNotNull(api.getFBKeyHash());

		SocBuilder builder = new SocBuilder();
		builder.setUrl("https://www.example.org/");
		new FB(api).shareDialog(callback, builder, false);
		controller.pause().resume();
		assertEquals("success null", results.get(0));

		api.share(SocType.GP, callback, builder);
		Intent send = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The cancelled result is checked only after the main looper is idled, and it must reach
		// the callback as error USER_CANCELED.
		shadowOf(menu).receiveResult(send, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("error USER_CANCELED", results.get(1));
		assertNull(api.getFbCallback());
	}
}
