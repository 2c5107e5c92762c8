package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;

/**
 * AdMob interstitial load result. Results that arrive after the timeout are dropped.
 */
class SplashAd$3 extends InterstitialAdLoadCallback {
    boolean reported;
    final SplashAd$ListenerLoad listener;
    final TimeoutLoad timeoutLoad;
    final SplashAd splashAd;

    SplashAd$3(SplashAd splashAd, TimeoutLoad timeoutLoad, SplashAd$ListenerLoad listenerLoad) {
        this.splashAd = splashAd;
        this.timeoutLoad = timeoutLoad;
        this.listener = listenerLoad;
    }

    /**
     * Ignored after the timeout, so a late ad is never stored.
     */
    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        if (this.timeoutLoad.isNotTimeOut()) {
            this.timeoutLoad.isNotTimeOut();
            Log.d(Settings.getTag("SplashAd"), "Load admob : sukses");
            this.splashAd.interstitialAdAdmob = interstitialAd;
        }
    }

    /**
     * Clearing the field makes show skip this network. The reported flag keeps onGagal to one call
     * even if the SDK calls back again.
     */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (this.timeoutLoad.isNotTimeOut()) {
            this.splashAd.interstitialAdAdmob = null;
            Log.d(Settings.getTag("SplashAd"), "Load admob : gagal -> " + loadAdError.getMessage());
            if (!this.reported) {
                this.listener.onGagal();
            }
            this.reported = true;
        }
    }
}
