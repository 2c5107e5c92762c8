/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/** Shared by the stand-in classes: answers on the main looper, checks a placement id's form. */
final class StandIn {
    private static final Pattern PLACEMENT = Pattern.compile("\\d+_\\d+");

    private StandIn() {}

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null when the placement loads: its form is right, or test mode is on. */
    static AdError check(String placementId) {
        if (AdSettings.isTestMode() || (placementId != null && PLACEMENT.matcher(placementId).matches())) {
            return null;
        }
        return new AdError("Invalid placement id '" + placementId + "': expected <app id>_<placement number>");
    }

    /** Loads an ad: after a main looper turn, onAdLoaded or onError with the reason. */
    static void load(Ad ad, AdListener listener, Runnable onLoaded) {
        AdError error = check(ad.getPlacementId());
        post(() -> {
            if (error == null) onLoaded.run();
            if (listener == null) return;
            if (error == null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, error);
            }
        });
    }
}
