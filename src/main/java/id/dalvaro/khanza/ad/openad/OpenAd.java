/*
 * Loads and shows a full-screen ad for app opening, trying a list of network names read from the
 * ads settings. loadOpenAd loads from AdMob, as an app-open ad or an interstitial depending on the
 * model's mode, and loadFanInterstitial loads an Audience Network interstitial. Each load reports
 * once to a ListenerLoad and leaves its ad object, and for AdMob the chosen openAdMode, in
 * instance fields that show reads later. show walks the same list with its own cursor, showIndex.
 * It displays the first entry whose network has a ready ad and recurses past entries that have
 * none, until the list runs out and onAdClosed is called at once.
 */
package id.dalvaro.khanza.ad.openad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.dalvaro.khanza.ad.inter.IklanInterstitial;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

/**
 * Keeps one cached ad per network in instance fields, so a load and the show that uses its ad must
 * run on the same instance.
 */
public class OpenAd extends Iklan {
    public OpenAd(Activity activity) {
        super(activity);
    }

    /**
     * One-shot suppression flag shared by every instance; setting it to true blocks only the next
     * check in isCanShowOpenAds.
     */
    public static boolean dontShowOpenAdsNextForeGround = false;

    /**
     * Reads and clears the flag in one call. For example, after the flag is set to true, the first
     * call returns false and the second returns true.
     */
    public static boolean isCanShowOpenAds(){
        if(dontShowOpenAdsNextForeGround){
            dontShowOpenAdsNextForeGround = false;
            return false;
        }
        return true;
    }

    /**
     * Two cursors into the same open_ad network list: getNextLoad advances loadIndex and show
     * advances showIndex, independently of each other. Nothing in this class rewinds them;
     * TimingOpenAds.reloadAd does.
     */
    int loadIndex = 0;
    int showIndex = 0;

    /*ListenerLoad Open Ad Admob*/
    AppOpenAd appOpenAd;
    /**
     * Cached AdMob interstitial, used when openAdMode is "interstitial"; show sets it to null
     * after it is dismissed or fails to show.
     */
    InterstitialAd interstitialAd;
    /**
     * Set on a successful interstitial load; loadAdmobInterstitial skips a new request only while
     * this is true and interstitialAd is still held.
     */
    boolean interstitialLoaded = false;

    /**
     * Loads an AdMob app-open ad into appOpenAd after InitAds finishes, racing a TimeoutLoad. Once
     * the timeout fires it has already reported onGagal, so the isNotTimeOut checks drop every
     * later SDK or init result.
     */
    private void loadAdmobAppOpenAd(AdNetworkModel model, ListenerLoad listener) {
        // When DisableAdsHelper reports this ad disabled, the load fails at once so the caller can
        // move to the next network.
        if(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.OPEN_AD)){
            listener.onGagal();
            return;
        }

