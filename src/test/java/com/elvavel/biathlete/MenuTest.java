/*
 * Exercises the main menu against a freshly seeded server: first-run values and Play, the
 * end-of-game reset, settings toggles and reset, back handling, the menu ad icons, the server's ad
 * dialog and the daily bonus report. Tests wait on requests recorded by the server through until,
 * and use idleFor where looper time has to pass before the next step.
 */
package com.elvavel.biathlete;

import static com.elvavel.biathlete.ServerRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvavel.biathlete.dialogs.MoneyDialog;
import com.elvavel.biathlete.dialogs.SettingsDialog;
import com.fenvono.api.ads.AdsDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public ServerRule server = new ServerRule();

	private Menu menu() throws Exception {
		final Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Waits, within until's limit, for the menuAd1 icon to turn visible before handing the
		// menu to a test; tests that click the ad icons rely on this.
		until(() -> menu.findViewById(R.id.menuAd1).getVisibility() == View.VISIBLE);
		return menu;
	}

	private String text(Menu menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void menuShowsLevelAndCoinsAndPlayOpensTheLevel() throws Exception {
		Menu menu = menu();
		assertEquals("1", text(menu, R.id.level));
		assertEquals("200", text(menu, R.id.money));
		assertEquals("Play", text(menu, R.id.start));
		menu.findViewById(R.id.start).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());
		// The profile is posted in the background, so the test waits for the first /api/profile
		// request before reading it; visits is compared with the VISITS count in the menu's own
		// preferences.
		until(() -> !server.requests("/api/profile").isEmpty());
		Map<String, String> profile = server.requests("/api/profile").get(0);
		assertEquals("1", profile.get("level"));
		assertEquals("200", profile.get("money"));
		assertEquals(String.valueOf(menu.getSharedPrefs().getInt("VISITS", 0)), profile.get("visits"));
	}

	@Test
	public void playWithEveryLevelDoneShowsTheEndPanelAndResets() throws Exception {
		Menu menu = menu();
		// Storing getLevelCount(1) in LEVEL1 marks all levels done, and after onRefreshScreen the
		// level label reads 10. Play then shows endGame, relabels the button and puts getLevel(1)
		// back to 0.
		menu.getSharedPrefs().edit().putInt("LEVEL1", menu.getLevelCount(1)).commit();
		menu.onRefreshScreen();
		assertEquals("10", text(menu, R.id.level));
		menu.findViewById(R.id.start).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.endGame).getVisibility());
		assertEquals("Play again", text(menu, R.id.start));
		assertEquals(0, menu.getLevel(1));
	}

	@Test
	public void settingsSaveTogglesAndResetBringsBackTheStart() throws Exception {
		Menu menu = menu();
		// Coins at 500 and LEVEL1 at 4 differ from the first-run values, so the reset's return to
		// 200 coins and level 1 can be seen.
		menu.setMoney(500);
		menu.getSharedPrefs().edit().putInt("LEVEL1", 4).commit();
		menu.findViewById(R.id.settings).performClick();
		FrameLayout dialog = menu.findViewById(R.id.dialog);
		assertTrue(dialog.getChildAt(0) instanceof SettingsDialog);
		// One second of looper time passes before the toggles are clicked; each click turns its
		// setting off, while sound is left on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((ToggleButton) dialog.findViewById(R.id.vibration)).performClick();
		((ToggleButton) dialog.findViewById(R.id.push)).performClick();
		assertFalse(menu.isVibroActive());
		assertFalse(menu.isPushActive());
		assertTrue(menu.isSoundActive());
		dialog.findViewById(R.id.reset).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(200, menu.getMoney());
		assertEquals("1", text(menu, R.id.level));
		assertEquals(View.GONE, dialog.getVisibility());
	}

	@Test
	public void backClosesAnOpenDialog() throws Exception {
		Menu menu = menu();
		menu.findViewById(R.id.settings).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Back must be consumed (true) while a dialog is open, closing the dialog instead of
		// finishing the activity.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, menu.findViewById(R.id.dialog).getVisibility());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void menuAdIconsOpenAWebAddressOrAStorePackage() throws Exception {
		Menu menu = menu();
		until(() -> menu.findViewById(R.id.menuAd).getVisibility() == View.VISIBLE);
		menu.findViewById(R.id.menuAd).performClick();
		assertEquals("https://www.example.org/", shadowOf(menu).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.menuAd1).performClick();
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString()
				.startsWith("market://details?id=com.example.othergame&referrer="));
	}

	@Test
	public void theServersAdShowsOverTheMenu() throws Exception {
		// The two ads.txt lines differ only in the fourth field. With "many", the test waits for
		// the first menu's single /api/ads request and moves on; with 3, the second menu must show
		// an AdsDialog.
		server.write("ads.txt", "https://www.example.org/,{server}/images/ad.png,1,many,0");
		Robolectric.buildActivity(Menu.class).setup();
		until(() -> server.requests("/api/ads").size() == 1);
		server.write("ads.txt", "https://www.example.org/,{server}/images/ad.png,1,3,0");
		Robolectric.buildActivity(Menu.class).setup();
		until(() -> ShadowDialog.getLatestDialog() instanceof AdsDialog && ShadowDialog.getLatestDialog().isShowing());
		// The second recorded /api/ads request must carry action getAdID.
		assertEquals("getAdID", server.requests("/api/ads").get(1).get("action"));
	}

	@Test
	public void dailyBonusIsReportedAndOpensTheCoinsDialog() throws Exception {
		Intent in = new Intent().putExtra("ShowDailyBonus", true).putExtra("PID", 42).putExtra("SALT", "a b");
		Menu menu = Robolectric.buildActivity(Menu.class, in).setup().get();
		until(() -> !server.requests("/api/push").isEmpty());
		Map<String, String> report = server.requests("/api/push").get(0);
		// The daily bonus is reported as push type 6 with the intent's PID and SALT, and the space
		// in "a b" must arrive intact.
		assertEquals("6", report.get("type"));
		assertEquals("42", report.get("pid"));
		assertEquals("a b", report.get("salt"));
		// Two seconds of looper time pass before the dialog container is checked for the
		// MoneyDialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(menu.findViewById(R.id.dialog));
		assertTrue(((FrameLayout) menu.findViewById(R.id.dialog)).getChildAt(0) instanceof MoneyDialog);
	}
}
