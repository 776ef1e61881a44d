package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.componet.AccessUserComponent;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.rallera.bus.ChannelBus;
import org.rallera.bus.Status;

/** The singing screen's song keypad (SongRecordKtvFragment), with the karaoke device: a search typed on it. */
public class SingKeypadTest extends AppTest {
    /** A phone on the LAN bus comes online while the keypad shows a search: the search's result stays. */
    @Test
    public void aPhoneComingOnlineLeavesTheSearchShown() {
        CopyOnWriteArrayList<String> found = new CopyOnWriteArrayList<>();
        ChannelBus phone = new ChannelBus(new ChannelBus.Listener() {
            public void onFound(String channel) {
                found.add(channel);
            }
            public void onLost(String channel) {
            }
            public void onLeft(String channel) {
            }
            public void onMessage(String channel, String message) {
            }
        });
        try {
            AppDriver driver = SingTest.openSong("k001", new Voice()); // the 10 s song: the keys below fit in it
            String tv = ReqBaseParamManager.getInstanceAndUpdate().getRalleraChannelName();
            assertTrue(found.toString(), found.contains(tv));
            assertEquals(Status.OK, phone.join(tv));
            driver.key(KeyEvent.KEYCODE_ENTER); // closes the help picture
            driver.key(KeyEvent.KEYCODE_ENTER); // K歌: the keypad beside the phone's QR code
            driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.key(KeyEvent.KEYCODE_ENTER); // 2: A B C
            driver.key(KeyEvent.KEYCODE_ENTER); // A
            assertTrue(driver.visibleTexts().contains("没有找到相关结果"));
            phone.send("{\"cmd\":\"online\",\"device\":\"phone\",\"version\":\"1\",\"userinfo\":{\"accountid\":\"u1\",\"nickname\":\"小明\"}}");
            assertTrue(driver.settleUntil(() -> AccessUserComponent.getInstance().getAccessUserSize() > 0, Duration.ofSeconds(1)));
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("没有找到相关结果"));
        } finally {
            phone.release();
        }
    }
}
