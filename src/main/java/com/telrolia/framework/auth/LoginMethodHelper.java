/*
 * Creates login methods from short ids and sends the social sign-in request to the game server,
 * retrying on failure. performLogin fills the endpoint with token, provider and game package and
 * logs an analytics event. The request is sent with the web view's cookies. Each response callback
 * either loads the home page into the game view with the response's cookies or sends the request
 * again with a higher counter. After two failed attempts, an AuthLoginFailedEvent is posted on the
 * default EventBus.
 */
package com.telrolia.framework.auth;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.auth.gplus.GooglePlusLoginMethod;
import com.telrolia.framework.auth.odnoklassniki.OdnoklassnikiLoginMethod;
import com.telrolia.framework.event.AuthLoginFailedEvent;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.widget.GameView;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMethodHelper { 
	
	private static final String PARAM_STATUS = "status";	
	private static final String PARAM_STATUS_SUCCESS = "success";
	
	private static final int REQUEST_LOGIN_TIMEOUT = 30000; // 30 seconds
	/**
	 * Counts total attempts, not extra ones: the counter starts at 1, so attempts 1 and 2 are sent
	 * and counter 3 gives up.
	 */
	private static final int REQUEST_LOGIN_RETRY_COUNT = 2;

	/**
	 * Ids are compared ignoring case; any other id, including null, throws
	 * NoSuchLoginMethodException.
	 */
	public static LoginMethod createLoginMethod(String loginMethodId,
			FragmentActivity context, OnLoginFinishedListener loginListener) {
		if("gp".equalsIgnoreCase(loginMethodId)) {
			return new GooglePlusLoginMethod(context, loginListener);
		} else if("od".equalsIgnoreCase(loginMethodId))
		{
			return new OdnoklassnikiLoginMethod(context, loginListener);
		} else {
			throw new NoSuchLoginMethodException(loginMethodId);
		}
	}

	/**
	 * The game view's context must be a TelroliaFragmentActivity, because it is cast for analytics.
	 */
	public static void performLogin(final GameView gameView, String accessToken, String loginType, String gamePackage, final Context context) {
		
		// Values are inserted as given, in the order token, provider, game.
		final String url = String.format(Endpoints.SOCIAL_NETWORK_LOGIN, accessToken, loginType, gamePackage);
		
		postLoginRequest(url, gameView, context);

        // AQuery sends the request asynchronously, so this event is logged before any response
        // arrives.
        AnalyticsHelper.logEvent(((TelroliaFragmentActivity) gameView.getContext()).getTelroliaApplication(), "internal_event", "social_login", "Social login started");
	}
	
	private static void postLoginRequest(final String url, final GameView gameView, final Context context) {
		final int retryCounter = 1;
		
		postLoginRequestWithRetry(retryCounter, url, gameView, context);
	}

	private static void postLoginRequestWithRetry(final int retryCounter, final String url, final GameView gameView, final Context context) {
		// Checked before each attempt, so the give-up branch runs on the call that follows the
		// last failure, from inside that response callback.
		if(retryCounter > REQUEST_LOGIN_RETRY_COUNT) {
            AnalyticsHelper.logEvent(((TelroliaFragmentActivity) gameView.getContext()).getTelroliaApplication(), "internal_event", "social_login", "Social login faild after retryes");
			AuthLoginFailedEvent failedLoginEvent = new AuthLoginFailedEvent(url);
			// Listeners receive the URL of the failed request.
			EventBus.getDefault().post(failedLoginEvent);
		} else {
			final AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {			
				public void callback(String urlToLoad, JSONObject jsonObject,
						AjaxStatus status) {
					processResponse(jsonObject, status , gameView, context, retryCounter, urlToLoad);
				};
			};

			// Each attempt gets its own callback bound to its own counter, so a response always
			// advances the count of the attempt it belongs to.
			ajaxCallback.url(url).type(JSONObject.class).timeout(REQUEST_LOGIN_TIMEOUT);
			TelroliaUtils.syncCookies(context, ajaxCallback);
			
			AQuery aq = new AQuery(context);
			aq.ajax(ajaxCallback);
		}		
	}

	/**
	 * Success needs a non-null JSON, HTTP 200 and a status field equal to success, ignoring case.
	 * Any other outcome retries. A JSON without a status field makes getString throw
	 * JSONException, which also retries.
	 */
	private static void processResponse(JSONObject jsonObject, AjaxStatus status, GameView gameView, Context context, int retryCounter, String url) {
		// Example: a failure on attempt 1 sends attempt 2; a failure there calls with 3, which
		// gives up.
		final int nextRetryCounter = retryCounter+1;
		if(jsonObject != null){		
		
			try {
				String transactionStatusField = jsonObject.getString(PARAM_STATUS);
				if(HttpURLConnection.HTTP_OK == status.getCode()){
					if(PARAM_STATUS_SUCCESS.equalsIgnoreCase(transactionStatusField)){
						String homeUrl = context.getString(R.string.prefs_home_url);
						// Cookies are updated from the response before the home URL is loaded, so
						// the page request carries them.
						TelroliaUtils.updateWebViewCookies(status, gameView);
						gameView.loadUrl(homeUrl);
					} else {
						postLoginRequestWithRetry(nextRetryCounter, url, gameView, context);
					}
				} else {
					Log.e("Response returned with status code " + status.getCode());
					postLoginRequestWithRetry(nextRetryCounter, url, gameView, context);
				}
			} catch (JSONException e) {
				Log.e("Failed to parse response JSON");
				postLoginRequestWithRetry(nextRetryCounter, url, gameView, context);
			}
		} else {
			Log.e("Login failed, JSON returned from server is null, error: " + status.getError());
			postLoginRequestWithRetry(nextRetryCounter, url, gameView, context);
		}		
	}

}
