package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A subject of the H5 list opens its page in the web screen; the jsbridge:// call its button makes (a JavaScript
 * prompt, which Robolectric's WebView cannot run: the test makes it as the page's script would) opens the app screen
 * it names.
 */
public class WebPageTest extends AppTest {

    @Test
    public void pageLoadsAndItsBridgeCallOpensASongList() throws Exception {
        AppDriver driver = new AppDriver(app());
        driver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_ENTER);

        driver.start(new Intent(app(), H5ListActivity_.class)); // as a home widget configured for it
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("暑期 K 歌季"));
        driver.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(WebActivity_.class, driver.top().getClass());
        String page = baseUrl + "/h5/subject/?id=11";
        // The screen holds the SDK's WebView. getView() gives the platform WebView, whose
        // Robolectric shadow records loaded URLs and the chrome client.
        android.webkit.WebView web = ((com.tencent.smtt.sdk.WebView) driver.top().findViewById(R.id.web)).getView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("prompt\\('(jsbridge://[^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        // JsPromptResult needs a ResultReceiver. This proxy returns null for every call, so the
        // client confirming or cancelling the result has no effect.
        Object receiver = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {JsResult.ResultReceiver.class}, (proxy, method, args) -> null);
        // The test builds the result through ReflectionHelpers rather than calling its constructor
        // directly.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ClassParameter.from(JsResult.ResultReceiver.class, receiver));
        // True means the client took the prompt message as its own. The empty string is the
        // prompt's default value.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, page, call.group(1), "", result));
        // Waits up to 30 s, since the bridge call opens the named list's screen, which then loads
        // from the server.
        driver.settleUntil(() -> driver.visibleTexts().contains("热唱榜"), java.time.Duration.ofSeconds(30));

        assertEquals(SongListDetailActivity_.class, driver.top().getClass());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("热唱榜"));
    }
}
