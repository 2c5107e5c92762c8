package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant$AdsType;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

/**
 * Loads and shows a splash ad by walking the configured splash_ad network list in order. Load and
 * show keep separate cursors, so show starts from the first entry no matter how far loading went.
 */
public class SplashAd extends Iklan {

    /**
     * Only ever grows, so each entry is tried at most once per instance.
     */
    int loadIndex = 0;
    int showIndex = 0;

    public SplashAd(Activity activity) {
        super(activity);
    }

    /**
     * Returns the next network name, or "no_load" once the list is used up; with two entries, the
     * third call yields "no_load".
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
     * Same walk as getNextLoad but on its own cursor, ending in "no_iklan".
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
     * The wrapping listeners call load again on onGagal, so each failure moves to the next entry.
     * The chain ends at the first onSukses, or with listener.onGagal once a name matches neither
     * prefix, including "no_load".
     */
    public void load(SplashAd$ListenerLoad listener) {
        String name = getNextLoad();
        AdNetworkModel network = Settings.getAdNetworkModelFromName(name, activity);
        if (name.startsWith("admob")) {
            loadAdmob(network, new SplashAd$1(this, listener));
        } else if (name.startsWith("fan")) {
            loadFan(network, new SplashAd$2(this, listener));
        }
        else {
            listener.onGagal();
        }
    }

    protected void loadAdmob(AdNetworkModel network, SplashAd$ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant$AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        // Records which AdMob format was requested so show knows which object to display.
        if (network.getSplash_ad_mode().equals("interstitial")) {
            admob_mode = "interstitial";
            loadAdmobInterstitial(network, listener);
        }
        else {
            admob_mode = "open_ad";
            loadAdmobOpenAd(network, listener);
        }
    }

    private String admob_mode = null;

    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    protected void loadFan(AdNetworkModel network, SplashAd$ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant$AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        // The timeout reports onGagal by itself; later callbacks check isNotTimeOut so a late
        // result is not reported a second time.
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(SplashAd.this), "Load SplashAd FAN -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, (b) -> {
            if (b) {
                Log.d(Settings.getTag(this), "(SplashAd.java) Load FAN : " + network.getInter());
                // In debug builds a fixed placement id replaces the configured one.
                String idIklan = AdsSettingsLoaderV2.isDebug ? "YOUR_PLACEMENT_ID" : network.getInter();
                // Created once and reused on later loads, keeping the first placement id.
                if (fanInterstitialAd == null) fanInterstitialAd = new com.facebook.ads.InterstitialAd(activity, idIklan);
                SplashAd$5 interstitialAdListener = new SplashAd$5(this, timeoutLoad, listener);
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }
            else {
                // After a timeout the failure has already been reported.
                if (timeoutLoad.isNotTimeOut()) listener.onGagal();
            }
        });
    }

    InterstitialAd interstitialAdAdmob;

    private void loadAdmobInterstitial(AdNetworkModel network, SplashAd$ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant$AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        // An interstitial already held is kept and no new request is made.
        if (interstitialAdAdmob != null) {
            Log.d(Settings.getTag(this), "Admob Ready : not load -> dianggap load sukses");
            return;
        }
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.e(Settings.getTag(this), "Load and Precache Admob -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, b -> {
            if (b) {
                Log.d(Settings.getTag(this), "Load admob -> " + network.getInter());
                // In debug builds a fixed ad unit id replaces the configured one.
                String idIklan = AdsSettingsLoaderV2.isDebug ? "ca-app-pub-3940256099942544/1033173712" : network.getInter();
                AdRequest adRequest = new AdRequest.Builder().build();
                SplashAd$3 callback = new SplashAd$3(this, timeoutLoad, listener);
                InterstitialAd.load(activity, idIklan, adRequest, callback);
            }
            else {
                if (!timeoutLoad.isNotTimeOut()) return;
                listener.onGagal();
            }
        });
    }

    AppOpenAd appOpenAd;

    private void loadAdmobOpenAd(AdNetworkModel network, SplashAd$ListenerLoad listener) {
        if (DisableAdsHelper.isAdDisable(activity, network, Constant$AdsType.SPLASH_AD)) {
            listener.onGagal();
            return;
        }
        TimeoutLoad timeoutLoad = new TimeoutLoad(network.getLoad_time_out(), () -> {
            Log.d(Settings.getTag(SplashAd.this), "Load SplashAd Admob -> time out");
            listener.onGagal();
        });
        InitAds.init(network, activity, new SplashAd$4(this, network, timeoutLoad, listener));
    }

    private void showNow(SplashAd$ListenerShowNow now) {
        now.showNow();
    }

    private SplashAd$ListenerAd listenerAds;

    /**
     * Shows the ad of the first network in the list that has one ready. Each recursive call
     * advances the show cursor, so networks with nothing loaded are skipped; once the list is used
     * up the caller gets onAdClosed at once.
     */
    public void show(SplashAd$ListenerAd listenerAds) {
        this.listenerAds = listenerAds;
        String name = getShow();
        Log.d(Settings.getTag(this), "Tampilkan iklan : " + name);
        if (name.startsWith("admob")) {
            // No AdMob load was started, so this entry is skipped.
            if (admob_mode == null) {
                show(listenerAds);
                return;
            }
            if (admob_mode.equals("open_ad") && appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(new SplashAd$6(listenerAds));
                showNow(() -> appOpenAd.show(activity));
                return;
            }
            if (admob_mode.equals("interstitial") && interstitialAdAdmob != null) {
                interstitialAdAdmob.setFullScreenContentCallback(new SplashAd$7(listenerAds));
                showNow(() -> interstitialAdAdmob.show(activity));
                return;
            }
            show(listenerAds);
        }
        else if (name.startsWith("fan")) {
            if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                showNow(() -> {
                    // Set before show so the dismiss callback in SplashAd$5 can reach listenerAds.
                    listenerFan = new SplashAd$8(listenerAds);
                    fanInterstitialAd.show();
                });
            }
            else {
                show(listenerAds);
            }
        }
        else {
            listenerAds.onAdClosed();
        }
    }

    IklanInterstitial$ListenerAd listenerFan;
}
