/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

/** What an interstitial and an app-open ad share: shown once, then dismissed as if the user closed it. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback current = callback;
        if (shown) {
            StandIn.post(() -> {
                if (current != null) current.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown."));
            });
            return;
        }
        shown = true;
        Log.d("AdMobStandIn", getClass().getSimpleName() + " shown: " + adUnitId);
        StandIn.post(() -> {
            Log.d("AdMobStandIn", getClass().getSimpleName() + " closed: " + adUnitId);
            if (current != null) current.onAdDismissedFullScreenContent();
        });
    }
}
