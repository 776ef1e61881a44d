package tv.pelbevex.migu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.music.MusicServer;
import tv.pelbevex.migu.activities.SubscribeActivity;

/**
 * Job 8: the player tips the ordering once and sets the 30-day reminder; ordering the ring tone with the SMS code
 * reaches the billing, which answers unpaid.
 */
public class OrderTest extends MusicTest {
    @Test
    public void playerTipsOnceAndTheOrderStaysUnpaid() {
        startSignedIn();
        long before = System.currentTimeMillis();
        click("热歌榜");
        await("喜欢这首歌？按“订购”可以下载或设为彩铃");
        ShadowAlarmManager.ScheduledAlarm reminder =
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30, TimeUnit.MILLISECONDS.toDays(reminder.getTriggerAtMs() - before));

        click("订购");
        onScreen(SubscribeActivity.class);
        click("获取验证码");
        driver.type(MusicServer.lastSmsCode());
        click("订购彩铃");
        await("订购未完成：没有支付");
    }
}
