package com.telrolia.framework.widget;

import android.webkit.WebView;

/**
 * Interface to get information about current state of GameView.
 */
public interface GameViewStateListener {

    /**
     * Events are delivered through the TelroliaWebViewClient used by GameView, and only while the
     * listener is registered there.
     */
    void onViewLoadingStarted(WebView view, String url);

    void onViewLoadingFinished(WebView view, String url, boolean isRedirect);

    void onUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onReceivedError(WebView view, String url, String description);


}
