package id.dalvaro.khanza.ad.inter;

/**
 * COUNTER applies the interval rules; NOW bypasses them and resets them.
 */
public enum IklanInterstitial$When {
   NOW,
   COUNTER
}
