package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.server.AppServer;

/**
 * A contest's enrolment with the karaoke device: signed in, 我要报名 and its phone enter the contest, a song sung and
 * saved (保存参赛) comes back to the one contest page, 我的报名 opens the entry.
 */
public class ContestEntryTest extends AppTest {
    @Test
    public void withTheKaraokeDeviceASignedInUserEntersAContestAndOpensTheEntry() {
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(new Voice());
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_ENTER}) { // skip the guide, the sound output
            driver.key(key);
        }
        String before = AppServer.lastSmsCode();
        assertTrue(LoginManager.getInstance().requestLoginCode(AppServer.testPhone()));
        LoginTest.await(driver, () -> AppServer.lastSmsCode() != null && !AppServer.lastSmsCode().equals(before));
        assertTrue(LoginManager.getInstance().checkLoginCode(AppServer.testPhone(), AppServer.lastSmsCode()));
        LoginTest.await(driver, () -> LoginManager.getInstance().isLoggedIn());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://activity?id=act01")).setPackage(app().getPackageName()));
        LoginTest.await(driver, () -> driver.top() instanceof ActDetailActivity_ && driver.visibleTexts().contains("我要报名"));
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_ENTER); // 我要报名: the phone to enter with
        LoginTest.await(driver, () -> driver.top() instanceof ActPhoneNumActivity);
        driver.top().findViewById(R.id.ok_btn).performClick();
        LoginTest.await(driver, () -> driver.top() instanceof SongListDetailActivity_ // entered: the contest's songs
                && driver.visibleTexts().contains("月光小路"));
        driver.key(KeyEvent.KEYCODE_ENTER); // the first song, sung and saved (保存参赛): back to the contest page
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(20)));
        driver.top().findViewById(R.id.btn_save_to_act).performClick();
        LoginTest.await(driver, () -> driver.top() instanceof ActDetailActivity_ && driver.visibleTexts().contains("我的报名"));
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof ActMineActivity
                && driver.visibleTexts().contains("手机:13800138000"));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.tab_mine_act_cover, driver.top().getCurrentFocus().getId());
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.key(KeyEvent.KEYCODE_BACK); // the one contest page goes: home
        assertTrue(driver.top() instanceof MainActivity_);
    }
}
