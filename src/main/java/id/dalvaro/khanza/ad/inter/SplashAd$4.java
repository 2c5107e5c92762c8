package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.InitAds$ListenerInit;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.model.AdNetworkModel;

/**
 * Runs once the network SDK init finishes, then requests an app-open ad.
 */
class SplashAd$4 implements InitAds$ListenerInit {
    final AdNetworkModel network;
    final SplashAd$ListenerLoad listener;
    final TimeoutLoad timeoutLoad;
    final SplashAd splashAd;

    SplashAd$4(SplashAd splashAd, AdNetworkModel adNetworkModel, TimeoutLoad timeoutLoad, SplashAd$ListenerLoad listenerLoad) {
        this.splashAd = splashAd;
        this.network = adNetworkModel;
        this.timeoutLoad = timeoutLoad;
        this.listener = listenerLoad;
    }

    @Override
    public void onInitComplete(boolean z) {
        if (z) {
            Log.d(Settings.getTag(this), "Load admob : " + this.network.getOpen_ad());
            // In debug builds a fixed ad unit id replaces the configured one.
            String open_ad = AdsSettingsLoaderV2.isDebug ? "ca-app-pub-3940256099942544/3419835294" : this.network.getOpen_ad();
            AdRequest build = new AdRequest.Builder().build();
            // The 1 is passed as this AppOpenAd.load overload's orientation argument.
            AppOpenAd.load(this.splashAd.activity, open_ad, build, 1, new SplashAd$4$1(this));
            return;
        }
        // An init failure counts as a load failure unless the timeout already reported one.
        if (this.timeoutLoad.isNotTimeOut()) {
            this.listener.onGagal();
        }
    }
}
