/*
 * Drives OpenAd's loading. realLoad walks the open_ad network list through getNextLoad, asks
 * Timing.bolehLoad with a private preferences file whether each network may load, and falls
 * through to the next entry on refusal or failure. load runs realLoad under a master
 * CountDownTimer that polls two flags and reports to the caller when the load ends or the timer
 * runs out. reloadAd rewinds both list cursors first, so the list is tried again from the start.
 */
package id.dalvaro.khanza.ad.openad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingOpenAds extends OpenAd {

    /**
     * Private preferences passed to Timing.bolehLoad along with each network name.
     */
    SharedPreferences prefs;
    public TimingOpenAds(Activity activity) {
        super(activity);
        prefs =  activity.getSharedPreferences("timing_open_ad_identifier", Context.MODE_PRIVATE);
    }

    public void reloadAd(ListenerLoad listener){
        Log.d(Settings.getTag("TimingOpenAds"), "Reload OpenAd");
        // Both cursors rewind, so this load and a later show both start again from the first
        // entry.
        loadIndex = 0;
        showIndex = 0;
        load(listener);
    }

    boolean loadFinished = false;
    boolean adLoaded = false;
    public void load(ListenerLoad listener){
        // Cleared first, so an earlier load's outcome is not reported for this one.
        loadFinished = false;
        adLoaded = false;
        // Only records the result; the caller is told from the timer callbacks below.
        ListenerLoad subListener = new OpenAd.ListenerLoad() {
            @Override
            public void onSukses() {
                loadFinished = true;
                adLoaded = true;
            }

            @Override
            public void onGagal() {
                loadFinished = true;
                adLoaded = false;
            }
        };

        realLoad(subListener);

        // The master timeout is Settings.getAverageTimeOutLoad seconds, for example 5 gives 5000
        // ms, checked every 99 ms.
        CountDownTimer countDownTimer = new CountDownTimer(Settings.getAverageTimeOutLoad(activity) * 1000L , 99){
            @Override
            public void onTick(long millisUntilFinished) {
                // Reports as soon as a result exists and cancels the timer, which also stops
                // onFinish, so the caller is told only once.
                if(loadFinished){
                    if(adLoaded){
                        listener.onSukses();
                    }else{
                        listener.onGagal();
                    }
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                Log.e(Settings.getTag("TimingOpenAds"), "Master Load TimingOpenAd TimeOut");
                // Usually a failure, because a finished load would already have cancelled the
                // timer; adLoaded covers a success that arrived after the last tick.
                if(adLoaded){
                    listener.onSukses();
                }else{
                    listener.onGagal();
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * Tries one entry at a time until one loads or the list ends. Each failed or refused entry
     * recurses with the next name, and "no_load" or any unknown prefix ends with onGagal.
     */
    public void realLoad(ListenerLoad listener){
        String name = getNextLoad();
        AdNetworkModel adNetworkModel = Settings.getAdNetworkModelFromName(name, activity);
        if(name.startsWith("admob")) {
            // Timing.bolehLoad decides, using prefs, whether this network may load now; a refusal
            // falls through to the recursion at the end.
            if(Timing.bolehLoad(activity, prefs, name)) {
                loadOpenAd(adNetworkModel, new OpenAd.ListenerLoad() {
                    @Override
                    public void onGagal() {
                        // A failed load moves on to the next network in the list.
                        realLoad(listener);
                    }

                    @Override
                    public void onSukses() {
                        listener.onSukses();
                    }
                });
                return;
            }

        }else if(name.startsWith("fan")) {
            if (Timing.bolehLoad(activity, prefs, name)) {
                loadFanInterstitial(adNetworkModel, new OpenAd.ListenerLoad() {
                    @Override
                    public void onGagal() {
                        realLoad(listener);
                    }

                    @Override
                    public void onSukses() {
                        listener.onSukses();
                    }
                });
                return;
            }
        } else {
            listener.onGagal();
            return;
        }

        // Reached when a known network was refused, so the next entry is tried. For example,
        // [admob, fan] with admob refused and fan failing goes fan, then no_load, then onGagal.
        realLoad(listener);
    }
}
