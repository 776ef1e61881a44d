package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import org.junit.Test;

/** Another user's page, opened from the signed-in user's fans: follow, then unfollow. */
public class OtherUserTest extends AppTest {
    @Test
    public void aFansPageFollowsAndUnfollows() {
        AppDriver driver = LoginTest.signedIn();
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // fans and follows
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.visibleTexts().containsAll(java.util.Arrays.asList("我的粉丝 (1)", "晴天")));

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // the page starts on the fans tab, left of the follows tab, above the fans
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof OtherPagerActivity_
                && driver.visibleTexts().containsAll(java.util.Arrays.asList("晴天", "加关注")));

        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.visibleTexts().contains("已关注"));
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.visibleTexts().contains("加关注"));
    }
}
