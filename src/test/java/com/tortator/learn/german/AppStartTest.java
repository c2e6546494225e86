/*
 * Gets the app's launch intent from the package manager, asserts that it names ActivityMain, and
 * starts that activity with the same intent. It checks that the native banner container holds one
 * ad view with a title. It then prints every non-empty text on the screen in view-tree order; the
 * printed text is output only and is not asserted.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints what its home page shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentOpensHomePageWithItsBanner() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tortator.learn.german");
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(ActivityMain.class, launcher);

        // Passing the launch intent gives the activity the same intent a launcher would deliver.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewGroup banner = home.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        assertNotNull(banner.findViewById(R.id.native_ad_title));
        StringBuilder screen = new StringBuilder();
        texts(home.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Pre-order walk: a view's own text comes before the texts of its children, and empty texts
     * are skipped. Only ViewGroups are descended into.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
