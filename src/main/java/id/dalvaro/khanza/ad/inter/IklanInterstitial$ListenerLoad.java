package id.dalvaro.khanza.ad.inter;

/**
 * Called when a network fails or times out, so the next network can be tried.
 */
public interface IklanInterstitial$ListenerLoad {
   void onGagal();
}
