/*
 * Web view URL interceptor that catches links to the social sign-in address, reads the provider
 * query parameter and passes it to a LoginProvider. It returns true only when it made that call.
 * Any parse failure is logged and leads to false.
 */
package com.telrolia.framework.auth;

import android.webkit.WebView;

import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.BaseUrlInterceptor;
import com.telrolia.framework.helpers.webview.UrlInterceptor;

import de.akquinet.android.androlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class LoginInterceptor extends BaseUrlInterceptor{

	/**
	 * Matched as a prefix of the full URL, scheme included, so an https link does not match.
	 */
	private static final String URL_PATTERN_SOCIAL_NETWORK_LOGIN = "http://game-portal.example/sign_in_from_social";
	
	private static final String URL_PARAM_PROVIDER = "provider";
		
	private LoginProvider mLoginProvider;
	
	public LoginInterceptor(LoginProvider loginProvider) {
		super(UrlInterceptor.NORMAL_PRIORITY);
		mLoginProvider = loginProvider;
	}

	@Override
	public boolean isApplicable(String url) {
		return url.startsWith(URL_PATTERN_SOCIAL_NETWORK_LOGIN);
	}

	@Override
	public boolean stopProcessing() {
		// Returns false for every URL.
		return false;
	}

	@Override
	public boolean intercept(WebView webView, String url) {
		// The base class's intercept runs first; its result is not used.
		super.intercept(webView, url);
		try {
			URL parsedUrl = new URL(url);
			// A link without a query has no provider either.
			String query = parsedUrl.getQuery();
			Map<String, String> param = TelroliaUtils.getUriParameters(query == null ? "" : query);
			// Example: a link ending in sign_in_from_social?provider=gp gives gp and calls the
			// provider. A query without provider returns false.
			String socialNetworkProviderId = param.get(URL_PARAM_PROVIDER);
			
			if(socialNetworkProviderId != null) {
				mLoginProvider.loginWithSocialNetwork(socialNetworkProviderId);
				return true;
			}
			
		} catch (UnsupportedEncodingException e) {
			Log.e("Url parameters are not in UTF8, message: " + e.getMessage());
		} catch (NumberFormatException e){
			Log.e("Amount parameter has bad format, message: " + e.getMessage());
		} catch (MalformedURLException e) {
			Log.e("Failed to parse url, message: " + e.getMessage());
		}
		
		return false;
	}
}
