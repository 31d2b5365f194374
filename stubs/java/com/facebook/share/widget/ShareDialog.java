// Stand-in for the Facebook SDK's ShareDialog (the SDK is not available here): logs the content
// it is shown and answers the registered callback, on the main looper, with a counted post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;

/**
 * No dialog opens, unlike the Facebook SDK; each show with a registered callback succeeds with
 * post_1, post_2 and so on, numbered across all dialogs, and never reports cancel or error.
 */
public class ShareDialog {
	public static final String LOGTAG = "ShareDialog";
	private static int posts = 0;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareOpenGraphContent content) {
		ShareOpenGraphObject object = content.getAction().getObject(content.getPreviewPropertyName());
		Log.i(LOGTAG, "open graph: " + content.getAction().getActionType()
				+ " type=" + object.getString("og:type")
				+ " title=" + object.getString("og:title")
				+ " description=" + object.getString("og:description")
				+ " image=" + object.getString("og:image")
				+ " url=" + object.getString("og:url"));
		answer();
	}

	public void show(ShareLinkContent content) {
		Log.i(LOGTAG, "link: title=" + content.getContentTitle()
				+ " description=" + content.getContentDescription()
				+ " image=" + content.getImageUrl()
				+ " url=" + content.getContentUrl());
		answer();
	}

	private void answer() {
		final FacebookCallback<Sharer.Result> lst = callback;
		if (lst == null) {
			return;
		}
		final String postId = "post_" + (++posts);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				lst.onSuccess(new Sharer.Result(postId));
			}
		});
	}
}
