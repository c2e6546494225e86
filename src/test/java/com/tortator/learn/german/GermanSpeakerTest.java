/*
 * Tests the free-text speaker screen: speaking the typed text with the seek bars' pitch and speed,
 * the interstitial shown on plays, the copy, clear and paste cards with their toasts, the toast
 * for a failed engine start, and the back icon. JUnit makes a new instance for each test, so the
 * field initialisers build a fresh activity every time.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GermanSpeakerTest {

    /**
     * The fields initialise in order, so the activity exists before the field and speech lookups
     * use it.
     */
    private final GermanSpeaker speaker = Robolectric.buildActivity(GermanSpeaker.class).setup().get();
    private final EditText field = speaker.findViewById(R.id.MyEditText);
    /**
     * The shadow lets the tests call the engine's init listener and read what was spoken.
     */
    private final ShadowTextToSpeech speech = shadowOf(speaker.MyTTS);

    /**
     * Reads a parameter that the activity handed to the engine. getInt gives 0 when the key was
     * never set.
     */
    private int engineParam(String key) {
        Bundle engineParams = ReflectionHelpers.getField(speaker.MyTTS, "mParams");
        return engineParams.getInt(key);
    }

    @Test
    public void playSpeaksTheTextWithTheSeekBarsPitchAndSpeedAndEveryThirdPlayShowsTheAd() throws Exception {
        // The shadow does not call onInit itself; reporting SUCCESS runs the code that sets
        // German.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMAN, speech.getCurrentLanguage());
        field.setText("Guten Tag");
        ((SeekBar) speaker.findViewById(R.id.PitchSeekBar)).setProgress(25);
        ((SeekBar) speaker.findViewById(R.id.SpeedSeekBar)).setProgress(0);

        speaker.findViewById(R.id.PlayAudioCard).performClick();
        assertEquals("Guten Tag", speech.getLastSpokenText());
        assertEquals(50, engineParam(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(10, engineParam(TextToSpeech.Engine.KEY_PARAM_RATE));

        // The second play leaves the interstitial loaded, and the third shows it. All three plays
        // are still spoken.
        speaker.findViewById(R.id.PlayAudioCard).performClick();
        assertTrue(Screens.interstitialReady(speaker));
        speaker.findViewById(R.id.PlayAudioCard).performClick();
        assertFalse(Screens.interstitialReady(speaker));
        assertEquals(3, speech.getSpokenTextList().size());
    }

    @Test
    public void copyClearThenPasteBringsTheTextBack() {
        field.setText("Wie spät ist es?");
        speaker.findViewById(R.id.CopyCard).performClick();
        assertEquals("Copy", ShadowToast.getTextOfLatestToast());
        // The copy card writes to the system clipboard, which paste later reads back.
        ClipboardManager clipboard = (ClipboardManager) speaker.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Wie spät ist es?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clear empties only the field, so the clipboard still holds the text for paste.
        speaker.findViewById(R.id.ClearCard).performClick();
        assertEquals("", field.getText().toString());
        assertEquals("Clear", ShadowToast.getTextOfLatestToast());

        speaker.findViewById(R.id.PastCard).performClick();
        assertEquals("Wie spät ist es?", field.getText().toString());
        assertEquals("Past", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSpeechEngineStartShowsAToast() {
        speech.getOnInitListener().onInit(TextToSpeech.ERROR);
        // The expected toast is the resource text followed by a fixed "\n Initialization failed"
        // suffix.
        assertEquals(speaker.getString(R.string.txt_tts_initialization_failed) + "\n Initialization failed",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconOpensTheHomePage() {
        assertEquals(ActivityMain.class.getName(), Screens.open(speaker, R.id.backIcon));
    }
}
