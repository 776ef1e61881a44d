package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.componet.PlayListManager;

import java.time.Duration;

import org.junit.Test;

/**
 * A song all of whose resources are VIP-only (charge type "2"), asked for by a user without VIP or sing time: the
 * app's own check opens no singing screen, empties the queue and asks the user to sign in (to buy VIP after).
 */
public class SingVipTest extends AppTest {
    @Test
    public void aVipSongIsNotSungWithoutVip() {
        AppDriver driver = new AppDriver(app());
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://resource?id=k006")).setPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserCenterLoginActivity, Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(UserCenterLoginActivity.class, driver.top().getClass());
        assertEquals(0, PlayListManager.getInstance().getSize());
        assertNull(PlayListManager.getInstance().currentSong);
    }
}
