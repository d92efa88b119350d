/*
 * Holds a chain of URL interceptors and asks them, lowest priority number first, whether to take
 * over a web view URL load. The constructor registers four built-in interceptors and then calls
 * addInteceptors as a subclass hook, and addInterceptor appends more later. On each load every
 * applicable interceptor runs until one asks to stop the chain.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.webkit.WebView;

import com.telrolia.framework.auth.LoginInterceptor;
import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.store.PublishStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BaseUrlLoadIntercepManager implements UrlLoadInterceptManager {

    protected List<UrlInterceptor> interceptors = new ArrayList<UrlInterceptor>();

    @Inject
    public BaseUrlLoadIntercepManager(Context context, PublishStore publishStore, LoginProvider loginProvider) {
        interceptors.add(new OtherGamesUrlInterceptor(context, publishStore));
        interceptors.add(new LoginInterceptor(loginProvider));
        interceptors.add(new PaymentsUrlInterceptor());
        interceptors.add(new GooglePlayUrlInterceptor(context));
        addInteceptors(context, publishStore, loginProvider);
    }

    @SuppressWarnings("UnusedParameters")
    protected void addInteceptors(Context context, PublishStore publishStore, LoginProvider loginProvider) {
        // CALLED on creation of Intecepts manager. Helper method for adding new url interceptors to manager instance
    }

    public boolean addInterceptor(UrlInterceptor urlInterceptor) {
        return interceptors.add(urlInterceptor);
    }

    public boolean interceptUrlLoading(WebView webView, String url) {
        boolean isUrlIntercepted = false;
        // Sorting on every call places interceptors appended since the last call in order; the
        // sort is stable, so equal priorities keep their insertion order.
        Collections.sort(interceptors);
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.isApplicable(url)) {
                // Each applicable interceptor overwrites the result, so a later one returning
                // false cancels an earlier true; if none applies the method returns false.
                isUrlIntercepted = interceptor.intercept(webView, url);
                if (interceptor.stopProcessing()) {
                    break;
                }
            }
        }
        return isUrlIntercepted;
    }
}
