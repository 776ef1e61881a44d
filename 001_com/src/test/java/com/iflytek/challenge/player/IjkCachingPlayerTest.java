/*
 * Runs one IjkCachingPlayer from construction to release against an audio file on the server.
 * Start and a channel change made before any source is set leave it idle and its layout at 0.
 * After asynchronous preparation, a channel change sticks and play time follows the driver's
 * clock. The played file then shows up in AudioCache under the MD5 of its URL. Two array flags
 * record the prepared and completion callbacks.
 */
package com.iflytek.challenge.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.cache.AudioCache;
import com.iflytek.cache.CacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The accompaniment player of the singing and playback screens, on the ijkplayer stand-in: calls out of state are
 * refused, it plays on the clock, the channel layout (accompaniment/original) switches once prepared, and the
 * played file is kept in the audio cache.
 */
public class IjkCachingPlayerTest extends AppTest {
    @Test
    public void playsSwitchesChannelAndCachesTheFile() throws Exception {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        String url = baseUrl + "/media/song/k002/accompany.wav";
        // Index 0 turns true on preparation and index 1 on completion. An array lets the lambda
        // and the anonymous listener set them.
        final boolean[] done = new boolean[2];
        IjkCachingPlayer player = new IjkCachingPlayer(true, false);
        player.setOnPreparedCallback(() -> done[0] = true);
        player.setEventListener(new PlayerEventListener() {
            @Override
            public boolean onError(int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(PlayerControl mp, int what, int extra) {
                return false;
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onCompletion() {
                done[1] = true;
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }
        });
        player.start();
        player.setChannelLayout(2);
        assertFalse(player.isPlaying());
        // The layout set before preparing is dropped, so the field keeps its initial 0.
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(player, "outputChannelLayout"));

        player.setDataSource(url);
        player.prepareAsync();
        assertTrue(driver.settleUntil(() -> done[0], Duration.ofSeconds(10)));
        player.setChannelLayout(2);
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(player, "outputChannelLayout"));
        player.start();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(player.isPlaying());
        // After 3 s of settled time, the position has to be within 500 ms of 3000 ms, that is,
        // between 2500 and 3500.
        assertTrue("position " + player.getPosition(), Math.abs(player.getPosition() - 3000) < 500);
        player.pause();
        assertTrue(player.isPaused());
        // The cache key is the MD5 of the URL. A non-empty load shows that the file was kept while
        // it played.
        assertFalse(TextUtils.isEmpty(new AudioCache().load(CacheUtils.md5(url))));

        player.start();
        // Another 8 s, about 11 s in all, has to carry playback past the file's end so that
        // onCompletion has set done[1].
        driver.settle(Duration.ofSeconds(8));
        assertTrue(done[1]);
        player.release();
    }
}
