// A plain stand-in for AdMob's InAppPurchaseResult interface (the result of a purchase made from an ad).
package com.google.android.gms.ads.purchase;

import android.content.Intent;

public interface InAppPurchaseResult {
	int getResultCode();

	Intent getPurchaseData();

	void finishPurchase();
}
