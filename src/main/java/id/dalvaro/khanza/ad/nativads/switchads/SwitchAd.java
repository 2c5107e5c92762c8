package id.dalvaro.khanza.ad.nativads.switchads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import id.dalvaro.khanza.ad.banner.TimingIklanBanner;
import id.dalvaro.khanza.ad.nativads.TimingNativeAds;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.Settings;

/**
 * Class ini memuat iklan native dan/atau banner sesuai switch_ads_type,
 * dengan fallback ke tipe iklan lain jika iklan tidak terisi
 * <p>
 * <h3>Penggunaan di Activity atau Fragment:</h3>
 * <pre>{@code
 * SwitchAd switchAd=new SwitchAd(
 *                    activity,
 *                    binding.adsLayout.frameLayoutAds,
 *                    "default",
 *                    designLayout
 *                );
 *                switchAd.setListenerLoad(()->{
 *                    binding.adsLayout.adsLayout.setVisibility(View.GONE);
 *                });
 * switchAd.load();
 * }</pre>
 */
public class SwitchAd extends Iklan {
    private final LinearLayout container;
    private final String placerName;
    @LayoutRes
    private int designLayout;
    private ListenerLoad listenerLoad;

    /**
     * Example Penggunaan:
     * <pre>{@code
     * new SwitchAd(
     *                    activity, // activity atau requireActivity
     *                    binding.adsLayout.frameLayoutAds, // linear layout utama bisa di wrapping oleh linearlaout lain kalau mau
     *                    "list_item", // placerName mana yang menggunakan ?
     *                    designLayout // layout design iklan native
     * ).load();
     * }</pre>
     *
     * @param activity     activity
     * @param container    layout tempat iklan
     * @param placerName   nama penempatan iklan
     * @param designLayout layout design iklan native
     */
    public SwitchAd(Activity activity, LinearLayout container, String placerName, @LayoutRes int designLayout) {
        super(activity);
        this.container = container;
        this.placerName = placerName;
        this.designLayout = designLayout;
    }

    /**
     * Listener ketika semua iklan gagal dimuat
     *
     * @param listenerLoad listener
     */
    public void setListenerLoad(ListenerLoad listenerLoad) {
        this.listenerLoad = listenerLoad;
    }

    /**
     * load iklan
     */
    public void load() {
        Log.d(Settings.getTag(this), "SwitchAd load type = '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() + "'");
        // The type is read from settings on every call. A null type throws NullPointerException,
        // because a String switch calls hashCode. In every case, handleAllAdsFailed runs only
        // after the last option has failed.
        switch (Settings.getAdsModel(activity).getSettings().getSwitch_ads_type()) {
            // Native is tried first. A banner is loaded into the same container only if native
            // fails.
            case "native_banner_linear":
                var nativeAd = new TimingNativeAds(activity, container, placerName, designLayout); // load native
                nativeAd.setListenerLoadNative(() -> {
                    // kalau gagal load lakukan load ke bagian banner
                    var ad = new TimingIklanBanner(activity, container, placerName);
                    ad.setListenerLoadBanner(this::handleAllAdsFailed);
                    ad.load();
                });
                nativeAd.load();
                break;
            // This is the reverse order: banner first, then native on failure.
            case "banner_native_linear":
                var iklanBanner = new TimingIklanBanner(activity, container, placerName); // load banner
                iklanBanner.setListenerLoadBanner(() -> {
                    // kalau gagal load lakukan load ke bagian native
                    var ad = new TimingNativeAds(activity, container, placerName, designLayout);
                    ad.setListenerLoadNative(this::handleAllAdsFailed);
                    ad.load();
                });
                iklanBanner.load();
                break;
            // "banner" is passed as the mix type. A failure of the mix loader goes straight to
            // handleAllAdsFailed.
            case "banner_native_mix":
                var iklanBannerMix = new TimingSwitchAdsMix(activity, container, placerName, "banner", designLayout);
                iklanBannerMix.setListenerLoadSwitchAds(this::handleAllAdsFailed);
                iklanBannerMix.load();
                break;
            case "native_banner_mix":
                // Same as banner_native_mix, except that "native" is passed as the mix type.
                var nativeBannerMix = new TimingSwitchAdsMix(activity, container, placerName, "native", designLayout);
                nativeBannerMix.setListenerLoadSwitchAds(this::handleAllAdsFailed);
                nativeBannerMix.load();
                break;
            // There is no fallback: a failed native load goes straight to handleAllAdsFailed.
            case "only_native":
                var tni = new TimingNativeAds(activity, container, placerName, designLayout); // load native
                tni.setListenerLoadNative(this::handleAllAdsFailed);
                tni.load();
                break;
            case "only_banner":
                var tinb = new TimingIklanBanner(activity, container, placerName);
                tinb.setListenerLoadBanner(this::handleAllAdsFailed);
                tinb.load();
                break;
            // An unknown type is logged as an error, then handled exactly like
            // native_banner_linear.
            default:
                Log.e(Settings.getTag(this), "switch_ads_type '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() + "' tidak dikenal, default gunakan native_banner_linear, cek json bagian switch_ads_type apakah anda typo?");
                var na = new TimingNativeAds(activity, container, placerName, designLayout); // load native
                na.setListenerLoadNative(() -> {
                    // kalau gagal load lakukan load ke bagian banner
                    var ad = new TimingIklanBanner(activity, container, placerName);
                    ad.setListenerLoadBanner(this::handleAllAdsFailed);
                    ad.load();
                });
                na.load();
                break;
        }

    }

    /**
     * A listener that has been set replaces the default handling entirely. Without one, the
     * container is emptied and made INVISIBLE, which still keeps its space in the layout, unlike
     * GONE.
     */
    private void handleAllAdsFailed() {
        if (listenerLoad != null) {
            listenerLoad.onAllAdsFailedToLoad();
        } else {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Diipanggil ketika gagal semua iklan
     */
    public interface ListenerLoad {
        void onAllAdsFailedToLoad();
    }
}
