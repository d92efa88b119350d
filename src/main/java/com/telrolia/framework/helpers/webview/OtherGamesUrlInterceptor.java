/*
 * Sends portal game links out of the web view. If the publish store maps the URL to an app
 * package, that app is launched when installed or its store page opened otherwise; unmapped URLs
 * open in an external browser. intercept returns true in every case so the web view skips the
 * link, and later interceptors still run.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.telrolia.framework.R;
import com.telrolia.framework.store.GameStoreId;
import com.telrolia.framework.store.PublishStore;

public class OtherGamesUrlInterceptor extends BaseUrlInterceptor {

    protected static final String URL_PATTERN = "http://portal.example/play_game/";

    protected Context context;

    protected PublishStore mPublishStore;

    public OtherGamesUrlInterceptor(Context context, PublishStore publishStore) {
        super(UrlInterceptor.NORMAL_PRIORITY);
        this.context = context;
        mPublishStore = publishStore;
    }

    public boolean isApplicable(String url) {
        // The configured home URL is excluded even when it shares the prefix, so the portal's own
        // start page still loads inside the web view.
        return url.startsWith(URL_PATTERN) && !url.startsWith(context.getString(R.string.prefs_home_url));
    }

    public boolean stopProcessing() {
        return false;
    }

    public boolean intercept(WebView webView, String url) {
        super.intercept(webView, url);
        GameStoreId gameStoreID = mPublishStore.findGameStoreIdForUrl(url);
        if (gameStoreID != null) {
            openGameOrStore(gameStoreID);
        } else {
            openGameInBrowser(url);
        }
        return true;
    }

    private void openGameOrStore(GameStoreId gameStoreID) {
        PackageManager packageManager = context.getPackageManager();

        // A null launch intent means the package is not installed or has no launchable activity,
        // which sends the user to the store instead.
        Intent i = packageManager.getLaunchIntentForPackage(gameStoreID.getAppPackage());

        if (i != null) {
            context.startActivity(i);
        } else {
            mPublishStore.openGameInStore(gameStoreID.getAppPackage());
        }
    }

    private void openGameInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
