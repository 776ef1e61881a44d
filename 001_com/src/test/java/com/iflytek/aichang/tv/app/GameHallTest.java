package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * A home tile the operator points at the game hall (action jumpToGame): the game hall SDK, set up at start, finds
 * its app not installed and the app says so.
 */
public class GameHallTest extends AppTest {

    @After
    public void withdrawPage() {
        AppServer.publishPage("SettingFragment_", null, null, null);
    }

    @Test
    public void gameTileAsksForTheGameHallApp() {
        AppServer.publishPage("SettingFragment_", "setting_tuijian_iv", "",
                Map.of("action_music", "jumpToGame", "id", "g01"));
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 设置
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // the first tile
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the operator's tile
        String tile = driver.report();
        driver.key(KeyEvent.KEYCODE_ENTER);
        driver.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(10));
        assertEquals(tile, "应用正在安装中", ShadowToast.getTextOfLatestToast());
    }
}
