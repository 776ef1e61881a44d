package com.iflytek.aichang.tv;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command runs it. Starts the app server stand-in, points the base_url setting at it,
 * starts the app as Android would (Application, then the launcher intent or -Dintent=URI, with -Dextra.NAME=VALUE
 * extras), replays the steps -Dstep.1, -Dstep.2, ... to the focused window, reports after each step, and writes a PNG
 * of the screen (-Dpng=..., default target/start.png). -Ddevice=lushi starts with the karaoke device plugged in. Device
 * events are steps too, sent as the tests send them: plug, unplug (the karaoke device's USB microphone), mic:ID,CHANNEL
 * (a report of its buttons), bluetooth (a Bluetooth speaker takes the output), boot (BOOT_COMPLETED).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        boolean device = "lushi".equals(System.getProperty("device", ""));
        if (device) {
            LushiDevice.plugIn(); // the karaoke device plugged in before the app starts
        }
        Application app = app();
        if (device) {
            LushiDevice.installVendorApp(app);
        }
        AppDriver driver = new AppDriver(app);
        driver.run(AppDriver.startIntent(app, baseUrl), step -> deviceEvent(driver, step));
    }

    private static boolean deviceEvent(AppDriver driver, String step) {
        Application app = app();
        if (step.equals("plug")) {
            LushiDevice.plugIn();
            LushiDevice.installVendorApp(app);
            driver.broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        } else if (step.equals("unplug")) {
            LushiDevice.unplug(app);
            driver.broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        } else if (step.startsWith("mic:")) {
            try {
                LushiDevice.press(step.substring(4));
            } catch (NumberFormatException e) { // no report of two bytes: the run's usage error, not the app's
                throw new AppDriver.UnknownStep(step, "mic:ID,CHANNEL takes two numbers -128..127 (e.g. mic:0,2)");
            }
        } else if (step.equals("bluetooth")) {
            LushiDevice.outputTo(128);
            driver.broadcast(new Intent("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"));
        } else if (step.equals("boot")) {
            driver.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        } else {
            try {
                driver.step(step);
            } catch (AppDriver.UnknownStep e) { // the karaoke app takes device events too: the message says so
                throw new AppDriver.UnknownStep(step, "a key (DPAD_DOWN, ENTER, BACK or any KEYCODE_ name), text:TEXT, wait:MS"
                        + " or a device event (plug, unplug, mic:ID,CHANNEL, bluetooth, boot)");
            }
            return true;
        }
        driver.settle(Duration.ofMillis(1500));
        return true;
    }
}
