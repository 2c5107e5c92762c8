/*
 * Walks the network names in the banner_ad setting for a standard slot, one entry per load() call,
 * trying a banner and a native ad built from layoutRes. getNextLoad advances loadIndex each time,
 * and each failure callback is this::load, so every failure moves on to the next network. Admob
 * entries try both formats in the order set by adType, each gated by Timing.bolehLoad with a
 * per-placement SharedPreferences file. Fan entries try a banner only. The run ends with
 * ListenerLoad.onGagal or, with no listener, by emptying and hiding the container.
 */
package id.dalvaro.khanza.ad.nativads.switchads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import id.dalvaro.khanza.ad.banner.IklanBanner;
import id.dalvaro.khanza.ad.nativads.NativeAds;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingSwitchAdsMix extends Iklan {
    private final SharedPreferences prefs;
    private final LinearLayout container;
    /**
     * Only "native" picks the native-first order; every other value falls into the banner-first
     * branch.
     */
    private final String adType;

    private ListenerLoad listener;
    @LayoutRes
    private int layoutRes;

    public TimingSwitchAdsMix(Activity activity, LinearLayout container, String placementId, String adType, int layoutRes) {
        super(activity);
        // The timing_switch_ads_ prefix plus the placement id keeps this gate state separate from
        // TimingSwitchAdsBigMix and from other placements.
        this.prefs = activity.getSharedPreferences("timing_switch_ads_" + placementId, Context.MODE_PRIVATE);
        this.container = container;
        this.adType = adType;
        this.layoutRes = layoutRes;
    }

    public void setListenerLoadSwitchAds(ListenerLoad listener){
        this.listener = listener;
    }

    public void load(){
        // The index is already advanced here, so the branches below never retry this entry; they
        // either load it or call load for the next one.
        String nextLoad = getNextLoad();
        AdNetworkModel networkModel = Settings.getAdNetworkModelFromName(nextLoad, activity);
        if(networkModel == null){
            // After the last entry, getNextLoad returns no_load. If the lookup gives no model for
            // it, the run ends here; if it gives one, the unknown-prefix branch ends it instead.
            if(nextLoad.isEmpty() || nextLoad.equals("no_load")){ // no load
                if(listener != null) {
                    listener.onGagal();
                } else {
                    container.removeAllViews();
                    container.setVisibility(View.INVISIBLE);
                }
            } else {
                Log.e(Settings.getTag(this),"Network model null, dianggap gagal load");
                // Bounded by the list length because each call consumes an entry; for example, one
                // unresolvable name followed by the end of the list takes two calls.
                load(); // jika gagal maka load lagi secara rekursif
            }
        } else {
            if (nextLoad.startsWith("admob")) {
                if(adType.equals("native")){
                    // Example with adType native and an admob entry whose native gate is closed:
                    // native is skipped, the banner is tried if its gate allows, and when the
                    // banner loader calls back, the next entry is loaded.
                    if (Timing.bolehLoad(activity, prefs, nextLoad + "_native")) {
                        NativeAds iklanNative = new NativeAds(activity, container, layoutRes);
                        // nextLoad and networkModel are captured by the lambda, so the fallback
                        // banner uses this same network rather than the next one.
                        iklanNative.loadAdmob(networkModel, ()-> {
                            // gagal dari native, lanjut ke banner
                            if (Timing.bolehLoad(activity, prefs, nextLoad + "_banner")) {
                                IklanBanner iklanBanner = new IklanBanner(activity, container);
                                iklanBanner.loadAdmob(networkModel, this::load);
                            } else {
                                // banner tidak boleh load, lanjut ke network berikutnya
                                load();
                            }
                        });
                    } else {
                        // native tidak boleh load, lanjut ke banner
                        if (Timing.bolehLoad(activity, prefs, nextLoad + "_banner")) {
                            IklanBanner iklanBanner = new IklanBanner(activity, container);
                            iklanBanner.loadAdmob(networkModel, this::load);
                        } else {
                            // banner tidak boleh load, lanjut ke network berikutnya
                            load();
                        }
                    }
                } else { // default adType = banner
                    if (Timing.bolehLoad(activity, prefs, nextLoad + "_banner")) {
                        IklanBanner iklanBanner = new IklanBanner(activity, container);
                        iklanBanner.loadAdmob(networkModel, ()-> {
                            // gagal dari banner, lanjut ke native
                            if (Timing.bolehLoad(activity, prefs, nextLoad + "_native")) {
                                NativeAds iklanNative = new NativeAds(activity, container, layoutRes);
                                iklanNative.loadAdmob(networkModel, this::load);
                            } else {
                                // native tidak boleh load, lanjut ke network berikutnya
                                load();
                            }
                        });
                    } else {
                        // banner tidak boleh load, lanjut ke native
                        if (Timing.bolehLoad(activity, prefs, nextLoad + "_native")) {
                            NativeAds iklanNative = new NativeAds(activity, container, layoutRes);
                            iklanNative.loadAdmob(networkModel, this::load);
                        } else {
                            // native tidak boleh load, lanjut ke network berikutnya
                            load();
                        }
                    }
                }
            } else if (nextLoad.startsWith("fan")) {
                // jika gagal maka lanjut ke bawah
                IklanBanner iklanBanner = new IklanBanner(activity, container);
                // A fan entry tries only a banner, without consulting any gate, and moves to the
                // next entry when the loader calls back.
                iklanBanner.loadFan(networkModel, this::load);
            } else { // if nextLoad = declare operator tidak dikenali
                // A resolved model with an unrecognised prefix stops the run instead of skipping
                // to the next entry.
                if(listener != null){
                    listener.onGagal();
                } else {
                    container.removeAllViews();
                    container.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Not reset by this class; after one full pass, further load() calls go straight to the
     * failure path.
     */
    int loadIndex = 0;
    public String getNextLoad(){
        // The setting is re-read each call, so the list and the index are only consistent if the
        // settings stay unchanged during a run.
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getBanner_ad());
        if(arrLoad.length > loadIndex) {
            String nextLoad = arrLoad[loadIndex];
            loadIndex++;
            return nextLoad;
        } else {
            return "no_load";
        }
    }

    /**
     * Called once no entry is left or an unknown network name is reached.
     */
    public interface ListenerLoad {
        void onGagal(); // gagal semua mau apa
    }
}
