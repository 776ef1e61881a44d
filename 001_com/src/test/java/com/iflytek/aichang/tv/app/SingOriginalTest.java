package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The original/accompaniment switch while singing: the control bar's 原唱 button puts the original singer's track on, and back. */
public class SingOriginalTest extends AppTest {
    private static boolean original(AppDriver driver) {
        return ReflectionHelpers.callInstanceMethod(driver.top(), "isOriginalSoundPlaying");
    }

    @Test
    public void theControlBarSwitchesToTheOriginalAndBack() {
        LushiDevice.plugIn(); // before the app starts: it picks its plug-in once, at start
        app();
        SettingsManager.getInstance().prefs.putBoolean("first_challenge", false); // sung before: no help picture
        AppDriver driver = SingTest.openSong("k001", new Voice());
        // ready: the control bar slides in, focus on K歌; 原唱 is further left
        assertTrue(driver.report(), driver.settleUntil(() -> driver.visibleTexts().contains("评分"), Duration.ofSeconds(12)));
        assertFalse(original(driver));
        for (int i = 0; i < 10 && !(driver.top().getCurrentFocus() instanceof TextView
                && "原唱".contentEquals(((TextView) driver.top().getCurrentFocus()).getText())); i++) {
            driver.keyInRealTime(KeyEvent.KEYCODE_DPAD_LEFT, () -> true, Duration.ZERO); // quick presses: the song is 10 s
        }
        // 原唱, then back: each switch is waited for in real time, not in 1.5 s key steps of the song's 10 s clock
        assertTrue(driver.report(), driver.keyInRealTime(KeyEvent.KEYCODE_ENTER, () -> original(driver), Duration.ofSeconds(5)));
        assertTrue(driver.visibleTexts().contains("伴奏"));
        assertTrue(driver.report(), driver.keyInRealTime(KeyEvent.KEYCODE_ENTER, () -> !original(driver), Duration.ofSeconds(5)));
        assertTrue(driver.visibleTexts().contains("原唱"));
    }
}
