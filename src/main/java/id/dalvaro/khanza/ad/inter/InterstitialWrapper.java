/*
 * Singleton that reads the interstitial_type setting once, in its constructor, and builds a single
 * holder for it: a TimingInterstitialLoadAndShow for "las" or any unrecognised value, or a
 * TimingIklanInterstitial for "lap" and "lap_no_timer", which start loading at once. Every public
 * method dispatches on the same string with equalsIgnoreCase, so only the holder that was built is
 * used. show passes COUNTER so the interval rules apply, while showNow passes NOW after a
 * minimum-time gate. Each show calls onFullScreenAdDisplaying first and onFullScreenAdClosed
 * before the caller's listener.
 */
package id.dalvaro.khanza.ad.inter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;

class InterstitialWrapper extends Iklan {
    @SuppressLint("StaticFieldLeak")
    private static InterstitialWrapper instance;
    /**
     * Only one of this field, lapAds and lapNoTimerAds is assigned, chosen by interstitialType.
     */
    private TimingInterstitialLoadAndShow loadAndShowAds;
    final private String interstitialType;
    private TimingIklanInterstitial lapAds;
    private TimingIklanInterstitial lapNoTimerAds;
    /**
     * Preferences file passed to Timing.bolehLoadCustom for the showNow gate; assigned by the
     * constructor, which runs once for the singleton.
     */
    private static SharedPreferences prefs;

    /**
     * Creates the one instance on the first call and returns it on every later call.
     */
    public static InterstitialWrapper getInstance(Activity activity) {
        if (instance==null) {
            instance = new InterstitialWrapper(activity);
        }
        return instance;
    }

    private InterstitialWrapper(Activity activity) {
        super(activity);
        prefs=activity.getSharedPreferences("interstitialwrapper_identifier", Context.MODE_PRIVATE);
        interstitialType = Settings.getAdsModel(activity).getSettings().getInterstitial_type();
        // Matching ignores case, so "LAS" or "Lap" select the same holders.
        if (interstitialType.equalsIgnoreCase("las")) {
            Log.d(Settings.getTag(this),"Interstitial type : "+interstitialType);
            loadAndShowAds = new TimingInterstitialLoadAndShow(activity);
        } else if (interstitialType.equalsIgnoreCase("lap")) {
            Log.d(Settings.getTag(this),"Interstitial type : "+interstitialType);
            lapAds = new TimingIklanInterstitial(activity);
            lapAds.setInterstitialType("lap");
            lapAds.load();
        } else if (interstitialType.equalsIgnoreCase("lap_no_timer")) {
            Log.d(Settings.getTag(this),"Interstitial type : "+interstitialType);
            lapNoTimerAds = new TimingIklanInterstitial(activity);
            lapNoTimerAds.setInterstitialType("lap_no_timer");
            lapNoTimerAds.load();
        } else {
            // default: LAS
            Log.e(Settings.getTag(this),"Interstitial type : "+interstitialType+" -> tidak dikenal, default: gunakan LAS");
            // Unrecognised types fall back to LAS; the other methods mirror this in their final
            // else, so they always hit the holder built here.
            loadAndShowAds = new TimingInterstitialLoadAndShow(activity);
        }
    }

    /**
     * Only the holder's activity changes; the wrapper's own Iklan activity is not touched here.
     */
    public void updateActivity(Activity activity) {
        if(interstitialType.equalsIgnoreCase("las")) {
            loadAndShowAds.updateActivity(activity);
        } else if (interstitialType.equalsIgnoreCase("lap")) {
            lapAds.updateActivity(activity);
        } else if (interstitialType.equalsIgnoreCase("lap_no_timer")) {
            lapNoTimerAds.updateActivity(activity);
        } else {
            // default: LAS
            loadAndShowAds.updateActivity(activity);
        }
    }

