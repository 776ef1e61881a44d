package com.iflytek.ising.lushiplugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.challenge.recorder.KaraokeRecorder;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Karaoke through the device: the plug-in's controller is bound to the vendor's audio service, and the app's recorder
 * gets the microphone's PCM through the plug-in's shared-memory ring.
 */
public class KaraokeDeviceTest extends AppTest {
    @Test
    public void recordsTheMicrophoneThroughTheDevice() {
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(audio, offset, offset + size, (short) 1234);
                return size;
            }
        });
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.settle(Duration.ofSeconds(3)); // the start-up actions, the plug-in's among them, are done

        final AtomicInteger heard = new AtomicInteger();
        KaraokeRecorder recorder = new KaraokeRecorder();
        recorder.setMicrophoneDataListener((data, length) -> {
            for (int i = 0; i < length; i++) {
                if (data[i] == 1234) {
                    heard.incrementAndGet();
                }
            }
        });
        recorder.prepare();
        recorder.start();
        assertTrue("samples heard: " + heard.get(), driver.settleUntil(() -> heard.get() >= 48000 / 2, Duration.ofSeconds(3)));
        recorder.stop();
        recorder.release();
    }

    /**
     * The USB microphone unplugged while a song is sung: the app reloads the plug-in (its unload drops the vendor
     * controller) before it stops the song, and the song's reader thread must not read through the dropped controller
     * (an uncaught exception there closed every screen, the home and its USB receiver with it).
     */
    @Test
    public void unloadingThePluginEndsTheSongsReader() throws Exception {
        LushiDevice.plugIn();
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.settle(Duration.ofSeconds(3));
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            KaraokeRecorder recorder = new KaraokeRecorder();
            recorder.prepare();
            recorder.start();
            driver.settle(Duration.ofMillis(500));
            ComponentConfigManager.getInstance().releasePlugin();
            Thread.sleep(200); // the reader's passes, had it outlived the unload
            ComponentConfigManager.getInstance().initPlugin();
            recorder.stop();
            recorder.release();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash.get());
    }
}
