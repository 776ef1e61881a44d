package com.iflytek.ising.lushiplugin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.OrdinaryAudioChallengeActivity;
import com.iflytek.aichang.tv.app.SingTest;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The karaoke device re-plugged while a song is sung (a run's first song: a class of its own). */
public class KaraokeDeviceReplugTest extends AppTest {
    /**
     * The device unplugged and plugged in again mid-song (the descriptors the device handed over collected before, as
     * in a song's time): the song starts again on the device and is heard in real time, its first sentence (sung from
     * 00:01 to 00:03) not scored before it is sung. A new controller that could not map the device's read region took
     * the whole microphone ring at each pass, and the song was scored whole within two seconds.
     */
    @Test
    public void songStartedAgainAfterARePlugIsHeardInRealTime() throws Exception {
        AppDriver driver = SingTest.openSong("k001", new Voice());
        driver.settle(Duration.ofSeconds(1));
        collect();
        LushiDevice.unplug(app());
        driver.broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        driver.settle(Duration.ofMillis(1500));
        LushiDevice.plugIn();
        LushiDevice.installVendorApp(app());
        Activity unplugged = driver.top();
        driver.broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof OrdinaryAudioChallengeActivity && driver.top() != unplugged,
                Duration.ofSeconds(4)));
        Activity again = driver.top();
        TextView time = again.findViewById(R.id.play_time);
        assertTrue("a sentence is scored", driver.settleUntil(
                () -> ReflectionHelpers.<Integer>getField(again, "lastSentenceScore") > 0, Duration.ofSeconds(8)));
        assertTrue("the first sentence scored at " + time.getText(), time.getText().toString().compareTo("00:01") >= 0);
    }

    /** As in a song's time, the collector takes what the app dropped and runs its finalizers. */
    private static void collect() throws InterruptedException {
        CountDownLatch finalized = new CountDownLatch(1);
        new Object() {
            @Override
            protected void finalize() {
                finalized.countDown();
            }
        };
        for (int i = 0; i < 100 && finalized.getCount() > 0; i++) {
            System.gc();
            System.runFinalization();
            finalized.await(100, TimeUnit.MILLISECONDS);
        }
        System.runFinalization();
    }
}
