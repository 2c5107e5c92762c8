/*
 * Loads one medium-rectangle ad into a caller-supplied LinearLayout through the Google Mobile Ads
 * SDK or the com.facebook.ads SDK, choosing networks from the ordered list in the MREC setting.
 * getNextLoad yields one name per call, and a caller runs loadAdmob or loadFan with a ListenerLoad
 * whose onGagal signals that the next name should be tried. Every load first checks the disable
 * rule for the MREC type, then starts a TimeoutLoad and initialises the network via InitAds before
 * building and requesting the view. Ad callbacks only act while the timer has not fired.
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
import com.google.android.gms.ads.AdSize;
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

public class IklanMrec extends Iklan {
    /**
     * Target layout for the ad; it is cleared and shown only on a successful load.
     */
    protected LinearLayout container;

    public IklanMrec(Activity activity, LinearLayout container) {
        super(activity);
        this.activity = activity;
        this.container = container;
    }

    public LinearLayout getView() {
        return container;
    }

    /**
     * Cursor into the MREC network list; getNextLoad only moves it forward, so each instance tries
     * each name once.
     */
    int loadIndex = 0;

    /**
     * Hands out the name at loadIndex and steps past it; after the last entry it keeps returning
     * "no_load". With a list of fan then admob, calls return fan, admob, no_load. The setting is
     * fetched again on each call.
     */
    public String getNextLoad() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getMrec_ad());
        if (arrLoad.length > loadIndex) {
            String load = arrLoad[loadIndex];
            loadIndex++;
            return load;
        }
        return "no_load";
    }

    public void loadAdmob(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {

        // Disabled networks report failure immediately, without showing a loading indicator or
        // starting a timer.
        if (DisableAdsHelper.isAdDisable(activity, adNetworkModel, Constant.AdsType.MREC)) {
            listenerLoad.onGagal();
            return;
        }

        addLoadingViewIndicatorIfNecessary(adNetworkModel, BannerType.MREC, container);

        // On timeout the failure is reported here, and later ad callbacks are skipped by their
        // isNotTimeOut checks.
        TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load Mrec Admob -> time out");
            listenerLoad.onGagal();
        });

        // Initialisation must succeed before the view is built; an init failure is reported only
        // if the timer is still running.
        InitAds.init(adNetworkModel, activity, isSucces -> {
            if (isSucces) {

                Log.d(Settings.getTag(this), "Load admob -> " + adNetworkModel.getMrec());
                String idIklan;

                // Debug mode swaps the configured MREC id for a fixed ad unit id.
                if (AdsSettingsLoaderV2.isDebug) {
                    idIklan = "ca-app-pub-3940256099942544/6300978111";
                } else {
                    idIklan =  adNetworkModel.getMrec();
                }

                AdView adView = new AdView(activity);
                // Fixed medium-rectangle size, unlike the banner class, which computes its size.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(idIklan);

                adView.setAdListener(new AdListener() {
                    // Ensures onGagal fires at most once even if the error callback repeats.
                    boolean failureReported = false;

                    @Override
                    public void onAdLoaded() {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanMrec"), "Load admob : sukses");
                            container.setVisibility(View.VISIBLE);
                            // Clearing first leaves the loaded ad as the container's only child.
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanMrec"), "Load admob : gagal -> " + adError.getMessage());
                            if (!failureReported) {
                                listenerLoad.onGagal();
                            }
                            failureReported = true;
                        }
                    }
                });

                // Plain request with default options; results arrive through the listener.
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
     * Mirrors loadAdmob using the com.facebook.ads SDK with a 250 dp high rectangle.
     */
    public void loadFan(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {

        if (DisableAdsHelper.isAdDisable(activity, adNetworkModel, Constant.AdsType.MREC)) {
            listenerLoad.onGagal();
            return;
        }

        addLoadingViewIndicatorIfNecessary(adNetworkModel, BannerType.MREC, container);

        TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load Mrec Fan -> time out");
            listenerLoad.onGagal();
        });

        InitAds.init(adNetworkModel, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {
                    Log.d(Settings.getTag(this), "Load FAN -> " + adNetworkModel.getMrec());
                    String idIklan;
                    // Debug mode uses a fixed placement literal instead of the configured MREC id.
                    if (AdsSettingsLoaderV2.isDebug) {
                        idIklan = "YOUR_PLACEMENT_ID";
                    } else {
                        idIklan =  adNetworkModel.getMrec();
                    }

                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, idIklan, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

                    com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                        // Prevents duplicate onGagal calls from repeated onError callbacks.
                        boolean failureReported = false;

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("IklanMrec"), "Load FAN : gagal -> " + adError.getErrorMessage());
                                if (!failureReported) {
                                    listenerLoad.onGagal();
                                }
                                failureReported = true;
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("IklanMrec"), "Load FAN : sukses");
                                container.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                container.addView(adView);
                            }
                        }

                        // No handling is needed for clicks or impressions; the empty methods just
                        // complete the interface.
                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    // The listener is supplied inside the load config, as this SDK expects.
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
     * Called only when a network attempt fails, whether disabled, failed init, load error or
     * timeout; success is visible only as the ad in the container.
     */
    public interface ListenerLoad {
        void onGagal();
    }

}
