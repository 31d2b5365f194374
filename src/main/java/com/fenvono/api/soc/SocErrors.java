/*
 * Failure reasons passed to SocCallback.onError by the sharing code.
 */
package com.fenvono.api.soc;

public enum SocErrors {
	INTERNET_CONNECTION_FAILED,
	USER_CANCELED,
	LOGIN_ERROR,
	SEND_MESSAGE_ERROR,
	OTHER
}
