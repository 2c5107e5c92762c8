package id.dalvaro.khanza.ad.inter;

/**
 * Deferred show action run by showNow2.
 */
public interface TimingInterstitialLoadAndShow$ListenerShowNow {
    void showNow();
}
