package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.model.ActInfo;

import org.junit.Test;

/** A contest's song list (ActSongListActivity, an older screen that nothing in this version opens): its first page. */
public class ActSongListTest extends AppTest {
    @Test
    public void theContestsSongsShowWithTheFirstFocused() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Two DPAD_DOWN presses and ENTER reach the guide's skip button, so the home screen is on
        // top before the contest screen opens.
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // 跳过
        ActInfo contest = new ActInfo();
        contest.songlistid = "c_act";
        ActivityManager2.getInstance().activityInfo = contest;
        ActivityManager2.setDialogVisible(true); // in the contest's flow, as its enrolment sets it

        driver.start(new Intent().setClassName(app(), ActSongListActivity.class.getName()));
        LoginTest.await(driver, () -> driver.visibleTexts().contains("晴天日记"));
        ListView list = driver.top().findViewById(R.id.history_listview);
        assertTrue(list.hasFocus() && list.getSelectedItemPosition() == 0);
    }
}
