package com.fenvono.api.soc.vk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.fenvono.api.curl.HTTPListener;
import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocErrors;
import com.fenvono.api.soc.SocNetwork;
import com.fenvono.api.util.Utils;

import java.io.ByteArrayOutputStream;

public class VK extends SocNetwork {
	private static SocCallback lst;

	public VK(SocAPI API) {
		super(API);
	}

	/**
	 * A bitmap is uploaded through the media link first, as FB does, and the answered address
	 * goes out as the image.
	 */
	@Override
	public void share(final SocBuilder builder, final SocCallback callback) {
		if (builder.getBitmap() == null) {
			openShare(builder, callback);
			return;
		}
		ByteArrayOutputStream bos							= new ByteArrayOutputStream();
		builder.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, bos);
		getAPI().getBaseActivity().getHTTP().request(new HTTPListener() {
					@Override
					public void onSuccess(final String value) {
						if (value.contains("http")) {
							builder.setImage(value);
						}
						openShare(builder, callback);
					}

					@Override
					public void onError(final String error) {
						openShare(builder, callback);
					}

					@Override
					public void onInetConnectionFailed() {
						if (callback != null) {
							callback.onError(SocErrors.INTERNET_CONNECTION_FAILED);
						}
					}
				},
				getAPI().getBaseActivity().getHTTP().getLink(8),
				"media=" + Utils.percentEncode(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)));
	}

	private void openShare(SocBuilder builder, SocCallback callback) {
		VK.lst												= callback;
		getAPI().getBaseActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://vk.com/share.php?url=" + Utils.percentEncode(builder.getUrl())
				+ "&title=" + Utils.percentEncode(builder.getTitle())
				+ "&description=" + Utils.percentEncode(builder.getMessage())
				+ "&image=" + Utils.percentEncode(builder.getImage()))));
	}

	public void onResume() {
		SocCallback callback								= lst;
		lst													= null;
		if (callback != null) {
			callback.onSuccess(null);
		}
	}
}
