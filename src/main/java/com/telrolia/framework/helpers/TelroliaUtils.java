/*
 * Static helpers shared by the web and network code. syncCookies copies WebView cookies into an
 * AQuery request, and updateWebViewCookies copies response cookies back into the WebView cookie
 * store, so both stacks share one session; clearCookies empties that store. The rest parse URLs
 * and queries, load raw text resources, URL-encode values, read the debuggable flag, and build the
 * login method list, which depends on the Play services flag in GameState.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.widget.GameView;

import de.akquinet.android.androlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

public class TelroliaUtils {

	private static final String RESOURCE_URL_PATTERN = ".*\\.[a-zA-Z]{1,5}$";
	private static final String ENABLED_LOGIN_METHODS_SEPARATOR = ",";

	/**
	 * Simple method for constructing maps in nice way. Entries with null values are skipped.
	 * @param keyValuePairs comma separated list of key-values, must be even number
	 */
	public static Map<String, String> mapWith(String... keyValuePairs) {
		// An odd count such as mapWith("a") throws; mapWith("k", "v", "n", null) gives a map with
		// only k mapped to v.
		if (keyValuePairs.length % 2 != 0) {
			throw new InvalidParameterException("Number of keys, must be equal to number of values");
		}	
		Map<String,String> map = new HashMap<String,String>();
		for (int i = 0; i < keyValuePairs.length; i+=2) {
			if (keyValuePairs[i+1] != null) {
				map.put(keyValuePairs[i], keyValuePairs[i+1]);
			}
		}
		return map;
	}
	
	/**
	 * This is needed to pass all cookies from android webview cookie manager to androidquery
	 * 
	 * @param context
	 * @param ajaxCallback
	 */
	public static void syncCookies(Context context, AjaxCallback<?> ajaxCallback) {
		// Cookie manager is for AQuery
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		// Reads the URL already set on the callback, so that URL must be set before this call; a
		// null result means no cookies for it.
		String cookies = cookieManager.getCookie(ajaxCallback.getUrl());

		if (cookies != null) {
			// Parse cookes and set cookies to pass to androidquery
			Matcher m = Pattern.compile("([^=]+)=([^\\;]+);?\\s?").matcher(cookies);
			// A header like a=1; b=2 yields two matches, adding cookie a with value 1 and cookie b
			// with value 2.
			while (m.find()) {
				ajaxCallback.cookie(m.group(1), m.group(2));
			}
		}
	}

	/**
	 * Move cookies from ajax status to web view cookie manager
	 * 
	 * @param status
	 * @param webView
	 */
	public static void updateWebViewCookies(AjaxStatus status, GameView webView) {
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each cookie is stored under its domain with only name=value, so path, expiry and other
		// attributes are not carried over; sync then flushes the store.
		for (Cookie cookie : status.getCookies()) {
			cookieManager.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
		}
		cookieSyncManager.sync();
	}

	/**
	 * Splits on & and then on =, decoding both parts as UTF-8: x=1&y gives x mapped to 1 and y
	 * mapped to an empty string, and a later duplicate key overwrites an earlier one.
	 */
	public static Map<String, String> getUriParameters(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		for (String param : query.split("&")) {
			String pair[] = param.split("=");
			String key = URLDecoder.decode(pair[0], "UTF-8");
			String value = "";
			if (pair.length > 1) {
				value = URLDecoder.decode(pair[1], "UTF-8");
			}
			params.put(key, value);
		}
		return params;
	}

	public static String getRelativePath(String urlString) {
		String path = "undefined-path";
		try {
			URL u = new URL(urlString);
			path = u.getPath();
		} catch (MalformedURLException e) {}		
		return path;
	}

	public static boolean isResourceUrl(String urlString) {
		// True when the path ends in a dot and one to five letters, e.g. /img/logo.png; /game/play
		// and malformed URLs give false.
		return getRelativePath(urlString).matches(RESOURCE_URL_PATTERN);
	}

	/**
	 * Appends a newline after every line, including the last; returns null if reading fails.
	 */
	public static String loadRawTextFile(Resources resources, int resourceId) {
		StringBuilder result = new StringBuilder();
		InputStream is = resources.openRawResource(resourceId);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = reader.readLine();
			while (line != null) {
				result.append(line).append("\n");
				line = reader.readLine();
			}
			is.close();
			reader.close();
		}
		catch (IOException ioE) {
			Log.e("Failed to load file, exception:" + ioE.getMessage());
			return null;
		}
		return result.toString();
	}

	public static String getSuppotedLoginMethodsString(String supportedLoginMethods) {
		StringBuilder sb = new StringBuilder();
		// Copied into a LinkedList because the fixed-size list from Arrays.asList throws on
		// remove.
		List<String> supportedLoginMethodsList = new LinkedList<String>(Arrays.asList(supportedLoginMethods.split(ENABLED_LOGIN_METHODS_SEPARATOR)));
		if (!GameState.getInstance().isGooglePlayServicesAvailable()) {
			supportedLoginMethodsList.remove("gp");
		}

		for (String method : supportedLoginMethodsList) {
			sb.append(method).append(ENABLED_LOGIN_METHODS_SEPARATOR);
		}
		// Remove last comma
		if (sb.length() > 0) {
			// Drops the one trailing separator: t2p,gp without Play services builds t2p, which is
			// trimmed to t2p; an empty input gives an empty string.
			sb.delete(sb.length() - ENABLED_LOGIN_METHODS_SEPARATOR.length(), sb.length());
		}

		return sb.toString();
	}

	public static boolean isDebuggable(Context ctx) {
		return 0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}

	public static void clearCookies(Context context) {
		// Cookie manager is for AQuery
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	public static String getUrlEncodedString(String strParam) {
		String result = strParam;
		
		try {
			// If UTF-8 encoding fails, the input is returned unencoded.
			result = URLEncoder.encode(strParam, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
