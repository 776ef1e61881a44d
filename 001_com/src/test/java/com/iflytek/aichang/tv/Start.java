package com.iflytek.aichang.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Not a test: the README's start command runs it. Starts the app server stand-in, points the base_url setting at it,
 * starts the app as Android would (Application, then the launcher intent or -Dintent=URI), replays -Dkeys=K1,K2,... to the
 * focused window, reports after each step, and writes a PNG of the screen (-Dpng=..., default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        String baseUrl = startServer();
        if (baseUrl != null) {
            seedBaseUrl(baseUrl);
        }
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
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

    /** Starts the app server stand-in (stubs.server.AppServer) when the build has it; returns its base URL. */
    static String startServer() {
        try {
            Class<?> server = Class.forName("stubs.server.AppServer");
            return (String) server.getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the base_url setting (prefs "uerr_info") into the app's data folder before the Application starts. */
    static void seedBaseUrl(String baseUrl) throws Exception {
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("uerr_info.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"base_url\">" + baseUrl + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
    }

    static final String PACKAGE = "com.iflytek.aichang.tv";
}
