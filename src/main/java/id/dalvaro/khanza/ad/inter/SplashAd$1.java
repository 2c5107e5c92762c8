package id.dalvaro.khanza.ad.inter;

class SplashAd$1 implements SplashAd$ListenerLoad {
    final SplashAd$ListenerLoad listener;
    final SplashAd splashAd;

    SplashAd$1(SplashAd splashAd, SplashAd$ListenerLoad listenerLoad) {
        this.splashAd = splashAd;
        this.listener = listenerLoad;
    }

    @Override
    public void onSukses() {
        this.listener.onSukses();
    }

    @Override
    public void onGagal() {
        this.splashAd.load(this.listener);
    }
}
