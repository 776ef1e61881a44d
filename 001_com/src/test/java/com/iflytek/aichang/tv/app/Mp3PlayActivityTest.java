package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/**
 * The music player: a song link opens the player, which plays the song with its lyrics advancing; the media pause key
 * pauses it and the play key goes on from there.
 */
public class Mp3PlayActivityTest extends AppTest {
    @Test
    public void aSongLinkPlaysTheSongWithItsLyricsAdvancing() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playSingleMp3?id=k001"), Mp3PlayActivity_.class);
        assertEquals(Mp3PlayActivity_.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("月光小路", "林晓月", "00:10")),
                Duration.ofSeconds(15)));

        View lyrics = driver.top().findViewById(R.id.lv_music);
        CharSequence line = lyrics.getContentDescription();
        assertNotNull(line);
        driver.settle(Duration.ofSeconds(3)); // each line of the 10 s song lasts 2 s
        assertNotEquals(line.toString(), String.valueOf(lyrics.getContentDescription()));

        driver.key(KeyEvent.KEYCODE_MEDIA_PAUSE); // pauses the song, which the play key goes on with
        assertFalse(MusicPlayer.getInstance().isServicePlaying());
        int paused = MusicPlayer.getInstance().getPosition();
        assertTrue("paused at " + paused, paused > 2000);
        driver.key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(driver.settleUntil(() -> MusicPlayer.getInstance().isServicePlaying(), Duration.ofSeconds(5)));
        assertTrue("plays on from " + paused, MusicPlayer.getInstance().getPosition() >= paused);
    }
}
