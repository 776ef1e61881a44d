package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/** The star-singer corner: star singers, the chosen one's songs, a preview, and singing the song previewed. */
public class HuiKSongTest extends KtvTest {
    @Test
    public void theStarCornerListsSingersAndSongsAndSingsThePreview() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER); // the hot list
        keys(KEYCODE_DPAD_LEFT, KEYCODE_ENTER); // its recommendation: the star corner
        assertTrue(opened(HuiKSongActivity.class));
        assertEquals(HuiKSongActivity.class, driver.top().getClass());
        assertTrue(shows("林晓月", "周远航", "月光小路", "远方的风"));
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT); // past the songs to the player
        assertEquals("group_player", focused());
        keys(KEYCODE_ENTER);
        assertTrue(opened(OrdinaryMvChallengeActivity.class));
    }
}
