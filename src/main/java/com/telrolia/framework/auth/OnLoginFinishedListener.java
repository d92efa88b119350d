/*
 * Receives the outcomes of a login flow: a token, success or failure with an initial-login flag,
 * or cancellation.
 */
package com.telrolia.framework.auth;

public interface OnLoginFinishedListener {

    void onAccessTokenReceived(String accessToken);

	void onLoginSuccessful(boolean isInitialLogin, String accessToken);

	void onLoginFailed(boolean isInitialLogin, String message);

	void onLoginCancelled();
	
}
