/*
 * Shows a switch ad in a container. When the ads settings enable cached ads, the loaded ad is kept
 * in the shared cache under a tag-based key, so later calls with that tag move it into their own
 * container instead of loading again. Failures go to the listener if one is set; otherwise the
 * container is emptied and made invisible. Set the listener before load(), since a failure can be
 * reported during that call.
 */
package id.dalvaro.khanza.ad.cachedad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.ad.nativads.switchads.SwitchAd;
import id.dalvaro.khanza.core.Settings;

public class CachedSwitchAd extends CachedAds {
    private final Activity activity;
    private final LinearLayout container;
    private final String placerName;
    private final int layoutRes;
    /**
     * Derived in the constructor as a prefix plus the tag, e.g. tag "home" gives "switch_ad_home".
     */
    private final String cacheKey;
    /**
     * Read at the moment a failure is reported, not when the load starts.
     */
    private SwitchAd.ListenerLoad listenerLoad;

    public CachedSwitchAd(String tag, Activity activity, LinearLayout container, String placerName, int layoutRes){
        this.cacheKey = "switch_ad_" + tag;
        this.activity = activity;
        this.container = container;
        this.placerName = placerName;
        this.layoutRes = layoutRes;
    }

    private void showCachedOrLoad(){
        // Reuse the ad already loaded under this key, otherwise load a new one into a fresh holder
        if(hasCache(cacheKey)){
            Log.d(Settings.getTag(this), "keyCache : " + cacheKey + " tersedia, menggunakan iklan cached!");
            if(getCache(cacheKey) != null){
                // A view can have only one parent, so the holder is detached from the previous
                // container, leaving any other key's holder there, before it is attached below.
                getCache(cacheKey).getWadahCachedAds().removeView(getCache(cacheKey).getWadahAds());
                getCache(cacheKey).setWadahCachedAds(container);
            }
            if(getCache(cacheKey) == null) return;
            // A cached failure is reported again on every reuse, without a new load attempt.
            if(getCache(cacheKey).isAdFailedToLoad()){
                if(listenerLoad != null){
                    listenerLoad.onAllAdsFailedToLoad();
                }else{
                    getCache(cacheKey).getWadahCachedAds().removeAllViews();
                    getCache(cacheKey).getWadahCachedAds().setVisibility(View.INVISIBLE);
                }
                return;
            }
        }else{
            Log.d(Settings.getTag(this), "keyCache : " + cacheKey + " tidak tersedia, load iklan!");
            LinearLayout wadahAds = new LinearLayout(activity);
            wadahAds.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            wadahAds.setGravity(Gravity.CENTER);
            wadahAds.setOrientation(LinearLayout.HORIZONTAL);

            // The entry is added before load() starts, so a later call with this key finds it and
            // reuses the holder even while the ad is still loading.
            CacheModel cacheModel = new CacheModel();
            cacheModel.setKey(cacheKey);
            cacheModel.setWadahCachedAds(container);
            cacheModel.setWadahAds(wadahAds);
            cacheModels.add(cacheModel);

            SwitchAd switchAd = new SwitchAd(activity, wadahAds, placerName, layoutRes);
            // On failure the entry is marked, so later reuses report failure without retrying; the
            // container hidden is whichever one the holder was last moved to, read when the
            // callback runs.
            switchAd.setListenerLoad(() -> {
                cacheModel.setAdFailedToLoad(true);
                if(listenerLoad != null){
                    listenerLoad.onAllAdsFailedToLoad();
                }else{
                    cacheModel.getWadahCachedAds().removeAllViews();
                    cacheModel.getWadahCachedAds().setVisibility(View.INVISIBLE);
                }
            });
            switchAd.load();

            // A failure reported synchronously inside load() was already told or shown by the
            // callback above, so the failed holder is just not attached below.
            if(getCache(cacheKey) == null) return;
            if(getCache(cacheKey).isAdFailedToLoad()){
                return;
            }
        }
        // Both the fresh and reused paths end here: the current container is emptied and the
        // holder, with whatever ad it has loaded, becomes its only child.
        getCache(cacheKey).getWadahCachedAds().removeAllViews();
        getCache(cacheKey).getWadahCachedAds().addView(getCache(cacheKey).getWadahAds());
    }

    /**
     * With cached ads off, a new SwitchAd loads straight into the container on every call and
     * nothing is stored in the shared list.
     */
    public void load(){
        if(Settings.getAdsModel(activity).getSettings().isEnable_cached_ad()){
            Log.d(Settings.getTag(this), "Initiate CachedSwitchAd ..");
            showCachedOrLoad();
        }else{
            SwitchAd switchAd = new SwitchAd(activity, container, placerName, layoutRes);
            switchAd.setListenerLoad(() -> {
                if(listenerLoad != null){
                    listenerLoad.onAllAdsFailedToLoad();
                }else{
                    container.removeAllViews();
                    container.setVisibility(View.INVISIBLE);
                }
            });
            switchAd.load();
        }
    }

    public void setListenerLoad(SwitchAd.ListenerLoad listenerLoad){
        this.listenerLoad = listenerLoad;
    }
}
