/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A banner view: once loaded it shows a line naming its placement. */
public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Shows a fixed text line naming the placement, while the real SDK requests a served ad over
     * the network and renders that.
     */
    public void loadAd(AdViewLoadConfig config) {
        StandIn.load(this, config.listener, () -> {
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test ad: " + placementId);
            addView(text);
        });
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
