package id.dalvaro.khanza.ad.inter;

/**
 * Adapts the FAN close callback to the splash listener.
 */
class SplashAd$8 implements IklanInterstitial$ListenerAd {
    final SplashAd$ListenerAd listenerAds;

    SplashAd$8(SplashAd$ListenerAd listenerAd) {
        this.listenerAds = listenerAd;
    }

    @Override
    public void onAdClosed() {
        this.listenerAds.onAdClosed();
    }
}
