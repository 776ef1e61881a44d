package com.iflytek.aichang.tv.app;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.aichang.tv.componet.PlayListManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The queue and the sung history (PlayListManager): add, remove, sing at once, sing again. */
public class WaitingAndHistoryTest extends KtvTest {
    private static final int R = KEYCODE_DPAD_RIGHT;

    /** Adds 老街 (found by LJ) to the queue, then opens the queue from its home tile. */
    private void queueASongAndOpenTheQueue() {
        home();
        keys(KEYCODE_DPAD_UP, KEYCODE_ENTER); // pick by initials
        keys(KEYCODE_DPAD_DOWN, R, R, R, R, R, KEYCODE_ENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_ENTER); // LJ
        assertTrue(shows("老街"));
        keys(R, R, R, KEYCODE_ENTER); // the add button of 老街
        keys(KEYCODE_BACK, R, R, KEYCODE_ENTER); // home, the queue tile
        assertTrue(opened(WaitingAndHistoryActivity_.class));
        assertEquals(WaitingAndHistoryActivity_.class, driver.top().getClass());
    }

    /** Back from the singing screen (here it closes by itself: the song cannot load without a device). */
    private void leaveTheSinging() {
        if (driver.top() instanceof OrdinaryChallengeActivity) {
            driver.top().finish();
        }
        assertTrue(until(() -> driver.top() instanceof WaitingAndHistoryActivity_));
    }

    @Test
    public void anAddedSongIsInTheQueueUntilRemoved() {
        queueASongAndOpenTheQueue();
        assertTrue(shows("已点（1）", "老街"));
        keys(KEYCODE_DPAD_DOWN, R, KEYCODE_ENTER); // its remove button
        assertTrue(shows("已点（0）", "您还没有点播任何歌曲！"));
        assertFalse(texts().contains("老街"));
    }

    @Test
    public void theQueueShowsAgainAfterTheHistoryPage() throws InterruptedException {
        queueASongAndOpenTheQueue();
        keys(R); // 已唱
        assertTrue(until(() -> "wah_rbtn_history".equals(focused())));
        driver.settle(Duration.ofSeconds(3)); // the page turn ends
        Thread.sleep(300); // the tabs turn one page per 300 ms of the wall clock
        keys(KEYCODE_DPAD_LEFT); // 已点 again: the page two off, dropped now, shares its fragment
        assertTrue(until(() -> "wah_rbtn_waiting".equals(focused())));
        driver.settle(Duration.ofSeconds(3));
        assertTrue(texts().toString(), texts().containsAll(List.of("已点（1）", "老街")));
        keys(KEYCODE_DPAD_DOWN, R, KEYCODE_ENTER); // its remove button: the queue is empty for the next test
        assertTrue(shows("已点（0）"));
    }

    @Test
    public void aQueuedSongIsSungAtOnceAndAgainFromTheHistory() {
        queueASongAndOpenTheQueue();
        keys(KEYCODE_DPAD_DOWN, KEYCODE_ENTER); // sing it now
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
        leaveTheSinging();
        assertTrue(shows("已点（0）", "已唱（1）"));
        keys(KEYCODE_BACK, KEYCODE_ENTER, R); // the queue again, its history page
        assertTrue(until(() -> "wah_rbtn_history".equals(focused()))); // the page turns once the pager settles
        keys(KEYCODE_DPAD_DOWN, R, KEYCODE_ENTER); // 老街's sing button
        assertTrue(until(() -> Collections.frequency(created, OrdinaryAudioChallengeActivity.class) == 2));
    }

    /** The sung history's own screen (HistoryActivity, an older screen that nothing in this version opens). */
    @Test
    public void theHistoryScreenListsASungSongAndAPickQueuesIt() {
        home();
        PlayListManager.getInstance().stopCurrent(); // a song that another test left current
        link("miguac://resource?id=k010"); // sings 老街
        assertTrue(opened(OrdinaryAudioChallengeActivity.class));
        if (driver.top() instanceof OrdinaryChallengeActivity) {
            driver.top().finish();
        }
        driver.start(new Intent().setClassName(app(), HistoryActivity.class.getName()));
        assertTrue(shows("老街"));
        assertEquals("history_listview", focused());
        keys(KEYCODE_ENTER); // the player is not running: the pick goes to the queue
        assertTrue(PlayListManager.getInstance().getSongList().stream().anyMatch(s -> "老街".equals(s.resourcename)));
    }
}
