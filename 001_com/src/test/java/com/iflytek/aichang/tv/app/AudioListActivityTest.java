/*
 * Opens the app from a miguac list link with OutsideJump, waits for the list's title and first
 * song, and checks the count line. It then moves focus to play-all and presses it. Afterwards it
 * checks the shared MusicPlayer instance: playback running, the MP3 player screen on top, the
 * loaded songs and Random cycle mode.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** A song list opened from outside: its songs listed, and play-all plays the whole list in random order. */
public class AudioListActivityTest extends AppTest {
    @Test
    public void aSongListPlaysAll() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://jumpToMusicList?id=t01&title=热歌榜"),
                AudioListActivity_.class);
        assertEquals(AudioListActivity_.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("热歌榜", "01", "晴天日记", "周远航")),
                Duration.ofSeconds(15)));
        assertEquals("MP3  37首", ((TextView) driver.top().findViewById(R.id.songlist_detail_count)).getText().toString());

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // from the songs to the side column
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        // Checking focus before ENTER means a changed layout fails here, and not later as missing
        // playback.
        assertEquals(R.id.out_jump_sing_icon_play_all, driver.focusedWindow().findFocus().getId());
        driver.key(KeyEvent.KEYCODE_ENTER);

        // Playback starts after the key press, so it is awaited first; the screen and list checks
        // follow.
        assertTrue(driver.settleUntil(() -> MusicPlayer.getInstance().isServicePlaying(), Duration.ofSeconds(15)));
        assertEquals(Mp3PlayActivity_.class, driver.top().getClass());
        MusicPlayer player = MusicPlayer.getInstance();
        // The list counts 37 songs, yet play-all hands the player only the 30 already loaded.
        assertEquals(30, player.musicList.size()); // the songs loaded so far: the list's first page
        assertEquals("晴天日记", player.musicList.get(0).songName);
        assertEquals(CycleMode.Random, player.cycleMode);
        assertTrue(player.isServicePlaying());
    }
}
