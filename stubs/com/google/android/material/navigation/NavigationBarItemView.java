// Stand-in for Material's NavigationBarItemView: only named by androidx/tracing, which calls View
// methods.
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationBarItemView extends FrameLayout {
    /**
     * Holds no icon or label here.
     */
    public NavigationBarItemView(Context context) {
        super(context);
    }
}
