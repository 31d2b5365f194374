// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not available here); keeps nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void setApplicationId(String applicationId) {
	}

	/**
	 * Empty here, unlike the SDK, which initializes itself.
	 */
	public static void sdkInitialize(Context context) {
	}
}