        final TimeoutLoad timeout = new TimeoutLoad(model.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load OpenAd Admob-> time out");
            listener.onGagal();
        });
        InitAds.init(model, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean success) {
                if(!success){
                    // An init failure after the timeout is ignored, because the timeout already
                    // called onGagal.
                    if(timeout.isNotTimeOut()){
                        listener.onGagal();
                    }
                    return;
                }
                Log.d(Settings.getTag(this), "Load admob OpenAd : " + model.getOpen_ad());

                final String adUnitId;
                // Debug builds load a fixed ad unit id instead of the model's open_ad id.
                if (AdsSettingsLoaderV2.isDebug) {
                    adUnitId = "ca-app-pub-3940256099942544/3419835294";
                }else{
                    adUnitId = model.getOpen_ad();
                }

                AdRequest request = new AdRequest.Builder().build(); // Create an ad request.
                AppOpenAd.load(activity, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            // Guards so each outcome reaches the listener at most once, even if
                            // the SDK calls back again.
                            boolean loadedNotified = false;
                            boolean failedNotified = false;
                            @Override
                            public void onAdLoaded(@NonNull AppOpenAd ad) {
                                if(timeout.isNotTimeOut()){
                                    // Stored so show can display it while openAdMode is "open_ad".
                                    appOpenAd = ad;
                                    Log.d(Settings.getTag(this), "Load admob : sukses");
                                    if(!loadedNotified){
                                        listener.onSukses();
                                    }
                                    loadedNotified = true;
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if(timeout.isNotTimeOut()){
                                    // Cleared so show does not display an ad from an earlier load.
                                    appOpenAd = null;
                                    Log.d(Settings.getTag(this), "Load admob : gagal -> " + loadAdError.getMessage());
                                    if(!failedNotified){
                                        listener.onGagal();
                                    }
                                    failedNotified = true;
                                }
                            }
                        });
            }
        });
    }

    private void loadAdmobInterstitial(AdNetworkModel model, ListenerLoad listener){
        // Checks the OPEN_AD disable setting, because this interstitial stands in for the app-open
        // ad.
        if(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.OPEN_AD)){
            listener.onGagal();
            return;
        }

        // A new request is made only when no interstitial is cached; an ad still held from an
        // earlier load is reported as success without reloading.
        if(interstitialAd == null || !interstitialLoaded) {
            final TimeoutLoad timeout = new TimeoutLoad(model.getLoad_time_out(), () -> {
                Log.e(Settings.getTag(this), "Load and Precache Admob -> time out");
                listener.onGagal();
            });
            InitAds.init(model, activity, success -> {
                if (!success) {
                    if (timeout.isNotTimeOut()) {
                        listener.onGagal();
                    }
                    return;
                }

                Log.d(Settings.getTag(this), "Load admob -> " + model.getInter());
                final String adUnitId;
                // Debug builds use a fixed interstitial ad unit id instead of the model's inter
                // id.
                if (AdsSettingsLoaderV2.isDebug) {
                    adUnitId = "ca-app-pub-3940256099942544/1033173712";
                }else{
                    adUnitId = model.getInter();

                }

                AdRequest request = new AdRequest.Builder().build(); // Create an ad request.
                InterstitialAd.load(activity, adUnitId, request, new InterstitialAdLoadCallback() {
                    boolean failedNotified = false;
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        if (timeout.isNotTimeOut()) {
                            Log.d(Settings.getTag("IklanInterstitial"), "Load admob : sukses");
                            // Both fields are set together so the cache check above sees a usable
                            // ad.
                            interstitialLoaded = true;
                            interstitialAd = ad;
                            listener.onSukses();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (timeout.isNotTimeOut()) {
                            interstitialAd = null;
                            Log.d(Settings.getTag("IklanInterstitial"), "Load admob : gagal -> " + loadAdError.getMessage());
                            interstitialLoaded = false;
                            if(!failedNotified){
                                listener.onGagal();
                            }
                            failedNotified = true;
                        }
                    }
                });
            });
        }else{
            // The cached ad counts as loaded, so the caller treats this network as ready.
            Log.d(Settings.getTag(this), "Admob Ready : not load -> dianggap load sukses");
            listener.onSukses();
        }
    }
    /*End ListenerLoad Open Ad Admob*/


    /*Load FAN OpenAd*/
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Assigned by show just before the Audience Network ad is displayed. The dismissal callback
     * registered at load time forwards to it, so it must be set before show() is called.
     */
    IklanInterstitial.ListenerAd closeListener;
    /*END Load FAN OpenAd*/

    // Open ad mode -> open_ad / interstitial
    private String openAdMode = null;

    /**
     * Load outcome callback: onSukses for a loaded or already cached ad, onGagal for a disabled
     * ad, init failure, load error or timeout.
     */
    public interface ListenerLoad{
        void onSukses();
        void onGagal();
    }

    /**
     * Returns the next network name in the open_ad list and advances loadIndex, or "no_load" once
     * past the end. For example, the list [admob, fan] gives admob, then fan, then no_load on
     * every later call. The list is re-read from settings on each call.
     */
    protected final String getNextLoad(){
        String arrLoad[] = getArrLoad(Settings.getAdsModel(activity).getSettings().getOpen_ad());
        int index = loadIndex;
        if(index < arrLoad.length){
            String iklan = arrLoad[index];
            loadIndex = index + 1;
            return iklan;
        }

        return "no_load";
    }

    /**
     * Picks the AdMob format from the model's open_ad_mode and records it in openAdMode, which
     * show uses to choose the cached ad. Any value other than "interstitial" means an app-open ad.
     */
    protected final void loadOpenAd(final AdNetworkModel model, final ListenerLoad listener) {
        if(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.OPEN_AD)){
            listener.onGagal();
            return;
        }

        if(model.getOpen_ad_mode().equals("interstitial")){
            openAdMode = "interstitial";
            loadAdmobInterstitial(model, listener);
        }else{
            openAdMode = "open_ad";
            loadAdmobAppOpenAd(model, listener);
        }
    }

    /**
     * Loads an Audience Network interstitial with the model's inter id, using the same init,
     * timeout and notify-once guards as the AdMob loaders.
     */
    protected final void loadFanInterstitial(final AdNetworkModel model, final ListenerLoad listener){
        if(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.OPEN_AD)){
            listener.onGagal();
            return;
        }

        final TimeoutLoad timeout = new TimeoutLoad(model.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(this), "Load OpenAd FAN-> time out");
            listener.onGagal();
        });
        InitAds.init(model, activity, success -> {
            if(!success){
                if(timeout.isNotTimeOut()){
                    listener.onGagal();
                }
                return;
            }
            Log.d(Settings.getTag(this), "Load FAN OpenAd : " + model.getInter());

            final String adUnitId;
            // Debug builds use a fixed placeholder id instead of the model's inter id.
            if (AdsSettingsLoaderV2.isDebug) {
                adUnitId = "YOUR_PLACEMENT_ID";
            }else{
                adUnitId = model.getInter();
            }

            // Created once per instance, so later loads reuse it with the id given when it was
            // first created.
            if(fanInterstitialAd == null) {
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
            }
            fanInterstitialAd.loadAd(
                    fanInterstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                boolean loadedNotified = false;
                                boolean failedNotified = false;
                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                    if(timeout.isNotTimeOut()) {
                                        Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : gagal -> " + adError.getErrorMessage());
                                        if(!failedNotified) {
                                            listener.onGagal();
                                        }
                                        failedNotified = true;
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if(timeout.isNotTimeOut()) {
                                        if(!loadedNotified) {
                                            listener.onSukses();
                                        }
                                        loadedNotified = true;
                                        Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : sukses");
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Forwards dismissal to whatever listener show registered;
                                    // nothing happens while closeListener is null.
                                    if(closeListener != null) closeListener.onAdClosed();
                                }
                            })
                            .build());
        });
    }

    public interface ListenerAd{
        void onAdClosed();
    }

    private ListenerAd showListener;
    public interface ListenerShowNow{
        void showNow();
    }
    //open_ad / interstitial
    public void show(ListenerAd listener){
        // set global showListener
        showListener = listener;

        // Takes the entry at showIndex from a fresh read of the list, or "no_iklan" once past the
        // end. That name matches neither network, so it reaches the else branch and closes at
        // once, which ends the recursion.
        String arrLoad[] = getArrLoad(Settings.getAdsModel(activity).getSettings().getOpen_ad());
        String iklan;
        if(showIndex < arrLoad.length){
            iklan = arrLoad[showIndex];
            showIndex++;
        }else {
            iklan = "no_iklan";
        }

        Log.d(Settings.getTag(this), "Tampilkan iklan : " + iklan);

        if(iklan.startsWith("admob")) {
            // No AdMob load has set a mode yet, so the next entry is tried instead.
            if (openAdMode == null){
                show(listener);
                return;
            }
            // Shows the app-open ad only when the last AdMob load chose that mode and the ad is
            // still held.
            if (openAdMode.equals("open_ad") && appOpenAd != null) {
                // Both callbacks drop the ad so it cannot be shown twice, then hand control back
                // through onAdClosed.
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        appOpenAd = null;
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        // Set the ad reference to null so you don't show the ad a second time.
                        listener.onAdClosed();
                    }
                });
                // Runs at once; the ListenerShowNow wrapper adds no delay.
                new ListenerShowNow(){
                    @Override
                    public void showNow() {
                        appOpenAd.show(activity);
                    }
                }.showNow();
                return;
            } else if (openAdMode.equals("interstitial") && interstitialAd != null) {
                // As above, the ad is dropped after a failed or finished show so the next load
                // fetches a fresh one.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        // Set the ad reference to null so you don't show the ad a second time.
                        listener.onAdClosed();
                    }
                });
                new ListenerShowNow(){
                    @Override
                    public void showNow() {
                        interstitialAd.show(activity);
                    }
                }.showNow();
                return;
            }
        }else if(iklan.startsWith("fan")){
            // An Audience Network ad is shown only when its SDK reports it loaded.
            if(fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                ListenerShowNow listenerShowNow = () -> {
                    // Registered before show() so the dismissal forwarded by the load-time
                    // listener reaches this caller.
                    closeListener = new IklanInterstitial.ListenerAd() {
                        @Override
                        public void onAdClosed() {
                            listener.onAdClosed();
                        }
                    };
                    fanInterstitialAd.show();
                };

                listenerShowNow.showNow();
                return;
            }
        }
        else {
            // Also reached by "no_iklan", so running out of entries closes without showing
            // anything.
            Log.e(Settings.getTag(this), "Error, show not known : " + iklan);
            listener.onAdClosed();
            return;
        }

        // Reached when the entry's network has no ready ad, so the next entry is tried. For
        // example, [admob, fan] with nothing loaded goes admob, then fan, then no_iklan, then
        // onAdClosed.
        show(listener);
    }
}
