/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static boolean testMode;

    private AdSettings() {}

    public static void turnOnSDKDebugger(Context context) {}

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
