// Stand-in for the Facebook SDK's CallbackManager (the SDK is not available here); results need no routing.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			// Always returns false here, unlike the SDK's, which hands results to registered
			// callbacks.
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
