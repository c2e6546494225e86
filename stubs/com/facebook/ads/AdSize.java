// Stand-in for the Meta Audience Network SDK: a banner's height.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size exists here; the SDK also has BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50
}
