package com.iflytek.aichang.tv;

import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.soloader.SoLoader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.server.AppServer;

/**
 * Base of the app's tests and of the Start runner: the app-server stand-in runs, the base_url setting (prefs "uerr_info")
 * points at it, and the app starts as Android would on a 1920x1080 TV, on first use of {@link #app()}.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class AppTest {
    static final String PACKAGE = "com.iflytek.aichang.tv";
    protected static String baseUrl;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void prepareApp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        if (baseUrl == null) {
            baseUrl = AppServer.start();
        }
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("uerr_info.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"base_url\">" + baseUrl + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
        // the network check's outside hosts (com.iflytek.network.NetCheckHosts) and dnsjava's resolver: this machine
        Files.write(prefs.resolve("net_check.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"ip_dyndns\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ip_cityjson\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ip_ipip\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ping\">" + baseUrl + "</string>\n"
                + "    <string name=\"resource_dns\">" + baseUrl + "</string>\n"
                + "    <string name=\"cdn_test\">" + baseUrl + "/media/song/k001/accompany.wav</string>\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("dns.server", "127.0.0.1");
        SoLoader.setInTestMode(); // no native libraries here: Fresco's SoLoader.init becomes a no-op
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
        ShadowChoreographer.setPaused(true); // frames (layout, animations) come as the clock advances, not all at once
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler kills the process
    }

    /** The app, created (and its onCreate run) on first use. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
