/*
 * Loads one native ad by stepping through the network names getNextLoad returns, letting
 * Timing.bolehLoad check each admob or fan name against a SharedPreferences file kept per placer.
 * A refused name, or a load that calls back through this::load, starts load again, so the walk
 * stops only at a name with neither prefix, where the failure path runs.
 */
package id.dalvaro.khanza.ad.nativads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;

public class TimingNativeAds extends NativeAds {

    SharedPreferences preferences;

    private ListenerLoad listener;

    public TimingNativeAds(Activity activity,
                           LinearLayout adContainer,
                           String placer_name,
                           int layoutRes
    ) {
        super(activity, adContainer, layoutRes);
        // The prefix plus placer name gives each placer its own timing file, apart from the big
        // and medium variants of the same placer.
        this.preferences =
                activity.getSharedPreferences("timing_native_ad_" + placer_name, Context.MODE_PRIVATE);
    }

    public void setListenerLoadNative(ListenerLoad listener) {
        this.listener = listener;
    }


    public void load() {
        String networkName = getNextLoad();
        AdNetworkModel adNetworkModel =
                Settings.getAdNetworkModelFromName(networkName, activity);

        if (networkName.startsWith("admob")) {
            if (Timing.bolehLoad(activity, preferences, networkName)) {
                loadAdmob(adNetworkModel, this::load);
            } else {
                load();
            }
            return;
        }

        if (networkName.startsWith("fan")) {
            if (Timing.bolehLoad(activity, preferences, networkName)) {
                loadFan(adNetworkModel, this::load);
            } else {
                load();
            }
            return;
        }


        // The listener is only read here, so it must be set before load reaches this point; with
        // one set, the container is left untouched.
        if (listener != null) {
            listener.onGagal();
        } else {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }
    }
}
