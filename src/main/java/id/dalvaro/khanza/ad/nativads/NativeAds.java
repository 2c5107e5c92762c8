/*
 * Loads a native ad into a given LinearLayout from either Facebook Audience Network (loadFan) or
 * Google AdMob (loadAdmob), filling one shared layout resource with the ad's assets. Each loader
 * first asks DisableAdsHelper whether native ads are off for the model, then starts a TimeoutLoad,
 * initialises the network through InitAds and requests the ad. On success the filled view replaces
 * everything in adContainer. Failures and the timeout are reported through ListenerLoad.onGagal,
 * and callbacks act only while timeoutLoad.isNotTimeOut() returns true. getNextLoad steps through
 * the configured native load order one entry per call, keeping its position in loadIndex.
 */
package id.dalvaro.khanza.ad.nativads;

import android.app.Activity;
import android.util.Log;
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

public class NativeAds extends Iklan {

    /**
     * Target for the ad view: both loaders clear it with removeAllViews before adding a loaded ad,
     * so one ad is shown at a time.
     */
    protected LinearLayout adContainer;

    /**
     * Layout inflated by both loaders, so it must hold every id they look up; loadAdmob also casts
     * its root to NativeAdView.
     */
    @LayoutRes
    int layoutResId;

    public NativeAds(Activity activity, LinearLayout adContainer, @LayoutRes int layout) {
        super(activity);
        this.adContainer = adContainer;
        // Constant.default_layout selects the default small native layout
        if (layout == Constant.default_layout) {
            layoutResId = R.layout.design_native_ads_small;
        } else {
            layoutResId = layout;
        }
    }

    /**
     * Position in the array from getArrLoad; it only grows, so each entry is handed out once per
     * instance.
     */
    int loadIndex = 0;

