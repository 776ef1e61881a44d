package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.mv.MvPlayConfig;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A VIP-only live concert opened from outside plays as the app's trial for a user without VIP. */
public class ConcertPlayActivityTest extends AppTest {
    @Test
    public void aVipConcertOpensWithItsTrial() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://playConcertBack?uuid=con01"), ConcertPlayActivity.class);
        assertEquals(ConcertPlayActivity.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().contains("星河乐队 夏夜演唱会"), Duration.ofSeconds(10)));
        assertEquals("您可以试看5分钟，开通会员免费观看", ShadowToast.getTextOfLatestToast());

        MvPlayConfig trial = MvPlayConfig.MvPlayConfigHolder.getInstance();
        // the trial clock starts when the stream plays; its end runs the app's VIP prompt (callback)
        assertTrue(driver.settleUntil(() -> trial.mode == MvPlayConfig.MODE_CONCERT && trial.callback != null,
                Duration.ofSeconds(10)));
        assertEquals(30 * 1000, trial.trialDuration); // the server config's trial time (playtime 30 s) replaces the 5 min
    }
}
