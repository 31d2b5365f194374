/*
 * Receives a request's response text on success, or an error message.
 */
package com.fenvono.api.curl;

public interface CurlListener {
	void onSuccess(String result);

	void onError(String error);
}
