/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A native ad whose texts are made from its placement id once loaded. */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;
    protected View registeredView;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        StandIn.load(this, config.listener, () -> loaded = true);
    }

    public void unregisterView() {
        registeredView = null;
    }

    /**
     * These getters return fixed strings built here, not the served advertiser content the real
     * SDK returns.
     */
    public String getAdvertiserName() {
        return loaded ? "Test ad: " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "A test native ad from the Audience Network stand-in." : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
