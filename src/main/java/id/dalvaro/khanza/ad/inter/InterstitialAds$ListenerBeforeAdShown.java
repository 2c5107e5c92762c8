package id.dalvaro.khanza.ad.inter;

/**
 * Hook called before any decision to show an ad.
 */
public interface InterstitialAds$ListenerBeforeAdShown {
   void beforeAdShown();
}
