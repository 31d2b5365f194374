package com.fenvono.api.soc.vk;

import android.content.Intent;
import android.net.Uri;

import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocNetwork;
import com.fenvono.api.util.Utils;

public class VK extends SocNetwork {
	private static SocCallback lst;

	public VK(SocAPI API) {
		super(API);
	}

	@Override
	public void share(SocBuilder builder, SocCallback callback) {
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
