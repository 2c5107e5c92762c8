package id.dalvaro.khanza.ad.inter;

/**
 * Reports that one network failed to load.
 */
public interface TimingInterstitialLoadAndShow$ListenerLoad {
    void onGagal();
}
