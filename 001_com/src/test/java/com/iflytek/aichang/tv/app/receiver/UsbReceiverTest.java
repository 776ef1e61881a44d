package com.iflytek.aichang.tv.app.receiver;

import static org.junit.Assert.assertEquals;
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
import com.iflytek.plugin.PluginHolder;

import java.time.Duration;

import org.junit.Test;

/**
 * A USB device plugged in while singing, with the karaoke device on the built-in output: the app keeps the device's
 * plug-in for the output, stops the song and sings it again from the start.
 */
public class UsbReceiverTest extends AppTest {
    @Test
    public void usbChangeRestartsTheSongOnThePlugin() {
        AppDriver driver = SingTest.openSong("k001", new Voice());
        driver.settle(Duration.ofSeconds(3));
        Activity singing = driver.top();
        assertEquals(OrdinaryAudioChallengeActivity.class, singing.getClass());

        driver.broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof OrdinaryAudioChallengeActivity && driver.top() != singing,
                Duration.ofSeconds(4)));
        assertEquals("lushi", PluginHolder.ProviderHolder.getProvider().getMetaString("Manufacturer"));
        TextView time = driver.top().findViewById(R.id.play_time);
        assertTrue("from the start", driver.settleUntil(() -> "00:01".equals(time.getText().toString()), Duration.ofSeconds(5)));
    }
}
