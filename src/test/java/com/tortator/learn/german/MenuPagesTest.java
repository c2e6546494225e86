/*
 * Builds each menu page after the home page (index 0 is skipped). It checks the banner ad, the
 * first and last lesson cards, the interstitial shown by the first card, and every navigation
 * link. Page ranges come from FIRST_LESSON, and the icon and next links are checked against the
 * PAGES order.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    private static final Class<?>[] PAGES = {ActivityMain.class, EnglishGermanLessonsP2.class,
            EnglishGermanLessonsP3.class, EnglishGermanLessonsP4.class, EnglishGermanLessonsP5.class,
            EnglishGermanLessonsP6.class};
    private static final int[] PAGE_ICONS = {R.id.num1Icon, R.id.num2Icon, R.id.num3Icon, R.id.num4Icon,
            R.id.num5Icon, R.id.num6Icon};
    /**
     * First lesson on each page, followed by one number past the last lesson, so FIRST_LESSON[page
     * + 1] - 1 is the last lesson on a page. For example, page 1 gives lessons 17 to 37.
     */
    private static final int[] FIRST_LESSON = {1, 17, 38, 59, 80, 101, 122};

    @Test
    public void eachPageShowsItsLessonsAndLeadsToTheOtherPages() throws Exception {
        for (int page = 1; page < PAGES.length; page++) {
            Activity screen = Robolectric.buildActivity(PAGES[page].asSubclass(Activity.class)).setup().get();
            String name = PAGES[page].getSimpleName();
            assertEquals(name, 1, ((ViewGroup) screen.findViewById(R.id.native_banner_ad_container)).getChildCount());

            int first = FIRST_LESSON[page];
            int last = FIRST_LESSON[page + 1] - 1;
            // The card id is found by name, for example "lesson37Card". A missing name gives 0,
            // and the cast on the null view then throws.
            int lastCard = screen.getResources().getIdentifier("lesson" + last + "Card", "id", screen.getPackageName());
            // The card's first child group holds the lesson number as its first child.
            ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(lastCard)).getChildAt(0);
            assertEquals("Lesson " + last, ((TextView) card.getChildAt(0)).getText().toString());

            // The first card of a page shows the loaded interstitial; its lesson opens once the ad is dismissed.
            assertTrue(name, Screens.interstitialReady(screen));
            int firstCard = screen.getResources().getIdentifier("lesson" + first + "Card", "id", screen.getPackageName());
            assertEquals(Screens.lessonClass(first), Screens.openAfterAd(screen, firstCard));
            assertFalse(name, Screens.interstitialReady(screen));
            assertEquals(Screens.lessonClass(last), Screens.open(screen, lastCard));

            assertEquals(name, PAGES[page - 1].getName(), Screens.open(screen, R.id.backCard));
            // Next wraps around: from P6 at index 5 it leads to (5 + 1) % 6 = 0, the home page.
            assertEquals(name, PAGES[(page + 1) % PAGES.length].getName(), Screens.open(screen, R.id.nextCard));
            // The icons include one for the current page, which must open that same page again.
            for (int icon = 0; icon < PAGE_ICONS.length; icon++) {
                assertEquals(name, PAGES[icon].getName(), Screens.open(screen, PAGE_ICONS[icon]));
            }
            assertEquals(name, ActivityMain.class.getName(), Screens.open(screen, R.id.homeIcon));
            assertEquals(name, AboutApp.class.getName(), Screens.open(screen, R.id.appIcon));
        }
    }
}
