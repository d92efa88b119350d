/*
 * Drives Google+ sign-in as a LoginMethod. The constructor obtains a PlusClientFragment, and
 * launchLoginFlow starts sign-in with request code 512. The activity must forward onActivityResult
 * to handleActivityResult, and the sign-in outcome arrives through handleOnSignIn or
 * handleOnSignInFailed. On success the account name is used on a background thread to fetch an
 * OAuth token through GooglePlusAuthUtil. Failures are turned into localized strings. The
 * mIsInitialLoginInProgress flag is set by tryToLogin, passed to the listener with the next
 * outcome, then cleared.
 */
package com.telrolia.framework.auth.gplus;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.helpers.AnalyticsHelper;

import de.akquinet.android.androlog.Log;

public class GooglePlusLoginMethod implements LoginMethod {
	/**
	 * Returned by getId.
	 */
	public static final String ID = "gp";
	
	// Request codes
	public static final int REQUEST_CODE_PLUS_CLIENT_FRAGMENT = 512;
	
	// Initial login
	private boolean mIsInitialLoginInProgress = false;
	
	// Main activity
	private Activity mActivity;
	
	// For connecting/disconnecting from google+
	private PlusClientFragment mPlus;
	/**
	 * Receives each outcome; onLoginSuccessful is called from a worker thread, not the UI thread.
	 */
	private OnLoginFinishedListener mListener;
	
	public GooglePlusLoginMethod(FragmentActivity activity, OnLoginFinishedListener loginFinishedListener) {
		mActivity = activity;
		mListener = loginFinishedListener;
		
		// The fragment is given the plus.login scope and the AddActivity and ReviewActivity types.
		mPlus = PlusClientFragment.getPlusClientFragment(activity, GooglePlusAuthUtil.SCOPES, GooglePlusAuthUtil.VISIBLE_ACTIVITIES);
	}
	
	@Override
	public void tryToLogin() {
		// Only marks the next outcome as part of the initial login; it does not start sign-in
		// itself.
		mIsInitialLoginInProgress = true;
	}
	
	@Override
	public String getId() {
		return ID;
	}
	

	/* ************************************************
	 * PlusClient callbacks 
	 * ************************************************/
	
	public void handleOnSignIn(PlusClient plusClient) {
		// Request an auth token for the signed-in account.
		if (plusClient.isConnected()) {
			// Assumes the activity is a TelroliaFragmentActivity, or this cast throws
			// ClassCastException.
			AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mActivity).getTelroliaApplication(), 
					"ui_event",
					"social_login", "Google Plus login successful");
			
			String account = plusClient.getAccountName();
			
			// Fetching the token blocks, so it runs on a new thread rather than this callback's
			// thread.
			loadAuthTokenAsync(account);
			
		} else {
			AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mActivity).getTelroliaApplication(), 
					"ui_event",
					"social_login", String.format("Google Plus login failed, error: %s", "Signed In but not connected"));
			
			// The current flag value is passed through, then reset after this branch.
			mListener.onLoginFailed(mIsInitialLoginInProgress, mActivity.getString(R.string.gplus_login_failed_default));
		}
		mIsInitialLoginInProgress = false;
	}
	
	public void handleOnSignInFailed(ConnectionResult connectionResult) {
		// Only for analytics and the log, for example code 7 becomes "NETWORK_ERROR [7]"; the
		// user-facing text comes from getErrorMessage.
		String error = GooglePlusAuthUtil.descriptionForConnectionResultError(connectionResult.getErrorCode());
		AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mActivity).getTelroliaApplication(), 
				"ui_event",
				"button_press", String.format("Google Plus login failed, error: %s", error));
		
        Log.e("Failed to login to Google+, error: " + error);
		
        // Get the errorMessage to display
        String errorMessage = getErrorMessage(connectionResult.getErrorCode());
        
        // Call the callback
		mListener.onLoginFailed(mIsInitialLoginInProgress, errorMessage);
		
		mIsInitialLoginInProgress = false;
	}
	
	public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
		// The fragment sees every result, whatever its request code; only a cancel for request 512
		// is reported here.
		mPlus.handleOnActivityResult(requestCode, responseCode, intent);
		if (REQUEST_CODE_PLUS_CLIENT_FRAGMENT == requestCode) {
			switch (responseCode) {
			// Sign-in was cancelled.
			case Activity.RESULT_CANCELED:
				// Other response codes for this request produce no callback from this method.
				mListener.onLoginCancelled();
				break;
			}
		}
	}
	
	/* ************************************************
	 * Other stuff here 
	 * ************************************************/
	private String getErrorMessage(int errorCode) {
		// Parse the errorCode to strings.
        int errorMessageId = 0;
        // Only six codes have specific strings; any other code, such as SIGN_IN_REQUIRED or
        // SUCCESS, falls to the default message.
        switch (errorCode) {
    	case ConnectionResult.NETWORK_ERROR:
    		errorMessageId = R.string.gplus_login_failed_NETWORK_ERROR;
    		break;
    	case ConnectionResult.SERVICE_INVALID:
    		errorMessageId = R.string.gplus_login_failed_SERVICE_INVALID;
    		break;
    	case ConnectionResult.DEVELOPER_ERROR:
    		errorMessageId = R.string.gplus_login_failed_DEVELOPER_ERROR;
    		break;
    	case ConnectionResult.LICENSE_CHECK_FAILED:
    		errorMessageId = R.string.gplus_login_failed_LICENSE_CHECK_FAILED;
    		break;
    	case ConnectionResult.INTERNAL_ERROR:
    		errorMessageId = R.string.gplus_login_failed_INTERNAL_ERROR;
    		break;
    	case ConnectionResult.INVALID_ACCOUNT:
    		errorMessageId = R.string.gplus_login_failed_INVALID_ACCOUNT;
    		break;
    	// this probably needs a better error message
    	default:
    		errorMessageId = R.string.gplus_login_failed_default;
    		break;
    	}
        
        return mActivity.getString(errorMessageId);
	}
	
	private void loadAuthTokenAsync(final String account) {
		// Capture the flag now; the caller resets it right after this returns.
		final boolean isInitialLogin = mIsInitialLoginInProgress;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Returns null when the token request throws an IOException or
				// GoogleAuthException, and onLoginSuccessful is still called with that null.
				String accessToken = GooglePlusAuthUtil.getAuthToken(mActivity, account);
				mListener.onLoginSuccessful(isInitialLogin, accessToken);
			}
		}).start();
	}
	
	@Override
	public void launchLoginFlow() {
		AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mActivity).getTelroliaApplication(), 
				"ui_event",
				"social_login", "Google Plus login started");
		
		// launch the actual login flow.
		mPlus.signIn(REQUEST_CODE_PLUS_CLIENT_FRAGMENT);
	}
	
	@Override
	public void dismiss() {
		// Remove the PlusClient fragment from the activity.
		FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The cast to FragmentActivity holds because the constructor only accepts a
		// FragmentActivity.
		ft.remove(mPlus);
		ft.commit();
	}
}
