/*
 * Tests the home page: lesson cards, with an interstitial before some lessons; page icons and
 * other navigation; the share chooser's contents; and the double back press to exit. A fresh
 * activity is built in the field for each test method. The exit test swaps the JVM security
 * manager so that System.exit becomes an exception it can catch, and restores the old manager
 * afterwards.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();

    @Test
    public void lessonCardsOpenLessonsAndEvenOnesShowTheInterstitialFirst() throws Exception {
        assertEquals(EnglishGermanLesson01.class.getName(), Screens.open(home, R.id.lesson01Card));
        // Tapping the lesson 1 card leaves the interstitial loaded for the next even-numbered
        // card.
        assertTrue(Screens.interstitialReady(home));
        // The lesson opens once the interstitial is dismissed, so it does not cover the ad.
        assertEquals(EnglishGermanLesson02.class.getName(), Screens.openAfterAd(home, R.id.lesson02Card));
        assertFalse(Screens.interstitialReady(home));
        // Once shown, the ad is spent: the next even card opens its lesson all the same.
        assertEquals(EnglishGermanLesson16.class.getName(), Screens.open(home, R.id.lesson16Card));
        assertEquals(GermanSpeaker.class.getName(), Screens.open(home, R.id.speakerCard));
    }

    @Test
    public void pageIconsNextCardAndLogoOpenTheirScreens() {
        assertEquals(EnglishGermanLessonsP2.class.getName(), Screens.open(home, R.id.nextCard));
        assertEquals(EnglishGermanLessonsP2.class.getName(), Screens.open(home, R.id.num2Icon));
        assertEquals(EnglishGermanLessonsP3.class.getName(), Screens.open(home, R.id.num3Icon));
        assertEquals(EnglishGermanLessonsP6.class.getName(), Screens.open(home, R.id.num6Icon));
        assertEquals(ActivityMain.class.getName(), Screens.open(home, R.id.num1Icon));
        assertEquals(AboutApp.class.getName(), Screens.open(home, R.id.appLogo));
    }

    @Test
    public void shareIconOpensAChooserWithSubjectAndBodyPlusLink() {
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT and carries its title in
        // EXTRA_TITLE.
        Intent chooser = Screens.started(home, R.id.shareIcon);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.txt_share_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.txt_share_sub), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The exact spacing is asserted: body, " \n ", link, " \n ".
        assertEquals(home.getString(R.string.txt_share_body) + " \n " + home.getString(R.string.txt_share_link) + " \n ",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void firstBackShowsAToastAndASecondBackWithinTwoSecondsExits() {
        // First press: only a toast, and the activity stays open.
        home.onBackPressed();
        assertEquals(home.getString(R.string.txt_double_back_to_exit_en), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After two seconds the first press is forgotten: the next one only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Clears the recorded toast, so the next assertion sees a new toast rather than the first
        // one.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(home.getString(R.string.txt_double_back_to_exit_en), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Keeps the current manager so that finally can restore it for the other tests in this
        // JVM. This needs a JVM that still allows a security manager to be set.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // This press comes within two seconds of the one before it, so it must call
            // System.exit(0). Reaching the next line means no exit happened.
            home.onBackPressed();
            throw new AssertionError("the second back press did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before exit was called.
        assertTrue(home.isFinishing());
    }
}
