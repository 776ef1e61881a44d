package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The radio: the kinds on the left; the kind chosen plays its songs, and its list opens on MENU. */
public class RadioStationActivityTest extends AppTest {
    @Test
    public void aRadioKindPlaysItsList() {
        AppDriver driver = OutsideJump.open(app(), OutsideJump.link(app(), "miguac://jumpToRadio"), RadioStationActivity_.class);
        assertEquals(RadioStationActivity_.class, driver.top().getClass());

        driver.key(KeyEvent.KEYCODE_DPAD_DOWN); // 经典电台: the catalogue's seven classics
        List<String> classics = Arrays.asList("老街", "回家的路", "春风十里", "山那边", "大河向东", "朋友的歌", "月下独白");
        assertTrue(driver.settleUntil(() -> MusicPlayer.getInstance().isServicePlaying(), Duration.ofSeconds(15)));
        String playing = ((TextView) driver.top().findViewById(R.id.tv_title)).getText().toString();
        assertTrue(playing, classics.contains(playing));
        assertTrue(MusicPlayer.getInstance().isServicePlaying());
        assertEquals(playing, MusicPlayer.getInstance().getCurrentBean().songName);

        driver.key(KeyEvent.KEYCODE_MENU);
        assertEquals(RadioStationDetailActivity_.class, driver.top().getClass());
        assertTrue(driver.settleUntil(() -> driver.visibleTexts().containsAll(classics), Duration.ofSeconds(15)));
    }
}
