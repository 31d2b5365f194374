/*
 * Checks the coin shop opened from the menu's coin button, with PlayBilling returning whatever
 * answer the test set. That answer is static, so any test that changes it relies on the @After
 * reset. Packs sit in order as children of the content layout. Every buy idles the main looper
 * because PlayBilling delivers its result through a post to the main thread.
 */
package com.elvavel.biathlete;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.elvavel.biathlete.dialogs.MoneyDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoneyDialogTest {
	@Rule
	public ServerRule server = new ServerRule();

	private Menu menu;
	private LinearLayout packs;

	@After
	public void resetStore() {
		// Without this, a RESULT_OK left by one test would turn the next test's cancelled buys
		// into paid ones.
		PlayBilling.setAnswer(PlayBilling.RESULT_USER_CANCELED);
	}

	private void openCoins() {
		menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.money).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(((FrameLayout) menu.findViewById(R.id.dialog)).getChildAt(0) instanceof MoneyDialog);
		packs = menu.findViewById(R.id.content);
	}

	private void buy(int pack) {
		packs.getChildAt(pack).findViewById(R.id.packBuy).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void coinsButtonShowsTheFivePacks() {
		openCoins();
		String[] coins = { "375", "910", "2720", "6125", "14625" };
		assertEquals(coins.length, packs.getChildCount());
		for (int i = 0; i < coins.length; i++) {
			assertEquals(coins[i] + " coins", text(packs.getChildAt(i), R.id.packCoins));
			assertEquals("Buy", text(packs.getChildAt(i), R.id.packBuy));
		}
	}

	@Test
	public void aPaidBuyAddsThePacksCoinsAndTheMenuShowsThem() {
		openCoins();
		PlayBilling.setAnswer(PlayBilling.RESULT_OK);
		buy(2);
		// Pack 2 holds 2720 coins, so the starting 200 becomes 2920 on the balance, on the coin
		// button and in the toast.
		assertEquals(2920, menu.getMoney());
		assertEquals("2920", text(menu.getWindow().getDecorView(), R.id.money));
		assertEquals("+2720 coins", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidAnswersReachTheTrackerAndAddNothing() {
		openCoins();
		// No answer has been set yet, so pack 0 gets the default user-cancelled answer.
		buy(0);
		PlayBilling.setAnswer(PlayBilling.RESULT_ITEM_UNAVAILABLE);
		buy(1);
		PlayBilling.setAnswer(PlayBilling.RESULT_ERROR);
		buy(3);
		assertEquals(200, menu.getMoney());
		assertEquals("200", text(menu.getWindow().getDecorView(), R.id.money));
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker"))
			if (item.msg.contains("category=Purchase")) hits.add(item.msg);
		assertEquals(3, hits.size());
		assertTrue(hits.get(0).contains("action=User canceled") && hits.get(0).contains("label=Product: biathlete_375;MoneyDialog"));
		assertTrue(hits.get(1).contains("action=Invalid Product") && hits.get(1).contains("label=Product: biathlete_910;MoneyDialog"));
		// Each failed buy logs one Purchase event under the Tracker tag. A refused product is
		// named in the label, while the error case carries the raw code, 6 for RESULT_ERROR.
		assertTrue(hits.get(2).contains("action=Error") && hits.get(2).contains("label=Error: Billing response 6;MoneyDialog"));
	}
}
