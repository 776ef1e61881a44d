package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.rallera.bus.ChannelBus;
import org.rallera.bus.Status;

import stubs.server.AppServer;

/** A phone on the LAN bus (the RalleRa stand-in) joins the TV's channel and asks for a song: the TV sings it and tells the phone. */
public class PhoneLinkTest extends AppTest {
    private ChannelBus phone;

    @After
    public void releasePhone() {
        if (phone != null) {
            phone.release();
        }
    }

    @Test
    public void songAskedForByAPhoneIsPlayed() {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        CopyOnWriteArrayList<String> fromTv = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<String> found = new CopyOnWriteArrayList<>();
        phone = new ChannelBus(new ChannelBus.Listener() {
            public void onFound(String channel) {
                found.add(channel);
            }
            public void onLost(String channel) {
            }
            public void onLeft(String channel) {
            }
            public void onMessage(String channel, String message) {
                fromTv.add(message);
            }
        });
        // the bus calls back on its own thread, maybe before phone is assigned: join from here
        driver.settleUntil(() -> !found.isEmpty(), Duration.ofSeconds(30));
        // the home screen's two links (RemoteCompanet's and TvCommandSender's) each host the TV's channel under its name at
        // the time (the set-top box's serial number may come in between)
        driver.settle(Duration.ofSeconds(2));
        String song = AppServer.songJson("k002");
        // the TV speaks on the last one still hosted (a channel hosted under an earlier name may be gone, and on a busy
        // machine the last may come late): the phone tries each channel found, the newest first, until the TV answers
        java.util.Set<String> tried = new java.util.HashSet<>();
        for (int round = 0; round < 3 && fromTv.isEmpty(); round++) {
            driver.settleUntil(() -> !tried.containsAll(found), Duration.ofSeconds(30));
            for (int i = found.size() - 1; i >= 0 && fromTv.isEmpty(); i--) {
                if (!tried.add(found.get(i)) || phone.join(found.get(i)) != Status.OK) {
                    continue;
                }
                phone.send("{\"cmd\":\"PlaySongDirectly\",\"device\":\"phone\",\"version\":\"1\",\"params\":"
                        + com.iflytek.utils.json.JsonUtils.toJson(song) + "}");
                driver.settleUntil(() -> fromTv.stream().anyMatch(m -> m.contains("\"currentPlay\":\"远方的风\"")), Duration.ofSeconds(60)); // the song loads on other threads: a loaded machine needs longer
            }
        }
        // the singing screen took the song up (mode 1: singing) and the TV tells the phone (TvStatus)
        assertTrue(fromTv.toString(), fromTv.stream().anyMatch(m -> m.contains("\"mode\":1,\"currentPlay\":\"远方的风\"")));
    }
}
