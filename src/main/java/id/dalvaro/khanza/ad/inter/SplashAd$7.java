package id.dalvaro.khanza.ad.inter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Same as SplashAd$6, for the AdMob interstitial: a failed show also reports onAdClosed.
 */
class SplashAd$7 extends FullScreenContentCallback {
    final SplashAd$ListenerAd listenerAds;

    SplashAd$7(SplashAd$ListenerAd listenerAd) {
        this.listenerAds = listenerAd;
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        this.listenerAds.onAdClosed();
    }

    public void onAdDismissedFullScreenContent() {
        this.listenerAds.onAdClosed();
    }
}
