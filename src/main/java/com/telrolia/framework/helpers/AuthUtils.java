package com.telrolia.framework.helpers;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class AuthUtils {

	/**
	 * The cookie string lists "name=value" pairs separated by "; ", so remember_token2 may be the
	 * last one: "a=1; remember_token2=42" matches as well as "remember_token2=42; b=2".
	 */
	public static final String AUTH_COOKIE_PATTERN = ".*remember_token2=[0-9]*(;.*)?";

	public static boolean isAuthorizedUser(String activityUrl) {
		CookieSyncManager.getInstance().sync();
		CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager.hasCookies()) {
			String cookies = cookieManager.getCookie(activityUrl);
			if (cookies != null && cookies.matches(AUTH_COOKIE_PATTERN)) {
				return true;
			}
		}
		return false;
	}

}
