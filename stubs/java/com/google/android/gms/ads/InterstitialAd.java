// A plain stand-in for AdMob's interstitial ad service: it shows no ad (never loaded) and never
// answers "paid" on its own.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setPlayStorePurchaseParams(PlayStorePurchaseListener listener, String publicKey) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false; no ad ever loads here.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
