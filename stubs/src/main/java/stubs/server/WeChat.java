/*
 * Stand-in for the WeChat web sign-in that the app server's page BASE/tv/login/wxLoginQR drives: the QR page, the
 * OAuth access_token and userinfo GETs (WeChatLoginGetTokenRequest / WeChatLoginGetUserInfoRequest) and the final
 * sign-in whose reply the page hands to the app's loginResult. A QR code counts as scanned only after a test calls
 * AppServer.scanWeChatQr(); the scanning account is the catalogue's test user.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import static stubs.server.Catalogue.map;

/** The WeChat sign-in pages and calls. */
final class WeChat {

    private static final Random random = new Random();

    private WeChat() {
    }

    static void serve(AppServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = AppServer.query(ex.getRequestURI());
        Object reply;
        synchronized (server) {
            switch (path) {
                case "/tv/login/wxLoginQR":
                    String state = Long.toHexString(random.nextLong());
                    server.state.wxStates.put(state, "");
                    AppServer.send(ex, 200, "text/html; charset=utf-8", page(server, state).getBytes(StandardCharsets.UTF_8), false);
                    return;
                case "/tv/login/wxState":
                    String code = server.state.wxStates.get(q.get("state"));
                    reply = code == null || code.isEmpty() ? map() : map("code", code);
                    break;
                case "/sns/oauth2/access_token":
                    // Only the code is checked here: appid, secret and grant_type are ignored,
                    // unlike WeChat, which rejects the exchange unless a valid appid and secret
                    // come with it.
                    String ucid = server.state.wxCodes.remove(String.valueOf(q.get("code")));
                    if (ucid == null) {
                        reply = map("errcode", 40029, "errmsg", "invalid code");
                    } else {
                        String token = Long.toHexString(random.nextLong());
                        // Tokens stay in wxTokens and keep working for as long as the server runs,
                        // although the reply says expires_in 7200; WeChat stops accepting an
                        // access_token after that time.
                        server.state.wxTokens.put(token, ucid);
                        // The refresh_token is random and never stored, and no refresh path is
                        // served (it falls to the 404 case), unlike WeChat, which exchanges a
                        // refresh_token for a new access_token.
                        reply = map("access_token", token, "expires_in", 7200, "refresh_token", Long.toHexString(random.nextLong()),
                                "openid", "wx-" + ucid, "scope", "snsapi_login", "unionid", "union-" + ucid);
                    }
                    break;
                case "/sns/userinfo":
                    String owner = server.state.wxTokens.get(String.valueOf(q.get("access_token")));
                    if (owner == null || !("wx-" + owner).equals(q.get("openid"))) {
                        reply = map("errcode", 40001, "errmsg", "invalid credential");
                    } else {
                        Catalogue.User u = server.catalogue.user(owner);
                        reply = map("openid", "wx-" + owner, "nickname", u.nickname, "sex", Integer.parseInt(u.gender),
                                "headimgurl", server.catalogue.pic("user-" + owner, 200, 200), "unionid", "union-" + owner);
                    }
                    break;
                case "/tv/login/wxLogin":
                    AppServer.send(ex, 200, "application/json", Wire.ascii(server.gson.toJson(login(server, ex)))
                            .getBytes(StandardCharsets.US_ASCII), false);
                    return;
                default:
                    AppServer.send(ex, 404, "text/plain", new byte[0], false);
                    return;
            }
        }
        AppServer.send(ex, 200, "application/json", Wire.ascii(server.gson.toJson(reply)).getBytes(StandardCharsets.US_ASCII), false);
    }

    /** Marks every QR code on show as scanned by the test user; returns how many there were. */
    static int scan(AppServer server) {
        String ucid = server.catalogue.userByPhone(server.catalogue.testPhone).ucid;
        int n = 0;
        for (Map.Entry<String, String> e : server.state.wxStates.entrySet()) {
            if (e.getValue().isEmpty()) {
                String code = Long.toHexString(random.nextLong());
                server.state.wxCodes.put(code, ucid);
                e.setValue(code);
                n++;
            }
        }
        return n;
    }

    /** The ResponseEntity JSON (RawData: GetUserInfoResult) for the WeChat user the page posts. */
    private static Map<String, Object> login(AppServer server, HttpExchange ex) throws IOException {
        String salt = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> reply = map("Status", 200, "Message", "", "Salt", salt);
        try {
            JsonObject user = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String openid = user.get("openid").getAsString();
            Catalogue.User u = openid.startsWith("wx-") ? server.catalogue.user(openid.substring(3)) : null;
            if (u == null) {
                reply.put("Status", -300);
                reply.put("Message", "用户不存在");
                return reply;
            }
            String token = server.state.openSession(u.ucid);
            Object result = map("userinfo", server.catalogue.userInfo(u, server.state), "token", token, "code", 0);
            reply.put("RawData", Wire.encrypt(Wire.ascii(server.gson.toJson(result)), salt, server.eKey));
        } catch (Exception e) {
            reply.put("Status", 404);
            reply.put("Message", "bad user info");
        }
        return reply;
    }

    private static String page(AppServer server, String state) {
        String base = server.base;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>wx</title></head><body>"
                + "<img src=\"" + server.catalogue.pic("wx-qr-" + state, 300, 300) + "\">"
                + "<script>\n"
                + "var state='" + state + "';\n"
                + "function poll(){var x=new XMLHttpRequest();x.open('GET','" + base + "/tv/login/wxState?state='+state);"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code){"
                + "wxLogin.silentFetchWxInfo('" + base + "/sns/oauth2/access_token?grant_type=authorization_code&code='+r.code,"
                + "'" + base + "/sns/userinfo');}else{setTimeout(poll,1000);}};x.send();}\n"
                + "function silentLogin(user,param){var x=new XMLHttpRequest();x.open('POST','" + base + "/tv/login/wxLogin');"
                + "x.onload=function(){wxLogin.loginResult(x.responseText);};x.send(user);}\n"
                + "poll();\n</script></body></html>";
    }
}
