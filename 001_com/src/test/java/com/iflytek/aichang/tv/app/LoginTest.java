package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.UserCenter;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** Signing in from the Self tab or a paid song: phone and SMS code typed on the sign-in screen's keypad. */
public class LoginTest extends AppTest {
    private static final String KEYS = "123456789";

    @Test
    public void signsInWithTheSmsCodeShowsTheUserOnTheSelfTabAndLogsOut() {
        AppDriver driver = openSignIn();
        keypad(driver, requestCode(driver)); // OK on the code field signs in
        await(driver, () -> driver.top() instanceof MainActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("测试用户", "退出登录")));

        driver.key(KeyEvent.KEYCODE_ENTER); // 退出登录
        assertTrue(driver.visibleTexts().contains("是否退出登录？"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        await(driver, () -> !driver.visibleTexts().contains("测试用户"));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void signedInThroughAPaidSongTheSelfTabShowsTheLevel() {
        UserCenter.getInstance().release(); // as in a new process: an earlier test's sign-in screens listen no more,
        LoginManager.getInstance().level = null; // and its level is gone
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://column?id=c_vip&backtomain=1")).setPackage(app().getPackageName()));
        for (int key : driver.top() instanceof TVMainActivity ? new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_ENTER} : new int[0]) {
            driver.key(key); // the guide (until the app has started once) skipped
        }
        await(driver, () -> driver.visibleTexts().contains("夜空中的灯")); // 会员专区
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER); // a paid song asks for sign-in
        keypad(driver, requestCode(driver));
        await(driver, () -> LoginManager.getInstance().isLoggedIn() && !(driver.top() instanceof UserCenterLoginActivity));
        for (int i = 0; i < 4 && !(driver.top() instanceof MainActivity_); i++) {
            driver.key(KeyEvent.KEYCODE_BACK); // the pay page (and a lottery prompt, from the second sign-in on), 会员专区
        }
        await(driver, () -> driver.top() instanceof MainActivity_);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 我的
        await(driver, () -> driver.visibleTexts().containsAll(Arrays.asList("测试用户", "头衔 新人", "经验值 300", "LV3", "LV4")));
    }

    @Test
    public void aWrongCodeShowsTheAppsErrorAndStaysSignedOut() {
        AppDriver driver = openSignIn();
        String code = requestCode(driver);
        keypad(driver, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        await(driver, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** Signs the test user in from the Self tab; the driver is left on the Self tab, focus on 退出登录. */
    static AppDriver signedIn() {
        AppDriver driver = openSignIn();
        keypad(driver, requestCode(driver));
        await(driver, () -> LoginManager.getInstance().isLoggedIn() && driver.top() instanceof MainActivity_);
        return driver;
    }

    /** Types the test phone on the sign-in keypad, OK asks for a code; returns the code the server sent. */
    static String requestCode(AppDriver driver) {
        return requestCode(driver, AppServer.testPhone());
    }

    static String requestCode(AppDriver driver, String phone) {
        keypad(driver, phone);
        await(driver, () -> "已发送验证码，请查看手机".equals(ShadowToast.getTextOfLatestToast()));
        return AppServer.lastSmsCode();
    }

    /**
     * Lets the app run until the condition holds (the server answers in real time), failing after 15 s; then runs what the
     * app posted meanwhile (a page often moves its focus in a posted task), so that the next key finds the page settled.
     */
    static void await(AppDriver driver, BooleanSupplier condition) {
        assertTrue("still waiting: " + driver.report(), driver.settleUntil(condition, Duration.ofSeconds(15)));
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Types digits on the sign-in keypad (rows 1 2 3 / 4 5 6 / 7 8 9 / 删除 0 清空, OK the tall key at their right), starting on
     * 1, then OK. Waits first until the page is ready: a field has the page's focus and the keypad shows with its focus on 1.
     */
    static void keypad(AppDriver driver, String digits) {
        await(driver, () -> {
            View window = driver.focusedWindow();
            View key = window == null ? null : window.findFocus();
            View field = driver.top().getCurrentFocus();
            return field != null && (field.getId() == R.id.ed_enterphone || field.getId() == R.id.ed_entercode)
                    && key != null && "1".equals(key.getTag());
        });
        int row = 0, col = 0;
        for (char c : digits.toCharArray()) {
            int at = c == '0' ? 10 : KEYS.indexOf(c);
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