    /**
     * Interval-counted show for every type; the caller's listener runs after onFullScreenAdClosed
     * on each close.
     */
    public void show(Activity activity, final InterstitialWrapper.Listener listener) {
        onFullScreenAdDisplaying();
        if(interstitialType.equalsIgnoreCase("las")) {
            loadAndShowAds.loadAndShowAd(activity, IklanInterstitial.When.COUNTER, new TimingInterstitialLoadAndShow.ListenerAd() {
                @Override
                public void onAdClosed() {
                    onFullScreenAdClosed();
                    listener.onAdClosed();
                }
            });
        } else if (interstitialType.equalsIgnoreCase("lap")) {
            lapAds.show(activity, IklanInterstitial.When.COUNTER, new IklanInterstitial.ListenerAd() {
                @Override
                public void onAdClosed() {
                    onFullScreenAdClosed();
                    listener.onAdClosed();
                }
            });
        } else if (interstitialType.equalsIgnoreCase("lap_no_timer")) {
            lapNoTimerAds.show(activity, IklanInterstitial.When.COUNTER, new IklanInterstitial.ListenerAd() {
                @Override
                public void onAdClosed() {
                    onFullScreenAdClosed();
                    listener.onAdClosed();
                }
            });
        } else {
            // default: LAS
            loadAndShowAds.loadAndShowAd(activity, IklanInterstitial.When.COUNTER, new TimingInterstitialLoadAndShow.ListenerAd() {
                @Override
                public void onAdClosed() {
                    onFullScreenAdClosed();
                    listener.onAdClosed();
                }
            });
        }
    }

    public void showNow(Activity activity, final InterstitialWrapper.Listener listener) {
        onFullScreenAdDisplaying();
        // When Timing.bolehLoadCustom refuses the key "InterstitialShowNowAd" with the
        // inter_ad_show_now_min_time setting, no holder is called and the close is reported at
        // once.
        if (Timing.bolehLoadCustom(prefs,"InterstitialShowNowAd", Settings.getAdsModel(activity).getSettings().getInter_ad_show_now_min_time())) {
            if(interstitialType.equalsIgnoreCase("las")) {
                loadAndShowAds.loadAndShowAd(activity, IklanInterstitial.When.NOW, new TimingInterstitialLoadAndShow.ListenerAd() {
                    @Override
                    public void onAdClosed() {
                        onFullScreenAdClosed();
                        listener.onAdClosed();
                    }
                });
            } else if (interstitialType.equalsIgnoreCase("lap")) {
                lapAds.show(activity, IklanInterstitial.When.NOW, new IklanInterstitial.ListenerAd() {
                    @Override
                    public void onAdClosed() {
                        onFullScreenAdClosed();
                        listener.onAdClosed();
                    }
                });
            } else if (interstitialType.equalsIgnoreCase("lap_no_timer")) {
                lapNoTimerAds.show(activity, IklanInterstitial.When.NOW, new IklanInterstitial.ListenerAd() {
                    @Override
                    public void onAdClosed() {
                        onFullScreenAdClosed();
                        listener.onAdClosed();
                    }
                });
            } else {
                // default: LAS
                loadAndShowAds.loadAndShowAd(activity, IklanInterstitial.When.NOW, new TimingInterstitialLoadAndShow.ListenerAd() {
                    @Override
                    public void onAdClosed() {
                        onFullScreenAdClosed();
                        listener.onAdClosed();
                    }
                });
            }
        } else {
            // onFullScreenAdClosed still runs to match the onFullScreenAdDisplaying call above.
            onFullScreenAdClosed();
            listener.onAdClosed();
        }
    }

    /**
     * Forwards to the review prompt of whichever holder the constructor built.
     */
    public void showReviewNow(Activity activity) {
        if (interstitialType.equalsIgnoreCase("las")) {
            loadAndShowAds.showReviewNow(activity);
        } else if (interstitialType.equalsIgnoreCase("lap")) {
            lapAds.showReviewNow(activity);
        } else if (interstitialType.equalsIgnoreCase("lap_no_timer")) {
            lapNoTimerAds.showReviewNow(activity);
        } else {
            loadAndShowAds.showReviewNow(activity);
        }
    }

    /**
     * Close callback of the wrapper's show and showNow.
     */
    public interface Listener {
        void onAdClosed();
    }
}