    /**
     * Returns the next native load entry and advances loadIndex. With a two-entry array, the first
     * call returns entry 0, the second returns entry 1, and every call after that returns
     * "no_load".
     */
    public String getNextLoad() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getNative_ad());
        if (arrLoad.length > loadIndex) {
            return arrLoad[loadIndex++];
        }
        return "no_load";
    }

    /**
     * Callback for a failed load, called from the disabled check, init failure, load errors,
     * exceptions and the timeout.
     */
    public interface ListenerLoad {
        void onGagal();
    }

    /**
     * Shows a Facebook Audience Network native ad. The model supplies the placement id, the
     * timeout length and the disable check.
     */
    public void loadFan(final AdNetworkModel model, final ListenerLoad listener) {
        // Disabled ads fail synchronously, before any indicator or timeout is created.
        if (DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.NATIVE)) {
            listener.onGagal();
            return;
        }
        // Receives adContainer, so anything it places there is replaced by removeAllViews when an
        // ad loads.
        addLoadingViewIndicatorIfNecessary(model, BannerType.NATIVE_SMALL, adContainer);
        // The timeout lambda calls onGagal on its own; the callbacks below call it only while
        // isNotTimeOut() is true.
        TimeoutLoad timeoutLoad = new TimeoutLoad(model.getLoad_time_out(),
                () -> {
                    Log.d(Settings.getTag(this), "(NativeAds.java) Load NativeAds FAN -> time out");
                    listener.onGagal();
                });

        InitAds.init(model, activity, isSuccess -> {
            if (isSuccess) {
                Log.d(Settings.getTag("NativeAds"), "Load NativeAds Fan -> " + model.getNative_ad());
                String pid;
                // In debug mode a fixed placeholder id replaces the model's placement id.
                if (AdsSettingsLoaderV2.isDebug) {
                    pid = "YOUR_PLACEMENT_ID";
                } else {
                    pid = model.getNative_ad();
                }
                NativeAd nativeAdFan = new NativeAd(activity, pid);
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    // Ensures this listener calls onGagal at most once, even if more than one
                    // error path fires.
                    boolean failed = false;

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A result that arrives after the timeout is dropped without touching the
                        // container.
                        if (timeoutLoad.isNotTimeOut()) {
                            // Identity check that the loaded ad is the one requested here; any
                            // other Ad object counts as a failure.
                            if (nativeAdFan == ad) {
                                try {
                                    // Drops any earlier view registration before the ad is bound
                                    // to a new view.
                                    nativeAdFan.unregisterView();
                                    NativeAdLayout infoParent = new NativeAdLayout(activity, null, 1);
                                    // Inflated with infoParent only for layout params
                                    // (attachToRoot is false); admobView itself goes into
                                    // adContainer, while infoParent is passed to AdOptionsView.
                                    View admobView = activity.getLayoutInflater().inflate(layoutResId, infoParent, false);
                                    LinearLayout adChoicesContainer = admobView.findViewById(R.id.ad_choices_container_fan);
                                    adChoicesContainer.setVisibility(View.VISIBLE);
                                    AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAdFan, infoParent);
                                    // Clears the choices container so only one AdOptionsView sits
                                    // at index 0.
                                    adChoicesContainer.removeAllViews();
                                    adChoicesContainer.addView(adOptionsView, 0);

                                    TextView nativeAdTitle = (TextView) admobView.findViewById(R.id.adTitle);
                                    MediaView mediaView = admobView.findViewById(R.id.mediaViewFanSmall);
                                    TextView nativeAdBody = (TextView) admobView.findViewById(R.id.adDescription);
                                    Button nativeAdCallToAction = (Button) admobView.findViewById(R.id.btnCallToAction);

                                    mediaView.setVisibility(View.VISIBLE);
                                    nativeAdTitle.setText(nativeAdFan.getAdvertiserName());
                                    nativeAdBody.setText(nativeAdFan.getAdBodyText());
                                    // INVISIBLE rather than GONE keeps the button's space, so the
                                    // layout does not shift when there is no call to action.
                                    nativeAdCallToAction.setVisibility(nativeAdFan.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                    nativeAdCallToAction.setText(nativeAdFan.getAdCallToAction());
                                    // Only the title and the call-to-action button are registered
                                    // as clickable, with mediaView given as the media view.
                                    List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(nativeAdTitle);
                                    clickableViews.add(nativeAdCallToAction);
                                    nativeAdFan.registerViewForInteraction(admobView, mediaView, clickableViews);

                                    adContainer.removeAllViews();
                                    adContainer.addView(admobView);
                                } catch (Exception e) {
                                    if (timeoutLoad.isNotTimeOut()) {
                                        Log.e(Settings.getTag("NativeAds"), "Load NativeAds FAN -> gagal Karena exception : " + e.getMessage());
                                        if (!failed) {
                                            listener.onGagal();
                                        }
                                        failed = true;
                                    }
                                }
                            } else {
                                // A mismatched ad is reported as a failure and nothing is shown.
                                Log.e(Settings.getTag("NativeAds"), "Load NativeAds FAN -> gagal karena nativeAdFan != ad");
                                if (!failed) {
                                    listener.onGagal();
                                }
                                failed = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Errors after the timeout are ignored, because the timeout lambda has
                        // already called onGagal.
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("NativeAds"), "Load NativeAds FAN -> gagal : " + adError.getErrorMessage());
                            if (!failed) {
                                listener.onGagal();
                            }
                            failed = true;
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                // Attaches the listener through the load config, so every callback above comes
                // from this one load.
                NativeAd.NativeLoadAdConfig nativeLoadAdConfig =
                        nativeAdFan.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                nativeAdFan.loadAd(nativeLoadAdConfig);
            } else {
                if (timeoutLoad.isNotTimeOut()) {
                    listener.onGagal();
                }
            }
        });
    }

    /**
     * Shows a Google AdMob native ad using the same disable check, indicator and timeout flow as
     * loadFan.
     */
    public void loadAdmob(final AdNetworkModel model, final ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.NATIVE)) {
            listener.onGagal();
            return;
        }
        addLoadingViewIndicatorIfNecessary(model, BannerType.NATIVE_SMALL, adContainer);
        TimeoutLoad timeoutLoad = new TimeoutLoad(model.getLoad_time_out(),
                () -> {
                    Log.d(Settings.getTag(this), "Load NativeAds Admob -> time out");
                    listener.onGagal();
                });

        InitAds.init(model, activity, isSuccess -> {
            if (isSuccess) {
                Log.d(Settings.getTag("NativeAds"), "Load admob -> " + model.getNative_ad());
                String adId;
                // In debug mode a fixed ad unit id is used instead of the model's.
                if (AdsSettingsLoaderV2.isDebug) {
                    adId = "ca-app-pub-3940256099942544/2247696110";
                } else {
                    adId = model.getNative_ad();
                }

                AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
                builder.forNativeAd(
                        new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull com.google.android.gms.ads.nativead.NativeAd ad) {
                                // As in loadFan, an ad that loads after the timeout is not shown.
                                if (timeoutLoad.isNotTimeOut()) {
                                    Log.d(Settings.getTag("NativeAds"), "Load admob -> sukses");
                                    NativeAdView adView =
                                            (NativeAdView) activity.getLayoutInflater().inflate(layoutResId, null);
                                    // A TextView must be selected for marquee scrolling to run if
                                    // its layout enables it.
                                    adView.findViewById(R.id.adDescription).setSelected(true);
                                    // Register the view used for each individual asset.
                                    adView.setHeadlineView(adView.findViewById(R.id.adTitle));
                                    adView.setBodyView(adView.findViewById(R.id.adDescription));
                                    adView.setCallToActionView(adView.findViewById(R.id.btnCallToAction));

                                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                                    // Only one of the icon and the media view is registered and
                                    // shown: the icon when the ad has one, otherwise the media
                                    // view with the ad's media content.
                                    if (ad.getIcon() != null) {
                                        adView.findViewById(R.id.appIconAdmob).setVisibility(View.VISIBLE);
                                        adView.setIconView(adView.findViewById(R.id.appIconAdmob));
                                        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                                        adView.getIconView().setVisibility(View.VISIBLE);
                                    } else {
                                        adView.findViewById(R.id.mediaViewAdmobSmall).setVisibility(View.VISIBLE);
                                        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.mediaViewAdmobSmall));
                                        adView.getMediaView().setMediaContent(ad.getMediaContent());
                                        adView.getMediaView().setVisibility(View.VISIBLE);
                                    }
                                    // Body and call to action use INVISIBLE when absent, which
                                    // keeps their space in the layout.
                                    if (ad.getBody() == null) {
                                        adView.getBodyView().setVisibility(View.INVISIBLE);
                                    } else {
                                        adView.getBodyView().setVisibility(View.VISIBLE);
                                        ((TextView) adView.getBodyView()).setText(ad.getBody());
                                    }

                                    if (ad.getCallToAction() == null) {
                                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                    } else {
                                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                                        ((Button) adView.getCallToActionView())
                                                .setText(ad.getCallToAction());
                                    }

                                    // Called after every asset view is registered and filled, so
                                    // the ad is bound to the finished view.
                                    adView.setNativeAd(ad);

                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                }

                            }
                        });
                // Plain request with no extra targeting.
                AdRequest adRequest = new AdRequest.Builder().build();
                builder.withAdListener(new AdListener() {
                    // Guards against calling onGagal more than once from this listener, as in
                    // loadFan.
                    boolean failed = false;

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("NativeAds"), "Load admob -> gagals : " + loadAdError.getMessage());
                            if (!failed) {
                                listener.onGagal();
                            }
                            failed = true;
                        }
                    }
                });
                // Both the native-ad listener and the AdListener must be set on the builder before
                // build().
                AdLoader adLoader = builder.build();


                adLoader.loadAd(adRequest);
            } else {
                // Init failure after the timeout is ignored, because the timeout lambda has
                // already reported it.
                if (timeoutLoad.isNotTimeOut()) {
                    listener.onGagal();
                }
            }
        });

    }
}
