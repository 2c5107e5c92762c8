/*
 * Shows a big switch ad in a container. When the ads settings enable cached ads, the loaded ad is
 * stored in the shared cache under a tag-based key, and later calls with the same tag move that
 * holder into their container rather than requesting a new ad. A failure is passed to the listener
 * when set; otherwise the container is cleared and made invisible. Call setListenerLoad() before
 * load(), because a failure can be reported while load() runs.
 */
package id.dalvaro.khanza.ad.cachedad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.ad.nativads.switchads.SwitchAdBig;
import id.dalvaro.khanza.core.Settings;

public class CachedSwitchAdBig extends CachedAds {
    private final Activity activity;
    private final LinearLayout container;
    private final String placerName;
    private final int layoutRes;
    /**
     * Prefix plus tag, e.g. tag "home" gives "switch_ad_big_home".
     */
    private final String cacheKey;
    /**
     * Looked up when a failure is reported, not captured when loading begins.
     */
    private SwitchAdBig.ListenerLoad listenerLoad;

    public CachedSwitchAdBig(String tag, Activity activity, LinearLayout container, String placerName, int layoutRes){
        this.cacheKey = "switch_ad_big_" + tag;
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
                // Only this key's holder, which can have only one parent, is detached from the
                // previous container before it is added to this container below.
                getCache(cacheKey).getWadahCachedAds().removeView(getCache(cacheKey).getWadahAds());
                getCache(cacheKey).setWadahCachedAds(container);
            }
            if(getCache(cacheKey) == null) return;
            // A failure recorded earlier is reported again on each reuse; no new load is tried.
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

            // Registering the entry before load() means a second call with this key reuses the
            // holder even if its ad has not finished loading.
            CacheModel cacheModel = new CacheModel();
            cacheModel.setKey(cacheKey);
            cacheModel.setWadahCachedAds(container);
            cacheModel.setWadahAds(wadahAds);
            cacheModels.add(cacheModel);

            SwitchAdBig switchAd = new SwitchAdBig(activity, wadahAds, placerName, layoutRes);
            // Marks the entry failed so later reuses skip retrying; the container cleared is the
            // one the holder currently points to when the callback fires, which may be a newer
            // one.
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
        // Fresh and reused paths meet here: the current container is cleared and the holder,
        // carrying any ad already loaded, is added as its only child.
        getCache(cacheKey).getWadahCachedAds().removeAllViews();
        getCache(cacheKey).getWadahCachedAds().addView(getCache(cacheKey).getWadahAds());
    }

    /**
     * With cached ads off, each call creates a new SwitchAdBig that loads directly into the
     * container, and the shared list is left untouched.
     */
    public void load(){
        if(Settings.getAdsModel(activity).getSettings().isEnable_cached_ad()){
            Log.d(Settings.getTag(this), "Initiate CachedSwitchAdBig ..");
            showCachedOrLoad();
        }else{
            SwitchAdBig switchAd = new SwitchAdBig(activity, container, placerName, layoutRes);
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

    public void setListenerLoad(SwitchAdBig.ListenerLoad listenerLoad){
        this.listenerLoad = listenerLoad;
    }
}
