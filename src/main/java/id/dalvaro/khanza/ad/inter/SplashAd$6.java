package id.dalvaro.khanza.ad.inter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A failed show and a dismiss both end the splash, so the caller always gets onAdClosed.
 */
class SplashAd$6 extends FullScreenContentCallback {
    final SplashAd$ListenerAd listenerAds;

    SplashAd$6(SplashAd$ListenerAd listenerAd) {
        this.listenerAds = listenerAd;
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        this.listenerAds.onAdClosed();
    }

    public void onAdDismissedFullScreenContent() {
        this.listenerAds.onAdClosed();
    }
}
