// Stand-in for AndroidX DrawerLayout: only named by androidx/tracing, which calls View methods.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * No drawers slide or open here.
 */
public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        super(context);
    }
}
