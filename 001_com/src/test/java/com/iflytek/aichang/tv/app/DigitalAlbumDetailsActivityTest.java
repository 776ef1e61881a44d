/*
 * Opens the app by a launch intent whose destActivity and albumId extras name
 * DigitalAlbumDetailsActivity and album 105. It then waits for the album's name, price and songs.
 * With no user signed in, focus on the buy button shows 请先登录, and ENTER there opens the sign-in
 * screen.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** A digital album opened from outside: its price and songs; buying it needs a signed-in user first. */
public class DigitalAlbumDetailsActivityTest extends AppTest {
    @Test
    public void aDigitalAlbumShowsItsSongsAndBuyingAsksToSignIn() {
        AppDriver driver = OutsideJump.open(app(), app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("destActivity", DigitalAlbumDetailsActivity.class.getName()).putExtra("albumId", "105"),
                DigitalAlbumDetailsActivity.class);
        assertEquals(DigitalAlbumDetailsActivity.class, driver.top().getClass());
        // The details arrive from the server, so the test settles repeatedly for up to 15 seconds
        // instead of checking once.
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("山那边", "¥0.1", "大河向东", "朋友的歌",
                "远山的呼唤")), Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // from the songs to the buy button
        assertEquals(R.id.as_immediate_support, driver.focusedWindow().findFocus().getId());
        assertTrue(driver.visibleTexts().contains("请先登录"));
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
    }
}
