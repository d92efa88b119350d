/*
 * Carries one URL string, set by the constructor and read back through getUrl.
 */
package com.telrolia.framework.event;

public class AuthLoginFailedEvent {

	private String url;

	public AuthLoginFailedEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

}
