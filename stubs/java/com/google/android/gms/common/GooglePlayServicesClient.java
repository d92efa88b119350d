/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesClient: only the
 * two callback interfaces a client reports its connection through (the members the app uses).
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
