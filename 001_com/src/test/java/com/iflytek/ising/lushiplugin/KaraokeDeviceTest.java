package com.iflytek.ising.lushiplugin;

import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.challenge.recorder.KaraokeRecorder;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Karaoke through the device: the plug-in's controller is bound to the vendor's audio service, and the app's recorder
 * gets the microphone's PCM through the plug-in's shared-memory ring.
 */
@Config(shadows = LushiDevice.Audio.class)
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
}
