// Stand-in for AdMob's banner AdView: a plain placeholder box of the banner's size that takes
// the calls; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize size = AdSize.BANNER;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only logs; the SDK fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner requested for " + adUnitId);
	}

	public void resume() {
	}

	public void pause() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
