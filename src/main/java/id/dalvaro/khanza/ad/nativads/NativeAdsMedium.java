/*
 * Loads an AdMob native ad in the medium design and swaps it into a caller-supplied LinearLayout,
 * reporting only failure through ListenerLoad.onGagal. getNextLoad walks the configured native
 * load order one entry per call. loadAdmob makes a single attempt: disable check, loading
 * indicator, a TimeoutLoad that reports failure itself, InitAds initialization, then an AdLoader
 * request whose success callback binds the ad into a NativeAdView inflated from layoutRes. Every
 * asynchronous callback acts only while timeoutLoad.isNotTimeOut() returns true.
 */
package id.dalvaro.khanza.ad.nativads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

public class NativeAdsMedium extends Iklan {
    protected LinearLayout container;
    // Layout from id.dalvaro.khanza.R class (depends on projects)
    @LayoutRes
    int layoutRes;
    /**
     * Index into the native load order; only getNextLoad advances it and nothing here resets it.
     */
    int loadIndex = 0;

    /**
     * INTI CLASS
     *
     * @param activity
     * @param container
     */
    public NativeAdsMedium(Activity activity, LinearLayout container, @LayoutRes int lRes) {
        super(activity);
        this.container = container;
        // Constant.default_layout selects the default layout
        if (lRes == Constant.default_layout) {
            layoutRes = R.layout.design_native_ads_medium;

        } else {
            // A custom layout must have a NativeAdView root and the ids adTitle, adDescription,
            // btnCallToAction, adDeveloper and mediaViewAdmob that loadAdmob uses.
            layoutRes = lRes;

        }
    }

    /**
     * Settings are re-read on each call while loadIndex persists. With three entries, the fourth
     * and every later call return "no_load".
     */
    public String getNextLoad() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getNative_ad());

        if (arrLoad.length > loadIndex) {
            String jenis = arrLoad[loadIndex];
            loadIndex++;
            return jenis;
        } else {
            return "no_load";
        }
    }

    /**
     * Being protected and final, this method can be started only from this package or a subclass,
     * and a subclass cannot change its sequence. A disabled ad reports failure synchronously, and
     * nothing else runs.
     */
    protected final void loadAdmob(AdNetworkModel adsModel, final ListenerLoad listener) {

        if (DisableAdsHelper.isAdDisable(activity, adsModel, Constant.AdsType.NATIVE)) {
            listener.onGagal();
            return;
        }

        // The medium design always uses the NATIVE_MEDIUM indicator type, whatever layoutRes is.
        addLoadingViewIndicatorIfNecessary(adsModel, BannerType.NATIVE_MEDIUM, container);

        // Reports failure when the timeout expires. The callbacks below check isNotTimeOut, so a
        // late result is neither bound nor reported a second time.
        final TimeoutLoad timeoutLoad = new TimeoutLoad(adsModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load NativeAdsMedium Admob -> time out");
            listener.onGagal();
        });

        InitAds.init(adsModel, activity, isSuccess -> {
            if (isSuccess) {

                Log.d(Settings.getTag("NativeAdsMedium"), "Load admob -> " + adsModel.getNative_ad());

                String admobId;
                // Debug mode replaces the configured unit ID with the fixed one.
                if (AdsSettingsLoaderV2.isDebug) {
                    admobId = "ca-app-pub-3940256099942544/2247696110";
                } else {
                    admobId = adsModel.getNative_ad();
                }

                AdLoader.Builder builder = new AdLoader.Builder(activity,
                        admobId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        if (timeoutLoad.isNotTimeOut()) {

                            Log.d(Settings.getTag("NativeAdsMedium"), "Load admob -> sukses");
                            // SETUP LAYOUT

                            // Inflate the ad layout.
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                                    .inflate(layoutRes, null);

                            // Puts the description in the selected state, which a TextView needs
                            // for marquee ellipsizing to run when its layout asks for it.
                            adView.findViewById(R.id.adDescription).setSelected(true);
                            // This design registers no icon view; only media, headline, body, call
                            // to action and advertiser are bound.
                            adView.findViewById(R.id.mediaViewAdmob).setVisibility(View.VISIBLE);
                            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView)
                                    adView.findViewById(R.id.mediaViewAdmob));
                            adView.setHeadlineView(adView.findViewById(R.id.adTitle));
                            adView.setBodyView(adView.findViewById(R.id.adDescription));
                            adView.setCallToActionView(adView.findViewById(R.id.btnCallToAction));
                            adView.setAdvertiserView(adView.findViewById(R.id.adDeveloper));

                            // Some assets are guaranteed to be in every NativeAd.
                            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                            // A missing body or call to action becomes INVISIBLE and keeps its
                            // space. A missing advertiser falls back to the store name, and with
                            // neither the view is GONE.
                            if (nativeAd.getBody() == null) {
                                adView.getBodyView().setVisibility(View.INVISIBLE);
                            } else {
                                adView.getBodyView().setVisibility(View.VISIBLE);
                                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                            }

                            if (nativeAd.getCallToAction() == null) {
                                adView.getCallToActionView().setVisibility(View.INVISIBLE);
                            } else {
                                adView.getCallToActionView().setVisibility(View.VISIBLE);
                                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                            }

                            if (nativeAd.getAdvertiser() == null) {
                                if (nativeAd.getStore() != null) {
                                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getStore());
                                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                                } else {
                                    adView.getAdvertiserView().setVisibility(View.GONE);
                                }

                            } else {
                                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                                adView.getAdvertiserView().setVisibility(View.VISIBLE);

                            }


                            // This method tells the Google Mobile Ads SDK that you have finished populating your
                            // native ad view with this native ad.
                            adView.setNativeAd(nativeAd);

                            // Old contents are removed only after setNativeAd, so the container
                            // keeps its previous view until a fully populated ad is ready.
                            container.removeAllViews();


                            container.addView(adView);


                        }
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    // Stops this listener from calling onGagal twice; the timeout callback does
                    // not consult this flag.
                    boolean isError = false;

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("NativeAdsMedium"), "Load admob -> gagal");
                            if (!isError) {
                                listener.onGagal();
                            }
                            isError = true;
                        }

                    }
                }).build();
                adLoader.loadAd(adRequest);

            } else {
                // A failed SDK init is reported as a failed load unless the timeout has already
                // reported.
                if (timeoutLoad.isNotTimeOut()) {
                    listener.onGagal();

                }
            }
        });


    }

    public interface ListenerLoad {
        public void onGagal();
    }
}
