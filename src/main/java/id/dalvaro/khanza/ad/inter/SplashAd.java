/*
 * Loads and shows one splash ad by walking an ordered list of network entries read from the
 * splash_ad setting. load tries the entries in order through loadAdmob or loadFan and moves to the
 * next entry on each failure. It reports onGagal once the list runs out or an entry is neither
 * admob nor fan. Fields hold the loaded AdMob interstitial or app-open ad, the FAN interstitial
 * and the chosen AdMob mode. show walks the same list again with its own index, skipping entries
 * whose ad is not ready, and ends with onAdClosed whether an ad was dismissed, failed to show or
 * none was found; load must come first, since show only displays ads the load step stored.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

public class SplashAd extends Iklan {

    /**
     * Next position in the splash_ad list for load; it only grows, so each entry is tried at most
     * once per instance.
     */
    int loadIndex = 0;
    /**
     * Separate cursor for show, starting again from the first entry; with entries admob then fan,
     * where admob failed to load and fan loaded, show skips admob and shows fan.
     */
    int showIndex = 0;

    public SplashAd(Activity activity) {
        super(activity);
    }

    /**
     * Returns the entry at loadIndex from the array getArrLoad gives for splash_ad, then advances
     * the index; the setting is re-read on every call, and "no_load" comes back once the index
     * passes the end, which load treats as the end of the chain.
     */
    protected String getNextLoad() {
        String[] arr = getArrLoad(Settings.getAdsModel(activity).getSettings().getSplash_ad());
        if (arr.length > loadIndex) {
            String s = arr[loadIndex];
            loadIndex += 1;
            return s;
        }
        return "no_load";
    }

    /**
     * Same walk as getNextLoad but on showIndex, returning "no_iklan" when exhausted so show falls
     * through to its final onAdClosed branch.
     */
    private String getShow() {
        String[] arr = getArrLoad(Settings.getAdsModel(activity).getSettings().getSplash_ad());
        if (arr.length > showIndex) {
            String s = arr[showIndex];
            showIndex += 1;
            return s;
        }
        return "no_iklan";
    }

    /**
     * Each failure callback calls load again with the same listener, so the chain recurses one
     * entry at a time and stops at the first network that loads. Any name not starting with admob
     * or fan, including "no_load", ends the chain with onGagal even if later entries exist.
     */
    public void load(ListenerLoad listener) {
        String name = getNextLoad();
        AdNetworkModel network = Settings.getAdNetworkModelFromName(name, activity);
        if (name.startsWith("admob")) {
            loadAdmob(network, new ListenerLoad() {
                @Override
                public void onSukses() {
                    listener.onSukses();
                }

                @Override
                public void onGagal() {
                    load(listener);
                }
            });
        } else if (name.startsWith("fan")) {
            loadFan(network, new ListenerLoad() {
                @Override
                public void onSukses() {
                    listener.onSukses();
                }

                @Override
                public void onGagal() {
                    load(listener);
                }
            });
        }
        else {
            listener.onGagal();
        }
    }

    /**
     * admob_mode is set before loading and stays set even if that load fails, so show uses it to
     * pick which AdMob ad to look for; an entry disabled by DisableAdsHelper returns before
     * setting it.
     */
    protected void loadAdmob(AdNetworkModel network, ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant.AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        if (network.getSplash_ad_mode().equals("interstitial")) {
            admob_mode = "interstitial";
            loadAdmobInterstitial(network, listener);
        }
        else {
            admob_mode = "open_ad";
            loadAdmobOpenAd(network, listener);
        }
    }

    /**
     * Null until an admob entry passes the disable check; while it is null, show skips admob
     * entries.
     */
    private String admob_mode = null;

    /**
     * FAN ad from the most recent FAN load; show only uses it when isAdLoaded is true.
     */
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    protected void loadFan(AdNetworkModel network, ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant.AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        // The timeout reports onGagal on its own, and every later callback checks isNotTimeOut, so
        // a late result does not report a second time after the chain has moved on.
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(SplashAd.this), "Load SplashAd FAN -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, (b) -> {
            if (b) {
                Log.d(Settings.getTag(this), "(SplashAd.java) Load FAN : " + network.getInter());
                String idIklan = AdsSettingsLoaderV2.isDebug ? "YOUR_PLACEMENT_ID" : network.getInter();
                // Created on each load, so each FAN entry requests its own placement id.
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(activity, idIklan);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    // failure and success each limit their callback to one report to the listener.
                    boolean failure = false;
                    boolean success = false;

                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    // listenerFan is set by show just before display, so a dismissal reaches the
                    // splash caller's onAdClosed.
                    public void onInterstitialDismissed(Ad ad) {
                        if (listenerFan != null) {
                            listenerFan.onAdClosed();
                        }
                    }

                    public void onError(Ad ad, AdError adError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : gagal -> " + adError.getErrorMessage());
                            if (!this.failure) {
                                listener.onGagal();
                            }
                            this.failure = true;
                        }
                    }

                    public void onAdLoaded(Ad ad) {
                        if (timeoutLoad.isNotTimeOut()) {
                            if (!this.success) {
                                listener.onSukses();
                            }
                            this.success = true;
                            Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : sukses");
                        }
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }
            else {
                // A failed init counts as a load failure, unless the timeout has already reported
                // one.
                if (timeoutLoad.isNotTimeOut()) listener.onGagal();
            }
        });
    }

    /**
     * Kept across loads: loadAdmobInterstitial returns early while it is non-null, and a failed
     * load within the timeout clears it.
     */
    InterstitialAd interstitialAdAdmob;

    private void loadAdmobInterstitial(AdNetworkModel network, ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant.AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        // An interstitial already held is kept, no new request is made, and the load counts as a
        // success.
        if (interstitialAdAdmob != null) {
            Log.d(Settings.getTag(this), "Admob Ready : not load -> dianggap load sukses");
            listener.onSukses();
            return;
        }
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.e(Settings.getTag(this), "Load and Precache Admob -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, b -> {
            if (b) {
                Log.d(Settings.getTag(this), "Load admob -> " + network.getInter());
                String idIklan = AdsSettingsLoaderV2.isDebug ? "ca-app-pub-3940256099942544/1033173712" : network.getInter();
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                    boolean reported;

                    /**
                     * Ignored after the timeout, so a late ad is never stored. The reported flag keeps
                     * onSukses to one call, as with the app-open and FAN loads.
                     */
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        if (timeoutLoad.isNotTimeOut()) {
                            Log.d(Settings.getTag("SplashAd"), "Load admob : sukses");
                            interstitialAdAdmob = interstitialAd;
                            if (!this.reported) {
                                listener.onSukses();
                            }
                            this.reported = true;
                        }
                    }

                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (timeoutLoad.isNotTimeOut()) {
                            interstitialAdAdmob = null;
                            Log.d(Settings.getTag("SplashAd"), "Load admob : gagal -> " + loadAdError.getMessage());
                            if (!this.reported) {
                                listener.onGagal();
                            }
                            this.reported = true;
                        }
                    }
                };
                InterstitialAd.load(activity, idIklan, adRequest, callback);
            }
            else {
                // After a timeout the failure is dropped, since the timeout callback already
                // called onGagal.
                if (!timeoutLoad.isNotTimeOut()) return;
                listener.onGagal();
            }
        });
    }

    /**
     * Set by a successful app-open load and cleared by a failed one within the timeout; show uses
     * it when admob_mode is open_ad.
     */
    AppOpenAd appOpenAd;

    private void loadAdmobOpenAd(AdNetworkModel network, ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant.AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(SplashAd.this), "Load SplashAd Admob -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {
                    Log.d(Settings.getTag(this), "Load admob : " + network.getOpen_ad());
                    String open_ad = AdsSettingsLoaderV2.isDebug ? "ca-app-pub-3940256099942544/3419835294" : network.getOpen_ad();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    AppOpenAd.load(activity, open_ad, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        // failed and reported guard the two outcomes separately, each reporting to
                        // the listener at most once.
                        boolean failed = false;
                        boolean reported = false;

                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd loadedAppOpenAd) {
                            if (timeoutLoad.isNotTimeOut()) {
                                appOpenAd = loadedAppOpenAd;
                                Log.d(Settings.getTag(this), "Load admob : sukses");
                                if (!this.reported) {
                                    listener.onSukses();
                                }
                                this.reported = true;
                            }
                        }

                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (timeoutLoad.isNotTimeOut()) {
                                appOpenAd = null;
                                Log.d(Settings.getTag(this), "Load admob : gagal -> " + loadAdError.getMessage());
                                if (!this.failed) {
                                    listener.onGagal();
                                }
                                this.failed = true;
                            }
                        }
                    });
                    // Skips the failure report below, which only applies when init failed.
                    return;
                }
                if (timeoutLoad.isNotTimeOut()) {
                    listener.onGagal();
                }
            }
        });
    }

    /**
     * Runs the given display action at once on the calling thread.
     */
    private void showNow(ListenerShowNow now) {
        now.showNow();
    }

    private ListenerAd listenerAds;

    /**
     * An admob entry shows the ad matching admob_mode if that ad is held. Otherwise, and for a FAN
     * entry without a loaded ad, show recurses to the next entry; this ends because showIndex
     * grows until getShow returns "no_iklan".
     */
    public void show(ListenerAd listenerAds) {
        this.listenerAds = listenerAds;
        String name = getShow();
        Log.d(Settings.getTag(this), "Tampilkan iklan : " + name);
        if (name.startsWith("admob")) {
            if (admob_mode == null) {
                show(listenerAds);
                return;
            }
            // A failed show and a dismissal both end as onAdClosed, so the caller continues either
            // way.
            if (admob_mode.equals("open_ad") && appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        listenerAds.onAdClosed();
                    }

                    public void onAdDismissedFullScreenContent() {
                        listenerAds.onAdClosed();
                    }
                });
                showNow(() -> appOpenAd.show(activity));
                return;
            }
            if (admob_mode.equals("interstitial") && interstitialAdAdmob != null) {
                // Same for the AdMob interstitial: a failed show also reports onAdClosed.
                interstitialAdAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        listenerAds.onAdClosed();
                    }

                    public void onAdDismissedFullScreenContent() {
                        listenerAds.onAdClosed();
                    }
                });
                showNow(() -> interstitialAdAdmob.show(activity));
                return;
            }
            show(listenerAds);
        }
        else if (name.startsWith("fan")) {
            if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                showNow(() -> {
                    // Set before show so the dismiss callback of the FAN load listener can reach listenerAds.
                    // Adapts the FAN close callback to the splash listener.
                    listenerFan = new IklanInterstitial.ListenerAd() {
                        @Override
                        public void onAdClosed() {
                            listenerAds.onAdClosed();
                        }
                    };
                    fanInterstitialAd.show();
                });
            }
            else {
                show(listenerAds);
            }
        }
        else {
            // Reached for "no_iklan" or an unknown entry, so the caller is told to continue with
            // no ad shown.
            listenerAds.onAdClosed();
        }
    }

    /**
     * Bridge from the FAN dismiss callback to the splash listener; null until a FAN ad is shown,
     * and while null a dismissal is ignored.
     */
    IklanInterstitial.ListenerAd listenerFan;

    public interface ListenerAd {
        void onAdClosed();
    }

    /**
     * onSukses means an ad is stored and ready for show; onGagal means the chain stopped without
     * one.
     */
    public interface ListenerLoad {
        void onGagal();

        void onSukses();
    }

    public interface ListenerShowNow {
        void showNow();
    }
}
