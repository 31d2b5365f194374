// Stand-in for the Facebook SDK's LoginResult (the SDK is not available here): a signed-in user.
package com.facebook.login;

/**
 * Holds no access token, unlike the SDK's.
 */
public class LoginResult {
}
