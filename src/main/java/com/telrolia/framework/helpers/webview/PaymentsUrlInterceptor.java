/*
 * Turns portal billing links into a payment event when the game state reports in-app billing as
 * supported, returning true so the web view skips the link; otherwise it logs and returns false so
 * the URL loads normally.
 */
package com.telrolia.framework.helpers.webview;

import android.webkit.WebView;

import com.telrolia.framework.event.PerformPaymentEvent;
import com.telrolia.framework.helpers.GameState;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

public class PaymentsUrlInterceptor extends BaseUrlInterceptor {

    private static final String CONFIG_IAB_URL_PATTERN = "http://portal.example/billing";

    public PaymentsUrlInterceptor() {
        super(UrlInterceptor.NORMAL_PRIORITY);
    }

    @Override
    public boolean isApplicable(String url) {
        return url.startsWith(CONFIG_IAB_URL_PATTERN);
    }

    @Override
    public boolean stopProcessing() {
        return false;
    }

    @Override
    public boolean intercept(WebView webView, String url) {
        if (GameState.getInstance().isIabSupported()) {
            super.intercept(webView, url);
            // Repeats the isApplicable test, so a direct call with a non-billing URL returns false
            // without posting an event.
            if (url.startsWith(CONFIG_IAB_URL_PATTERN)) {
                EventBus.getDefault().post(new PerformPaymentEvent(url));
                return true;
            }
        } else {
            Log.i("InApp billing is disabled, skipping url: " + url);
        }
        return false;

    }

}
