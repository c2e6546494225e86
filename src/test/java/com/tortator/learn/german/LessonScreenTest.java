/*
 * Tests lesson 1 as a close sample of the lesson screens: header texts, its 19 rows from string
 * resources, German speech at rate 50 with QUEUE_FLUSH, the next, back and share links, and the
 * search filter on both AllLessonsAdapter and LatinLessonsAdapter. The fields build a new activity
 * for each test, and rows is that lesson's list view.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LessonScreenTest {

    private final EnglishGermanLesson01 lesson = Robolectric.buildActivity(EnglishGermanLesson01.class).setup().get();
    private final RecyclerView rows = lesson.findViewById(R.id.myRecyclerView);

    private String text(int viewId) {
        return ((TextView) lesson.findViewById(viewId)).getText().toString();
    }

    private static String row(ViewGroup rows, int index, int viewId) {
        return ((TextView) rows.getChildAt(index).findViewById(viewId)).getText().toString();
    }

    @Test
    public void lessonShowsItsHeaderAndEveryPhrasePair() {
        assertEquals("Lesson 1", text(R.id.lessonNumber));
        assertEquals(lesson.getString(R.string.txt_english_lesson_title_1), text(R.id.lessonTitle));
        assertEquals("Lesson 2", text(R.id.nextLessonNumber));
        assertEquals(lesson.getString(R.string.txt_english_lesson_title_2), text(R.id.nextLessonTitle));

        // All 19 rows fit in Robolectric's window, so each one is a laid-out child.
        assertEquals(19, rows.getChildCount());
        assertEquals(lesson.getString(R.string.english_german_lesson_1_english_text_01), row(rows, 0, R.id.id_native));
        assertEquals(lesson.getString(R.string.english_german_lesson_1_german_text_01), row(rows, 0, R.id.id_foreign));
        // Row index 18 is the last row. It matches text_19 because the resource names are 1-based.
        assertEquals(lesson.getString(R.string.english_german_lesson_1_german_text_19), row(rows, 18, R.id.id_foreign));
    }

    @Test
    public void tappingARowSpeaksItsGermanTextInGermanAtHalfSpeed() {
        ShadowTextToSpeech speech = shadowOf(lesson.textToSpeech);
        // Manual init, because the shadow never calls the listener itself.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMAN, speech.getCurrentLanguage());
        Bundle engineParams = ReflectionHelpers.getField(lesson.textToSpeech, "mParams");
        assertEquals(50, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        rows.getChildAt(2).performClick();
        assertEquals(lesson.getString(R.string.english_german_lesson_1_german_text_03), speech.getLastSpokenText());
        // QUEUE_FLUSH makes a new tap drop any utterance still queued instead of waiting behind
        // it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());
    }

    @Test
    public void nextOpensTheNextLessonBackItsMenuPageAndShareAChooser() {
        assertEquals(EnglishGermanLesson02.class.getName(), Screens.open(lesson, R.id.nextLessonCard));
        assertEquals(ActivityMain.class.getName(), Screens.open(lesson, R.id.backIcon));
        Intent chooser = Screens.started(lesson, R.id.shareIcon);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(lesson.getString(R.string.txt_share_sub), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(lesson.getString(R.string.txt_share_link)));
    }

    @Test
    public void filterKeepsTheRowsWhoseEnglishHoldsTheQueryInAnyCase() throws InterruptedException {
        String query = "GOOD";
        List<String> expected = new ArrayList<>();
        // The expected rows are built from the activity's model list in its order, matching
        // lower-case "good", while the query is "GOOD". The filter must therefore ignore case and
        // keep the order.
        for (AllLessonsModel model : lesson.allLessonsModelList) {
            if (model.getTextNative().toLowerCase().contains("good")) {
                expected.add(model.getTextNative());
            }
        }
        // Ensures that the query really narrows the list, so a filter that keeps all rows or none
        // would fail.
        assertTrue(expected.size() > 1 && expected.size() < 19);

        Screens.filter(lesson.allLessonsAdapter, query);
        assertEquals(expected.size(), rows.getChildCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), row(rows, i, R.id.id_native));
        }
        rows.getChildAt(0).performClick();
        // After filtering, the adapter's own list holds only the matching rows, so a tap on the
        // first shown row speaks that row's German text.
        assertEquals(lesson.allLessonsAdapter.allLessonsModelList.get(0).getTextForeign(),
                shadowOf(lesson.textToSpeech).getLastSpokenText());

        // An empty query restores all 19 rows.
        Screens.filter(lesson.allLessonsAdapter, "");
        assertEquals(19, rows.getChildCount());

        // Built over the same models with a no-op click listener and never attached to a view, so
        // only its item count is checked.
        LatinLessonsAdapter latin = new LatinLessonsAdapter(lesson.allLessonsModelList, lesson, model -> { });
        Screens.filter(latin, query);
        assertEquals(expected.size(), latin.getItemCount());
        Screens.filter(latin, "");
        assertEquals(19, latin.getItemCount());
    }
}
