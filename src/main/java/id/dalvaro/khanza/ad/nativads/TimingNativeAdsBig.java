/*
 * Does the same network walk as the small native ad, for the big layout: each name from
 * getNextLoad with an admob or fan prefix is checked by Timing.bolehLoad against this placer's
 * preferences and, if allowed, loaded with this::load as the follow-up, otherwise load recurses at
 * once. The first name with neither prefix ends the walk through onGagal or by clearing the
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

public class TimingNativeAdsBig extends NativeAdsBig {


    SharedPreferences preferences;

    private ListenerLoad listener;

    public TimingNativeAdsBig(Activity activity,
                              LinearLayout adContainer,
                              String placer_name,
                              int layoutRes
    ) {
        super(activity, adContainer, layoutRes);

        // The "timing_native_ad_big_" prefix keeps this variant's timing records apart from the
        // small and medium ones for the same placer name.
        this.preferences =
                activity.getSharedPreferences("timing_native_ad_big_" + placer_name, Context.MODE_PRIVATE);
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

        if (listener != null) {
            listener.onGagal();
        } else {
            container.removeAllViews();
            // INVISIBLE rather than GONE, so the empty container still takes up its layout space.
            container.setVisibility(View.INVISIBLE);
        }
    }
}
