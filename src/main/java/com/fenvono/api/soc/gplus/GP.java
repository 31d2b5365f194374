package com.fenvono.api.soc.gplus;

import android.content.Intent;

import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocNetwork;

public class GP extends SocNetwork {

	public GP(SocAPI API) {
		super(API);
	}

	@Override
	public void share(SocBuilder builder, SocCallback callback) {
		String text											= builder.getMessage();
		if (!builder.getUrl().isEmpty()) {
			text											+= " " + builder.getUrl();
		}
		Intent intent										= new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, builder.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text);
		getAPI().getBaseActivity().startActivityForResult(intent, SocAPI.GP_REQUEST_CODE);
	}
}
