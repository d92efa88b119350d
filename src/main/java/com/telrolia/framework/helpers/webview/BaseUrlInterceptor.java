/*
 * Supplies the shared priority field, priority-based ordering and a logging-only default for
 * intercept, so concrete interceptors only decide which URLs they apply to, whether to stop the
 * chain, and how they handle the URL.
 */
package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

import de.akquinet.android.androlog.Log;

public abstract class BaseUrlInterceptor implements UrlInterceptor {

    protected final int priority;

    public BaseUrlInterceptor(int priority) {
        this.priority = priority;
    }

    /**
     * Orders interceptors by ascending priority number, so the lowest number sorts first and runs
     * first in the manager's loop.
     */
    @Override
    public int compareTo(UrlInterceptor anotherInterceptor) {
        return this.getPriority() - anotherInterceptor.getPriority();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Logging only, subclasses call it before their own handling
     */
    @Override
    public boolean intercept(WebView webView, String url) {
        Log.i(String.format("Url [%s] intercepted by %s, priority: %s", url, getClass().getSimpleName(), priority));
        return false;
    }
}
