package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;

import java.time.Duration;

import org.junit.Test;

/** The singing screen's control bar: 暂停 by the keys pauses the song and shows 播放 with its icon. */
public class SingPauseTest extends AppTest {
    @Test
    public void theControlBarPausesTheSongAndShowsThePlayIcon() {
        app();
        SettingsManager.getInstance().prefs.putBoolean("first_challenge", false); // sung before: no help picture
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://resource?id=k001")).setPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // skip the guide
        assertTrue(driver.report(), driver.settleUntil(() -> driver.visibleTexts().contains("暂停"), Duration.ofSeconds(12)));
        TextView pause = driver.top().findViewById(R.id.play_pause);
        for (int i = 0; i < 10 && driver.top().getCurrentFocus() != pause; i++) {
            driver.keyInRealTime(KeyEvent.KEYCODE_DPAD_RIGHT, () -> true, Duration.ZERO); // from K歌 it wraps to 暂停
        }
        assertTrue(driver.report(), driver.keyInRealTime(KeyEvent.KEYCODE_ENTER, () -> "播放".contentEquals(pause.getText()), Duration.ofSeconds(5)));
        assertFalse("the play icon is drawn", pause.getCompoundDrawables()[1].getBounds().isEmpty());
    }
}
