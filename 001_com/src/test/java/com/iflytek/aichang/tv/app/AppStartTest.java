package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import org.junit.Test;

/** The app starts as Android starts it: the launcher's guide, then the home screen with its four tabs and its exit dialog. */
public class AppStartTest extends AppTest {
    @Test
    public void startsToTheHomeScreenAndAsksBeforeLeaving() {
        AppDriver driver = new AppDriver(app());
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertTrue(driver.start(launch) instanceof TVMainActivity);

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 跳过: skip the guide
        assertEquals(MainActivity_.class, driver.top().getClass());
        assertTrue(driver.visibleTexts().containsAll(java.util.Arrays.asList("K歌", "广场", "我的", "设置")));

        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.visibleTexts().contains("您是否确定退出？"));
        assertEquals(MainActivity_.class, driver.top().getClass());
    }
}
