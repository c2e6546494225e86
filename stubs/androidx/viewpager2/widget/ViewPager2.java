// Stand-in for AndroidX ViewPager2: only named by androidx/tracing, which calls View methods.
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager2 extends FrameLayout {
    /**
     * Holds no pages and no adapter.
     */
    public ViewPager2(Context context) {
        super(context);
    }
}
