package com.iflytek.aichang.tv.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.app.OrdinaryAudioChallengeActivity;
import com.iflytek.aichang.tv.app.SingTest;
import com.iflytek.plugin.LushiDevice;
import com.iflytek.plugin.PluginHolder;

import java.time.Duration;

import org.junit.Test;

/**
 * A Bluetooth speaker connected while singing on the karaoke device: the music stream leaves the built-in output, so
 * the app drops the device's plug-in for its own empty one and sings the song again.
 */
public class BluetoothReceiverTest extends AppTest {
    @Test
    public void aBluetoothSpeakerTakesTheOutputFromTheDevice() {
        AppDriver driver = SingTest.openSong("k001", new Voice());
        Activity singing = driver.top();
        assertEquals(OrdinaryAudioChallengeActivity.class, singing.getClass());
        assertEquals("lushi", PluginHolder.ProviderHolder.getProvider().getMetaString("Manufacturer"));

        LushiDevice.outputTo(128);
        driver.broadcast(new Intent("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof OrdinaryAudioChallengeActivity && driver.top() != singing,
                Duration.ofSeconds(4)));
        assertNull(PluginHolder.ProviderHolder.getProvider().getMetaString("Manufacturer"));
    }
}
