// Stand-in for Material's AppBarLayout: only named by androidx/tracing, which calls View methods.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    /**
     * Children lie side by side here; Material's AppBarLayout stacks them vertically.
     */
    public AppBarLayout(Context context) {
        super(context);
    }
}
