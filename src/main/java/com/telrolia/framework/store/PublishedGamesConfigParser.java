/*
 * Turns the server's published-games JSON into a map from game URL prefix to GameStoreId, which
 * AbstactStore.jsonCallback copies into its store map after clearing it. Only the
 * "gamesOnPlayStore" array is read, and each element must carry a URL, a store ID and a package.
 */
package com.telrolia.framework.store;

import de.akquinet.android.androlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedGamesConfigParser {
    private static final String PUBLISHED_GAMES_JSON_FIELD = "gamesOnPlayStore";
    private static final String TIME2PLAY_URL_JSON_FIELD = "time2playUrl";
    private static final String GAME_STORE_ID_JSON_FIELD = "storeId";
    private static final String GAME_PACKAGE_JSON_FIELD = "androidPackage";

    public static Map<String, GameStoreId> parseConfig(JSONObject config) {
        Map<String, GameStoreId> urlStoreIdMapping = new HashMap<String, GameStoreId>();
        try {
            Log.i("Got time2play url to package configuration from server");
            // If this field is missing or is not an array, getJSONArray throws, the catch logs it,
            // and an empty map is returned.
            JSONArray jsonArray = config.getJSONArray(PUBLISHED_GAMES_JSON_FIELD);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String time2playUrl = jsonObject.getString(TIME2PLAY_URL_JSON_FIELD);
                String gameStoreId = jsonObject.getString(GAME_STORE_ID_JSON_FIELD);
                String gamePackage = jsonObject.getString(GAME_PACKAGE_JSON_FIELD);
                if (time2playUrl != null && gameStoreId != null) {
                    // A repeated URL replaces the earlier entry. If a later element lacks a field,
                    // getString throws and the loop stops, so only the entries added before it are
                    // returned.
                    urlStoreIdMapping.put(time2playUrl, new GameStoreId(gamePackage, gameStoreId));
                }
            }
        } catch (JSONException e) {
            Log.e("gamesOnPlayStore.json has bad format");
        }
        return urlStoreIdMapping;
    }
}
