/*
 * A plain stand-in for Google Play's in-app billing, which can't be had here.
 * It answers "user cancelled" unless a test's own call to setAnswer has set another answer;
 * no start, setting or run sets it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PlayBilling {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_ERROR = 6;

	public interface Listener {
		void onResult(int code, String purchaseData);
	}

	private static int answer = RESULT_USER_CANCELED;

	public static void setAnswer(int code) { answer = code; }

	public static void buy(Activity activity, final String productId, final Listener listener) {
		final int code = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(code, code == RESULT_OK ? "{\"productId\":\"" + productId + "\",\"purchaseState\":0}" : null);
			}
		});
	}
}
