package com.iflytek.msc;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Song search by voice: the home screen's voice button opens the song chooser listening through the device's
 * microphone; the speech service (stand-in) understands the song's name, and the chooser lists that song.
 */
public class VoiceSearchTest extends AppTest {
    @Test
    public void findsTheSongThatWasSaid() {
        System.setProperty("stubs.msc.said", "月光小路");
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(new Voice());
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // skip the guide
        driver.key(KeyEvent.KEYCODE_ENTER); // the sound output
        driver.top().findViewById(R.id.menu_yuyin).requestFocus();
        driver.key(KeyEvent.KEYCODE_ENTER); // voice: the chooser listens
        driver.settle(Duration.ofSeconds(1));
        driver.key(KeyEvent.KEYCODE_ENTER); // done speaking
        assertTrue(driver.visibleTexts().toString(), driver.settleUntil(() -> driver.visibleTexts().contains("共找到1首歌曲"), Duration.ofSeconds(3)));
        assertTrue(driver.visibleTexts().contains("月光小路"));
    }
}
