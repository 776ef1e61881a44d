package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.model.SongEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * The play gate of a paid song (chargeType "2", as the play list checks it): a signed-out user is asked to sign in;
 * once signed in without VIP or sing time, the app asks for the remaining time and then offers VIP.
 */
public class VipGateTest extends AppTest {
    @Test
    public void aPaidSongAsksForSignInThenForVip() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        SongEntity paid = new SongEntity();
        paid.resourceno = "k006";
        paid.resourcename = "夜空中的灯";
        paid.chargeType = "2";

        assertTrue(LoginManager.getInstance().checkVipPermission(driver.top(), 0, paid)); // playing stops
        LoginTest.await(driver, () -> driver.top() instanceof UserCenterLoginActivity);
        assertEquals("该资源为付费资源，请登录后进行播放", ShadowToast.getTextOfLatestToast());

        LoginTest.keypad(driver, LoginTest.requestCode(driver));
        LoginTest.await(driver, () -> driver.top() instanceof PayActivity_);
        assertTrue(AppServer.calls().stream().anyMatch(c -> c.startsWith("ksongTimeRemainService")));
        assertFalse(VipTimeManager.getInstance().hasTimeLeft());
    }
}
