/*
 * Like CurlListener, plus a callback for a failed network check.
 */
package com.fenvono.api.curl;

public interface HTTPListener {
	void onSuccess(String result);

	void onError(String error);

	void onInetConnectionFailed();
}
