/*
 * Loads one large native ad from either the FAN or AdMob network and puts it into a
 * caller-supplied LinearLayout, reporting only failure through ListenerLoad.onGagal. getNextLoad
 * hands out the entries of the configured native load order one per call, and loadFan or loadAdmob
 * each make one attempt on one network. Each attempt runs the same steps in order:
 * DisableAdsHelper check, loading indicator, a TimeoutLoad that reports failure by itself, SDK
 * initialization through InitAds, then an asynchronous request whose success callback binds the ad
 * into views inflated from layoutRes. A successful load has no callback; the ad simply replaces
 * the container's contents.
 */
package id.dalvaro.khanza.ad.nativads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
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

import java.util.ArrayList;
import java.util.List;

public class NativeAdsBig extends Iklan {
    /**
     * Target view group; after each successful load it holds only the newly bound ad view, because
     * both load paths clear it before adding.
     */
    protected LinearLayout container;
    // Layout from id.dalvaro.khanza.R class (depends on projects)
    @LayoutRes
    int layoutRes;
    /**
     * Position in the configured native load order; only getNextLoad advances it and nothing here
     * resets it, so one instance walks the list once.
     */
    int loadIndex = 0;

    /**
     * INTI CLASS
     *
     * @param activity
     * @param container
     */
    public NativeAdsBig(Activity activity, LinearLayout container, @LayoutRes int lRes) {
        // Passes the activity to Iklan, which supplies the inherited activity field used below for
        // settings, inflation and SDK calls.
        super(activity);
        this.container = container;
        // Constant.default_layout selects the default layout
        if (lRes == Constant.default_layout) {
            layoutRes = R.layout.design_native_ads_big;

        } else {
            // Any other value is used as given; it must contain every view id that loadFan or
            // loadAdmob looks up, and for AdMob its root must be a NativeAdView.
            layoutRes = lRes;

        }
    }

