/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (the outcome of
 * connecting a Play services client). Sign-in services are not rebuilt: only the members the app calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int INVALID_ACCOUNT = 5;
	public static final int NETWORK_ERROR = 7;
	public static final int INTERNAL_ERROR = 8;
	public static final int SERVICE_INVALID = 9;
	public static final int DEVELOPER_ERROR = 10;
	public static final int LICENSE_CHECK_FAILED = 11;

	private final int mErrorCode;
	// The screen that lets the user resolve the error, or null.
	private final Intent mResolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	/**
	 * Starts the resolution screen; its result reaches the activity's onActivityResult with requestCode.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(mResolution, requestCode);
	}
}
