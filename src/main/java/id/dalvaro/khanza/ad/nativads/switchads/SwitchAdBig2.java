/*
 * Chooses how a large ad slot is filled from the switch_ads_type string in the ads settings, and
 * builds a chain of loaders for that container and placement. The two mix cases hand the whole
 * choice to TimingSwitchAdsBigMix. The linear cases run one format and build the other only inside
 * the first loader's callback. The only_ cases run a single format. Every chain's last callback is
 * notifyAllFailed, which either calls the ListenerLoad given to setListenerLoad or empties and
 * hides the container.
 */
package id.dalvaro.khanza.ad.nativads.switchads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.banner.TimingIklanMrec;
import id.dalvaro.khanza.ad.nativads.TimingNativeAdsBig;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.Settings;

public class SwitchAdBig2 extends Iklan {
    /**
     * Optional, and read only when notifyAllFailed runs, so it can still be set after load() as
     * long as that happens before the chain gives up.
     */
    private ListenerLoad listenerLoad;
    private final LinearLayout container;
    @LayoutRes
    private final int layoutRes;
    private final String placementId;

    public SwitchAdBig2(Activity activity, LinearLayout container, String placementId, @LayoutRes int layoutRes) {
        super(activity);
        this.container = container;
        this.placementId = placementId;
        // Constant.default_layout selects design_native_ads_big_2. Any other value is passed
        // through unchanged.
        if (layoutRes == Constant.default_layout) { // default ukuran 2
            layoutRes = R.layout.design_native_ads_big_2;
        }
        this.layoutRes = layoutRes;
    }

    /**
     * Last step of every chain. With no listener, the container is emptied and made INVISIBLE,
     * which hides the ad but still keeps its space in the layout, unlike GONE.
     */
    private void notifyAllFailed(){
        if(listenerLoad != null){
            listenerLoad.onAllAdsFailedToLoad();
        } else {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
        }
    }

    public void setListenerLoad(ListenerLoad listenerLoadListener){
        this.listenerLoad = listenerLoadListener;
    }

    /**
     * Each call builds new loaders, so calling load twice starts two separate chains that both
     * write into the same container.
     */
    public void load(){
        Log.d(Settings.getTag(this),"SwitchAdBig load type = '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() +"'");
        // Matching is exact and case-sensitive, so a value such as Only_Native is not matched and
        // goes to the default branch.
        switch (Settings.getAdsModel(activity).getSettings().getSwitch_ads_type()) {
            case "banner_native_mix":
                // jika gagal mix onAllAdsFailedToLoad
                TimingSwitchAdsBigMix timingSwitchAdsBigBannerMix = new TimingSwitchAdsBigMix(activity, container, placementId, "banner", layoutRes);
                timingSwitchAdsBigBannerMix.setListenerLoadSwitchAds(this::notifyAllFailed);
                timingSwitchAdsBigBannerMix.load();
                break;
            case "native_banner_mix":
                // jika gagal mix onAllAdsFailedToLoad
                TimingSwitchAdsBigMix timingSwitchAdsBigNativeMix = new TimingSwitchAdsBigMix(activity, container, placementId, "native", layoutRes);
                timingSwitchAdsBigNativeMix.setListenerLoadSwitchAds(this::notifyAllFailed);
                timingSwitchAdsBigNativeMix.load();
                break;
            case "banner_native_linear":
                // jika mrec gagal, lanjut ke native
                TimingIklanMrec iklanMrecBanner = new TimingIklanMrec(activity, container, placementId);
                // The native loader is only created inside this callback, so if the MREC loader
                // never calls it, no native ad is built.
                iklanMrecBanner.setListenerLoadBanner(()-> {
                    // jika gagal onAllAdsFailedToLoad
                    TimingNativeAdsBig nativeBig = new TimingNativeAdsBig(activity, container, placementId, layoutRes);
                    nativeBig.setListenerLoadNative(this::notifyAllFailed);
                    nativeBig.load();
                });
                iklanMrecBanner.load();
                break;
            case "native_banner_linear":
                // jika native gagal, lanjut ke mrec
                TimingNativeAdsBig nativeBig = new TimingNativeAdsBig(activity, container, placementId, layoutRes);
                // The mirror of the case above: native first, and the MREC loader is only built if
                // the native loader calls back.
                nativeBig.setListenerLoadNative(()->{
                    // jika gagal onAllAdsFailedToLoad
                    TimingIklanMrec iklanMrec2 = new TimingIklanMrec(activity, container, placementId);
                    iklanMrec2.setListenerLoadBanner(this::notifyAllFailed);
                    iklanMrec2.load();
                });
                nativeBig.load();
                break;
            case "only_native":
                // jika gagal onAllAdsFailedToLoad
                TimingNativeAdsBig onlyNative = new TimingNativeAdsBig(activity, container, placementId, layoutRes);
                onlyNative.setListenerLoadNative(this::notifyAllFailed);
                onlyNative.load();
                break;
            case "only_banner":
                // jika gagal onAllAdsFailedToLoad
                TimingIklanMrec onlyBanner = new TimingIklanMrec(activity, container, placementId);
                onlyBanner.setListenerLoadBanner(this::notifyAllFailed);
                onlyBanner.load();
                break;
            default:
                // Any value not matched above is logged as an error and then runs the same
                // native-then-MREC chain as native_banner_linear.
                Log.e(Settings.getTag(this),"switch_ads_type '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() +"' tidak dikenal, default gunakan native_banner_linear, cek json bagian switch_ads_type apakah anda typo?");
                // list default ke setelan native_banner_linear
                // jika native gagal, lanjut ke mrec
                TimingNativeAdsBig nativeBig2 = new TimingNativeAdsBig(activity, container, placementId, layoutRes);
                nativeBig2.setListenerLoadNative(()->{
                    // jika gagal onAllAdsFailedToLoad
                    TimingIklanMrec iklanMrec2 = new TimingIklanMrec(activity, container, placementId);
                    iklanMrec2.setListenerLoadBanner(this::notifyAllFailed);
                    iklanMrec2.load();
                });
                nativeBig2.load();
                break;
        }
    }

    /**
     * Called once the chosen chain has no loader left to try.
     */
    public interface ListenerLoad {
        void onAllAdsFailedToLoad();
    }
}
