/*
 * Starts the lushi device, the vendor app and the app, and a boot broadcast starts the mic
 * service. Each LushiDevice.press queues a 4-byte report that the Buttons shadow hands to the
 * service's bulk reads. The test then waits for the top activity to show the white microphone's
 * plug-in picture, and for a volume toast.
 */
package com.norlavo.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The USB microphones' buttons: the app's mic service (started at boot) polls the lushi microphone and turns its
 * reports into the app's mic events (the white microphone's plug-in picture) and volume tips.
 */
public class MicButtonsTest extends AppTest {
    @Test
    public void reportsTheMicrophoneButtons() {
        LushiDevice.plugIn();
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The mic service starts at boot, and the settle gives it time to start polling.
        driver.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        driver.settle(Duration.ofSeconds(2));

        // The queued bytes are {0, 0, 0, 2}, which is mic A on.
        LushiDevice.press("0,2");
        assertTrue(driver.settleUntil(() -> ReflectionHelpers.getField(driver.top(), "micImageView") != null, Duration.ofSeconds(3)));
        ImageView shown = ReflectionHelpers.getField(driver.top(), "micImageView");
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(R.drawable.mic_white_plugin, shadowOf(shown.getDrawable()).getCreatedFromResId());

        // The volume report, mic A at volume 3, must surface as the white microphone's volume
        // toast reading 3.
        LushiDevice.press("2,35");
        assertTrue(driver.settleUntil(() -> "白色麦克风音量：3".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(3)));
    }
}
