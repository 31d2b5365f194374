/*
 * Handles the results of in-app purchases for a GameActivity. Every outcome sends an event to the
 * activity's analytics tracker, labelled with the product or error and with any extra tracker info
 * after a semicolon. A successful purchase of a product listed in Config.Purchases credits coins,
 * shows a toast and refreshes the screen. A test product is only logged, and any other product is
 * routed to onInvalidProduct.
 */
package com.elvavel.biathlete.logic;

import com.elvavel.biathlete.R;
import com.elvavel.biathlete.global.Config;
import com.elvavel.biathlete.global.GameActivity;
import com.google.android.gms.analytics.HitBuilders;

public class Purchases implements PurchaseListener { // all purchases ---------------------------------
	private final GameActivity activity;
	public Purchases(GameActivity a) { activity = a; }
	@Override
	public void onSuccess(String productID, String infoToTracker) {
		// -1 means no match; 0 to 4 index Config.Purchases, and 99 marks the test product.
		int buy = -1;
		// ----------------------------- SWITCH FOR BUYING -----------------------------------------
		if(Config.Purchases[0].equals(productID)) { buy = 0; }
		else
		if(Config.Purchases[1].equals(productID)) { buy = 1; }
		else
		if(Config.Purchases[2].equals(productID)) { buy = 2; }
		else
		if(Config.Purchases[3].equals(productID)) { buy = 3; }
		else
		if(Config.Purchases[4].equals(productID)) { buy = 4; }
		else
		if("android.test.purchased".equals(productID)) { buy = 99; } // test purchased
		// ---------------------------------------------------------------------------------------
		String messageToTracker = "Product: "+productID;
		// Extra info is appended only when it is non-empty, e.g. Product: biathlete_375;order1.
		if(infoToTracker!=null && !infoToTracker.isEmpty()) messageToTracker += ";"+infoToTracker;
		if(buy == 99) activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Success test purchase").setLabel(messageToTracker).build());
		else
		if(buy >= 0) {
			// The coin amount is the text after the first underscore, so biathlete_375 gives 375;
			// if that text is not a number, 0 coins are credited but the toast still shows the
			// text.
			String[] tmp = productID.split("_"); int coins = 0; try { coins = Integer.valueOf(tmp[1]); } catch (NumberFormatException e) { coins = 0; }
			activity.setMoney(coins); // change money
			activity.makeToast("+" + tmp[1] + " " + activity.getResources().getString(R.string.COINS_SMALL)); // show message
			// now update play screen / money
			activity.onRefreshScreen();
			// inform tracker
			activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Success").setLabel(messageToTracker).build());
		} else { onInvalidProduct(productID, infoToTracker); }
	}
	@Override
	public void onUserCancel(String productID, String infoToTracker) {
		// inform tracker
		String messageToTracker = "Product: "+productID;
		// Cancellation only logs; the balance is not touched.
		if(infoToTracker!=null && !infoToTracker.isEmpty()) messageToTracker += ";"+infoToTracker;
		activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("User canceled").setLabel(messageToTracker).build());
	}
	@Override
	public void onInvalidProduct(String productID, String infoToTracker) {

		// inform tracker
		String messageToTracker = "Product: "+productID;
		if(infoToTracker!=null && !infoToTracker.isEmpty()) messageToTracker += ";"+infoToTracker;
		activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Invalid Product").setLabel(messageToTracker).build());
	}
	@Override
	public void onError(String error, String infoToTracker) {

		// inform tracker
		String messageToTracker = "Error: "+error;
		if(infoToTracker!=null && !infoToTracker.isEmpty()) messageToTracker += ";"+infoToTracker;
		activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction("Error").setLabel(messageToTracker).build());
	}
}
