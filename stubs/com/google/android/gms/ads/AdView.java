/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A banner view: once loaded it shows a line naming its ad unit. */
public class AdView extends LinearLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError error = adSize == null ? new LoadAdError(1, "Invalid request: the ad size must be set")
                : StandIn.check(adUnitId);
        StandIn.post(() -> {
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test ad: " + adUnitId);
            addView(text);
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
