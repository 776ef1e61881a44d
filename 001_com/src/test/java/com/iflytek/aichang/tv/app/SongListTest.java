package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.aichang.tv.R;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** Song lists, a list's songs and its recommendation, everyone's songs, the rankings. */
public class SongListTest extends KtvTest {
    @Test
    public void aSongListShowsItsSongsAndRecommendsEveryonesSongs() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_ENTER); // the song lists tile
        assertTrue(opened(SongListActivity_.class));
        assertEquals(SongListActivity_.class, driver.top().getClass());
        assertTrue(shows("热唱榜", "新歌榜"));
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER); // the second list
        assertTrue(opened(SongListDetailActivity_.class));
        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("新歌榜", "01"));
        keys(KEYCODE_DPAD_LEFT, KEYCODE_ENTER); // its recommendation tile (from the server's answer)
        assertTrue(opened(AllSingActivity_.class));
        assertEquals(AllSingActivity_.class, driver.top().getClass());
        assertTrue(shows("大家都在唱", "01"));
    }

    @Test
    public void anAlbumsSongsShowTheirQualityFlags() {
        home();
        start(new Intent(app(), DigitalAlbumDetailsActivity.class).putExtra("albumId", "105"));
        assertTrue(shows("山那边", "01", "大河向东"));
        // the first song's flags: the catalogue gives each song an hq and an sq rate
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.flag_hq).getVisibility());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.flag_sq).getVisibility());
    }

    /** The first song of the ranking that the pager shows (its fragment in the pager, its page in sight). */
    private String firstSong() {
        Fragment page = ((RankingActivity) driver.top()).pagerAdapter.currentFragment;
        View view = page == null || !page.isAdded() ? null : page.getView();
        List<String> texts = textsIn(view != null && view.getGlobalVisibleRect(new Rect()) ? view : null);
        return texts.contains("01") ? texts.get(texts.indexOf("01") + 1) : null;
    }

    @Test
    public void theRankingsTurnWithTheirStack() throws Exception {
        home();
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // 广场: rankings
        assertTrue(opened(RankingActivity_.class));
        assertEquals(RankingActivity_.class, driver.top().getClass());
        assertTrue(until(() -> firstSong() != null));
        driver.screenshot(new File("target/rankings.png")); // the display's frames run the pager's scroll to its page
        String hot = firstSong();
        assertNotNull(hot);
        keys(KEYCODE_DPAD_DOWN); // the next ranking
        driver.screenshot(new File("target/rankings.png"));
        assertTrue(until(() -> firstSong() != null && !firstSong().equals(hot)));
        assertEquals(1, ((RankingActivity) driver.top()).rankingList.getCurrentItemId()); // the stack's front card is that ranking
    }
}
