/*
 * Callback through which LoginInterceptor passes the provider id read from a sign-in link.
 */
package com.telrolia.framework.auth;

public interface LoginProvider {

	void loginWithSocialNetwork(String loginType);
	
}
