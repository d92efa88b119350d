/*
 * Contract for a login method, with a string id and calls to launch its flow, try a login and
 * dismiss it.
 */
package com.telrolia.framework.auth;

public interface LoginMethod {

	public static final String DEFAULT_LOGIN_METHOD_ID = "t2p";
	
	public String getId();

	public void launchLoginFlow();
	
	public void tryToLogin();

	public void dismiss();
	
}
