package id.dalvaro.khanza.ad.inter;

/**
 * Close callback used by the wrapper and the LAS implementation.
 */
public interface InterstitialWrapper$Listener {
   void onAdClosed();
}
