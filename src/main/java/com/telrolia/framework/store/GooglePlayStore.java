package com.telrolia.framework.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrolia.framework.R;

public class GooglePlayStore extends AbstactStore {
    /**
     * Web form of the details page, used when no app handles the market: scheme.
     */
    private static final String HTTP_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID = "http://play.google.com/store/apps/details?id=";
    private static final String MARKET_DETAILS_ID = "market://details?id=";

    public GooglePlayStore(Context context) {
        super(context);
    }

    @Override
    public String getPublishedGamesConfigUrl() {
        return mContext.getString(R.string.prefs_google_play_url_to_package_mapping_url);
    }

    @Override
    public String getGoogleAnalyticsTrackingId() {
        return mContext.getString(R.string.prefs_google_play_GA_tracking_id);
    }

    @Override
    public String getTrackedHomeUrl() {
        return mContext.getString(R.string.prefs_first_page_to_load_url);
    }

    /**
     * Open game in Google Play store, with any browser.
     *
     * This method prefers to open link in Google Play application and if it
     * does not exist open in any installed browser.
     *
     * @param gamePackage Package installed on the device. This will help in constructing
     *                    Google Store URL to game for it to open in browser.
     */
    @Override
    public void openGameInStore(String gamePackage) {
        // The market: URI is tried first. If no installed app handles it,
        // ActivityNotFoundException falls through to the browser URL.
        try {
            Intent appIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_ID + gamePackage));
            // NEW_TASK is required because mContext may not be an Activity.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(appIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent browserIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(HTTP_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID
                            + gamePackage));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no browser handles the URL either, this ActivityNotFoundException is not caught
            // and reaches the caller.
            mContext.startActivity(browserIntent);
        }
    }
}
