package com.fenvono.api.curl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks whether the device's network is connected and answers the listener.
 */
public class InetConnection {
	/**
	 * Static, set by init from BaseActivity.onCreate and shared by every check.
	 */
	private static Context appContext;
	private final InternetListener listener;

	public InetConnection(InternetListener listener) {
		this.listener = listener;
	}

	/** Gives the application context whose ConnectivityManager is asked. */
	public static void init(Context context) {
		// Keeps the application context, not an activity, so a finished screen is not held.
		appContext = context.getApplicationContext();
	}

	public void execute() {
		NetworkInfo info = null;
		// Before init, or with no active network, the answer is onError.
		if (appContext != null) {
			ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
		}
		if (info != null && info.isConnected()) {
			listener.onSuccess();
		} else {
			listener.onError();
		}
	}
}
