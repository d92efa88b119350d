package com.telrolia.framework.auth.gplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;

/**
 * Headless fragment that owns the PlusClient of its activity. The client connects while the fragment
 * is started and every outcome goes to the activity, which must implement OnSignInListener.
 * signIn starts the sign-in screen through the activity, so its result reaches the activity's
 * onActivityResult with the given request code and must be passed back to handleOnActivityResult.
 */
public class PlusClientFragment extends Fragment implements ConnectionCallbacks, OnConnectionFailedListener {

	private static final String TAG_PLUS_CLIENT = "PlusClientFragment";
	private static final String ARG_SCOPES = "scopes";
	private static final String ARG_VISIBLE_ACTIVITIES = "visible_activities";

	private static final int NO_SIGN_IN_REQUEST = -1;

	public interface OnSignInListener {
		void onSignedIn(PlusClient plusClient);

		void onSignInFailed(ConnectionResult connectionResult);
	}

	private PlusClient mPlusClient;
	// Last failed connection, kept to start its resolution when sign-in is asked for.
	private ConnectionResult mLastConnectionResult;
	// Request code of the sign-in asked for, or NO_SIGN_IN_REQUEST.
	private int mSignInRequestCode = NO_SIGN_IN_REQUEST;

	/**
	 * Returns the activity's fragment, adding a new one when there is none.
	 */
	public static PlusClientFragment getPlusClientFragment(FragmentActivity activity, String[] scopes,
			String[] visibleActivities) {
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(TAG_PLUS_CLIENT);
		if (fragment instanceof PlusClientFragment) {
			return (PlusClientFragment) fragment;
		}

		PlusClientFragment plusClientFragment = new PlusClientFragment();
		Bundle args = new Bundle();
		args.putStringArray(ARG_SCOPES, scopes);
		args.putStringArray(ARG_VISIBLE_ACTIVITIES, visibleActivities);
		plusClientFragment.setArguments(args);
		fm.beginTransaction().add(plusClientFragment, TAG_PLUS_CLIENT).commit();
		return plusClientFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mPlusClient = new PlusClient.Builder(getActivity(), this, this)
				.setScopes(args.getStringArray(ARG_SCOPES))
				.setVisibleActivities(args.getStringArray(ARG_VISIBLE_ACTIVITIES))
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();
		mLastConnectionResult = null;
		mPlusClient.connect();
	}

	@Override
	public void onStop() {
		mPlusClient.disconnect();
		super.onStop();
	}

	/**
	 * Reports a signed-in client at once; otherwise starts the sign-in screen, now or when the
	 * connection under way fails.
	 */
	public void signIn(int requestCode) {
		mSignInRequestCode = requestCode;
		if (mPlusClient != null && mPlusClient.isConnected()) {
			onConnected(null);
		} else if (mLastConnectionResult != null) {
			onConnectionFailed(mLastConnectionResult);
		}
	}

	/**
	 * Takes the result of the sign-in screen: on RESULT_OK connects again and reports the outcome.
	 */
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mSignInRequestCode) {
			return;
		}
		mSignInRequestCode = NO_SIGN_IN_REQUEST;
		if (resultCode == Activity.RESULT_OK && mPlusClient != null) {
			mLastConnectionResult = null;
			mPlusClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mLastConnectionResult = null;
		mSignInRequestCode = NO_SIGN_IN_REQUEST;
		OnSignInListener listener = getListener();
		if (listener != null) {
			listener.onSignedIn(mPlusClient);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mLastConnectionResult = result;
		Activity activity = getActivity();
		if (mSignInRequestCode != NO_SIGN_IN_REQUEST && result.hasResolution() && activity != null) {
			// The sign-in screen's result comes back through handleOnActivityResult.
			result.startResolutionForResult(activity, mSignInRequestCode);
		} else {
			mSignInRequestCode = NO_SIGN_IN_REQUEST;
			OnSignInListener listener = getListener();
			if (listener != null) {
				listener.onSignInFailed(result);
			}
		}
	}

	private OnSignInListener getListener() {
		Activity activity = getActivity();
		return activity instanceof OnSignInListener ? (OnSignInListener) activity : null;
	}
}
