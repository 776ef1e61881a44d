package com.iflytek.aichang.tv;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.time.Duration;

import com.iflytek.plugin.LushiDevice;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command runs it. Starts the app server stand-in, points the base_url setting at it,
 * starts the app as Android would (Application, then the launcher intent or -Dintent=URI), replays -Dkeys=K1,K2,... to the
 * focused window, reports after each step, and writes a PNG of the screen (-Dpng=..., default target/start.png).
 * -Ddevice=lushi starts with the karaoke device plugged in.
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
        String uri = System.getProperty("intent", "");
        Intent intent = uri.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        AppDriver driver = new AppDriver(app);
        driver.start(intent);
        driver.settle(Duration.ofSeconds(Long.getLong("startWait", 5)));
        System.out.println("== start: " + (uri.isEmpty() ? "launcher" : uri) + "\n" + driver.report());
        for (String step : System.getProperty("keys", "").split("[,\\s]+")) {
            if (!step.isEmpty()) {
                driver.step(step);
                System.out.println("== " + step + "\n" + driver.report());
            }
        }
        for (String outside : driver.outside) {
            System.out.println("== left the app: " + outside);
        }
        File png = new File(System.getProperty("png", "target/start.png"));
        driver.screenshot(png);
        System.out.println("== screen: " + png.getAbsolutePath());
    }
}
