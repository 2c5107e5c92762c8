/*
 * Runs IklanMrec's network fallback automatically. Each load call takes the next name, tries it
 * when Timing.bolehLoad permits, and registers itself as the failure callback so a failed network
 * leads to the next one. When the list is exhausted, it notifies the listener from
 * setListenerLoadBanner or, with none set, empties and hides the container.
 */
package id.dalvaro.khanza.ad.banner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingIklanMrec extends IklanMrec {
    SharedPreferences prefs;

    private IklanBanner.ListenerLoad listener;

    public void setListenerLoadBanner(IklanBanner.ListenerLoad listener) {
        this.listener = listener;
    }

    public TimingIklanMrec(Activity activity, LinearLayout container, String idActivity) {
        super(activity, container);
        // Timing records live in a preferences file keyed by idActivity, so separate screens keep
        // separate records.
        prefs = activity.getSharedPreferences("timing_iklan_mrec_" + idActivity, Activity.MODE_PRIVATE);
    }

    public void load() {
        String currentLoad = getNextLoad();
        AdNetworkModel adNetworkModel = Settings.getAdNetworkModelFromName(currentLoad, activity);
        // Names without an admob or fan prefix, "no_load" among them, go to the final else branch
        // and stop the chain.
        if (currentLoad.startsWith("admob")) {
            if (Timing.bolehLoad(activity, prefs, currentLoad)) {
                loadAdmob(adNetworkModel, this::load);
                return;
            }
        } else if (currentLoad.startsWith("fan")) {
            if (Timing.bolehLoad(activity, prefs, currentLoad)) {
                loadFan(adNetworkModel, this::load);
                return;
            }
        } else {
            if (listener != null) {
                listener.onGagal();
            } else {
                container.removeAllViews();
                // INVISIBLE keeps the container's layout space while hiding it.
                container.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // Recursion skips a name Timing refuses; since getNextLoad has already moved on, the chain
        // ends at "no_load".
        load();
    }

}
