/*
 * Static entry points for interstitials: each call fetches the singleton InterstitialWrapper,
 * points it at the given activity, then hands off to its show, which is interval-counted, or
 * showNow, which is immediate but gated by a minimum time. The wrapper's close callback is adapted
 * to Listener.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;

public class InterstitialAds {
    /**
     * Building the singleton early lets the lap types start loading before the first show.
     */
    public static void initiateInterstitialAds(Activity activity) {
        InterstitialWrapper.getInstance(activity);
    }

    public static void showWithInterval(Activity activity, final InterstitialAds.Listener listener) {
        InterstitialWrapper iklan = InterstitialWrapper.getInstance(activity);
        iklan.updateActivity(activity);
        iklan.show(activity, new InterstitialWrapper.Listener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    /**
     * beforeAdShown runs first and synchronously, even when the intervals or the time gate end up
     * skipping the ad.
     */
    public static void showWithInterval(Activity activity, final InterstitialAds.Listener listener, InterstitialAds.ListenerBeforeAdShown beforeAdShownListener) {
        beforeAdShownListener.beforeAdShown();
        InterstitialWrapper iklan = InterstitialWrapper.getInstance(activity);
        iklan.updateActivity(activity);
        iklan.show(activity, new InterstitialWrapper.Listener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public static void showNow(Activity activity, final InterstitialAds.Listener listener) {
        InterstitialWrapper iklan = InterstitialWrapper.getInstance(activity);
        iklan.updateActivity(activity);
        iklan.showNow(activity, new InterstitialWrapper.Listener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public static void showNow(Activity activity, final InterstitialAds.Listener listener, InterstitialAds.ListenerBeforeAdShown beforeAdShownListener) {
        beforeAdShownListener.beforeAdShown();
        InterstitialWrapper iklan = InterstitialWrapper.getInstance(activity);
        iklan.updateActivity(activity);
        iklan.showNow(activity, new InterstitialWrapper.Listener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public static void showReviewNow(Activity activity) {
        InterstitialWrapper iklan = InterstitialWrapper.getInstance(activity);
        iklan.updateActivity(activity);
        iklan.showReviewNow(activity);
    }

    public interface Listener {
        void onAdClosed();
    }

    public interface ListenerBeforeAdShown {
        void beforeAdShown();
    }
}
