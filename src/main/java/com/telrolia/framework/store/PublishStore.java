package com.telrolia.framework.store;

import java.util.Map;

/**
 * Each store supplies its own game mapping, analytics id and home page. Map keys are URL prefixes
 * and values are package/store id pairs.
 */
public interface PublishStore {
    Map<String, GameStoreId> getPublishedGames();
    GameStoreId findGameStoreIdForUrl(String url);
    String getPublishedGamesConfigUrl();
    String getGoogleAnalyticsTrackingId();
    String getTrackedHomeUrl();

    /**
     * Open game in application or in any app store.
     *
     * @param gamePackage installed on the device. This will help in constructing
     *                    store game URL for it to open in web browser
     *                    when application is not present on the device.
     */
    void openGameInStore(String gamePackage);

}
