package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;

/**
 * FAN load listener that also forwards the dismiss of a shown ad to listenerFan.
 */
class SplashAd$5 implements InterstitialAdListener {
    boolean failure = false;
    boolean success = false;
    final SplashAd$ListenerLoad listener;
    final TimeoutLoad timeoutLoad;
    final SplashAd splashAd;

    SplashAd$5(SplashAd splashAd, TimeoutLoad timeoutLoad, SplashAd$ListenerLoad listenerLoad) {
        this.splashAd = splashAd;
        this.timeoutLoad = timeoutLoad;
        this.listener = listenerLoad;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * listenerFan is only set just before show, so a dismiss with no pending show does nothing.
     */
    public void onInterstitialDismissed(Ad ad) {
        if (this.splashAd.listenerFan != null) {
            this.splashAd.listenerFan.onAdClosed();
        }
    }

    /**
     * The failure flag keeps onGagal to one call; errors after the timeout are ignored.
     */
    public void onError(Ad ad, AdError adError) {
        if (this.timeoutLoad.isNotTimeOut()) {
            Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : gagal -> " + adError.getErrorMessage());
            if (!this.failure) {
                this.listener.onGagal();
            }
            this.failure = true;
        }
    }

    /**
     * The success flag keeps onSukses to one call; a load after the timeout is not reported.
     */
    public void onAdLoaded(Ad ad) {
        if (this.timeoutLoad.isNotTimeOut()) {
            if (!this.success) {
                this.listener.onSukses();
            }
            this.success = true;
            Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : sukses");
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
