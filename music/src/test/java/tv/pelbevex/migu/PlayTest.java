package tv.pelbevex.migu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import tv.pelbevex.migu.loginmanager.LoginActivityNew;
import tv.pelbevex.migu.newappui.activities.HomeStationMusicActivity;

import tv.pelbevex.migu.playback.AudioPlaybackService.PlaybackQuality;
import tv.pelbevex.migu.playback.MusicActivity;

/**
 * Job 3: a chart's tile plays its songs with their lyrics, a radio station its songs one after another, each for
 * its length; super quality sends a signed-in user without the VIP right to the karaoke app's pay screen, which runs
 * on the music app's resources.
 */
public class PlayTest extends MusicTest {
    @Test
    public void chartPlaysWithLyricsAndSuperQualityAsksForVip() throws Exception {
        startSignedIn();
        click("热歌榜");
        onScreen(MusicActivity.class);
        MMP player = MMP.getInstance();
        until("playing", () -> player.isPlaying() && player.getLyric() != null);
        assertTrue(player.getLyric().lines.size() > 1);
        assertEquals(player.getCurrentAudio().SONG_NAME, player.getLyric().songName);

        click("音质");
        await("无损音质").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(PlaybackQuality.SQ, player.getQuality());
        Intent pay = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.iflytek.aichang.tv.app.PayActivity_", pay.getComponent().getClassName());
        Activity payScreen = Robolectric.buildActivity(Class.forName(pay.getComponent().getClassName())
                .asSubclass(Activity.class), pay).setup().get();
        assertNotNull(payScreen.findViewById(com.iflytek.aichang.tv.R.id.pay_layout));
    }

    @Test
    public void aStationPlaysEachSongForItsLength() {
        start(null);
        click("电台");
        click("流行电台");
        onScreen(HomeStationMusicActivity.class);
        MMP player = MMP.getInstance();
        until("playing", () -> player.isPlaying() && player.getDuration() > 0);
        String first = player.getCurrentAudio().SONG_ID;
        driver.settle(Duration.ofMillis(player.getDuration() / 2));
        assertEquals(first, player.getCurrentAudio().SONG_ID);
        until("the next song", () -> !first.equals(player.getCurrentAudio().SONG_ID));
    }

    @Test
    public void aStationsQualityMenuKeepsTheFocusOnItsShownOptions() {
        start(null);
        click("电台");
        click("经典电台"); // not the station another test leaves playing
        onScreen(HomeStationMusicActivity.class);
        click("音质");
        await("标准音质");
        driver.step("DPAD_DOWN"); // from the quality playing, the last option
        View focused = null;
        for (View root : driver.windows()) {
            focused = root.findFocus() != null ? root.findFocus() : focused;
        }
        assertEquals("标准音质", ((TextView) focused).getText().toString());
    }

    @Test
    public void aSongStoppedByAnotherScreenPlaysAgainFromItsButton() {
        start(null);
        click("热歌榜");
        onScreen(MusicActivity.class);
        MMP player = MMP.getInstance();
        until("playing", player::isPlaying);
        click("背景"); // signed out: the sign-in page; leaving the player stops the song
        onScreen(LoginActivityNew.class);
        driver.step("BACK");
        onScreen(MusicActivity.class);
        click("播放");
        until("playing again", player::isPlaying);
    }
}
