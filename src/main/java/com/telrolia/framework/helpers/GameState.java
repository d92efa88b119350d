/*
 * Holds process-wide app state in one eagerly created instance reached through getInstance:
 * whether the user is authorized, the referral URL to share, billing and Play services
 * availability, and the login method codes. The authorization flag and the share URL are read and
 * written under the instance lock and kept consistent. A URL can only be set while the user is
 * authorized, and clearing authorization clears the URL, so callers must set authorization before
 * the URL.
 */
package com.telrolia.framework.helpers;

public class GameState {

	private static final GameState INSTANCE = new GameState();

	private boolean mIsIabSupported = false;
	
	private boolean mIsUserAuthorized = false;

	private String mReferenceUrlToShare = null;

	private boolean mIsGooglePlayServicesAvailable = false;

	/**
	 * Comma-separated login method codes, in the format read by
	 * TelroliaUtils.getSuppotedLoginMethodsString.
	 */
	private String mSupportedLoginMethods = "t2p";

	private GameState() {
		// Force use of singleton
	}

	public static GameState getInstance() {
		return INSTANCE;
	}

	public synchronized boolean isIsUserAuthorized() {
		return mIsUserAuthorized;
	}

	public synchronized void setIsUserAuthorized(boolean isUserAuthorized) {
		this.mIsUserAuthorized = isUserAuthorized;
		// Dropping the URL here means getReferenceUrlToShare returns null until one is set again
		// for an authorized user.
		if (isUserAuthorized == false) {
			mReferenceUrlToShare = null;
		}
	}

	public synchronized String getReferenceUrlToShare() {
		return mReferenceUrlToShare;
	}

	public synchronized void setReferenceUrlToShare(String urlToShare) {
		if (urlToShare == null) {
			throw new IllegalArgumentException("Parameter urlToShare should not be null.");
		} else if (mIsUserAuthorized == false) {
			throw new IllegalArgumentException("isUserAuthorized should be true before setting urlToShare. ");
		}
		this.mReferenceUrlToShare = urlToShare;
	}

	public boolean isIabSupported() {
		return mIsIabSupported;
	}

	public void setIabSupported(boolean isIabSupported) {
		this.mIsIabSupported = isIabSupported;
	}

	public boolean isGooglePlayServicesAvailable() {
		return mIsGooglePlayServicesAvailable;
	}

	public void setIsGooglePlayServicesAvailable(boolean isGooglePlayServicesAvailable) {
		this.mIsGooglePlayServicesAvailable = isGooglePlayServicesAvailable;
	}

	public String getSupportedLoginMethods() {
		return mSupportedLoginMethods;
	}

	public void setSupportedLoginMethods(String supportedLoginMethods) {
		this.mSupportedLoginMethods = supportedLoginMethods;
	}
}
