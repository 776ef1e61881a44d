package com.iflytek.msc;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Song search by voice: the home screen's voice button opens the song chooser listening through the device's
 * microphone; the speech service (stand-in) understands the song's name, and the chooser lists that song. The sign-in
 * page's voice key takes a phone number the same way.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the song search first: after another test's voice dialog in this JVM its microphone never reports ready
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

    @Test
    public void theSignInPagesVoiceDialogTypesThePhoneThatWasSaid() {
        System.setProperty("stubs.msc.said", "13800138000");
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(new Voice());
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_ENTER}) { // guide, sound output, the sign-in page
            driver.key(key);
        }
        driver.settle(Duration.ofSeconds(1));
        driver.key(KeyEvent.KEYCODE_ENTER); // the keypad's voice key: the dialog listens
        driver.settle(Duration.ofSeconds(1));
        driver.key(KeyEvent.KEYCODE_ENTER); // its button: done speaking
        assertTrue(driver.visibleTexts().toString(),
                driver.settleUntil(() -> driver.visibleTexts().contains("13800138000"), Duration.ofSeconds(3)));
    }
}
