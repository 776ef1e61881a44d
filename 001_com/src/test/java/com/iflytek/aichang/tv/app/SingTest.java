package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.LushiDevice;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sing a catalogue song with the karaoke device plugged in: the resource link opens the singing screen, the lyrics
 * follow the accompaniment, the microphone (through the plug-in) is scored sentence by sentence, and the result
 * screen shows the total; singing again with a silent microphone scores less.
 */
public class SingTest extends AppTest {
    public static AppDriver openSong(String resourceNo, Voice voice) {
        LushiDevice.plugIn();
        ShadowAudioRecord.setSource(voice);
        AppDriver driver = new AppDriver(app());
        LushiDevice.installVendorApp(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://resource?id=" + resourceNo)).setPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER); // skip the guide
        assertTrue("the sound output's choice shows", driver.settleUntil(
                () -> driver.top() instanceof TmallSettingsActivity && driver.top().getCurrentFocus() != null,
                Duration.ofSeconds(10)));
        driver.key(KeyEvent.KEYCODE_ENTER); // the sound output the device offers
        return driver;
    }

    private static int lyricLine(AppDriver driver) {
        OrdinaryChallengeActivity singing = (OrdinaryChallengeActivity) driver.top();
        return ReflectionHelpers.getField(singing.getLyricsView().getController(), "currentLineIndex");
    }

    @Test
    public void singsScoresEachSentenceAndShowsTheTotal() {
        Voice voice = new Voice();
        AppDriver driver = openSong("k001", voice);
        assertEquals(OrdinaryAudioChallengeActivity.class, driver.top().getClass());
        int firstLine = lyricLine(driver);
        OrdinaryChallengeActivity singing = (OrdinaryChallengeActivity) driver.top();
        assertTrue("a sentence is scored", driver.settleUntil(() -> singing.lastSentenceScore > 0, Duration.ofSeconds(6)));
        assertTrue("the lyrics move on", driver.settleUntil(() -> lyricLine(driver) > firstLine + 1, Duration.ofSeconds(6)));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingResultActivity, Duration.ofSeconds(15)));
        SingResultActivity result = (SingResultActivity) driver.top();
        int sung = ReflectionHelpers.<com.iflytek.aichang.tv.model.CoverItem>getField(result, "coverItem").getmTotalScore();
        assertTrue(sung > 0);

        voice.hz = 0;
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // to re-sing
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_ENTER);
        // sung again, the screen names the song (the result screen stopped the song it handed on: no labels)
        assertTrue(driver.report(), driver.settleUntil(() -> driver.top() instanceof OrdinaryChallengeActivity && "月光小路".equals(
                ((TextView) driver.top().findViewById(R.id.current_song_name)).getText().toString()), Duration.ofSeconds(10)));
        SingResultActivity first = result;
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SingResultActivity && driver.top() != first, Duration.ofSeconds(20)));
        result = (SingResultActivity) driver.top();
        int silent = ReflectionHelpers.<com.iflytek.aichang.tv.model.CoverItem>getField(result, "coverItem").getmTotalScore();
        assertTrue(sung + " sung, " + silent + " silent", silent < sung);
    }
}
