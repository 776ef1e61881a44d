/*
 * Stand-in for the app server's H5 pages (the subject pages the H5 list opens in the web screen): an HTML page per
 * catalogue subject, whose button calls the app through its jsbridge (a JavaScript prompt of
 * "jsbridge://<bridge class>/<method>?json=<json>", the form the app's JSWebChromeClient answers).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** GET /h5/subject/?id=N */
final class H5Pages {
    static final String BRIDGE = "com.iflytek.aichang.tv.jsbridge.Bridge";

    private H5Pages() {
    }

    static void serve(AppServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = AppServer.query(ex.getRequestURI());
        Catalogue.H5Subject subject = null;
        if (path.equals("/h5/subject/") || path.equals("/h5/subject")) {
            for (Catalogue.H5Column column : server.catalogue.h5Columns) {
                for (Catalogue.H5Subject s : column.subjects) {
                    if (String.valueOf(s.id).equals(q.get("id"))) {
                        subject = s;
                    }
                }
            }
        }
        if (subject == null) {
            AppServer.send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        AppServer.send(ex, 200, "text/html; charset=utf-8", page(server, subject).getBytes(StandardCharsets.UTF_8), false);
    }

    private static String page(AppServer server, Catalogue.H5Subject s) {
        Map<String, String> json = new LinkedHashMap<>(s.json);
        // picture links of the catalogue are paths on this server
        json.replaceAll((k, v) -> v.startsWith("/media/") ? server.catalogue.url(v) : v);
        String call = "jsbridge://" + BRIDGE + "/" + s.bridge + "?json="
                + URLEncoder.encode(server.gson.toJson(json), StandardCharsets.UTF_8).replace("+", "%20");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s.name + "</title></head><body>"
                + "<h1>" + s.name + "</h1><p>" + s.desc + "</p>"
                + "<img src=\"" + server.catalogue.pic("h5-" + s.id, 480, 270) + "\">"
                + "<button id=\"go\" onclick=\"prompt('" + call + "')\">" + s.button + "</button>"
                + "<script>document.getElementById('go').focus();</script></body></html>";
    }
}
