// Stand-in for the Facebook SDK's ShareOpenGraphObject (the SDK is not available here).
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphObject {
	private final Map<String, String> values = new HashMap<String, String>();

	public String getString(String key) {
		return values.get(key);
	}

	public static final class Builder {
		private final ShareOpenGraphObject object = new ShareOpenGraphObject();

		public Builder putString(String key, String value) {
			object.values.put(key, value);
			return this;
		}

		/**
		 * Same object each call, unlike the SDK.
		 */
		public ShareOpenGraphObject build() {
			return object;
		}
	}
}
