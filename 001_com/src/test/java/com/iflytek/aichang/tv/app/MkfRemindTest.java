package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;

/**
 * The no-microphone reminder: with the karaoke device plugged in but no microphone on it, and microphones on sale
 * (the server's config), a song chosen to sing first opens the reminder; singing from there goes on to the song.
 */
public class MkfRemindTest extends AppTest {
    private static boolean isSingButton(View view) {
        return view != null && view.getId() == com.iflytek.aichang.tv.R.id.bt_right;
    }

    @Test
    public void aSongChosenWithoutAMicrophoneFirstOffersOne() {
        System.setProperty("stubs.puremic.mics", "0");
        System.setProperty("appserver.hasMike", "true");
        LushiDevice.plugIn();
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://search?song=lj")).setPackage(app().getPackageName()));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            driver.key(key); // the guide
        }
        assertTrue("the sound output's choice shows", driver.settleUntil(
                () -> driver.top() instanceof TmallSettingsActivity && driver.top().getCurrentFocus() != null,
                Duration.ofSeconds(10)));
        driver.key(KeyEvent.KEYCODE_ENTER); // the sound output the device offers
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof ChooseSongActivity_
                && driver.visibleTexts().contains("老街"), Duration.ofSeconds(20)));
        for (int i = 0; i < 8 && !isSingButton(driver.top().getCurrentFocus()); i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // from the keypad into the song's row, to its sing button
        }
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof MkfRemindActivity_, Duration.ofSeconds(10)));
        assertFalse(driver.top() instanceof OrdinaryAudioChallengeActivity);

        Activity remind = driver.top();
        remind.findViewById(com.iflytek.aichang.tv.R.id.mkf_remind_sing).performClick();
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof OrdinaryAudioChallengeActivity,
                Duration.ofSeconds(20)));
    }
}
