package com.fenvono.api.soc.twitter;

import android.content.Intent;
import android.net.Uri;

import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocNetwork;
import com.fenvono.api.util.Utils;

public class TW extends SocNetwork {
	private static SocCallback lst;

	public TW(SocAPI API) {
		super(API);
	}

	@Override
	public void share(SocBuilder builder, SocCallback callback) {
		shareDialog(callback, builder);
	}

	public void shareDialog(SocCallback callback, SocBuilder builder) {
		String text											= builder.getTitle().isEmpty() ? builder.getMessage() : builder.getTitle();
		if (!builder.getImage().isEmpty()) {
			text											+= " " + builder.getImage();
		}
		TW.lst												= callback;
		getAPI().getBaseActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://twitter.com/intent/tweet?text=" + Utils.percentEncode(text)
				+ "&url=" + Utils.percentEncode(builder.getUrl()))));
	}

	public void onResume() {
		SocCallback callback								= lst;
		lst													= null;
		if (callback != null) {
			callback.onSuccess(null);
		}
	}
}
