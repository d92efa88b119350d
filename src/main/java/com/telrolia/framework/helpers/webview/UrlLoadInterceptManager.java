package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

/**
 * Decides whether the WebView should skip loading a URL itself.
 */
public interface UrlLoadInterceptManager {

    /**
     * Called by web view client for each url about to be loaded
     *
     * @param webView webview loading the url
     * @param url     url to be loaded
     * @return true if url loading is intercepted
     */
    public boolean interceptUrlLoading(WebView webView, String url);

}
