/*
 * Opens the guess page from the home's guess tile and reads the five numbered song names. It
 * presses ENTER on the focused guess button, reads five names again, and requires the two sets to
 * share no song.
 */
package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** "Guess what you like": five singers and five songs, another five on each guess. */
public class GuessTest extends KtvTest {
    private static final int R = KEYCODE_DPAD_RIGHT;

    /** The song names of the numbered rows 01-05. */
    private List<String> songs() {
        // Waiting for the 05 row means all five rows are shown before the texts are read.
        until(() -> texts().contains("05"));
        List<String> texts = texts();
        List<String> songs = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // A song name is taken as the text right after its row number. For i = 3 that is the
            // entry after the first "03". This holds only while number and name sit next to each
            // other in texts().
            songs.add(texts.get(texts.indexOf("0" + i) + 1));
        }
        return songs;
    }

    @Test
    public void eachGuessShowsFiveOtherSongs() {
        home();
        keys(KEYCODE_DPAD_UP, R, R, R, KEYCODE_ENTER); // the guess tile
        assertTrue(opened(GuessActivity_.class));
        assertEquals(GuessActivity_.class, driver.top().getClass());
        List<String> first = songs();
        assertEquals("guess_button", focused());
        keys(KEYCODE_ENTER);
        List<String> second = songs();
        assertEquals(5, second.size());
        assertTrue(Collections.disjoint(first, second));
    }
}
