// Stand-in for the Meta Audience Network SDK: a banner view that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Loads nothing and calls no listener here.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
