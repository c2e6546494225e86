/*
 * Walks every lesson screen, one at a time, in a single test. Mismatches go into a list instead of
 * failing at the first one, so one run reports every broken lesson. For each lesson the test
 * builds the activity and compares the header and each row's English and German text with string
 * resources looked up by name. It then speaks the last row, follows the next and back links,
 * destroys the activity and checks that its speech engine was shut down.
 */
package com.tortator.learn.german;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Opens every lesson once: its header, each of its rows, speech, next and back, then closes it. */
@RunWith(RobolectricTestRunner.class)
public class AllLessonsTest {

    /** Rows per lesson, lesson 1 first. */
    private static final int[] ROWS = {19, 17, 19, 15, 18, 11, 15, 56, 12, 12, 11, 15, 19, 10, 11, 23,
            11, 13, 12, 10, 15, 15, 15, 20, 19, 14, 19, 10, 17, 18, 16, 10, 15, 13, 9, 15, 12,
            13, 13, 12, 13, 13, 13, 11, 17, 14, 13, 20, 16, 14, 13, 17, 11, 14, 21, 13, 14, 14,
            14, 17, 10, 13, 20, 9, 9, 16, 14, 15, 9, 13, 13, 19, 12, 11, 12, 16, 10, 15, 16,
            19, 23, 17, 13, 12, 15, 13, 11, 20, 14, 19, 18, 15, 15, 14, 17, 17, 15, 10, 9, 12,
            12, 15, 12, 13, 10, 17, 13, 20, 14, 14, 8, 10, 9, 10, 14, 12, 12, 8, 13, 20, 12};
    /**
     * Menu page class names in page order. A lesson's back icon must lead to the page at the first
     * index whose LAST_OF_PAGE value is at least the lesson number.
     */
    private static final String[] PAGES = {"ActivityMain", "EnglishGermanLessonsP2", "EnglishGermanLessonsP3",
            "EnglishGermanLessonsP4", "EnglishGermanLessonsP5", "EnglishGermanLessonsP6"};
    /**
     * Highest lesson number on each page. For example, lesson 17 is past 16, so the search stops
     * at index 1 and back must open EnglishGermanLessonsP2; a number above the last entry would
     * run past the array.
     */
    private static final int[] LAST_OF_PAGE = {16, 37, 58, 79, 100, 121};
    private static final String PACKAGE = "com.tortator.learn.german";

    /**
     * Resolves a string resource by its name at run time, so names numbered by lesson and row can
     * be built in a loop. A missing name gives identifier 0, and getString then throws.
     */
    private static String string(Activity lesson, String name) {
        return lesson.getString(lesson.getResources().getIdentifier(name, "string", PACKAGE));
    }

    private static String text(ViewGroup view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void everyLessonShowsItsRowsSpeaksThemAndLeadsOn() throws Exception {
        List<String> faults = new ArrayList<>();
        for (int number = 1; number <= ROWS.length; number++) {
            // The class is found from the lesson number, so a missing lesson class ends the whole
            // run with ClassNotFoundException rather than a recorded fault.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(Screens.lessonClass(number)).asSubclass(Activity.class)).setup();
            Activity lesson = controller.get();
            ViewGroup screen = (ViewGroup) lesson.getWindow().getDecorView();
            // The next lesson wraps around: 121 % 121 + 1 = 1, while any lower lesson n leads to n
            // + 1.
            int next = number % 121 + 1;
            check(faults, number, "number", "Lesson " + number, text(screen, R.id.lessonNumber));
            check(faults, number, "title", string(lesson, "txt_english_lesson_title_" + number), text(screen, R.id.lessonTitle));
            check(faults, number, "next number", "Lesson " + next, text(screen, R.id.nextLessonNumber));
            check(faults, number, "next title", string(lesson, "txt_english_lesson_title_" + next), text(screen, R.id.nextLessonTitle));

            // Reads a private field of the lesson by its name, so renaming that field breaks this
            // line.
            AllLessonsAdapter adapter = ReflectionHelpers.getField(lesson, "allLessonsAdapter");
            ViewGroup rows = lesson.findViewById(R.id.myRecyclerView);
            int expected = ROWS[number - 1];
            check(faults, number, "rows", expected, adapter.getItemCount());
            // Rows shown matches the adapter count only because every lesson's rows fit in
            // Robolectric's window.
            check(faults, number, "rows shown", expected, rows.getChildCount());
            Set<String> english = new HashSet<>();
            for (int row = 0; row < rows.getChildCount(); row++) {
                // The %%s becomes a literal %s, which the second format call fills with "english"
                // or "german". The row number is 1-based with two digits; lesson 3, row 0 gives
                // english_german_lesson_3_%s_text_01.
                String name = String.format(Locale.ROOT, "english_german_lesson_%d_%%s_text_%02d", number, row + 1);
                String shown = text((ViewGroup) rows.getChildAt(row), R.id.id_native);
                check(faults, number, "row " + (row + 1), string(lesson, String.format(name, "english")), shown);
                check(faults, number, "row " + (row + 1), string(lesson, String.format(name, "german")),
                        text((ViewGroup) rows.getChildAt(row), R.id.id_foreign));
                // Set.add returns false for an English text already seen in this lesson, and that
                // is recorded as a repeated row.
                check(faults, number, "row " + (row + 1) + " repeats another", true, english.add(shown));
            }

            TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The shadow never calls the init listener itself, so the test reports SUCCESS to run
            // the lesson's code that sets language and rate.
            shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            rows.getChildAt(rows.getChildCount() - 1).performClick();
            check(faults, number, "spoken", text((ViewGroup) rows.getChildAt(rows.getChildCount() - 1), R.id.id_foreign),
                    shadowOf(speech).getLastSpokenText());
            check(faults, number, "language", Locale.GERMAN, shadowOf(speech).getCurrentLanguage());
            // mParams is a private framework Bundle holding the engine parameters. getInt gives 0
            // if the rate was never set.
            Bundle engineParams = ReflectionHelpers.getField(speech, "mParams");
            check(faults, number, "rate", 50, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

            check(faults, number, "next", Screens.lessonClass(next), Screens.open(lesson, R.id.nextLessonCard));
            int page = 0;
            // Finds the page that lists this lesson; see LAST_OF_PAGE.
            while (number > LAST_OF_PAGE[page]) {
                page++;
            }
            check(faults, number, "back", PACKAGE + "." + PAGES[page], Screens.open(lesson, R.id.backIcon));
            // Destroying the activity runs its pause, stop and destroy callbacks, so the next
            // check shows whether the lesson releases its engine there.
            controller.destroy();
            check(faults, number, "speech engine shut down", true, shadowOf(speech).isShutdown());
        }
        // The failure message lists every fault, one per line.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    /**
     * Records a mismatch instead of throwing. Numbers arrive boxed as Integer on both sides, so 50
     * equals a read value of 50. expected is never null in these calls.
     */
    private static void check(List<String> faults, int lesson, String what, Object expected, Object actual) {
        if (!expected.equals(actual)) {
            faults.add("lesson " + lesson + " " + what + ": expected " + expected + " but was " + actual);
        }
    }
}
