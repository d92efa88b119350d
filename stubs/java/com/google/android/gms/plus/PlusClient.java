/*
 * Stand-in for Google Play services' com.google.android.gms.plus.PlusClient (Google+ sign-in client).
 * Sign-in services are not rebuilt: connect() signs in with the first Google account ("com.google")
 * that the device's AccountManager holds, else fails with SIGN_IN_REQUIRED, whose resolution is the
 * system's account chooser. Like the real client it reports later, on the main thread.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {

	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private final Context mContext;
	private final ConnectionCallbacks mConnectionCallbacks;
	private final OnConnectionFailedListener mConnectionFailedListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private boolean mConnecting = false;
	// Set while connected.
	private String mAccountName = null;

	private PlusClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		mContext = context;
		mConnectionCallbacks = connectionCallbacks;
		mConnectionFailedListener = connectionFailedListener;
	}

	public static class Builder {
		private final Context mContext;
		private final ConnectionCallbacks mConnectionCallbacks;
		private final OnConnectionFailedListener mConnectionFailedListener;

		public Builder(Context context, ConnectionCallbacks connectionCallbacks,
				OnConnectionFailedListener connectionFailedListener) {
			mContext = context;
			mConnectionCallbacks = connectionCallbacks;
			mConnectionFailedListener = connectionFailedListener;
		}

		// The stand-in grants every scope and visible activity asked for.
		public Builder setScopes(String... scopes) {
			return this;
		}

		public Builder setVisibleActivities(String... visibleActivities) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(mContext, mConnectionCallbacks, mConnectionFailedListener);
		}
	}

	/**
	 * Does nothing while connected or connecting; otherwise the outcome is posted to the main thread.
	 */
	public void connect() {
		if (mConnecting || isConnected()) {
			return;
		}
		mConnecting = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting) {
					// disconnected meanwhile
					return;
				}
				mConnecting = false;
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
				if (accounts.length > 0) {
					mAccountName = accounts[0].name;
					mConnectionCallbacks.onConnected(null);
				} else {
					mConnectionFailedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, newSignInIntent()));
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mAccountName = null;
	}

	public boolean isConnected() {
		return mAccountName != null;
	}

	public String getAccountName() {
		return mAccountName;
	}

	@SuppressWarnings("deprecation")
	private static Intent newSignInIntent() {
		return AccountManager.newChooseAccountIntent(null, null, new String[] { GOOGLE_ACCOUNT_TYPE },
				false, null, null, null, null);
	}
}
