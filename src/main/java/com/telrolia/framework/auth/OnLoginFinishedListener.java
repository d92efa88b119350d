package com.telrolia.framework.auth;

/**
 * Callbacks for the outcome of a login method's flow.
 */
public interface OnLoginFinishedListener {

    void onAccessTokenReceived(String accessToken);

	void onLoginSuccessful(boolean created, String userId);

	void onLoginFailed(boolean dialog, String message);

	void onLoginCancelled();
	
}
