package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** An old account (the server says its passport can be upgraded) is offered the upgrade when it signs in. */
public class AccountUpgradeTest extends AppTest {
    @Test
    public void anOldAccountIsUpgradedWithAPasswordAfterSigningIn() {
        AppDriver driver = LoginTest.openSignIn();
        LoginTest.keypad(driver, LoginTest.requestCode(driver, "13900139002")); // the catalogue's old account
        LoginTest.await(driver, () -> driver.visibleTexts().contains("确定"));
        driver.key(KeyEvent.KEYCODE_ENTER); // upgrade
        LoginTest.await(driver, () -> driver.top() instanceof UserAccountUpgradeActivity_);
        driver.type("abc123"); // the password, then again to confirm it
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.type("abc123");
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // SMS code
        LoginTest.await(driver, () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        driver.type(AppServer.lastSmsCode());
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 升级
        LoginTest.await(driver, () -> driver.visibleTexts().contains("账号已升级，可以用手机号13900139002登录"));
        driver.key(KeyEvent.KEYCODE_ENTER); // 确认: the sign-in page closes too
        LoginTest.await(driver, () -> driver.top() instanceof MainActivity_ && driver.visibleTexts().contains("阿杰"));
        assertFalse(driver.visibleTexts().contains("完成")); // the closed sign-in page's keypad is gone
    }
}
