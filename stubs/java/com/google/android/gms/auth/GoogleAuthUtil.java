/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (OAuth2 access tokens
 * for the device's Google accounts). Sign-in services are not rebuilt: tokens are issued here for
 * accounts the device's AccountManager holds and recorded, so that the portal stand-in server (same
 * JVM) can check them with accountForToken.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {

	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	// Issued and not invalidated: token -> account name.
	private static final Map<String, String> sIssuedTokens = new ConcurrentHashMap<String, String>();

	private GoogleAuthUtil() {
	}

	/**
	 * Issues a token for the account; blocking call, refused on the main thread like the real one.
	 */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("getToken blocks: not on the main thread");
		}
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				String token = "gp-" + UUID.randomUUID();
				sIssuedTokens.put(token, accountName);
				return token;
			}
		}
		throw new GoogleAuthException("No Google account " + accountName + " on this device");
	}

	public static void invalidateToken(Context context, String token) {
		if (token != null) {
			sIssuedTokens.remove(token);
		}
	}

	/**
	 * For the portal stand-in server: the account a token was issued for, or null if it was not
	 * issued or was invalidated.
	 */
	public static String accountForToken(String token) {
		return token == null ? null : sIssuedTokens.get(token);
	}
}
