/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
