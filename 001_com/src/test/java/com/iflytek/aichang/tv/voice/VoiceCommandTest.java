/*
 * Calls the ASR listener held by AsrManager directly with a parsed command, as the TV's voice
 * service would, then checks the reply and the app's reaction. One test pauses a song on the
 * singing screen and checks the play/pause label and that the play time stops moving. The other
 * pauses music playing in the background and checks that the music service stops.
 */
package com.iflytek.aichang.tv.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.OrdinaryAudioChallengeActivity;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;

import java.time.Duration;

import org.junit.Test;

/** A voice command during singing: the TV's voice service says "pause", the singing screen pauses and the app answers "好的". */
public class VoiceCommandTest extends AppTest {
    @Test
    public void pausesTheSongOnVoiceCommand() {
        AppDriver driver = new AppDriver(app());
        // A miguac resource link opens the song. The three keys after it pass the launch screen
        // before the singing screen comes up.
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://resource?id=k001")).setPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.settle(Duration.ofSeconds(2));
        assertEquals(OrdinaryAudioChallengeActivity.class, driver.top().getClass());

        ASRCommandReturn reply = AsrManager.asrListener.onNLUResult("Pause", "/Pause", null, null);
        assertTrue(reply.mIsHandled);
        assertEquals("好的", reply.mSuccessMessage);
        // Half a second lets the pause take effect before the time is read. If the song still
        // played, the 3 s settle below would move the time on and the last assert would fail.
        driver.settle(Duration.ofMillis(500));
        TextView time = driver.top().findViewById(R.id.play_time);
        String paused = time.getText().toString();
        driver.settle(Duration.ofSeconds(3));
        assertEquals("播放", ((TextView) driver.top().findViewById(R.id.play_pause)).getText().toString());
        assertEquals(paused, time.getText().toString());
    }

    @Test
    public void pausesThePlayingMusicOnVoiceCommand() {
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://playSingleMp3?id=k001")).setPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        MusicPlayer player = MusicPlayer.getInstance();
        assertTrue(driver.settleUntil(player::isServicePlaying, Duration.ofSeconds(15)));

        // Here the second argument is empty, unlike the "/Pause" above, and the listener still
        // handles the command.
        ASRCommandReturn reply = AsrManager.asrListener.onNLUResult("Pause", "", null, null);
        assertTrue(reply.mIsHandled);
        driver.settle(Duration.ofSeconds(1));
        assertFalse(player.isServicePlaying());
    }
}
