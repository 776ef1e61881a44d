package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.music.MediaPlayService;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.time.Duration;

import org.junit.Test;

/** The music player's pause (MusicPlayer.pausePlayback) asked for while a song still loads. */
public class MusicPauseTest extends AppTest {
    @Test
    public void aPauseWhileTheSongLoadsHoldsOnceLoaded() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playSingleMp3?id=k002"), Mp3PlayActivity_.class);
        MusicPlayer player = MusicPlayer.getInstance();
        assertTrue(driver.settleUntil(player::isServicePlaying, Duration.ofSeconds(15)));
        player.playAt(0, true); // loads the song again; it is prepared on the main looper, which has not run yet
        assertEquals(MediaPlayService.PlayState.STATE_PREPARING, player.playService.playState);
        player.pausePlayback();
        assertTrue(driver.settleUntil(() -> player.playService.playState == MediaPlayService.PlayState.STATE_PAUSED,
                Duration.ofSeconds(15)));
        driver.settle(Duration.ofSeconds(1));
        assertFalse(player.isServicePlaying());
        player.playService.start(); // the play key: the song goes on
        assertTrue(driver.settleUntil(player::isServicePlaying, Duration.ofSeconds(5)));
    }
}
