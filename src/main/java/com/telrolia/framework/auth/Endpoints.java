package com.telrolia.framework.auth;

public final class Endpoints {

	private Endpoints() {
		//all calls must be static
	}

	/**
	 * Format placeholders in order: access token, provider, game package.
	 */
	public static final String SOCIAL_NETWORK_LOGIN = 
			"https://game-portal.example/sign_in_from_social?access_token=%s&provider=%s&game=%s";
}
