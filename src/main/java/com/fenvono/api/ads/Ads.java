package com.fenvono.api.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.fenvono.api.DIT;
import com.fenvono.api.DownloadImageTask;
import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.curl.HTTPListener;

/**
 * Shows a server-supplied ad dialog at most max_count times (0 means no limit), skipping
 * skip_count show() calls between displays; status is 0 for nothing loaded, 1 for loading and 2
 * for ready.
 */
public class Ads {

	private final Context ctx;
	private static boolean showRequested;
	private Bitmap bmp;
	private HTTPHelper httpHelper;
	private String[] AD;
	private int count;
	private int max_count;
	private int skip_count;
	private int skipped;
	private int screenH;
	private int screenW;

	private int status;
	private int orientation;
	
	private AdsDialog Dialog;
	
	public Ads(Context ctx) {
		this.ctx = ctx;
		this.httpHelper = new HTTPHelper(ctx);
		this.status = 0;
		this.count = 0;
		this.skip_count = 0;
		this.skipped = this.skip_count;
		this.max_count = 0;
		this.bmp = null;
		this.AD = new String[2];
		// showRequested is static, so a pending show request is shared by every Ads instance.
		this.showRequested = false;
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		this.screenW = metrics.widthPixels;
		this.screenH = metrics.heightPixels;
		
		this.setOrientation();

		this.getAd();
		// getAd only starts an asynchronous request, so bmp is still null and AD still empty when
		// this first dialog is built.
		this.Dialog = new AdsDialog(this, this.bmp, this.AD[1], this.AD[0]);
	}

	public Context getContext() {
		return this.ctx;
	}

	private void setOrientation() {
		this.orientation = this.getContext().getResources().getConfiguration().orientation;
		if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.orientation = 1;
		} else { // Portrait
			this.orientation = 0;
		}
	}
    
	public void onChangeOrientation() {
		this.setOrientation();
		if (this.Dialog.isShowing()) {
			this.Dialog.closeAD();
			// Takes back the count added when the closed dialog was shown, so redisplaying it
			// after rotation does not use up one of max_count.
			this.count--;
			this.status = 0;
			// Setting skipped back to skip_count makes the following show() pass the skip check
			// and display at once.
			this.skipped = this.skip_count;
			this.show();
		} else {
			this.status = 0;
			this.showRequested = false;
			if (this.max_count == 0 || this.count < this.max_count) {
				this.getAd();
			}
		}
	}

	public void getAd() {
		// Only one request at a time; while status is 1 a repeated call does nothing.
		if (this.status != 1) {
			this.status = 1;
            this.bmp = null;
            this.AD = new String[2];
            this.httpHelper.request(new HTTPListener() {
				
				@Override
				public void onInetConnectionFailed() {
					status = 0;
				}
				
				@Override
				public void onSuccess(String result) {
					if (result != null && !result.isEmpty()) {
						// Clearing status to 0 before the bitmap request lets getBitmap's own
						// status check pass.
						status = 0;
						String[] adarr = result.split(",");
						// Expects five comma-separated fields: link, image URL, the value stored
						// in AD[1], max count, skip count; any other count, or counts that are no
						// numbers, leave status at 0 and nothing shown.
						if (adarr.length == 5) {
							AD[0] = adarr[0]; // Link
							AD[1] = adarr[2]; // Ses
							try {
								setMaxCount(Integer.parseInt(adarr[3])); // max Count
								// Only the first reply sets the skip counter, so the first show()
								// after loading is not skipped; later replies keep the running
								// counter.
								if (skip_count == 0) {
									skipped = Integer.parseInt(adarr[4]);
								}
								skip_count = Integer.parseInt(adarr[4]);
							} catch (NumberFormatException e) {
								return;
							}
							getBitmap(adarr[1], new DIT() { // link of bitmap
												@Override
												public void getBitmap(
														Bitmap result) {
													// A null bitmap leaves status at 0, so the next
													// show() requests a new ad.
													status = 0;
													if (result != null) {
														bmp = result;
														status = 2;
														if (showRequested) {
															showAd();
														}
													}
												}
											});
						}
					}
				}
				
				@Override
				public void onError(String value) {
					status = 0;
				}
			}, this.httpHelper.getLink(1), "action=getAdID&ort=" + this.orientation + "&sw=" + this.screenW + "&sh=" + this.screenH ,this.httpHelper.getUa(1), false);
		}
	}

	public void setMaxCount(int val) {
		this.max_count = val;
	}

	public void show() {
		// With skip_count N, N calls in a row are swallowed and the next one shows; e.g. N=2 shows
		// on every third call.
		if (this.skip_count != 0) {
			if (this.skipped < this.skip_count) {
				this.skipped++;
				return;
			} else {
				this.skipped = 0;
			}
		}
		if (this.max_count == 0 || this.count < this.max_count) {
			if (this.status == 0) {// 0 - нет загруженной рекламы
				this.showRequested = true;
				this.getAd();
			} else if (this.status == 1) {// 1- в процессе загрузки
				this.showRequested = true;
			} else if (this.status == 2) {// 2 - реклама загружена и можно её пиказать
				this.showAd();
			}
		}
	}

	private void getBitmap(String imgurl, DIT listener) {
		if (this.status != 1) {
			this.status = 1;
			DownloadImageTask dit = new DownloadImageTask(listener);
	        dit.execute(imgurl);
		}
	}

	private void showAd() {
		this.Dialog = new AdsDialog(this, this.bmp, this.AD[1], this.AD[0]);
		this.Dialog.show();
		this.count++;
		this.showRequested = false;
		// Preloads the next ad right away so a later show() can display it without waiting.
		if (this.max_count == 0 || this.count < this.max_count) {
			this.getAd();
		}
	}

}
