/*
 * Shows a timed native ad in a container. When the ads settings enable cached ads, the loaded ad
 * is kept in the shared cache under a tag-based key, and a later call with the same tag moves that
 * holder into its own container instead of loading again. Failures are sent to the listener's
 * onGagal if a listener is set; otherwise the container is emptied and hidden. Set the listener
 * before load(), as failure can be reported during that call.
 */
package id.dalvaro.khanza.ad.cachedad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.ad.nativads.NativeAdsBig;
import id.dalvaro.khanza.ad.nativads.TimingNativeAds;
import id.dalvaro.khanza.core.Settings;

public class CachedTimingNativeAds extends CachedAds {
    private final Activity activity;
    private final LinearLayout container;
    private final String placerName;
    private final int layoutRes;
    /**
     * Prefix plus tag, e.g. tag "home" gives "native_ad_home".
     */
    private final String cacheKey;
    /**
     * Read when a failure is reported, not when the load starts.
     */
    private NativeAdsBig.ListenerLoad listenerLoad;

    public CachedTimingNativeAds(String tag, Activity activity, LinearLayout container, String placerName, int layoutRes){
        this.cacheKey = "native_ad_" + tag;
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
                // The holder can have only one parent, so it alone is detached from the old
                // container before it is attached to this container below.
                getCache(cacheKey).getWadahCachedAds().removeView(getCache(cacheKey).getWadahAds());
                getCache(cacheKey).setWadahCachedAds(container);
            }
            if(getCache(cacheKey) == null) return;
            // A recorded failure is reported again on every reuse, with no fresh load attempt.
            if(getCache(cacheKey).isAdFailedToLoad()){
                if(listenerLoad != null){
                    listenerLoad.onGagal();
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

            // The entry goes into the shared list before load() is called, so a later call with
            // this key reuses the holder even while its ad is still loading.
            CacheModel cacheModel = new CacheModel();
            cacheModel.setKey(cacheKey);
            cacheModel.setWadahCachedAds(container);
            cacheModel.setWadahAds(wadahAds);
            cacheModels.add(cacheModel);

            TimingNativeAds nativeAds = new TimingNativeAds(activity, wadahAds, placerName, layoutRes);
            // The callback given to setListenerLoadNative is treated as the failure signal: it
            // marks the entry so reuses don't retry, and hides whichever container the holder was
            // last moved to when it runs.
            nativeAds.setListenerLoadNative(() -> {
                cacheModel.setAdFailedToLoad(true);
                if(listenerLoad != null){
                    listenerLoad.onGagal();
                }else{
                    cacheModel.getWadahCachedAds().removeAllViews();
                    cacheModel.getWadahCachedAds().setVisibility(View.INVISIBLE);
                }
            });
            nativeAds.load();

            // A failure reported synchronously inside load() was already told or shown by the
            // callback above, so the failed holder is just not attached below.
            if(getCache(cacheKey) == null) return;
            if(getCache(cacheKey).isAdFailedToLoad()){
                return;
            }
        }
        // Both paths finish here: the current container is emptied and the holder, with any ad it
        // already holds, becomes its only child.
        getCache(cacheKey).getWadahCachedAds().removeAllViews();
        getCache(cacheKey).getWadahCachedAds().addView(getCache(cacheKey).getWadahAds());
    }

    /**
     * With cached ads off, each call builds a new TimingNativeAds that loads directly into the
     * container, and nothing is added to the shared list.
     */
    public void load(){
        if(Settings.getAdsModel(activity).getSettings().isEnable_cached_ad()){
            Log.d(Settings.getTag(this), "Initiate CachedTimingNativeAds ..");
            showCachedOrLoad();
        }else{
            TimingNativeAds nativeAds = new TimingNativeAds(activity, container, placerName, layoutRes);
            nativeAds.setListenerLoadNative(() -> {
                if(listenerLoad != null){
                    listenerLoad.onGagal();
                }else{
                    container.removeAllViews();
                    container.setVisibility(View.INVISIBLE);
                }
            });
            nativeAds.load();
        }
    }

    public void setListenerLoad(NativeAdsBig.ListenerLoad listenerLoad){
        this.listenerLoad = listenerLoad;
    }
}
