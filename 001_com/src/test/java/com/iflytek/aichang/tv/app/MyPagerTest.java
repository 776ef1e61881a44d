package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.controller.LoginManager;

import org.junit.Test;

/** My page (MyPagerActivity; nothing in this version opens it, as nothing in the first commit did): the user, the logout. */
public class MyPagerTest extends AppTest {
    @Test
    public void showsTheSignedInUserAndLogsOut() {
        AppDriver driver = LoginTest.signedIn();
        driver.start(new Intent().setClassName(app(), MyPagerActivity.class.getName()));
        LoginTest.await(driver, () -> driver.top() instanceof MyPagerActivity && driver.visibleTexts().contains("测试用户"));
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // from the covers tab, where the page starts, to 退出登录
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.visibleTexts().contains("是否确认退出登录？"));
        driver.key(KeyEvent.KEYCODE_ENTER); // 确定, where the dialog starts
        LoginTest.await(driver, () -> !LoginManager.getInstance().isLoggedIn());
    }
}
