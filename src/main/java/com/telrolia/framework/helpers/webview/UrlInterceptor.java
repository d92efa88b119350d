package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

/**
 * Interface which represents class that is able to intercept and handle url loading. Handling can be done in async
 * way and url loading can be prevented, that is why returned boolean value handled by webview can control behaviour
 */
public interface UrlInterceptor extends Comparable<UrlInterceptor> {

    /**
     * With BaseUrlInterceptor.compareTo, lower numbers sort first, so LOW_PRIORITY interceptors
     * run before HIGH_PRIORITY ones.
     */
    int LOW_PRIORITY = 20;

    int NORMAL_PRIORITY = 50;

    int HIGH_PRIORITY = 80;


    /**
     * Checks if this interceptor can intercept current url loading
     *
     * @param url url to check
     * @return true - if interceptor can handle current url loading request
     */
    public boolean isApplicable(String url);

    /**
     * Return associated priority to be able to sort them arrive in order of priority
     * 0 to N, 0 is absolute top priority (1st to be intercepted)
     *
     * @return this interceptor priority
     */
    public int getPriority();

    /**
     * In case there are multiple interceptors - when the current one process the url should we
     * continue processing url via lesser priority interceptors?
     *
     * @return true to stop processing by the remaining interceptors
     */
    public boolean stopProcessing();

    /**
     * Intercept fired url if it is accepted by {@link #isApplicable(String)}. Implemented class behaviour is many and
     * varied - handle that intercepted url intent in request
     * create call for new screen when it ready result will be passed to event bus (auth case)
     *
     * @param webView webview instance
     * @param url     call that is intercepted
     * @return return true if webview should not redirect this url. later it can be redirected by calling webView.url,
     * return false and load normal behaviour will start with new url
     */
    public boolean intercept(WebView webView, String url);

}
