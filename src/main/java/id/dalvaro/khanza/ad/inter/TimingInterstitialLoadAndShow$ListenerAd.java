package id.dalvaro.khanza.ad.inter;

/**
 * Called once the interstitial flow ends, whether an ad was shown or not.
 */
public interface TimingInterstitialLoadAndShow$ListenerAd {
    void onAdClosed();
}
