package id.dalvaro.khanza.ad.inter;

/**
 * Notified exactly when a shown or skipped interstitial finishes.
 */
public interface IklanInterstitial$ListenerAd {
   void onAdClosed();
}
