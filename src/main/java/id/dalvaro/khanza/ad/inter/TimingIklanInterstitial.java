/*
 * Interstitial loader that asks Timing, with its own private preferences, whether each admob or
 * fan entry may load. When Timing.bolehLoad refuses, it skips straight to the next entry.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

class TimingIklanInterstitial extends IklanInterstitial {
    private final SharedPreferences prefs;

    public TimingIklanInterstitial(Activity activity) {
        super(activity);
        // This preferences file belongs to this subclass and is passed to Timing for every entry
        // check.
        prefs = activity.getSharedPreferences("timing_interstitial_identifier", Context.MODE_PRIVATE);
    }

    @Override
    public void load() {
        String name = getNextLoad();
        AdNetworkModel network = Settings.getAdNetworkModelFromName(name, activity);
        if (name.startsWith("admob")) {
            if (Timing.bolehLoad(activity, prefs, name)) {
                // The callback is this::load, so when the base loader invokes it, the walk resumes
                // with the next entry.
                loadAdmob(network, this::load);
            }
            else {
                load();
            }
        }
        else if (name.startsWith("fan")) {
            if (Timing.bolehLoad(activity, prefs, name)) {
                loadFan(network, this::load);
            }
            else {
                load();
            }
        }
        else {
            // Any other name only logs; no listener is told.
            Log.e(Settings.getTag(this), "NextLoad tidak dikenali -> " + name);
        }
    }

}
