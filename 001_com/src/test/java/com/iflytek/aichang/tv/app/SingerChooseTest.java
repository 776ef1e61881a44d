package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.aichang.tv.http.UrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Finding a singer by initials, or on the hot singers' tab, and seeing their songs. */
public class SingerChooseTest extends KtvTest {
    private static final int R = KEYCODE_DPAD_RIGHT;

    @Test
    public void aSingerFoundByInitialsListsTheirSongs() {
        home();
        keys(KEYCODE_DPAD_UP, R, KEYCODE_ENTER); // the singers tile
        assertTrue(opened(SingerChooseActivity.class));
        assertEquals(SingerChooseActivity.class, driver.top().getClass());
        keys(KEYCODE_DPAD_DOWN, R, R, R, R, R, KEYCODE_ENTER); // L
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // X
        assertTrue(shows("LX", "共找到1位歌手", "林晓月"));
        keys(R, KEYCODE_ENTER);
        assertTrue(opened(SingerDetailActivity_.class));
        assertEquals(SingerDetailActivity_.class, driver.top().getClass());
        assertTrue(shows("林晓月", "歌曲 4首", "月光小路", "远方的风", "海边的信", "夏日晚风"));
        keys(KEYCODE_DPAD_DOWN, R, KEYCODE_ENTER); // the second song's sing button, by keys from where focus starts
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
    }

    @Test
    public void aSingerOfTheHotTabListsTheirSongs() {
        home();
        keys(KEYCODE_DPAD_UP, R, KEYCODE_ENTER); // the singers tile
        assertTrue(opened(SingerChooseActivity.class));
        assertTrue(shows("热门歌手", "林晓月"));
        keys(R, R, R, R, R, R, KEYCODE_ENTER); // across the keypad's first row into the tab's singers: the first
        assertTrue(opened(SingerDetailActivity_.class));
        assertTrue(shows("林晓月", "歌曲 4首"));
    }

    @Test
    public void aSearchClearedBeforeItsAnswerLeavesTheNextSearchWorking() {
        home();
        keys(KEYCODE_DPAD_UP, R, KEYCODE_ENTER); // the singers tile
        assertTrue(opened(SingerChooseActivity.class));
        SingerChooseActivity page = (SingerChooseActivity) driver.top();
        page.onKeypadText("L"); // typed, then cleared before the server answers: the answer finds the tabs back
        page.onKeypadText("");
        until(() -> !page.searchInProgress);
        page.onKeypadText("LX");
        assertTrue(shows("共找到1位歌手", "林晓月"));
    }

    @Test
    public void aLetterTypedBeforeTheLastAnswerSearchesTheWholeKeyword() {
        home();
        keys(KEYCODE_DPAD_UP, R, KEYCODE_ENTER); // the singers tile
        assertTrue(opened(SingerChooseActivity.class));
        SingerChooseActivity page = (SingerChooseActivity) driver.top();
        page.onKeypadText("L"); // L's answer (two singers) is still on its way when X is typed
        page.onKeypadText("LX");
        assertTrue(shows("共找到1位歌手", "林晓月"));
    }

    @Test
    public void aSearchWhoseFirstPageCannotReachTheServerShowsTheErrorTip() {
        home();
        keys(KEYCODE_DPAD_UP, R, KEYCODE_ENTER); // the singers tile
        assertTrue(opened(SingerChooseActivity.class));
        SingerChooseActivity page = (SingerChooseActivity) driver.top();
        assertTrue(shows("热门歌手"));
        String base = UrlConfig.getBaseUrl();
        UrlConfig.updateBaseUrl("http://127.0.0.1:1"); // the network fails: nothing answers there
        try {
            keys(KEYCODE_DPAD_DOWN, R, R, R, R, R, KEYCODE_ENTER); // L
            assertTrue(shows("网络异常，请稍后重试"));
        } finally {
            UrlConfig.updateBaseUrl(base);
        }
        assertEquals(View.GONE, page.searchLoading.getVisibility());
    }

    @Test
    public void aSingerSearchLinkListsTheSingerWithNoSpeechToast() {
        link("miguac://search?singer=zyh");
        assertTrue(opened(SingerChooseActivity.class));
        assertTrue(shows("zyh", "共找到1位歌手", "周远航"));
        assertFalse(ShadowToast.showedToast("您好像没有说话")); // nobody spoke: the link gave the initials
    }

    @Test
    public void aKindOpenedFromOutsideListsItsOwnSingers() {
        start(OutsideJump.action(app(), "jumpToKTVSingerChoose", "id", "clm_male")); // 男歌手
        assertTrue(opened(SingerChooseActivity.class));
        assertTrue(shows("男歌手", "周远航"));
        keys(R, R, R, R, R, R, KEYCODE_ENTER); // the kind's first singer
        assertTrue(opened(SingerDetailActivity_.class));
        assertTrue(shows("周远航"));
    }
}
