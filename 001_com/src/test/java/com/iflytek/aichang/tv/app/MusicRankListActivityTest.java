package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** The CMS rank page: its kinds of boards as tabs; the singer board lists the singers, a singer shows their songs. */
public class MusicRankListActivityTest extends AppTest {
    @Test
    public void theSingerBoardListsSingersAndASingerTheirSongs() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://cmsRankList?id=cms_rank"),
                MusicRankListActivity_.class);
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("歌曲榜", "歌手榜", "热歌榜")),
                Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_DPAD_UP); // the tabs
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 歌手榜
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // its board: 热门歌手
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingerListActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("热门歌手", "周远航", "林晓月")), Duration.ofSeconds(15)));

        driver.key(KeyEvent.KEYCODE_ENTER); // the hottest singer, the first of the grid
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MusicSingerDetailActivity_
                && driver.visibleTexts().containsAll(Arrays.asList("林晓月", "月光小路", "远方的风")), Duration.ofSeconds(15)));
    }
}
