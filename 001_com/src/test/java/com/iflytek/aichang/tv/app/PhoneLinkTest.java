package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;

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
        // the phone looks for the TV's channel, named by the set-top box's id as the TV hosts it; the bus calls back on its
        // own thread, maybe before phone is assigned: join from here
        assertTrue(found.toString(), driver.settleUntil(() -> found.contains(tvChannel()), Duration.ofSeconds(30)));
        assertEquals(Status.OK, phone.join(tvChannel()));
        phone.send("{\"cmd\":\"PlaySongDirectly\",\"device\":\"phone\",\"version\":\"1\",\"params\":"
                + com.iflytek.utils.json.JsonUtils.toJson(AppServer.songJson("k002")) + "}");
        // the song loads on other threads: a loaded machine needs longer
        driver.settleUntil(() -> fromTv.stream().anyMatch(m -> m.contains("\"currentPlay\":\"远方的风\"")), Duration.ofSeconds(90));
        // the singing screen took the song up (mode 1: singing) and the TV tells the phone (TvStatus)
        assertTrue(fromTv.toString(), fromTv.stream().anyMatch(m -> m.contains("\"mode\":1,\"currentPlay\":\"远方的风\"")));
    }

    private static String tvChannel() {
        return ReqBaseParamManager.getInstanceAndUpdate().getRalleraChannelName();
    }
}
