/*
 * Static helpers that each make exactly one platform or library call: building touch-delegate
 * info, class loaders and resource loaders, reading root window insets, setting editor MIME types,
 * saving styleable attribute data and toggling focus flags. Callers reach each of these members
 * through one static method; the helpers share no state and need no call order.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationBarItemView;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;
import java.util.Map;

/** Outlined calls to platform APIs that are only present on newer API levels. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        // The map goes straight to the TouchDelegateInfo constructor with no check or copy here.
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    public static void m_2() {
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Assigns the public field directly, replacing any earlier array.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        // Forwards all six values unchanged, so the argument order must match the view's own
        // method.
        recyclerView.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static void m(NavigationBarItemView navigationBarItemView, boolean z) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z);
    }

    public static void m$1() {
    }

    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        // A delegate-last loader searches its own dex path before asking the parent, which
        // reverses the usual parent-first lookup.
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void m$2() {
    }

    public static ResourcesLoader m() {
        return new ResourcesLoader();
    }

    public static InMemoryDexClassLoader m(ByteBuffer dexBuffer, ClassLoader parent) {
        // The dex code comes from the buffer in memory rather than from a file path.
        return new InMemoryDexClassLoader(dexBuffer, parent);
    }
}
