// Stand-in for the Meta Audience Network SDK: the slot for a native ad's icon, left empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    /**
     * Shows no image or video here.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
