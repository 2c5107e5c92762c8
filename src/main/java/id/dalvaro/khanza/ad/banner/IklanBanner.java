/*
 * Loads one banner ad into a caller-supplied LinearLayout, using either the Google Mobile Ads SDK
 * or the com.facebook.ads SDK. It walks an ordered list of network names read from the banner
 * setting. getNextLoad hands out the next name on each call, and a caller runs loadAdmob or
 * loadFan for it, passing a ListenerLoad whose onGagal means "try the next name". Each load checks
 * whether the network is disabled, starts a TimeoutLoad, initialises the network through InitAds,
 * and only then builds and requests the ad view. Callbacks that arrive after the timer has fired
 * are dropped by the isNotTimeOut checks.
 */
package id.dalvaro.khanza.ad.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

public class IklanBanner extends Iklan {
    /**
     * The layout that receives the finished ad view; it is emptied and made visible only when an
     * ad actually loads.
     */
    protected LinearLayout container;

    public IklanBanner(Activity activity, LinearLayout container) {
        super(activity);
        this.container = container;
    }

    public LinearLayout getView() {
        return container;
    }

    /**
     * Position in the network list used by getNextLoad; it only grows and is never reset here, so
     * one instance walks the list once.
     */
    int loadIndex = 0;

    /**
     * Returns the name at loadIndex and advances it, or "no_load" once the list is used up. For a
     * list of admob then fan, successive calls give admob, fan, no_load, no_load. The list is
     * re-read from Settings on every call.
     */
    public String getNextLoad() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getBanner_ad());
        if (arrLoad.length > loadIndex) {
            String load = arrLoad[loadIndex];
            loadIndex++;
            return load;
        }
        return "no_load";
    }

    public void loadAdmob(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {

        // A disabled network fails at once, before any loading indicator or timer exists, so the
        // caller can move straight to the next name.
        if (DisableAdsHelper.isAdDisable(activity, adNetworkModel, Constant.AdsType.BANNER)) {
            listenerLoad.onGagal();
            return;
        }

        addLoadingViewIndicatorIfNecessary(adNetworkModel, BannerType.BANNER, container);

        // When the timer fires, failure is reported from here; the callbacks below act only while
        // isNotTimeOut holds, so a late result is ignored.
        TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load Banner Admob -> time out");
            listenerLoad.onGagal();
        });

        // The ad is requested only after InitAds reports the network ready; a failed init counts
        // as a load failure unless the timer already fired.
        InitAds.init(adNetworkModel, activity, isSucces -> {
            if (isSucces) {

                Log.d(Settings.getTag(this), "Load admob -> " + adNetworkModel.getBanner());
                String idIklan;
                // In debug mode a fixed ad unit id replaces the configured banner id.
                if (AdsSettingsLoaderV2.isDebug) {
                    idIklan = "ca-app-pub-3940256099942544/6300978111";
                } else {
                    idIklan =  adNetworkModel.getBanner();
                }
                AdView adView = new AdView(activity);
                adView.setAdSize(getAdSize(activity));
                adView.setAdUnitId(idIklan);

                adView.setAdListener(new AdListener() {
                    // Per-listener flag so repeated error callbacks trigger onGagal at most once.
                    boolean failureReported = false;

                    @Override
                    public void onAdLoaded() {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanBanner"), "Load admob : sukses");
                            container.setVisibility(View.VISIBLE);
                            // Old children are removed first so the new ad is the only view in the
                            // container.
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanBanner"), "Load admob : gagal -> " + adError.getMessage());
                            if (!failureReported) {
                                listenerLoad.onGagal();
                            }
                            failureReported = true;
                        }
                    }
                });

                // Default request options; the outcome comes back through the listener set above.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                if (timeoutLoad.isNotTimeOut()) {
                    listenerLoad.onGagal();
                }
            }
        });

    }

    /**
     * Same sequence as loadAdmob, but with the com.facebook.ads SDK and its banner size of 50 dp
     * height.
     */
    public void loadFan(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {

        if (DisableAdsHelper.isAdDisable(activity, adNetworkModel, Constant.AdsType.BANNER)) {
            listenerLoad.onGagal();
            return;
        }

        addLoadingViewIndicatorIfNecessary(adNetworkModel, BannerType.BANNER, container);

        TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load Banner Fan -> time out");
            listenerLoad.onGagal();
        });

        InitAds.init(adNetworkModel, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {
                    Log.d(Settings.getTag(this), "Load FAN -> " + adNetworkModel.getBanner());
                    String idIklan;
                    // In debug mode a fixed placement literal replaces the configured banner id.
                    if (AdsSettingsLoaderV2.isDebug) {
                        idIklan = "YOUR_PLACEMENT_ID";
                    } else {
                        idIklan =  adNetworkModel.getBanner();
                    }

                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, idIklan, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                    com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                        // Keeps onError from calling onGagal more than once for this load.
                        boolean failureReported = false;

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("IklanBanner"), "Load FAN : gagal -> " + adError.getErrorMessage());
                                if (!failureReported) {
                                    listenerLoad.onGagal();
                                }
                                failureReported = true;
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("IklanBanner"), "Load FAN : sukses");
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(adView);
                            }
                        }

                        // Clicks and impressions need no handling; the empty bodies only satisfy
                        // the listener interface.
                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    // With this SDK the listener is attached through the load config, not set on
                    // the view.
                    com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                    adView.loadAd(loadAdConfig);
                } else {
                    if (timeoutLoad.isNotTimeOut()) {
                        listenerLoad.onGagal();
                    }
                }
            }
        });

    }

    /**
     * Failure-only callback: disabled network, failed init, load error or timeout. Success has no
     * callback; the ad just appears in the container.
     */
    public interface ListenerLoad {
        void onGagal();
    }

}
