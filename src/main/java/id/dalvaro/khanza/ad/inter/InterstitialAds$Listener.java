package id.dalvaro.khanza.ad.inter;

/**
 * Public close callback, called whether or not an ad was shown.
 */
public interface InterstitialAds$Listener {
   void onAdClosed();
}
