package com.fenvono.api.curl;

public interface InternetListener {
	void onSuccess();

	void onError();
}
