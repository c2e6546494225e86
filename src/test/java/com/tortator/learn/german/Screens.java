package com.tortator.learn.german;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;

import java.lang.reflect.Field;

/** What the tests do on a screen: tap a view and see what it started, look at the screen's ad. */
final class Screens {
    private Screens() {
    }

    /** Taps the view and returns the class name of the activity that the tap started. */
    static String open(Activity screen, int viewId) {
        return started(screen, viewId).getComponent().getClassName();
    }

    /** Taps the view and returns the intent that the tap started. */
    static Intent started(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Whether the screen's interstitial is loaded and not shown yet. */
    static boolean interstitialReady(Activity screen) throws IllegalAccessException {
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                return ((InterstitialAd) field.get(screen)).isAdLoaded();
            }
        }
        throw new AssertionError(screen + " has no interstitial");
    }
}
