/*
 * Implements the InitAds init callback: on success it fetches the NativeAdsBig log tag and starts
 * a FAN medium log message, then throws; on failure it throws directly.
 */
package id.dalvaro.khanza.ad.nativads;

import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;

class NativeAdsMediumInitListener implements InitAds.ListenerInit {

    // Unused listener; every path fails.
    @Override
    public void onInitComplete(boolean isSuccess) {
        if (isSuccess) {
            Settings.getTag("NativeAdsBig");
            new StringBuilder().append("Load NativeAds Medium Fan -> ");
            throw null;
        }
        throw null;
    }
}
