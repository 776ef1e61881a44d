package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import stubs.server.AppServer;

/** Campaigns: a karaoke contest's detail from its link, and the lottery wheel from the tip that a sign-in shows. */
public class CampaignTest extends AppTest {
    @Test
    public void aContestLinkOpensItsDetailAndEnrolmentNeedsTheKaraokeDevice() {
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://activity?id=act01")));
        if (driver.top() instanceof TVMainActivity) { // the guide shows until the app has started once
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.key(KeyEvent.KEYCODE_ENTER); // 跳过
        }
        LoginTest.await(driver, () -> driver.top() instanceof ActDetailActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("校园好声音", "星河之歌", "阿杰", "手机端报名")));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the tabs stand in a column
        assertEquals(R.id.act_newest_upload, driver.top().getCurrentFocus().getId());
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT); // from 热门作品, where the page starts, to 手机端报名
        assertEquals(R.id.act_action, driver.top().getCurrentFocus().getId());

        driver.key(KeyEvent.KEYCODE_ENTER); // enrol: this TV has no karaoke device, the app offers its phone app
        LoginTest.await(driver, () -> ((FragmentActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("UnsupportedJoinActivityDialogFragment") != null);
    }

    @Test
    public void aSignInOpensTheLotteryTipWhichLeadsToTheWheelWhichDraws() {
        AppDriver driver = LoginTest.signedIn(); // the sign-in's lottery entry: its tip's pictures are fetched
        driver.key(KeyEvent.KEYCODE_ENTER); // 退出登录
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> !LoginManager.getInstance().isLoggedIn());
        driver.key(KeyEvent.KEYCODE_ENTER); // 登录: with the pictures at hand, the next sign-in shows the tip
        LoginTest.keypad(driver, LoginTest.requestCode(driver));
        LoginTest.await(driver, () -> driver.top() instanceof LotteryTipActivity_);

        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof LotteryActivity_
                && driver.visibleTexts().contains("您还有1次抽奖机会") && driver.top().getCurrentFocus() != null);

        // draw: the wheel spins until the reply, timed by the wall clock, stops it; then it lands on a prize, or on none
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the buttons beside the wheel, and back to the draw
        assertEquals(R.id.lottery_act_login, driver.top().getCurrentFocus().getId());
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.lottery_begin_btn, driver.top().getCurrentFocus().getId());
        LotteryActivity lottery = (LotteryActivity) driver.top();
        assertTrue(driver.keyInRealTime(KeyEvent.KEYCODE_ENTER, () -> lottery.procResult != null, Duration.ofSeconds(15)));
        LoginTest.await(driver, () -> driver.visibleTexts().stream().anyMatch(t -> t.startsWith("恭喜您获得"))
                || driver.visibleTexts().contains("您的抽奖机会已用完"));
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("tvChannelActivityProc")));
        assertFalse("the prize panel shows one state", driver.visibleTexts().contains("放弃"));
    }
}
