/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        registerViewForInteraction(view, mediaView, null, clickableViews);
    }

    /** Ties the ad to its views: the media views show the ad's colour block. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        registeredView = view;
        if (mediaView != null) mediaView.setBackgroundColor(Color.rgb(66, 103, 178));
        if (adIconView != null) adIconView.setBackgroundColor(Color.rgb(66, 103, 178));
    }
}
