/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
