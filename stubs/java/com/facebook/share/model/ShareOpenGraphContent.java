// Stand-in for the Facebook SDK's ShareOpenGraphContent (the SDK is not available here).
package com.facebook.share.model;

/**
 * build() returns the builder's own object; Facebook's makes a new one.
 */
public final class ShareOpenGraphContent {
	private String previewPropertyName;
	private ShareOpenGraphAction action;

	public String getPreviewPropertyName() {
		return previewPropertyName;
	}

	public ShareOpenGraphAction getAction() {
		return action;
	}

	public static final class Builder {
		private final ShareOpenGraphContent content = new ShareOpenGraphContent();

		public Builder setPreviewPropertyName(String previewPropertyName) {
			content.previewPropertyName = previewPropertyName;
			return this;
		}

		public Builder setAction(ShareOpenGraphAction action) {
			content.action = action;
			return this;
		}

		public ShareOpenGraphContent build() {
			return content;
		}
	}
}
