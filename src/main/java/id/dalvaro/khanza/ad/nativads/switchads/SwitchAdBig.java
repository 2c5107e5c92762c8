package id.dalvaro.khanza.ad.nativads.switchads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import id.dalvaro.khanza.ad.banner.TimingIklanMrec;
import id.dalvaro.khanza.ad.nativads.TimingNativeAdsBig;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.Settings;

/**
 * Class ini memuat iklan native big dan/atau mrec sesuai switch_ads_type,
 * dengan fallback ke tipe iklan lain jika iklan tidak terisi
 * <p>
 * <h3>Penggunaan di Activity atau Fragment:</h3>
 * <pre>{@code
 * SwitchAdBig switchAd=new SwitchAdBig(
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
public class SwitchAdBig extends Iklan {
    private final LinearLayout container;
    private final String placerName;
    @LayoutRes
    private final int designLayout;
    private ListenerLoad listenerLoad;

    /**
     * Example Penggunaan:
     * <pre>{@code
     * new SwitchAdBig(
     *                    activity, // activity atau requireActivity
     *                    binding.adsLayout.frameLayoutAds, // linear layout utama bisa di wrapping oleh linearlaout lain kalau mau
     *                    "list_item", // placerName mana yang menggunakan ?
     *                    designLayout // layout design iklan native big
     * ).load();
     * }</pre>
     *
     * @param activity     activity
     * @param container    layout tempat iklan
     * @param placerName   nama penempatan iklan
     * @param designLayout layout design iklan native big
     */
    public SwitchAdBig(Activity activity, LinearLayout container, String placerName, @LayoutRes int designLayout) {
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
        Log.d(Settings.getTag(this), "SwitchAdBig load type = '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() + "'");
        // The type is read from settings on every call. A null type throws NullPointerException,
        // because a String switch calls hashCode. In every case, handleAllAdsFailed runs only
        // after the last option has failed. The type names are shared with SwitchAd, but "banner"
        // here means an mrec.
        switch (Settings.getAdsModel(activity).getSettings().getSwitch_ads_type()) {
            // Native big is tried first. An mrec is loaded into the same container only if it
            // fails.
            case "native_banner_linear":
                var nativeAd = new TimingNativeAdsBig(activity, container, placerName, designLayout); // load native big
                nativeAd.setListenerLoadNative(() -> {
                    // kalau gagal load lakukan load ke bagian banner
                    var mrec = new TimingIklanMrec(activity, container, placerName);
                    mrec.setListenerLoadBanner(this::handleAllAdsFailed);
                    mrec.load();
                });
                nativeAd.load();
                break;
            // This is the reverse order: mrec first, then native big on failure.
            case "banner_native_linear":
                var iklanMrec = new TimingIklanMrec(activity, container, placerName); // load banner mrec
                iklanMrec.setListenerLoadBanner(() -> {
                    // kalau gagal load lakukan load ke bagian native
                    var ad = new TimingNativeAdsBig(activity, container, placerName, designLayout);
                    ad.setListenerLoadNative(this::handleAllAdsFailed);
                    ad.load();
                });
                iklanMrec.load();
                break;
            // "banner" is passed to the big mix loader as the mix type. Its failure goes straight
            // to handleAllAdsFailed.
            case "banner_native_mix":
                var iklanBannerMix = new TimingSwitchAdsBigMix(activity, container, placerName, "banner", designLayout);
                iklanBannerMix.setListenerLoadSwitchAds(this::handleAllAdsFailed);
                iklanBannerMix.load();
                break;
            // Same as banner_native_mix, except that "native" is passed as the mix type.
            case "native_banner_mix":
                var nativeBannerMix = new TimingSwitchAdsBigMix(activity, container, placerName, "native", designLayout);
                nativeBannerMix.setListenerLoadSwitchAds(this::handleAllAdsFailed);
                nativeBannerMix.load();
                break;
            // There is no fallback: a failed native big load goes straight to handleAllAdsFailed.
            case "only_native":
                var tni = new TimingNativeAdsBig(activity, container, placerName, designLayout); // load native
                tni.setListenerLoadNative(this::handleAllAdsFailed);
                tni.load();
                break;
            // Only the mrec is loaded, with no fallback to native big.
            case "only_banner":
                var tinb = new TimingIklanMrec(activity, container, placerName);
                tinb.setListenerLoadBanner(this::handleAllAdsFailed);
                tinb.load();
                break;
            // An unknown type is logged as an error, then handled exactly like
            // native_banner_linear.
            default:
                Log.e(Settings.getTag(this), "switch_ads_type '" + Settings.getAdsModel(activity).getSettings().getSwitch_ads_type() + "' tidak dikenal, default gunakan native_banner_linear, cek json bagian switch_ads_type apakah anda typo?");

                var nativeBannerDefaultOne = new TimingNativeAdsBig(activity, container, placerName, designLayout); // load native big
                nativeBannerDefaultOne.setListenerLoadNative(() -> {
                    // kalau gagal load lakukan load ke bagian banner mrec
                    var mrec = new TimingIklanMrec(activity, container, placerName);
                    mrec.setListenerLoadBanner(this::handleAllAdsFailed);
                    mrec.load();
                });
                nativeBannerDefaultOne.load();
                break;
        }

    }

    /**
     * A listener that has been set replaces the default handling entirely. Without one, the
     * container is emptied and made INVISIBLE, which keeps its space in the layout, unlike GONE.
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
