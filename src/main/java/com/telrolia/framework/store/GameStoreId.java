package com.telrolia.framework.store;

/**
 * Package, that is used in the store to find game data.
 */
public class GameStoreId {
    /**
     * Both values are taken from one config entry and never change after construction.
     */
    private String appPackage;
    private String storeId;

    public GameStoreId(String appPackage, String storeId) {
        this.appPackage = appPackage;
        this.storeId = storeId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getStoreId() {
        return storeId;
    }
}
