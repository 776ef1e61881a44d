/*
 * Starts the live activity directly with a concert id and an angle. The test checks that the
 * player plays the address built from them under the server's base URL.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A live stream (LivePlayActivity): the server gives the concert's stream address, which then plays. */
public class LivePlayActivityTest extends AppTest {
    @Test
    public void theServersStreamAddressPlays() {
        // Every source reports a 60 s length and no preparation delay, so any URL prepares at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60 * 1000, 0));
        AppDriver driver = new AppDriver(app());
        LivePlayActivity live = (LivePlayActivity) driver.start(new Intent().setClassName(app(), LivePlayActivity.class.getName())
                .putExtra("url", "con01").putExtra("angle", 1));
        assertTrue(driver.settleUntil(() -> live.player != null && live.player.isPlaying(), Duration.ofSeconds(10)));
        // The id appears twice in the path, and the angle 1 follows it.
        assertEquals(baseUrl + "/media/concert/con01/con01-1-1", live.videoUrl);
    }
}
