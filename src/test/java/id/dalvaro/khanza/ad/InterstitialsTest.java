/*
 * Drives InterstitialAds through showWithInterval and showNow for each interstitial_type, checking
 * which calls put up a full-screen ad and that every call ends in its close callback. Each case
 * applies settings to a host screen, then calls initiateInterstitialAds and runs the loop so an ad
 * can load before any show. fullScreenAdsShown is read before and after a call to tell whether
 * that call showed an ad.
 */
package id.dalvaro.khanza.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.ad.inter.InterstitialAds;
import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.core.activity.ActivityAd;

import org.junit.Test;

/** InterstitialAds for each interstitial_type: the interval rules, showNow, and every close. */
public class InterstitialsTest extends LibraryTest {

    @Test
    public void loadAndShowKeepsTheIntervalsAndAlwaysCloses() {
        keepsTheIntervalsAndAlwaysCloses("las");
    }

    @Test
    public void preloadedWithTimerKeepsTheIntervalsAndAlwaysCloses() {
        keepsTheIntervalsAndAlwaysCloses("lap");
    }

    @Test
    public void preloadedKeepsTheIntervalsAndAlwaysCloses() {
        keepsTheIntervalsAndAlwaysCloses("lap_no_timer");
    }

    /**
     * Shared by the three type tests, so each interstitial_type is held to the same rules and the
     * same counts.
     */
    private void keepsTheIntervalsAndAlwaysCloses(String type) {
        {
            ActivityAd activity = host();
            apply(activity, ads(json("interstitial_type", type, "interval_awal_interstitial", 2, "interval_interstitial", 2,
                    "inter_ad_show_now_min_time", 60, "rate_dialog_count", -1), network("admob", 10, ADMOB_OK)));
            InterstitialAds.initiateInterstitialAds(activity);
            run(2);

            int[] closed = new int[1];
            StringBuilder shownAt = new StringBuilder();
            // With interval_awal_interstitial 2 and interval_interstitial 2, calls 1, 3 and 5 show
            // nothing and calls 2 and 4 show, giving "2 4 ". Every call still runs its callback,
            // so closed reaches 5.
            for (int call = 1; call <= 5; call++) {
                int before = fullScreenAdsShown();
                InterstitialAds.showWithInterval(activity, () -> closed[0]++);
                run(4);
                if (fullScreenAdsShown() > before) shownAt.append(call).append(' ');
            }
            assertEquals(type, "2 4 ", shownAt.toString());
            assertEquals(type, 5, closed[0]);

            int before = fullScreenAdsShown();
            InterstitialAds.showNow(activity, () -> closed[0]++);
            run(4);
            // showNow ignores the interval count but keeps inter_ad_show_now_min_time of 60. The
            // first call shows and the second, right after, does not, yet both close, taking
            // closed from 5 to 7.
            assertEquals(type + ": showNow shows at once", before + 1, fullScreenAdsShown());
            InterstitialAds.showNow(activity, () -> closed[0]++);
            run(4);
            assertEquals(type + ": not again within inter_ad_show_now_min_time", before + 1, fullScreenAdsShown());
            assertEquals(type, 7, closed[0]);
            assertFalse(IklanApp.isFullScreenAdDisplaying);

            // An interval of 0 leaves no gap: each call shows one.
            apply(activity, ads(json("interstitial_type", type, "interval_interstitial", 0, "rate_dialog_count", -1),
                    network("admob", 10, ADMOB_OK)));
            // Settings change on the same host without another initiateInterstitialAds call. With
            // interval 0 the two calls give two ads and take closed to 9.
            before = fullScreenAdsShown();
            for (int call = 1; call <= 2; call++) {
                InterstitialAds.showWithInterval(activity, () -> closed[0]++);
                run(4);
            }
            assertEquals(type, before + 2, fullScreenAdsShown());
            assertEquals(type, 9, closed[0]);
        }
    }

    @Test
    public void closesWhenNoNetworkFills() {
        // Both networks fail to fill, for a type with preloading and one without. showNow must
        // still run its callback once, and no ad may be counted.
        for (String type : new String[]{"las", "lap_no_timer"}) {
            ActivityAd activity = host();
            apply(activity, ads(json("interstitial_type", type, "interval_awal_interstitial", 1, "rate_dialog_count", -1),
                    network("admob", 10, ADMOB_BAD), network("fan", 5, FAN_BAD)));
            int[] closed = new int[1];
            InterstitialAds.initiateInterstitialAds(activity);
            run(2);
            InterstitialAds.showNow(activity, () -> closed[0]++);
            run(4);
            assertEquals(type, 1, closed[0]);
            assertEquals(0, fullScreenAdsShown());
        }
    }
}
