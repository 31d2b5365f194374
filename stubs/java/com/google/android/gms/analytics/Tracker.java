// Stand-in for Google Analytics' Tracker: each hit is written to the log (tag "Tracker").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Only logs; nothing is sent to Analytics.
	 */
	public void send(Map<String, String> hit) {
		Log.i("Tracker", "screen=" + screenName + " " + hit);
	}
}
