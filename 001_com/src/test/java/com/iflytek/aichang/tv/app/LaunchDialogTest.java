/*
 * Publishes a launch poster on the stub server before the app starts, then starts the app from the
 * launcher and skips the guide. The poster activity must come up over the home screen, and ENTER
 * on it must open the song list its page settings name. Both steps wait up to 30 s, since the
 * server answers on other threads.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import stubs.server.AppServer;

/** The operator's launch poster (page "launchPage") shows over the home screen; pressing it opens what it names. */
public class LaunchDialogTest extends AppTest {

    @After
    public void withdrawPoster() {
        // Published pages are static state in AppServer, so clearing the page after each test
        // keeps the poster from showing over the home screen in later tests.
        AppServer.publishPage("launchPage", null, null, null);
    }

    @Test
    public void launchPosterOpensItsSongList() {
        // The poster names its target by simple class name, with the column c_new; the last
        // assertion expects that column's title on the list.
        AppServer.publishPage("launchPage", "launch", "SongListDetailActivity_", Map.of("columnno", "c_new", "pagePosterUrl", "1"));
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // DOWN, DOWN, ENTER skip the guide, as KtvTest.start does, but here without first checking
        // which activity is on top.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.settleUntil(() -> driver.top() instanceof LaunchDialogActivity_, Duration.ofSeconds(30));
        assertEquals(LaunchDialogActivity_.class, driver.top().getClass());

        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.settleUntil(() -> driver.top() instanceof SongListDetailActivity_, Duration.ofSeconds(30));
        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        // The visible texts serve as the failure message, so a failed run shows what the screen
        // held.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("新歌榜"));
    }
}
