// Stand-in for the Facebook SDK's ShareLinkContent (the SDK is not available here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the Facebook SDK, build() returns the builder's own object, not a new one.
 */
public final class ShareLinkContent {
	private String title;
	private String description;
	private Uri image;
	private Uri url;

	public String getContentTitle() {
		return title;
	}

	public String getContentDescription() {
		return description;
	}

	public Uri getImageUrl() {
		return image;
	}

	public Uri getContentUrl() {
		return url;
	}

	public static final class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			content.title = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			content.description = description;
			return this;
		}

		public Builder setImageUrl(Uri image) {
			content.image = image;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			content.url = url;
			return this;
		}

		public ShareLinkContent build() {
			return content;
		}
	}
}
