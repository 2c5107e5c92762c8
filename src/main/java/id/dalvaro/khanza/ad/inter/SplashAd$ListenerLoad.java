package id.dalvaro.khanza.ad.inter;

/**
 * Load outcome; onGagal also fires when the load times out.
 */
public interface SplashAd$ListenerLoad {
    void onGagal();

    void onSukses();
}
