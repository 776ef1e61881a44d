package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.utils.json.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.server.AppServer;

/**
 * The phone link over the server (H5), the steps H5AddSongTest takes: signed in, the song keypad's phone button shows
 * the link's QR code and connects the TV to the relay; a phone's page then asks for a song, the TV sings it and tells
 * the phone. It runs no case of its own: a phone's PlaySongDirectly of the same song is PhoneLinkTest's (on the LAN bus,
 * to the same command handler).
 */
public abstract class H5PhoneLinkTest extends AppTest {
    /** Signed in, the TV opens the phone link and a phone's page sends the command with 远方的风: the TV sings it. */
    static AppDriver phoneSings(String command) {
        AppDriver driver = LoginTest.signedIn();
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("miguac://search?song=lj")));
        driver.key(KeyEvent.KEYCODE_DPAD_UP); // T9键盘
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 手机点歌
        driver.key(KeyEvent.KEYCODE_ENTER);
        LoginTest.await(driver, () -> driver.top() instanceof H5InteractiveConnectionActivity);
        LoginTest.await(driver, () -> http("POST", "/h5/cmd", command(command, "k002")).equals("ok")); // once the TV is on the relay
        assertTrue(driver.settleUntil(() -> http("GET", "/h5/messages", null).contains("\"mode\":1,\"currentPlay\":\"远方的风\""),
                Duration.ofSeconds(90)));
        return driver;
    }

    /** The phone page's command with a catalogue song. */
    static String command(String command, String song) {
        return "{\"cmd\":\"" + command + "\",\"device\":\"h5\",\"version\":\"1\",\"params\":"
                + JsonUtils.toJson(AppServer.songJson(song)) + "}";
    }

    static String http(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return e.toString();
        }
    }
}
