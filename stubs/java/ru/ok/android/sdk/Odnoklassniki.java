/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.Odnoklassniki (authorization and
 * access tokens). Sign-in services are not rebuilt: the device's Odnoklassniki user is the fixed
 * stand-in user DEVICE_USER_ID; tokens are issued here, kept in SharedPreferences across starts and
 * recorded, so that the portal stand-in server (same JVM) can check them with userForToken.
 */
package ru.ok.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Odnoklassniki {

	public static final String DEVICE_USER_ID = "ok_user_1";

	private static final String PREFS_NAME = "ok_sdk_stand_in";
	private static final String PREF_ACCESS_TOKEN = "access_token";

	// Issued tokens: token -> user id.
	private static final Map<String, String> sIssuedTokens = new ConcurrentHashMap<String, String>();

	private final SharedPreferences mPrefs;
	private OkTokenRequestListener mTokenRequestListener;

	private Odnoklassniki(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The app's id and keys identify it to Odnoklassniki; the stand-in needs none of them.
	 */
	public static Odnoklassniki createInstance(Context context, String appId, String appPrivateKey,
			String appPublicKey) {
		return new Odnoklassniki(context);
	}

	public void setTokenRequestListener(OkTokenRequestListener listener) {
		mTokenRequestListener = listener;
	}

	/**
	 * Authorizes the device's user at once: issues and keeps a token, then reports onSuccess.
	 */
	public void requestAuthorization(Context context, boolean useWebAuthorization, String[] scopes) {
		String token = "ok-" + UUID.randomUUID();
		sIssuedTokens.put(token, DEVICE_USER_ID);
		mPrefs.edit().putString(PREF_ACCESS_TOKEN, token).commit();
		mTokenRequestListener.onSuccess(token);
	}

	public boolean hasAccessToken() {
		return getCurrentAccessToken() != null;
	}

	public String getCurrentAccessToken() {
		return mPrefs.getString(PREF_ACCESS_TOKEN, null);
	}

	/**
	 * Reports the kept token through onSuccess, or onError when none is kept.
	 */
	public void refreshToken(Context context) {
		String token = getCurrentAccessToken();
		if (token != null) {
			mTokenRequestListener.onSuccess(token);
		} else {
			mTokenRequestListener.onError();
		}
	}

	/**
	 * For the portal stand-in server: the user a token was issued for, or null if it was not issued.
	 */
	public static String userForToken(String token) {
		return token == null ? null : sIssuedTokens.get(token);
	}
}
