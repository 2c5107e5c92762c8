/*
 * Holds one cache entry: the lookup key, the holder layout that keeps a loaded ad, the container
 * that holder is currently shown in, and whether loading under that key failed.
 */
package id.dalvaro.khanza.ad.cachedad;

import android.widget.LinearLayout;

class CacheModel {
    private String key;
    private LinearLayout wadahCachedAds;
    private LinearLayout  wadahAds;
    /**
     * Starts false and is set to true by the load-failure callbacks.
     */
    private boolean adFailedToLoad = false;

    public boolean isAdFailedToLoad(){
        return adFailedToLoad;
    }

    public void setAdFailedToLoad(boolean bool) {
        adFailedToLoad = bool;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LinearLayout getWadahCachedAds(){
        return wadahCachedAds;
    }

    public void setWadahCachedAds(LinearLayout wadahCachedAds){
        this.wadahCachedAds = wadahCachedAds;
    }

    public LinearLayout  getWadahAds(){
        return wadahAds;
    }

    public void setWadahAds (LinearLayout wadahAds){
        this.wadahAds = wadahAds;
    }
}
