/* Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this library calls; not the real service. */
package com.google.android.gms.ads;

/** The media of a native ad: here the text it shows. */
public class MediaContent {
    private final String description;

    public MediaContent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
