/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/** Shared by the stand-in classes: answers on the main looper, checks an ad unit id's form. */
public final class StandIn {
    private static final Pattern AD_UNIT = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    private StandIn() {}

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null when the id has AdMob's form, else the error the request fails with. */
    public static LoadAdError check(String adUnitId) {
        if (adUnitId != null && AD_UNIT.matcher(adUnitId).matches()) {
            return null;
        }
        return new LoadAdError(1, "Invalid request: ad unit id '" + adUnitId + "' is not of the form ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
    }
}
