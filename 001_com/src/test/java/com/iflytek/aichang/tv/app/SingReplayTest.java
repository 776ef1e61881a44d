package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Replay on the result screen: 回放 plays the kept recording (the m4a written from the microphone) with the song's lyrics. */
public class SingReplayTest extends AppTest {
    @Test
    public void replaysTheRecording() {
        AppDriver driver = SingTest.openSong("k001", new Voice());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(15)));
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // 返回 (no next song) stands left of 保存
        assertEquals(R.id.btn_next, driver.top().getCurrentFocus().getId());
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // 回放
        assertEquals(PlayBackAudioActivity.class, driver.top().getClass());
        PlayBackBaseActivity playing = (PlayBackBaseActivity) driver.top();
        assertTrue(driver.visibleTexts().toString(), driver.settleUntil(() -> driver.visibleTexts().contains("00:03"), Duration.ofSeconds(6)));
        assertTrue("the lyrics move on", ReflectionHelpers.<Integer>getField(playing.lyricsView.getController(), "currentLineIndex") > 0);

        assertEquals(R.id.play_pause, playing.getCurrentFocus().getId()); // the keys show on 暂停: OK pauses
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("播放", ((TextView) playing.findViewById(R.id.play_pause)).getText().toString());
    }
}
