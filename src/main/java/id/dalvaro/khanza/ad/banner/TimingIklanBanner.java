/*
 * Drives IklanBanner's fallback by itself. load takes the next network name, tries it if
 * Timing.bolehLoad allows, and passes itself as the failure callback, so every failure advances to
 * the next name. When no usable name is left, it calls the listener set through
 * setListenerLoadBanner or clears and hides the container.
 */
package id.dalvaro.khanza.ad.banner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingIklanBanner extends IklanBanner {
    SharedPreferences prefs;

    private ListenerLoad listener;

    public void setListenerLoadBanner(ListenerLoad listener) {
        this.listener = listener;
    }

    public TimingIklanBanner(Activity activity, LinearLayout container, String idActivity) {
        super(activity, container);
        // One preferences file per idActivity, so each screen has its own record for
        // Timing.bolehLoad.
        prefs = activity.getSharedPreferences("timing_iklan_banner_" + idActivity, Activity.MODE_PRIVATE);
    }

    public void load() {
        String currentLoad = getNextLoad();
        AdNetworkModel adNetworkModel = Settings.getAdNetworkModelFromName(currentLoad, activity);
        // Any name without an admob or fan prefix, including "no_load", ends the chain in the else
        // branch.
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
                // INVISIBLE hides the container but keeps its space in the layout.
                container.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // A name refused by Timing is skipped by recursing; getNextLoad already advanced, so this
        // stops at "no_load".
        load();
    }

}
