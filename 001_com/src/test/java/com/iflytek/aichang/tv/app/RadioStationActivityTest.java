package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The radio: the kinds on the left; the kind chosen plays its songs, and its list opens on MENU. The CMS radio: a kind's
 * stations beside the kinds, reached by the keys.
 */
public class RadioStationActivityTest extends KtvTest {
    @Test
    public void aRadioKindPlaysItsList() {
        link("miguac://jumpToRadio"); // the guide skipped if it shows (once a run)
        assertTrue(until(() -> driver.top() instanceof RadioStationActivity_ && "流行电台".equals(focusedText()))); // the first kind

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // 经典电台: the catalogue's seven classics
        List<String> classics = Arrays.asList("老街", "回家的路", "春风十里", "山那边", "大河向东", "朋友的歌", "月下独白");
        TextView title = driver.top().findViewById(R.id.tv_title);
        assertTrue(driver.settleUntil(() -> MusicPlayer.getInstance().isServicePlaying()
                && classics.contains(title.getText().toString()), Duration.ofSeconds(15))); // a radio before may play on
        String playing = title.getText().toString();
        assertTrue(MusicPlayer.getInstance().isServicePlaying());
        assertEquals(playing, MusicPlayer.getInstance().getCurrentBean().songName);
        assertTrue(until(() -> driver.top().findViewById(R.id.loading).getVisibility() != View.VISIBLE)); // playing: no loading mark
        driver.key(KeyEvent.KEYCODE_ENTER); // OK on the kind: the focus stays on it, which plays on
        assertTrue(until(() -> "经典电台".equals(focusedText())));
        assertEquals(1, ((RadioStationActivity) driver.top()).currentKind);

        driver.key(KeyEvent.KEYCODE_MENU);
        assertEquals(RadioStationDetailActivity_.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(classics), Duration.ofSeconds(15)));
    }

    @Test
    public void aCmsRadioKindsStationsAreReached() {
        link("miguac://cmsRadio?id=cms_radio");
        assertTrue(until(() -> driver.top() instanceof CMSRadioStationActivity_ && "音乐电台".equals(focusedText())));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // 儿童电台: its station in the grid beside the kinds
        assertTrue(shows("儿歌电台"));
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // onto the station
        assertTrue(driver.top().findViewById(R.id.recycler).hasFocus());
    }

    private String focusedText() {
        View focus = driver.focusedWindow().findFocus();
        return focus instanceof TextView ? ((TextView) focus).getText().toString() : null;
    }
}
