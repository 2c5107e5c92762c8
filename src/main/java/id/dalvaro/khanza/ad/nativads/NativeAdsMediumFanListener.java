/*
 * Implements FAN's NativeAdListener with empty media-downloaded, click and impression callbacks,
 * while onError and onAdLoaded throw; the package-private constructor also throws, so no instance
 * can be created.
 */
package id.dalvaro.khanza.ad.nativads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeAdsMediumFanListener implements NativeAdListener {

    // Unused listener; construction always fails.
    NativeAdsMediumFanListener() {
        throw null;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        throw null;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        throw null;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