    /**
     * Reads the load order from the saved ad settings on every call while loadIndex persists. For
     * example, with two entries, successive calls return entry 0, then entry 1, then "no_load" for
     * every later call, leaving loadIndex at 2.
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
     * One FAN native load attempt. On success it binds the ad into a fresh view from layoutRes and
     * swaps it into container. Failure reaches listener from the disable check (synchronously),
     * the timeout, a failed SDK init, a load error, a mismatched ad object or an exception while
     * binding.
     */
    public void loadFan(AdNetworkModel adsModel, ListenerLoad listener) {

        // A disabled ad reports failure immediately, before any indicator, timer or SDK work
        // starts.
        if (DisableAdsHelper.isAdDisable(activity, adsModel, Constant.AdsType.NATIVE)) {
            listener.onGagal();
            return;
        }

        // Only the design_native_ads_big_2 layout gets the NATIVE_BIG_2 indicator type; the
        // default layout and any custom layout use NATIVE_BIG.
        if (this.layoutRes == R.layout.design_native_ads_big_2) {
            addLoadingViewIndicatorIfNecessary(adsModel, BannerType.NATIVE_BIG_2, container);
        } else {
            addLoadingViewIndicatorIfNecessary(adsModel, BannerType.NATIVE_BIG, container);
        }

        // The timeout callback reports failure on its own. Every callback below checks
        // isNotTimeOut, so a result arriving after that is neither bound nor reported again.
        final TimeoutLoad timeoutLoad = new TimeoutLoad(adsModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "(NativeAdBig.java) Load NativeAds FAN -> time out");
            listener.onGagal();
        });


        InitAds.init(adsModel, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {

                    Log.d(Settings.getTag("NativeAdsBig"), "Load NativeAds Fan -> " + adsModel.getNative_ad());

                    String placementId;

                    // In debug mode the fixed placement string replaces the configured one.
                    if (AdsSettingsLoaderV2.isDebug) {

                        placementId = "YOUR_PLACEMENT_ID";

                    } else {
                        placementId = adsModel.getNative_ad();

                    }

                    NativeAd nativeAdFan = new NativeAd(activity,
                            placementId);


                    NativeAdListener adListener = new NativeAdListener() {
                        // Per-listener flag so this listener calls onGagal at most once across
                        // onError, the ad mismatch and binding exceptions; the timeout callback
                        // does not consult it.
                        boolean isError = false;

                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("NativeAdsBig"), "Load NativeAds FAN -> gagal : " + adError.getErrorMessage());
                                if (!isError) {
                                    listener.onGagal();
                                }
                                isError = true;
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (timeoutLoad.isNotTimeOut()) {
                                // The listener is attached only to this NativeAd's load config, so
                                // an ad object other than nativeAdFan is treated as a failed load
                                // instead of being bound.
                                if (nativeAdFan != ad) {
                                    Log.e(Settings.getTag("NativeAdsBig"), "Load NativeAds FAN -> gagal karena nativeAdFan != ad");
                                    if (!isError) {
                                        listener.onGagal();
                                    }
                                    isError = true;
                                    return;
                                }
                                try {

                                    // Unregister last ad
                                    nativeAdFan.unregisterView();

                                    // This NativeAdLayout serves only as the inflation parent and
                                    // the AdOptionsView host. adView is inflated without
                                    // attaching, and it is adView, not nativeAdLayout, that ends
                                    // up in container.
                                    NativeAdLayout nativeAdLayout = new NativeAdLayout(activity, null, 1);
                                    // Inflate the Ad view.
                                    LayoutInflater inflater = activity.getLayoutInflater();
                                    View adView = inflater.inflate(layoutRes, nativeAdLayout, false);

                                    //  SETUP IKON IKLAN
                                    LinearLayout adChoicesContainerFan = adView.findViewById(R.id.ad_choices_container_fan);
                                    // The choices container is forced visible and emptied before
                                    // the AdOptionsView goes in at index 0, so it holds only this
                                    // ad's options view.
                                    adChoicesContainerFan.setVisibility(View.VISIBLE);

                                    AdOptionsView adOptionsView;

                                    adOptionsView = new AdOptionsView(activity, nativeAdFan, nativeAdLayout);
                                    adChoicesContainerFan.removeAllViews();
                                    adChoicesContainerFan.addView(adOptionsView, 0);


                                    // Every id looked up here must exist in layoutRes. A missing
                                    // one yields null, the next call on it throws, and the catch
                                    // below turns that into a failure report.
                                    MediaView adIconMediaFan = adView.findViewById(R.id.ad_app_icon_big_mediaFan);
                                    TextView adHeadline = adView.findViewById(R.id.ad_headline_big);
                                    MediaView adMedia = adView.findViewById(R.id.mediaViewFanBig);
                                    TextView adDescription = adView.findViewById(R.id.ad_body_big);
                                    TextView adSocialContext = adView.findViewById(R.id.ad_advertiser_big);
                                    Button adCallToAction = adView.findViewById(R.id.ad_call_to_action_big);
                                    View adIcon = adView.findViewById(R.id.ad_app_icon_big);

                                    // The FAN path hides the plain icon view and shows the
                                    // MediaView icon and main media instead.
                                    adIcon.setVisibility(View.GONE);
                                    adIconMediaFan.setVisibility(View.VISIBLE);
                                    adMedia.setVisibility(View.VISIBLE);

                                    // Set the Text.
                                    adHeadline.setText(nativeAdFan.getAdvertiserName());
                                    adDescription.setText(nativeAdFan.getAdBodyText());
                                    // INVISIBLE rather than GONE keeps the button's space in the
                                    // layout when the ad has no call to action.
                                    adCallToAction.setVisibility(nativeAdFan.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                    adCallToAction.setText(nativeAdFan.getAdCallToAction());
                                    adSocialContext.setText(nativeAdFan.getSponsoredTranslation());

                                    // Create a list of clickable views
                                    List<View> clickableViews = new ArrayList<>();
                                    // Only the headline and call-to-action react to clicks. The
                                    // media and icon views are passed separately to
                                    // registerViewForInteraction as their own roles.
                                    clickableViews.add(adHeadline);
                                    clickableViews.add(adCallToAction);

                                    // Register the Title and CTA button to listen for clicks.
                                    nativeAdFan.registerViewForInteraction(
                                            adView,
                                            adMedia,
                                            adIconMediaFan,
                                            clickableViews);

                                    // ADD AD KE CONTAINER
                                    container.removeAllViews();
                                    // Removing all views first means the container shows only
                                    // this ad and drops whatever it held before.
                                    container.addView(adView);


                                    Log.d(Settings.getTag("NativeAdsBig"), "Load NativeAds BIG FAN -> sukses");
                                } catch (Exception e) {

                                    // The check is repeated so that an exception thrown after the
                                    // timeout has fired does not add a second failure report.
                                    if (timeoutLoad.isNotTimeOut()) {
                                        Log.e(Settings.getTag("NativeAdsBig"), "(NativeAdsBig.java) Load NativeAds FAN -> gagal Karena exception : " + e.getMessage());

                                        if (!isError) {
                                            listener.onGagal();
                                        }
                                        isError = true;
                                    }

                                }

                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    // The listener is tied to this load through the load config; loadAd starts the
                    // asynchronous request, and its outcome arrives in adListener.
                    NativeAdBase.NativeLoadAdConfig configNativeFAN = nativeAdFan.buildLoadAdConfig().withAdListener(adListener).build();
                    // LOAD AD!
                    nativeAdFan.loadAd(configNativeFAN);


                } else {
                    // Failed SDK initialization counts as a failed load unless the timeout has
                    // already reported.
                    if (timeoutLoad.isNotTimeOut()) {
                        listener.onGagal();

                    }
                }
            }
        });


    }

    /**
     * One AdMob native load attempt using the same disable check, indicator, timeout and InitAds
     * sequence as loadFan, then binding into a NativeAdView inflated from layoutRes. There is no
     * try/catch around the binding, so layoutRes must have a NativeAdView root and every id used
     * below.
     */
    public void loadAdmob(AdNetworkModel adsModel, final ListenerLoad listener) {

        if (DisableAdsHelper.isAdDisable(activity, adsModel, Constant.AdsType.NATIVE)) {
            listener.onGagal();
            return;
        }

        if (this.layoutRes == R.layout.design_native_ads_big_2) {
            addLoadingViewIndicatorIfNecessary(adsModel, BannerType.NATIVE_BIG_2, container);
        } else {
            addLoadingViewIndicatorIfNecessary(adsModel, BannerType.NATIVE_BIG, container);
        }

        final TimeoutLoad timeoutLoad = new TimeoutLoad(adsModel.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load NativeAdsMedium Admob -> time out");
            listener.onGagal();
        });

        InitAds.init(adsModel, activity, isSuccess -> {
            if (isSuccess) {

                Log.d(Settings.getTag("NativeAdsBig"), "Load admob -> " + adsModel.getNative_ad());
                String adId;

                // Debug mode swaps the configured unit ID for the fixed one.
                if (AdsSettingsLoaderV2.isDebug) {
                    adId = "ca-app-pub-3940256099942544/2247696110";
                } else {
                    adId = adsModel.getNative_ad();
                }

                AdLoader.Builder builder = new AdLoader.Builder(activity,
                        adId);
                builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        if (timeoutLoad.isNotTimeOut()) {


                            Log.d(Settings.getTag("NativeAdsBig"), "Load admob -> sukses");
                            // SETUP LAYOUT

                            // Inflate the ad layout.
                            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutRes, null);

                            // Registering each asset view with the NativeAdView tells the SDK
                            // which child shows which asset. The getters below then read these
                            // same views back to fill them.
                            adView.setIconView(adView.findViewById(R.id.ad_app_icon_big));
                            adView.setHeadlineView(adView.findViewById(R.id.ad_headline_big));
                            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser_big));
                            adView.setBodyView(adView.findViewById(R.id.ad_body_big));

                            adView.findViewById(R.id.mediaViewAdmobBig).setVisibility(View.VISIBLE);
                            adView.setMediaView((com.google.android.gms.ads.nativead.MediaView)
                                    adView.findViewById(R.id.mediaViewAdmobBig));
                            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_big));


                            // Some assets are guaranteed to be in every NativeAd.
                            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                            // A null body or call to action hides its view with INVISIBLE, which
                            // keeps its space; a present one is shown with its text.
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

                            if (nativeAd.getIcon() == null) {
                                adView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) adView.getIconView()).setImageDrawable(
                                        nativeAd.getIcon().getDrawable());
                                adView.getIconView().setVisibility(View.VISIBLE);

                            }

                            // Advertiser text falls back to the store name. With neither, the view
                            // is GONE and gives up its space.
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


                            // The container is cleared only after setNativeAd, so it shows only
                            // this fully populated ad.
                            container.removeAllViews();
                            container.addView(adView);


                        }
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();

                // Load errors arrive on this listener. isError stops it from reporting more than
                // once, and the timeout check keeps it silent once the timeout has reported.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    boolean isError = false;

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("NativeAdsBig"), "Load admob -> gagal -> " + loadAdError.getMessage());
                            if (!isError) {
                                listener.onGagal();
                            }
                            isError = true;
                        }

                    }
                }).build();
                adLoader.loadAd(adRequest);

            } else {
                // A failed init is reported only if the timeout has not already done so.
                if (timeoutLoad.isNotTimeOut()) {
                    listener.onGagal();

                }
            }
        });


    }


    /**
     * Failure-only callback for both load methods. It can come from the disable check, the timeout
     * or an SDK callback, and a successful load calls nothing.
     */
    public interface ListenerLoad {
        public void onGagal();
    }
}
