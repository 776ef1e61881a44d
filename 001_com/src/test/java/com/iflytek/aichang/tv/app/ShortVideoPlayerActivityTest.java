package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Video ring tones: a kind's tones beside the player, its first free tone plays; a VIP tone is refused without VIP. */
public class ShortVideoPlayerActivityTest extends AppTest {
    @Test
    public void theFirstFreeTonePlaysAndAVipToneAsksForVip() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("destActivity", ShortVideoPlayerActivity.class.getName());
        AppDriver driver = OutsideJump.open(app(), intent, ShortVideoPlayerActivity.class);
        ShortVideoPlayerPresenter player = (ShortVideoPlayerPresenter) ((ShortVideoPlayerActivity) driver.top()).presenter;
        assertTrue(driver.settleUntil(() -> player.isPlaying() && "追光的人".equals(player.getTone().toneName),
                Duration.ofSeconds(15)));
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("热门 MV", "经典 MV", "追光的人", "星光长夜")));

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // the player
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // the tones
        for (int i = 0; i < 6; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // down to the seventh: 星光长夜, for VIP only
        }
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserCenterLoginActivity, Duration.ofSeconds(15)));
        assertEquals("该资源需购买VIP才能观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upFromThePlayerReachesTheExplainButton() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("destActivity", ShortVideoPlayerActivity.class.getName());
        AppDriver driver = OutsideJump.open(app(), intent, ShortVideoPlayerActivity.class);
        ShortVideoPlayerPresenter player = (ShortVideoPlayerPresenter) ((ShortVideoPlayerActivity) driver.top()).presenter;
        assertTrue(driver.settleUntil(player::isPlaying, Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // the player
        assertEquals(R.id.group_player, driver.focusedWindow().findFocus().getId());
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // 视频彩铃说明, above it
        assertEquals(R.id.video_ring_explain_button, driver.focusedWindow().findFocus().getId());
    }
}
