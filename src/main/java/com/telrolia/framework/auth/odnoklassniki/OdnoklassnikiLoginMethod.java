/*
 * Adapts the Odnoklassniki SDK to the app's LoginMethod interface. The constructor builds an SDK
 * instance from app credentials kept in string resources and registers this object as its token
 * listener. launchLoginFlow asks the SDK for authorization, and the SDK's onSuccess, onCancel and
 * onError callbacks are forwarded to the OnLoginFinishedListener, with analytics events logged on
 * start, success and error. tryToLogin ignores its first call after a launch; otherwise it
 * refreshes an existing token or reports failure when there is none.
 */
package com.telrolia.framework.auth.odnoklassniki;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.helpers.AnalyticsHelper;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class OdnoklassnikiLoginMethod implements LoginMethod, OkTokenRequestListener {

	public static final String ID = "od";
	
	private Context mContext;
    private Odnoklassniki mOdnoklassniki;
    private OnLoginFinishedListener mListener;
    
    /**
     * Set by launchLoginFlow and cleared by the next tryToLogin, so that call neither refreshes a
     * token nor reports a failure.
     */
    private boolean isFirstLogin = false;
    
    /**
     * The context must be a TelroliaFragmentActivity: the success, error and launch paths cast it to
     * one for analytics and would throw otherwise.
     */
    public OdnoklassnikiLoginMethod(FragmentActivity context, OnLoginFinishedListener listener) {
    	this.mContext = context;
    	this.mListener = listener;
    	
		String appId = mContext.getString(R.string.prefs_ok_app_id);
		String appPrivateKey = mContext.getString(R.string.prefs_ok_app_private_key);
		String appPublicKey = mContext.getString(R.string.prefs_ok_app_public_key);
	    // The instance is kept for later token checks, refreshes and authorization requests.
	    mOdnoklassniki = Odnoklassniki.createInstance(context, appId, appPrivateKey, appPublicKey);
	    
	    // Routes the SDK's token results to onSuccess, onCancel and onError. It must be registered
	    // before launchLoginFlow or refreshToken can report anything.
	    mOdnoklassniki.setTokenRequestListener(this);
    }
    
	@Override
	public void onSuccess(String accessToken) {
		AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mContext).getTelroliaApplication(), "ui_event", 
				"social_login", "Odnoklassniki Plus login successful");
		
		// The listener first gets the token the SDK passed in, then onLoginSuccessful with the
		// SDK's current token.
		mListener.onAccessTokenReceived(accessToken);
		mListener.onLoginSuccessful(true, mOdnoklassniki.getCurrentAccessToken());
	}

	@Override
	public void onCancel() {
		mListener.onLoginCancelled();
	}

	@Override
	public void onError() {
		AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mContext).getTelroliaApplication(), "ui_event", 
				"social_login", "Odnoklassniki Plus login failed, error: %s");
		
		// Passes false as the first argument, whereas the no-token branch of tryToLogin passes
		// true.
		mListener.onLoginFailed(false, mContext.getString(R.string.odnoklassniki_login_failed));
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public void tryToLogin() {
		if ( isFirstLogin ) {
			// the first call after launching the login flow is skipped
			isFirstLogin = false;
		} else if ( mOdnoklassniki.hasAccessToken() ) {
			// Nothing is reported to mListener directly on this path.
			mOdnoklassniki.refreshToken(mContext);
		} else {
			mListener.onLoginFailed(true, mContext.getString(R.string.odnoklassniki_login_failed));
		}
	}

	@Override
	public void launchLoginFlow() {
		isFirstLogin = true;
		
		AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mContext).getTelroliaApplication(), "ui_event", 
				"social_login", "Odnoklassniki Plus login started");
		
		// isFirstLogin is set before this request, so the next tryToLogin call is skipped.
		mOdnoklassniki.requestAuthorization(mContext, false, new String[] {"VALUABLE ACCESS"});
	}

	/**
	 * Has no work to do; the SDK instance and listener stay referenced.
	 */
	@Override
	public void dismiss() {
	}
	
}
