/*
 * Unchecked exception that LoginMethodHelper throws for an unknown login method id. It keeps the
 * id so callers can read it, and as an IllegalArgumentException it need not be declared.
 */
package com.telrolia.framework.auth;

public class NoSuchLoginMethodException extends IllegalArgumentException{

	private static final long serialVersionUID = 3099678869093059312L;
	
	private String loginMethodId;
	

	public NoSuchLoginMethodException(String loginMethodId) {
		super("Login method with id: " + loginMethodId + " does not exists");
		this.loginMethodId = loginMethodId;
	}
	
	public String getLoginMethodId(){
		return loginMethodId;
	}

}
