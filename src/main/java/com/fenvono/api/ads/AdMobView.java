/*
 * Call setAdUnitId before loadAndShow. loadAndShow builds a new banner AdView, replaces whatever
 * the frame holds and requests an ad. resume and pause forward to the current banner and do
 * nothing before the first loadAndShow.
 */
package com.fenvono.api.ads;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * An AdMob banner for one ad unit, put into the given frame.
 */
public class AdMobView {
	private final FrameLayout frame;
	private String adUnitId;
	private AdView adView;

	public AdMobView(SharedPreferences prefs, FrameLayout frame) {
		this.frame = frame;
	}

	/**
	 * Returns this so the call can chain into loadAndShow.
	 */
	public AdMobView setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		return this;
	}

	public void loadAndShow() {
		adView = new AdView(frame.getContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
		frame.removeAllViews();
		frame.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void resume() {
		if (adView != null) adView.resume();
	}

	public void pause() {
		if (adView != null) adView.pause();
	}
}
