/*
 * Walks the network names from getNextLoad for the medium layout, but only admob names can load:
 * Timing.bolehLoad checks them against this placer's preferences, and an allowed load gets
 * this::load as its follow-up. Fan names are passed over with no timing check, so a run of fan and
 * refused names keeps recursing until a name with neither prefix triggers onGagal or hides the
 * container.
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

public class TimingNativeAdsMedium extends NativeAdsMedium {


    SharedPreferences preferences;

    private ListenerLoad listener;

    public TimingNativeAdsMedium(Activity activity,
                                 LinearLayout adContainer,
                                 String placer_name,
                                 int layoutRes
    ) {
        super(activity, adContainer, layoutRes);
        this.preferences =
                activity.getSharedPreferences("timing_native_ad_medium_" + placer_name, Context.MODE_PRIVATE);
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
            // Moves on to the next name without calling loadFan or touching the timing record.
            load();
            return;
        }


        if (listener != null) {
            listener.onGagal();
        } else {
            container.removeAllViews();
            container.setVisibility(View.INVISIBLE);
            return;
        }
    }

}
