package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** Signing in from the Self tab: phone and SMS code typed on the sign-in screen's keypad. */
public class LoginTest extends AppTest {
    private static final String KEYS = "123456789";

    @Test
    public void signsInWithTheSmsCodeShowsTheUserOnTheSelfTabAndLogsOut() {
        AppDriver driver = openSignIn();
        keypad(driver, AppServer.testPhone()); // OK on the phone field asks for the code
        keypad(driver, AppServer.lastSmsCode()); // OK on the code field signs in
        assertEquals(MainActivity_.class, driver.top().getClass());
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("测试用户", "退出登录")));

        driver.key(KeyEvent.KEYCODE_ENTER); // 退出登录
        assertTrue(driver.visibleTexts().contains("是否退出登录？"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertFalse(driver.visibleTexts().contains("测试用户"));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongCodeShowsTheAppsErrorAndStaysSignedOut() {
        AppDriver driver = openSignIn();
        keypad(driver, AppServer.testPhone());
        String code = AppServer.lastSmsCode();
        keypad(driver, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** Signs the test user in from the Self tab; the driver is left on the Self tab, focus on 退出登录. */
    static AppDriver signedIn() {
        AppDriver driver = openSignIn();
        keypad(driver, AppServer.testPhone());
        keypad(driver, AppServer.lastSmsCode());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        return driver;
    }

    static AppDriver openSignIn() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER}) {
            driver.key(key);
        }
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
        return driver;
    }

    /** Types digits on the sign-in keypad (rows 1 2 3 / 4 5 6 / 7 8 9 / 0), starting on 1, then OK. */
    static void keypad(AppDriver driver, String digits) {
        int row = 0, col = 0;
        for (char c : digits.toCharArray()) {
            int at = c == '0' ? 9 : KEYS.indexOf(c);
            int toRow = at / 3, toCol = at % 3;
            if (toRow == 3) {
                col = move(driver, col, toCol, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
                row = move(driver, row, toRow, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
            } else {
                row = move(driver, row, toRow, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
                col = move(driver, col, toCol, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            driver.key(KeyEvent.KEYCODE_ENTER);
        }
        move(driver, row, 0, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        move(driver, col, 3, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // OK (下一步 / 完成)
    }

    private static int move(AppDriver driver, int from, int to, int less, int more) {
        for (int i = from; i < to; i++) {
            driver.key(more);
        }
        for (int i = from; i > to; i--) {
            driver.key(less);
        }
        return to;
    }
}
