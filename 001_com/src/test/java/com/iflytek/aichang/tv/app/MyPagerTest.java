package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My page (MyPagerActivity, opened by name: destActivity or the launch poster): the user, its four tabs, the logout. */
public class MyPagerTest extends AppTest {
    @Test
    public void showsTheSignedInUserAndLogsOut() {
        AppDriver driver = LoginTest.signedIn();
        driver.start(new Intent().setClassName(app(), MyPagerActivity.class.getName()));
        LoginTest.await(driver, () -> driver.top() instanceof MyPagerActivity && driver.visibleTexts().contains("测试用户"));
        for (int i = 0; i < 3; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // from the covers tab, where the page starts, down the tabs to 报名
        }
        View act = driver.top().getCurrentFocus();
        assertEquals(R.id.my_act_layout, act.getId());
        assertTrue(act.getGlobalVisibleRect(new Rect())); // on the screen
        for (int i = 0; i < 4; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_UP); // up the tabs to 退出登录
        }
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.visibleTexts().contains("是否确认退出登录？"));
        driver.key(KeyEvent.KEYCODE_ENTER); // 确定, where the dialog starts
        LoginTest.await(driver, () -> !LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void joinKeyOfTheContestsTabOpensTheActivityZone() {
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent().setClassName(app(), MyPagerActivity.class.getName()));
        for (int i = 0; i < 3; i++) {
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // down the tabs to 报名
        }
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 去报名
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof ActZoneActivity_ && driver.visibleTexts().contains("校园好声音"));
    }
}
