package com.telrolia.framework.store;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import de.akquinet.android.androlog.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstactStore implements PublishStore {
    /**
     * 1000 * 60 * 60 * 12 = 43,200,000 ms (12 hours). It is passed to AQuery as the expiry, so a
     * cached config younger than this may be returned without a new fetch.
     */
    private static final int MAX_CACHE_AGE = 1000 * 60 * 60 * 12;
    /**
     * 1000 * 30 = 30,000 ms, the request timeout for the config fetch.
     */
    private static final int REQUEST_CONFIG_TIMEOUT = 1000 * 30;

    protected Map<String, GameStoreId> mPublishedGames = new HashMap<String, GameStoreId>();
    private volatile boolean mPublishedGamesConfigLoadInProgress = false;
    protected Context mContext;

    /**
     * mContext is assigned before the load starts because subclasses read it in
     * getPublishedGamesConfigUrl, which runs inside this constructor before the subclass
     * constructor body.
     */
    protected AbstactStore(Context context) {
        mContext = context;
        loadPublishedGamesList(context);
    }

    @Override
    public Map<String, GameStoreId> getPublishedGames() {
        return mPublishedGames;
    }

    /**
     * Search in store for store ID for given game URL.
     *
     * From store will be obtained store ID.
     * Compare full given URL with first part of main store URL for each pair.
     *
     * @param url - game url in telrolia project from server config.
     * @return store meta-data.
     */
    @Override
    public GameStoreId findGameStoreIdForUrl(final String url) {
        // The map stays empty until the config response arrives, so this returns null until then.
        // Keys are matched as URL prefixes, and with overlapping prefixes the winner depends on
        // HashMap iteration order.
        for (Map.Entry<String, GameStoreId> pair : mPublishedGames.entrySet()) {
            if (url.startsWith(pair.getKey())) return pair.getValue();
        }
        return null;
    }

    /**
     * Obtain a store ID for given package name.
     *
     * Search for package name in store and return corresponding
     * store ID as was setup for publishing to server.
     *
     * @param searchPackageName - package name
     * @return store ID as String, or null if not found
     */
    protected String findStoreIdForPackage(final String searchPackageName) {
        // Linear scan by package. It returns null before the config has loaded.
        for (Map.Entry<String, GameStoreId> pair : mPublishedGames.entrySet()) {
            if (searchPackageName.equals(pair.getValue().getAppPackage()))
                return pair.getValue().getStoreId();
        }
        return null;
    }

    /**
     * Load config with published games into app.
     *
     * @param context - access to other app resources.
     */
    protected void loadPublishedGamesList(Context context) {
        // Only one request at a time. The flag is cleared in jsonCallback whether the response
        // succeeded or failed, so a later call can retry.
        if (!mPublishedGamesConfigLoadInProgress) {
            AQuery aq = new AQuery(context);
            final String url = getPublishedGamesConfigUrl();
            AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String string, JSONObject jsonObject, AjaxStatus status) {
                    // The parsed config is applied before AQuery's own callback handling runs.
                    jsonCallback(string, jsonObject, status);
                    super.callback(string, jsonObject, status);
                }
            };
            ajaxCallback.url(url).type(JSONObject.class).expire(MAX_CACHE_AGE).timeout(REQUEST_CONFIG_TIMEOUT);
            aq.ajax(ajaxCallback);
            mPublishedGamesConfigLoadInProgress = true;
            Log.i("Sent request to server to get time2play url to package configuration");
        }
    }

    /**
     * We got answer from the server with game config.
     *
     * Parse it and load config into memory.
     *
     * @param url - source URL with games config
     * @param config - content of the config
     * @param status - server response status code
     */
    protected void jsonCallback(String url, JSONObject config, AjaxStatus status) {
        mPublishedGamesConfigLoadInProgress = false;
        if (config != null && HttpURLConnection.HTTP_OK == status.getCode()) {
            // The map is replaced only on a successful, non-null response. On failure the previous
            // mapping is kept.
            mPublishedGames.clear();
            // parse config and load new configuration to memory
            mPublishedGames.putAll(PublishedGamesConfigParser.parseConfig(config));
        } else {
            Log.e("Failed to get time2play url to package configuration from server, status = " + status.getCode());
        }
    }

}
