/*
 * Loads a splash ad through a waterfall of networks, skipping any that Timing.bolehLoad rejects,
 * with an overall timer bounding the wait. load starts realLoad with an inner listener that only
 * records the outcome in loadFinished and loadSucceeded. A CountDownTimer polls those flags and
 * passes the result to the caller. When the timer ends, it reports whatever the flags hold at that
 * moment.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingSplashAd extends SplashAd {


    /**
     * Preferences file passed to Timing.bolehLoad. It is kept apart from the one the interstitial
     * uses.
     */
    SharedPreferences prefs;
    /**
     * Written by realLoad's listener and read by the polling timer.
     */
    boolean loadSucceeded;
    boolean loadFinished;


    public TimingSplashAd(Activity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("timing_splash_ad_identifier", Context.MODE_PRIVATE);
    }


    @Override
    public void load(SplashAd.ListenerLoad load) {
        realLoad(new SplashAd.ListenerLoad() {
            @Override
            public void onGagal() {
                loadFinished = true;
                loadSucceeded = false;
            }

            @Override
            public void onSukses() {
                loadFinished = true;
                loadSucceeded = true;
            }
        });

        // The total wait is the average load timeout in seconds times 1000. Example: 8 s gives
        // 8000 ms, polled every 99 ms, so a finished load is reported within about 0.1 s.
        new CountDownTimer(Settings.getAverageTimeOutLoad(activity) * 1000L, 99) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (loadFinished) {
                    if (loadSucceeded) {
                        load.onSukses();
                    } else {
                        load.onGagal();
                    }
                    // Stops the timer after the result is reported on a tick, so onFinish does not
                    // report it again.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                Log.e(Settings.getTag("TimingSplashAd"), "Master Load TimeOut");
                // If the load has not finished, loadSucceeded is still false and the caller gets
                // onGagal.
                if (loadSucceeded) {
                    load.onSukses();
                } else {
                    load.onGagal();
                }
            }
        }.start();
    }


    /**
     * Calls itself after each failed or skipped network, so each call uses the next entry from
     * getNextLoad. Only the first success is passed on to the caller.
     */
    public void realLoad(SplashAd.ListenerLoad load) {
        String nextLoad = getNextLoad();
        AdNetworkModel networkModel = Settings.getAdNetworkModelFromName(nextLoad, activity);

        if (nextLoad.startsWith("admob")) {
            if (Timing.bolehLoad(activity, prefs, nextLoad)) {
                loadAdmob(networkModel, new SplashAd.ListenerLoad() {
                    @Override
                    public void onGagal() {
                        realLoad(load);
                    }

                    @Override
                    public void onSukses() {
                        load.onSukses();
                    }
                });
            } else {
                realLoad(load);
            }
        } else if (nextLoad.startsWith("fan")) {
            if (Timing.bolehLoad(activity, prefs, nextLoad)) {
                loadFan(networkModel, new SplashAd.ListenerLoad() {
                    @Override
                    public void onGagal() {
                        realLoad(load);
                    }

                    @Override
                    public void onSukses() {
                        load.onSukses();
                    }
                });
            } else {
                realLoad(load);
            }
        } else {
            // Any name that does not start with admob or fan ends the waterfall with failure.
            load.onGagal();
        }
    }

}
