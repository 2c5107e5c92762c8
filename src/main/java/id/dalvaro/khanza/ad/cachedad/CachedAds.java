/*
 * Keeps one static list of cache entries shared by every subclass and finds entries by exact key
 * with a linear scan, the first match winning.
 */
package id.dalvaro.khanza.ad.cachedad;

import java.util.ArrayList;

class CachedAds {
    protected static ArrayList<CacheModel> cacheModels = new ArrayList<>();

    protected static boolean hasCache(String key){
        boolean bool = false;
        for (CacheModel model : cacheModels) {
            if (model.getKey().equals(key)) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * Returns null when no entry matches.
     */
    protected static CacheModel getCache(String key){
        CacheModel cache = null;
        for (CacheModel model : cacheModels) {
            if (model.getKey().equals(key)) {
                cache = model;
                break;
            }
        }
        return cache;
    }
}
