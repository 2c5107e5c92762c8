package id.dalvaro.khanza.ad.inter;

/**
 * Deferred show action, run after the optional "lap" delay.
 */
public interface IklanInterstitial$ListenerShowNow {
   void showNow();
}
