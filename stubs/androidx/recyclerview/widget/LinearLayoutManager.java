// Stand-in for AndroidX LinearLayoutManager: the stand-in RecyclerView always lays rows out
// vertically, so this only carries the orientation the screens ask for.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Orientation and reverseLayout are ignored here; AndroidX honours both.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
