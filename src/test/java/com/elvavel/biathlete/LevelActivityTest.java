package com.elvavel.biathlete;

import static com.elvavel.biathlete.ServerRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.biathlete.dialogs.MoneyDialog;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	private ActivityController<Menu> menu;

	private Menu menu() {
		menu = Robolectric.buildActivity(Menu.class).setup();
		return menu.get();
	}

	private ActivityController<LevelActivity> play() {
		menu.get().findViewById(R.id.start).performClick();
		Intent next = shadowOf(menu.get()).getNextStartedActivity();
		return Robolectric.buildActivity(LevelActivity.class, next).setup();
	}

	private String answer(LevelActivity level) {
		Cursor c = level.getDB().rawQuery("select answer from biathlete where _id = ?",
				new String[] { String.valueOf(level.getNowID(1)) });
		c.moveToFirst();
		String answer = c.getString(0).toUpperCase();
		c.close();
		return answer;
	}

	private String shown(LevelActivity level, int container) {
		StringBuilder s = new StringBuilder();
		LinearLayout box = level.findViewById(container);
		for (int i = 0; i < box.getChildCount(); i++) {
			View v = box.getChildAt(i);
			if (v instanceof LinearLayout) {
				LinearLayout line = (LinearLayout) v;
				for (int j = 0; j < line.getChildCount(); j++)
					if (line.getChildAt(j).getVisibility() == View.VISIBLE)
						s.append(((Button) line.getChildAt(j)).getText());
			} else
				s.append(((Button) v).getText().length() == 0 ? "_" : ((Button) v).getText());
		}
		return s.toString();
	}

	private void tap(LevelActivity level, String letters) {
		LinearLayout box = level.findViewById(R.id.letters);
		for (char ch : letters.toCharArray()) {
			Button found = null;
			for (int i = 0; i < box.getChildCount() && found == null; i++) {
				LinearLayout line = (LinearLayout) box.getChildAt(i);
				for (int j = 0; j < line.getChildCount() && found == null; j++) {
					Button b = (Button) line.getChildAt(j);
					if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(String.valueOf(ch)))
						found = b;
				}
			}
			found.performClick();
		}
	}

	private int rightLetters(String slots, String answer) {
		int n = 0;
		for (int i = 0; i < slots.length(); i++)
			if (slots.charAt(i) != '_') {
				assertEquals(answer.charAt(i), slots.charAt(i));
				n++;
			}
		return n;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playShowsARowAndTheRightLettersSolveIt() {
		menu();
		LevelActivity level = play().get();
		String answer = answer(level);
		int id = level.getNowID(1);
		assertNotNull(((ImageView) level.findViewById(R.id.picture)).getDrawable());
		assertEquals(answer.replaceAll(".", "_"), shown(level, R.id.slots));
		String letters = shown(level, R.id.letters);
		assertEquals(14, letters.length());
		for (char ch : answer.toCharArray())
			letters = letters.replaceFirst(String.valueOf(ch), "");
		assertEquals(14 - answer.length(), letters.length());
		assertEquals("1", text(level, R.id.level));

		tap(level, answer);
		assertEquals(210, level.getMoney());
		assertEquals(1, level.getLevel(1));
		assertEquals("2", text(level, R.id.level));
		assertEquals("210", text(level, R.id.money));
		assertNotEquals(id, level.getNowID(1));
		assertEquals(answer(level).replaceAll(".", "_"), shown(level, R.id.slots));
	}

	@Test
	public void anInterstitialPurchaseAddsItsCoins() {
		menu();
		LevelActivity level = play().get();
		final boolean[] finished = { false };
		level.getPurchaseListener().onInAppPurchaseFinished(new InAppPurchaseResult() {
			public int getResultCode() { return Activity.RESULT_OK; }
			public Intent getPurchaseData() {
				return new Intent().putExtra("RESPONSE_CODE", 0)
						.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"biathlete_910\"}");
			}
			public void finishPurchase() { finished[0] = true; }
		});
		assertTrue(finished[0]);
		assertEquals(1110, level.getMoney());
		assertEquals("1110", text(level, R.id.money));
	}

	@Test
	public void aWrongFillIsShownAndTheLevelStays() {
		menu();
		LevelActivity level = play().get();
		String answer = answer(level);
		int id = level.getNowID(1);
		String wrong = new StringBuilder(answer).reverse().toString();
		tap(level, wrong);
		assertEquals(wrong, shown(level, R.id.slots));
		Button first = (Button) ((LinearLayout) level.findViewById(R.id.slots)).getChildAt(0);
		assertEquals(0xFFD32F2F, first.getCurrentTextColor());
		assertEquals(0, level.getLevel(1));
		assertEquals(200, level.getMoney());
		assertEquals(id, level.getNowID(1));
	}

	@Test
	public void hintsCostTheirPriceDoTheirWorkAndAreRefusedWithTooFewCoins() {
		menu();
		LevelActivity level = play().get();
		String answer = answer(level);
		level.findViewById(R.id.hintLetter).performClick();
		assertEquals(140, level.getMoney());
		assertEquals(1, rightLetters(shown(level, R.id.slots), answer));

		level.findViewById(R.id.hintRemove).performClick();
		assertEquals(50, level.getMoney());
		for (char ch : shown(level, R.id.letters).toCharArray())
			assertTrue(answer.indexOf(ch) >= 0);
		assertFalse(level.findViewById(R.id.hintRemove).isEnabled());

		level.getSharedPrefs().edit().putBoolean("LetterBonus", true).commit();
		level.findViewById(R.id.hintLetter).performClick();
		assertEquals(50, level.getMoney());
		assertFalse(level.getSharedPrefs().getBoolean("LetterBonus", false));
		assertEquals(2, rightLetters(shown(level, R.id.slots), answer));

		level.findViewById(R.id.hintLetter).performClick();
		assertEquals(50, level.getMoney());
		assertTrue(((FrameLayout) level.findViewById(R.id.dialog)).getChildAt(0) instanceof MoneyDialog);
	}

	@Test
	public void leavingAndComingBackRestoresTheRowAndTheFilledSlots() {
		menu();
		ActivityController<LevelActivity> first = play();
		LevelActivity level = first.get();
		tap(level, answer(level).substring(0, 2));
		int id = level.getNowID(1);
		String slots = shown(level, R.id.slots);
		String letters = shown(level, R.id.letters);
		level.findViewById(R.id.backbut).performClick();
		assertTrue(level.isFinishing());
		first.pause().stop().destroy();

		LevelActivity again = play().get();
		assertEquals(id, again.getNowID(1));
		assertEquals(slots, shown(again, R.id.slots));
		assertEquals(letters, shown(again, R.id.letters));
	}

	@Test
	public void solvingTheLastRowEndsTheGameOnTheMenu() throws Exception {
		Menu m = menu();
		m.getSharedPrefs().edit().putInt("LEVEL1", 9).putString("DeprecatedID1", "1#2#3#4#5#6#7#8#9#").commit();
		LevelActivity level = play().get();
		assertEquals(10, level.getNowID(1));
		tap(level, "WIERER");
		assertTrue(level.isFinishing());
		assertTrue(level.getSharedPrefs().getBoolean("END_GAME1", false));
		assertEquals(10, level.getLevel(1));
		menu.pause().resume();
		until(() -> m.findViewById(R.id.endGame).getVisibility() == View.VISIBLE);
		assertEquals("Play again", text(m, R.id.start));
	}
}
