/*
 * Static helpers shared by the screen tests; the private constructor keeps the class from being
 * instantiated. The tap helpers click a view and return what the click started, idling the main
 * looper first so that posted work runs. openAfterAd reads the started activity both before and
 * after idling, to show that the start waits for the ad. interstitialReady finds the ad by field
 * type through reflection. filter runs a Filterable adapter's filter and polls until the result is
 * published.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Filterable;

import com.facebook.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * What the tests do on a screen: tap a view and see what it started, look at the screen's ad,
 * filter a list.
 */
final class Screens {
    private Screens() {
    }

    /** The class name of lesson screen number. */
    static String lessonClass(int number) {
        // The number is zero-padded to two digits: 7 gives EnglishGermanLesson07, and 121 gives
        // EnglishGermanLesson121.
        return String.format(Locale.ROOT, "com.tortator.learn.german.EnglishGermanLesson%02d", number);
    }

    /** Taps the view and returns the class name of the activity that the tap started. */
    static String open(Activity screen, int viewId) {
        // Throws a NullPointerException if nothing started or if the started intent names no
        // component, as with a link.
        return started(screen, viewId).getComponent().getClassName();
    }

    /** Taps the view, lets an interstitial that it shows be dismissed, and returns the intent started. */
    static Intent started(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        // Idling runs tasks that the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once; it returns null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Taps a view that shows the interstitial: nothing may start while the ad is up; returns the
     * class name of the activity that starts once the ad is dismissed.
     */
    static String openAfterAd(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        assertNull(screen.getClass().getSimpleName() + " opened a screen over its interstitial",
                shadowOf(screen).getNextStartedActivity());
        // The lesson starts only once the looper is idled, after the ad's dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether the screen's interstitial is loaded and not shown yet. */
    static boolean interstitialReady(Activity screen) throws IllegalAccessException {
        // Takes the first declared field whose type is exactly InterstitialAd. Superclass fields
        // and subtypes are not found.
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                return ((InterstitialAd) field.get(screen)).isAdLoaded();
            }
        }
        throw new AssertionError(screen + " has no interstitial");
    }

    /** Filters on the adapter's worker thread and waits until the result is shown. */
    static void filter(Filterable adapter, String query) throws InterruptedException {
        CountDownLatch published = new CountDownLatch(1);
        // The listener runs on the main thread after the results are published, so the latch opens
        // only when idle() runs that work.
        adapter.getFilter().filter(query, count -> published.countDown());
        // Waits at most about 2000 × 5 ms, roughly ten seconds. On timeout it returns without
        // failing, so the caller's next assertion is what reports the problem.
        for (int wait = 0; wait < 2000 && published.getCount() > 0; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
