// Stand-in for the Facebook SDK's ShareOpenGraphAction (the SDK is not available here).
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the Facebook SDK, build() returns the builder's own object, not a new one.
 */
public final class ShareOpenGraphAction {
	private String actionType;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public String getActionType() {
		return actionType;
	}

	public ShareOpenGraphObject getObject(String key) {
		return (ShareOpenGraphObject) values.get(key);
	}

	public static final class Builder {
		private final ShareOpenGraphAction action = new ShareOpenGraphAction();

		public Builder setActionType(String actionType) {
			action.actionType = actionType;
			return this;
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			action.values.put(key, object);
			return this;
		}

		public Builder putBoolean(String key, boolean value) {
			action.values.put(key, value);
			return this;
		}

		public ShareOpenGraphAction build() {
			return action;
		}
	}
}
