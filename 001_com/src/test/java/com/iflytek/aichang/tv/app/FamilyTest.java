package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.util.Arrays;

import org.junit.Test;

/** The family page from the Self tab: the signed-in member, with the member's covers as the server lists them. */
public class FamilyTest extends AppTest {
    @Test
    public void theFamilyPageShowsTheSignedInMemberAndTheirCovers() {
        AppDriver driver = LoginTest.signedIn();
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // family members
        driver.key(KeyEvent.KEYCODE_ENTER);
        // the test user has no covers on the server: the member's page says so once the server has answered
        LoginTest.await(driver, () -> driver.top() instanceof FamilyMemberActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("家庭成员（1）", "测试用户", "弱爆了，还没有保存过作品")));
        assertFalse(driver.visibleTexts().contains("登录"));
        int[] at = new int[2];
        driver.top().findViewById(R.id.tip_text).getLocationOnScreen(at);
        assertTrue("the one member's page stands in the pager, not a page above it", at[1] >= 0);
    }
}
