// A plain stand-in for AdMob's PlayStorePurchaseListener interface (purchases made from an ad).
package com.google.android.gms.ads.purchase;

public interface PlayStorePurchaseListener {
	boolean isValidPurchase(String productId);

	void onInAppPurchaseFinished(InAppPurchaseResult result);
}
