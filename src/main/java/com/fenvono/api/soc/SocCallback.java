package com.fenvono.api.soc;

public interface SocCallback {
	void onSuccess(String postID);

	void onError(SocErrors error);
}
