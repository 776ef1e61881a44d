package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Play a cover: from the covers of a tag (the home tile's list), ENTER plays the first cover with its singer's
 * profile, and its lyrics (decrypted from the lyric file) follow the recording.
 */
public class PlayBackTest extends AppTest {
    private static int lyricLine(AppDriver driver) {
        PlayBackBaseActivity playing = (PlayBackBaseActivity) driver.top();
        return ReflectionHelpers.getField(playing.lyricsView.getController(), "currentLineIndex");
    }

    @Test
    public void playsACoverWithItsLyrics() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.start(new Intent(app(), CoverListActivity_.class).putExtra("tag", "热门").putExtra("tagtype", "1"));
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(PlayBackAudioActivity.class, driver.top().getClass());
        assertTrue(driver.report(), driver.settleUntil(() -> driver.visibleTexts().contains("晴天日记")
                && driver.visibleTexts().contains("阿杰"), Duration.ofSeconds(3)));
        int firstLine = lyricLine(driver);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("00:04"), Duration.ofSeconds(6)));
        assertTrue("the lyrics move on", lyricLine(driver) > firstLine);
        // an audio cover (resourceType 0) has no song check, so no 我也要唱; no device, so no shop entry
        assertEquals(View.GONE, driver.top().findViewById(R.id.go_challenge).getVisibility());
        assertEquals(View.GONE, driver.top().findViewById(R.id.playback_rlyt_buy).getVisibility());
    }
}
