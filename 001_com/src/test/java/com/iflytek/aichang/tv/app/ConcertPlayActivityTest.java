package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.mv.MvPlayConfig;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A VIP-only live concert opened from outside plays as the app's trial for a user without VIP; at the trial's end the
 * app asks for VIP: the sign-in page (a signed-in user's unpaid order and the con01 trial: BuyVipTest).
 */
public class ConcertPlayActivityTest extends AppTest {
    @Test
    public void aVipConcertPlaysItsTrialThenAsksForVip() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playConcertBack?uuid=con01"), ConcertPlayActivity.class);
        assertEquals(ConcertPlayActivity.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> "您可以试看5分钟，开通会员免费观看".equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10)));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the control bar, hidden in the trial, shows the concert and a live one's keys
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("正在直播：", "星河乐队 夏夜演唱会", "更多")));
        assertEquals(R.id.video_more, driver.focusedWindow().findFocus().getId());

        MvPlayConfig trial = MvPlayConfig.MvPlayConfigHolder.getInstance();
        // the trial clock starts when the stream plays; its end runs the app's VIP prompt (callback)
        assertTrue(driver.settleUntil(() -> trial.mode == MvPlayConfig.MODE_CONCERT && trial.callback != null,
                Duration.ofSeconds(10)));
        assertEquals(30 * 1000, trial.trialDuration); // the server config's trial time (playtime 30 s) replaces the 5 min

        trial.trialDuration = 3000; // the stand-in's stream (10 s) ends before the server's 30 s trial
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserCenterLoginActivity, Duration.ofSeconds(10)));
        assertEquals("直播仅允许试看一次，请购买VIP进行观看吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordedConcertsStreamListSwitchesTheStream() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playConcertBack?uuid=con02"), ConcertPlayActivity.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("列表"), Duration.ofSeconds(10)));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the bar, on 暂停
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // 列表: the concert's streams, the playing one focused
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("月光小路", "远方的风", "夏日晚风")));
        assertEquals(R.id.item_all, driver.focusedWindow().findFocus().getId());

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, ((ConcertPlayActivity) driver.top()).player.getCurrentIndex());
    }

    @Test
    public void aConcertLeftForAWhilePlaysAgainOnReturn() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playConcertBack?uuid=con02"), ConcertPlayActivity.class);
        ConcertPlayActivity concert = (ConcertPlayActivity) driver.top();
        assertTrue(driver.settleUntil(() -> concert.player != null && concert.player.isPlaying(), Duration.ofSeconds(10)));
        driver.start(new Intent(app(), HelpActivity_.class)); // another screen covers the concert, which stops
        assertFalse(concert.player.isPlaying());
        driver.key(KeyEvent.KEYCODE_BACK); // back on the concert
        assertTrue(driver.report(), driver.settleUntil(() -> concert.player.isPlaying(), Duration.ofSeconds(10)));
    }
}
