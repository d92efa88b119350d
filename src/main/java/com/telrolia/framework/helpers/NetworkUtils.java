/*
 * Fetches the user's referral share URL and tests connectivity. requestShareUrl reuses a URL kept
 * in GamePreferences_, or else sends an asynchronous AQuery request carrying the WebView's
 * cookies. The response passes through setUrlToShareFromCallback and isShareUrlOk, and an accepted
 * URL is saved to preferences, set on GameState and announced with a UrlToShareReceivedEvent.
 * isOnline asks the system connectivity service, while checkInternetConnectionByPing makes a real
 * blocking HTTP request.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.R;
import com.telrolia.framework.event.UrlToShareReceivedEvent;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkUtils {

	public static final String PING_FAILED_RESULT = "FAILED";
	public static final String PING_SUCCESS_RESULT = "SUCCESS";
	public static final String DEFAULT_PING_URL = "http://www.google.com";

	/**
	 * Milliseconds, so the share URL request gives up after 30 seconds.
	 */
	private static final int REQUEST_REFERAL_TIMEOUT = 30000;
	/**
	 * Each pattern is appended to the default share URL, and the whole response body must match
	 * the result, because String.matches tests the entire string.
	 */
	private static final String REFERAL_URL_MATCH_PATTERN = "[a-zA-z]+/[0-9]+/?";
	private static final String ALTERNATE_REFERAL_URL_MATCH_PATTERN = "[\\\\?]{1}ref=[0-9]+/?";
	private static final String KAFESHKA_URL_MATCH_PATTERN = "profile/referral\\?id=\\d+";

	/**
	 * Start request for share URL in background. After request finished share URL will be automatically set to game state.
	 * 
	 * @see GameState#setReferenceUrlToShare(String)
	 */
	public static void requestShareUrl(final Context context) {
		final GamePreferences_ gamePreferences = new GamePreferences_(context);
		String urlToShare = gamePreferences.urlToShare().get();
		// A stored non-blank URL is put on GameState straight away and no request is sent.
		if (urlToShare == null || !urlToShare.trim().equals("")) {
			GameState.getInstance().setReferenceUrlToShare(urlToShare);
			return; // We already have url to share
		}
		Log.i("NetworkUtils.requestShareUrl() called");
		final AjaxCallback<String> ajaxCallback = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				setUrlToShareFromCallback(url, object, status, context, gamePreferences);
			}
		};
		String requestUrl = context.getString(R.string.prefs_get_url_to_share_url);
		ajaxCallback.url(requestUrl).type(String.class).timeout(REQUEST_REFERAL_TIMEOUT);
		// Must follow the url(...) call above, since syncCookies looks up cookies for the
		// callback's URL.
		TelroliaUtils.syncCookies(context, ajaxCallback);
		AQuery aq = new AQuery(context);
		aq.ajax(ajaxCallback);
	}

	/**
	 * Check if user has enabled networking
	 * 
	 * @param context
	 *            Context of caller to be used for system resources
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * On success the URL goes to preferences, and to GameState while the user is still authorized
	 * (GameState rejects it otherwise), and then Share carries it at once.
	 */
	private static void setUrlToShareFromCallback(String url, String urlToShare, AjaxStatus status, Context context, GamePreferences_ gamePreferences) {
		if (isShareUrlOk(urlToShare, status, context)) {
			Log.i("Got reference url to share for user: " + urlToShare);
			// Saved even when the user is no longer authorized, so the next requestShareUrl call
			// finds it and skips the network.
			gamePreferences.urlToShare().put(urlToShare);
			if (GameState.getInstance().isIsUserAuthorized()) {
				GameState.getInstance().setReferenceUrlToShare(urlToShare);
				EventBus.getDefault().post(new UrlToShareReceivedEvent());
			}
		} else {
			// Only the first 500 characters of a rejected body are logged.
			int maxLength = 500;
			if (urlToShare != null && urlToShare.length() > maxLength) {
				urlToShare = urlToShare.substring(0, maxLength);
			}
			Log.w("Failed attempt to get reference url to share for user, response: " + urlToShare);
		}
	}

	/**
	 * Accepts only when all three hold: HTTP 200, a non-null body, and a full match against one
	 * pattern. For example, with default URL D, a body of D followed by abc/123/ fits the first
	 * pattern.
	 */
	private static boolean isShareUrlOk(String urlToShare, AjaxStatus status, Context context) {
		boolean statusCodeOk = status.getCode() == HttpURLConnection.HTTP_OK;
		boolean responseBodyOk = (urlToShare != null);
		boolean responseBodyContainDefaultUrl = false;
		if (responseBodyOk) {
			String defaultUrl = context.getString(R.string.prefs_default_url_to_share);

			String urlPattern1 = defaultUrl + REFERAL_URL_MATCH_PATTERN;
			String urlPattern2 = defaultUrl + ALTERNATE_REFERAL_URL_MATCH_PATTERN;
			String urlPattern3 = defaultUrl + KAFESHKA_URL_MATCH_PATTERN;
			responseBodyContainDefaultUrl = (urlToShare.matches(urlPattern1) || urlToShare.matches(urlPattern2)
					|| urlToShare.matches(urlPattern3));
		}

		return (statusCodeOk && responseBodyOk && responseBodyContainDefaultUrl);
	}

	public static boolean checkInternetConnectionByPing() {
		boolean isAvailable = false;
		try {
			URL url = new URL(DEFAULT_PING_URL);
			HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
			// Any IOException, including an unknown host, leaves the result false; getContent
			// returning without an exception counts as connectivity.
			urlConnect.getContent();
			urlConnect.disconnect();
			isAvailable = true;
		} catch (UnknownHostException e) {
			Log.d("Check internet available exception: " + e.toString());
		} catch (IOException e) {
			Log.d("Check internet available exception: " + e.toString());
		}
		return isAvailable;
	}

}
