package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/** Song lists, a list's songs and its recommendation, everyone's songs, the rankings. */
public class SongListTest extends KtvTest {
    @Test
    public void aSongListShowsItsSongsAndRecommendsEveryonesSongs() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_ENTER); // the song lists tile
        assertTrue(opened(SongListActivity_.class));
        assertEquals(SongListActivity_.class, driver.top().getClass());
        assertTrue(shows("歌单（9）"));
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER); // the second list
        assertTrue(opened(SongListDetailActivity_.class));
        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("新歌榜", "36首"));
        keys(KEYCODE_DPAD_LEFT, KEYCODE_ENTER); // its recommendation tile (from the server's answer)
        assertTrue(opened(AllSingActivity_.class));
        assertEquals(AllSingActivity_.class, driver.top().getClass());
        assertTrue(shows("大家都在唱", "歌曲 36首"));
    }

    @Test
    public void theRankingsTurnWithTheirStack() {
        home();
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // 广场: rankings
        assertTrue(opened(RankingActivity_.class));
        assertEquals(RankingActivity_.class, driver.top().getClass());
        assertTrue(shows("晴天日记")); // the hot ranking first
        keys(KEYCODE_DPAD_DOWN);
        assertTrue(shows("梦想起航")); // then the newest songs
    }
}
