/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
