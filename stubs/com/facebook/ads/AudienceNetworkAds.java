// Stand-in for the Meta Audience Network SDK (com.facebook.ads), which no registry here serves.
// It serves no real ads: loads succeed at once with an empty ad, so the app's screens run as they
// do when an ad arrives.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; the SDK starts its own setup.
     */
    public static void initialize(Context context) {
    }
}
