package com.elvavel.biathlete;

import static com.elvavel.biathlete.ServerRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.biathlete.global.Config;
import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.soc.SocAPIHelper;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AskFriendsTest {
	@Rule
	public ServerRule server = new ServerRule();

	private ActivityController<LevelActivity> controller;

	private View askFriends() throws Exception {
		controller = Robolectric.buildActivity(LevelActivity.class).setup();
		final LevelActivity level = controller.get();
		until(() -> Config.getConfig().getInt("TwSocBonus") == 40
				&& Config.getConfig().getString("SocPath").startsWith(server.base()));
		level.findViewById(R.id.askFriends).performClick();
		return ((FrameLayout) level.findViewById(R.id.dialog)).getChildAt(0);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void facebookPaysOnceAndTwitterPaysOnReturn() throws Exception {
		View dialog = askFriends();
		LevelActivity level = controller.get();
		StringBuilder letters = new StringBuilder();
		LinearLayout box = level.findViewById(R.id.letters);
		for (int i = 0; i < box.getChildCount(); i++) {
			LinearLayout line = (LinearLayout) box.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++)
				if (line.getChildAt(j).getVisibility() == View.VISIBLE)
					letters.append(((Button) line.getChildAt(j)).getText());
		}
		assertEquals("+ 50", ((TextView) dialog.findViewById(R.id.fbCoins)).getText().toString());
		assertEquals("+ 40", ((TextView) dialog.findViewById(R.id.twCoins)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.vkSocLayout).getVisibility());

		dialog.findViewById(R.id.facebook).performClick();
		until(() -> "+50 coins".equals(toast()));
		assertEquals(250, level.getMoney());
		assertEquals(View.GONE, dialog.findViewById(R.id.fbBonus).getVisibility());
		String shared = ShadowLog.getLogsForTag("ShareDialog").get(0).msg;
		assertTrue(shared, shared.contains("title=Help me guess this biathlete!"));
		assertTrue(shared, shared.contains("description=" + letters));
		assertTrue(shared, shared.contains("image=" + server.base() + "/images/bt_" + level.getNowID(1) + ".jpg"));

		dialog.findViewById(R.id.facebook).performClick();
		until(() -> level.getString(R.string.SUCCESS).equals(toast()));
		assertEquals(250, level.getMoney());

		dialog.findViewById(R.id.twitter).performClick();
		Intent tweet = shadowOf(level).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri page = tweet.getData();
		assertEquals("twitter.com", page.getHost());
		assertTrue(page.getQueryParameter("text").contains("\n" + letters));
		assertEquals(250, level.getMoney());
		controller.pause().resume();
		assertEquals("+40 coins", toast());
		assertEquals(290, level.getMoney());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "ru")
	public void vkSharesTheUploadedPictureAndPaysOnReturn() throws Exception {
		View dialog = askFriends();
		LevelActivity level = controller.get();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vkSocLayout).getVisibility());
		dialog.findViewById(R.id.vk).performClick();
		until(() -> shadowOf(level).peekNextStartedActivity() != null);
		Uri page = shadowOf(level).getNextStartedActivity().getData();
		assertEquals("vk.com", page.getHost());
		assertEquals(server.base() + "/media/1.png", page.getQueryParameter("image"));
		assertEquals(1, server.requests("/api/media").size());
		controller.pause().resume();
		assertEquals("+30 coins", toast());
		assertEquals(230, level.getMoney());
		controller.pause().resume();
		assertEquals(230, level.getMoney());
	}

	@Test
	public void serverTextsComeBeforeTheDefaultsAndANetworkLinkBeforeTheGeneralOne() throws Exception {
		server.write("share.json", "{\"message\": \"Guess who!\"}");
		SocAPIHelper helper = new SocAPIHelper(new HTTPHelper(RuntimeEnvironment.getApplication()), "type=1")
				.setDefaultLink("https://all.example")
				.setDefaultMessage("default")
				.setDefaultLink(SocType.FB, "https://fb.example");
		SocBuilder fb = helper.getSocBuilder(SocType.FB);
		assertEquals("default", fb.getMessage());
		assertEquals("https://fb.example", fb.getUrl());
		assertEquals("", fb.getTitle());

		helper.load(null);
		until(helper::isLoaded);
		assertSame(fb, helper.getSocBuilder(SocType.FB));
		assertEquals("Guess who!", fb.getMessage());
		assertEquals("https://fb.example", fb.getUrl());
		assertEquals("https://all.example", helper.getSocBuilder(SocType.TW).getUrl());

		server.write("share.json", "{\"message\": \"M\", \"link\": \"https://server.example\"}");
		helper.load(null);
		until(() -> "M".equals(helper.getSocBuilder(SocType.TW).getMessage()));
		assertEquals("https://server.example", helper.getSocBuilder(SocType.FB).getUrl());
	}

	@Test
	public void withoutAConnectionTheErrorToastShows() throws Exception {
		final View dialog = askFriends();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final LevelActivity level = controller.get();
		dialog.findViewById(R.id.facebook).performClick();
		assertEquals(level.getString(R.string.inet_error), toast());
		until(() -> {
			dialog.findViewById(R.id.facebook).performClick();
			return level.getString(R.string.snapi_error).equals(toast());
		});
		assertEquals(200, level.getMoney());
	}
}
