package id.dalvaro.khanza.ad.inter;

/**
 * Deferred show action, run through SplashAd.showNow.
 */
public interface SplashAd$ListenerShowNow {
    void showNow();
}
