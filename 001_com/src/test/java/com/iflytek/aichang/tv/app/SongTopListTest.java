/*
 * Launches the app, gets past the launch screen to the home screen, then opens the hot-list screen
 * directly with only a title extra. It checks that a song from the server's list is shown, then
 * picks the song on the next row down. The pick has to leave the screen open and add that song to
 * the queue held by PlayListManager's single instance.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.componet.PlayListManager;

import org.junit.Test;

/** The hot-list tile of the built-in home config (SongTopListActivity, title only): the server's list; a pick queues it. */
public class SongTopListTest extends AppTest {

    @Test
    public void pickedSongGoesToTheQueue() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent().setClassName(app(), SongTopListActivity.class.getName()).putExtra("title_name", "热歌榜"));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("晴天日记"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // ENTER on the song one row down. The asserts below expect the screen to stay on top while
        // that song joins the queue.
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(SongTopListActivity.class, driver.top().getClass());
        assertTrue(PlayListManager.getInstance().getSongList().stream().anyMatch(s -> "星河之歌".equals(s.resourcename)));
    }
}
