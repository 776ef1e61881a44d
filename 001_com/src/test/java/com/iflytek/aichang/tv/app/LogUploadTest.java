/*
 * Drives the settings screen's log upload through its states and checks the uploader singleton
 * against the stub server's call log.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.helper.log.LogUploader;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubs.server.AppServer;

/**
 * The log upload of the settings screen: the first press collects the device log (logcat, the stand-in in
 * stubs/bin on the PATH, which follows the log Robolectric writes to target/logcat.txt), the second zips and
 * uploads it to the server's BASE/do_file.
 */
public class LogUploadTest extends AppTest {

    @Test
    public void logIsCollectedThenZippedAndUploaded() throws Exception {
        // Appending, with autoflush on, lets the logcat follower read each line as soon as it is
        // written.
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/logcat.txt", true), true);
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // These keys skip the guide on the first start.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        // The settings screen is opened directly by intent, not through the home tabs.
        driver.start(new Intent(app(), SettingsActivity_.class));
        // DOWN, RIGHT, RIGHT reach the log entry; ENTER there starts collecting.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(LogUploader.LogState.Collect, LogUploader.getInstance().state);
        assertTrue(driver.visibleTexts().toString().contains("请及时操作重现错误现象"));
        // A second ENTER ends collecting and starts the zip and upload, after which the uploader
        // returns to Init.
        driver.key(KeyEvent.KEYCODE_ENTER);
        // zip and upload
        driver.settleUntil(() -> LogUploader.getInstance().state == LogUploader.LogState.Init, Duration.ofSeconds(60));

        // The stub server records each call as its method name followed by a space.
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("apkLogFileReport ")));
        // The wait's result is not checked above, so a timeout shows up here.
        assertEquals(LogUploader.LogState.Init, LogUploader.getInstance().state);
    }

    /**
     * The uploader is a singleton, so any settings activity it keeps as a listener would outlive
     * the screen.
     */
    @Test
    public void aSettingsScreenLeftIsNoLongerHeldByTheUploader() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        // start returns the started activity, so it can be checked after BACK destroys it.
        Activity settings = driver.start(new Intent(app(), SettingsActivity_.class));
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(settings.isDestroyed());
        assertFalse(LogUploader.getInstance().listeners.contains(settings));
    }
}
