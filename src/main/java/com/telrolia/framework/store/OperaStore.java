package com.telrolia.framework.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

public class OperaStore extends AbstactStore {

    public OperaStore(Context context) {
        super(context);
    }

    @Override
    public String getPublishedGamesConfigUrl() {
        // This store reads its config from a fixed URL instead of a string resource.
        return "https://files.example/other/games_on_opera_store.json";
    }

    @Override
    public String getGoogleAnalyticsTrackingId() {
        return mContext.getString(R.string.prefs_opera_store_GA_tracking_id);
    }

    @Override
    public String getTrackedHomeUrl() {
        return mContext.getString(R.string.prefs_opera_store_first_page_to_load_url);
    }

    /**
     * Open game in Opera app store application.
     *
     * @param gamePackage Package of the game. It is used to look up the store id
     *                    that is opened as a URI.
     */
    @Override
    public void openGameInStore(String gamePackage) {
        // Null both before the config has loaded and for an unknown package. In that case this
        // only logs and nothing is opened.
        String storeId = findStoreIdForPackage(gamePackage);
        if (storeId == null) {
            Log.e("Store Id for package " + gamePackage + " not found.");
        } else {
            // The store id itself is parsed as the URI, so config entries for this store must hold
            // a full URI.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeId));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(browserIntent);
        }
    }
}
