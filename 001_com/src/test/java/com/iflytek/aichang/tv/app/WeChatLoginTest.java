/*
 * Drives the WeChat QR sign-in against the stub server, with the test playing the page's script.
 * The test fetches the loaded page and has the server's phone scan the code. It pulls the state
 * token out of the page, swaps the token for an auth code, and calls the page's wxLogin bridge by
 * reflection. The app answers by loading a silentLogin script URL. The test posts that URL's first
 * argument to the server and hands the reply back to the bridge. The helpers below unquote a
 * JavaScript literal and make a plain GET or POST.
 */
package com.iflytek.aichang.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.iflytek.aichang.tv.AppDriver;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/**
 * The sign-in screen's WeChat QR page: Robolectric runs no page script, so this test does what the page's script does
 * (poll the scan, hand the code to the app's wxLogin bridge, post the user the app gives back, hand the reply to the
 * bridge); the app does the rest.
 */
public class WeChatLoginTest extends AppTest {
    @Test
    public void aScannedWeChatCodeSignsTheUserIn() throws Exception {
        AppDriver driver = LoginTest.openSignIn();
        WebView web = driver.top().findViewById(R.id.web);
        String page = http(shadowOf(web).getLastLoadedUrl(), null);
        assertEquals(1, AppServer.scanWeChatQr()); // the phone scans the code on show
        // The token sits in the page's script as var state='…'. The group stops at the first
        // closing quote.
        Matcher state = Pattern.compile("var state='([^']+)'").matcher(page);
        assertTrue(state.find());
        // Requested after the scan above. The code is the first "code" string value in the JSON
        // reply.
        Matcher code = Pattern.compile("\"code\":\"([^\"]+)\"").matcher(http(baseUrl + "/tv/login/wxState?state=" + state.group(1), null));
        assertTrue(code.find());

        Object bridge = shadowOf(web).getJavascriptInterface("wxLogin");
        // Called by reflection because the bridge is only known as Object here. The two arguments
        // are the token endpoint, carrying the code, and the user-info endpoint, both on the stub
        // server.
        bridge.getClass().getMethod("silentFetchWxInfo", String.class, String.class).invoke(bridge,
                baseUrl + "/sns/oauth2/access_token?grant_type=authorization_code&code=" + code.group(1), baseUrl + "/sns/userinfo");
        // The app answers by loading a javascript: URL that calls silentLogin, so the test polls
        // the last loaded URL until that call appears.
        LoginTest.await(driver, () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:silentLogin('"));
        String script = shadowOf(web).getLastLoadedUrl(); // javascript:silentLogin('user','param' )
        // Only the first quoted argument is posted. jsString reads up to its closing quote and
        // undoes its escapes.
        String reply = http(baseUrl + "/tv/login/wxLogin", jsString(script.substring("javascript:silentLogin('".length())));
        // loginResult gets the raw server reply, as the page's script would pass it.
        bridge.getClass().getMethod("loginResult", String.class).invoke(bridge, reply);
        LoginTest.await(driver, () -> driver.top() instanceof MainActivity_ && driver.visibleTexts().contains("测试用户"));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void theWeChatPageBridgeReloadsThePageOnAFailedLogin() {
        AppDriver driver = OutsideJump.open(app(), app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("destActivity", WeChatLoginActivity_.class.getName()), WeChatLoginActivity_.class);
        WebView web = driver.top().findViewById(R.id.web);
        WeChatLoginActivity.WebAppInterface bridge = (WeChatLoginActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("wxLogin");
        bridge.loginResult("{\"Status\":500,\"Message\":\"fail\"}"); // the page hands on a failed reply through its bridge
        LoginTest.await(driver, () -> "微信登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The JavaScript string literal at the start of s (its closing quote ends it). */
    private static String jsString(String s) {
        StringBuilder out = new StringBuilder();
        // Precondition: s holds an unescaped closing quote. Without one, charAt runs past the end
        // and throws.
        for (int i = 0; s.charAt(i) != '\''; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                char n = s.charAt(++i);
                if (n == 'u') {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    // Only \n and \r are mapped. Any other escaped char, such as \' or \\, stands
                    // for itself.
                    out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String http(String url, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Setting a body with setDoOutput turns the request into a POST. Without a body it stays a
        // GET.
        if (post != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the input stream sends the request. HttpURLConnection throws IOException here on
        // an error status, so a failed call fails the test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
