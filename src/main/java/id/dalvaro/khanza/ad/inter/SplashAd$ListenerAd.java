package id.dalvaro.khanza.ad.inter;

/**
 * Called when the splash is over, whether shown, dismissed or skipped.
 */
public interface SplashAd$ListenerAd {
    void onAdClosed();
}
