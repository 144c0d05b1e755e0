package com.brarofen.nim.uikit.cache;

/**
 * Builds the IM caches after a login's data sync.
 */
public class DataCacheManager {
    public static void buildDataCache() {
        NimUserInfoCache.getInstance().buildCache();
    }
}
