/*
 * Robolectric tests of the about screen and the list of other apps. Each test builds the activity
 * through its full lifecycle, taps views, and reads back either the intent the tap started or the
 * toast shown when nothing can handle it. Taps go through Screens.started, which idles the main
 * looper before it reads the started intent. noAppOpensLinks makes later starts of unmatched
 * intents throw, so in a test it must come after every tap that is expected to succeed.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAndAppsTest {

    /**
     * Returns the data URI of the intent that a tap on the view started, after asserting that the
     * intent is ACTION_VIEW. It throws a NullPointerException if the tap started nothing.
     */
    private static String link(Activity screen, int viewId) {
        Intent view = Screens.started(screen, viewId);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** Nothing on the device can open a link: starting one throws ActivityNotFoundException. */
    private static void noAppOpensLinks() {
        // With checkActivities on, Robolectric's startActivity throws when no activity matches the
        // intent. The setting lasts for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void aboutCardsOpenTheStoreTheBrowserLinksAndTheOtherApps() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        assertEquals("market://details?id=com.tortator.learn.german", link(about, R.id.rateAppCard));
        assertEquals("market://details?id=com.tortator.learn.german", link(about, R.id.reviewAppText));
        assertEquals("https://studio.example/Privacy-Policy", link(about, R.id.privacyPolicyCard));
        assertEquals("https://studio.example/Terms-of-Service", link(about, R.id.termsOfServiceCard));
        // The more-apps card opens an activity by explicit class rather than through a link.
        assertEquals(SponsoredApps.class.getName(), Screens.open(about, R.id.moreAppsCard));
        Intent chooser = Screens.started(about, R.id.shareAppCard);
        // Only the outer chooser is checked here; its wrapped share intent is not inspected.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The back icon finishes the screen instead of starting one.
        about.findViewById(R.id.backIcon).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutShowsAToastWhenNoStoreOrBrowserCanOpenTheLink() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        noAppOpensLinks();
        about.findViewById(R.id.rateAppCard).performClick();
        // Store links and web links fail with different toasts, so both kinds are tapped.
        assertEquals("Google Play Store not found!", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.privacyPolicyCard).performClick();
        assertEquals("Browser not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsListShowsNineAppsAndATapOpensItsStorePage() {
        SponsoredApps apps = Robolectric.buildActivity(SponsoredApps.class).setup().get();
        ViewGroup rows = apps.findViewById(R.id.myAppsRecyclerView);
        // All nine rows fit in Robolectric's window, so the number of laid-out children equals the
        // number of apps.
        assertEquals(9, rows.getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        assertEquals("Learn French: Free Lessons", ((TextView) first.findViewById(R.id.id_app_title)).getText().toString());
        String description = ((TextView) first.findViewById(R.id.id_app_description)).getText().toString();
        assertTrue(description, description.contains("skills & knowledge"));
        assertEquals(R.drawable.ic_english_french_desktop,
                shadowOf(((ImageView) first.findViewById(R.id.id_icon)).getDrawable()).getCreatedFromResId());

        // Index 8 is the last of the nine rows. Its tap starts the store page directly, so the
        // intent is read without idling the looper.
        rows.getChildAt(8).performClick();
        assertEquals("market://details?id=com.prank.sound.effects", shadowOf(apps).getNextStartedActivity().getDataString());
        // Only the prefix is pinned, because the query value after "id=" is not fixed by this
        // test.
        assertTrue(link(apps, R.id.AlphaMStudioIcon).startsWith("https://play.google.com/store/apps/dev?id="));

        noAppOpensLinks();
        rows.getChildAt(1).performClick();
        // When no app can open the link, the tap starts nothing and only shows the toast.
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals("Google Play Store not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsFilterKeepsTheAppsWhoseTitleHoldsTheQuery() throws InterruptedException {
        SponsoredApps apps = Robolectric.buildActivity(SponsoredApps.class).setup().get();
        ViewGroup rows = apps.findViewById(R.id.myAppsRecyclerView);
        // "books" also stands in the TEC Library's description, but only one title holds it.
        Screens.filter(apps.dataAdapterApps, "BOOKS");
        // The query is in upper case, so the single match also shows that the filter ignores case.
        assertEquals(1, rows.getChildCount());
        assertEquals("Trading Library - Forex Books",
                ((TextView) rows.getChildAt(0).findViewById(R.id.id_app_title)).getText().toString());
        // An empty query brings back the full list.
        Screens.filter(apps.dataAdapterApps, "");
        assertEquals(9, rows.getChildCount());
    }
}
