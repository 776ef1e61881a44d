/*
 * Stand-in for the phone-link relay (the Netty server the app's netty.NettyClient connects to, named by tvCreateConnect
 * as nettyHost/nettyPort) and for the phone's H5 link page. The TV connects by socket and sends its connection info
 * (JSON with uuidtv) as its first line, then one JSON message a line; the phone's page, opened from the TV's QR code
 * (BASE/h5/connect?tv=<uuidtv>), sends its commands by POST BASE/h5/cmd?tv=<uuidtv> (one JSON command, the form the
 * phone app sends on the LAN bus) and reads what the TV said by GET BASE/h5/messages?tv=<uuidtv>. Without tv= these
 * go to the TV that connected last; BASE/h5/connect.png is the QR picture of that page (the config's mobileurl).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class H5Relay {
    private final AppServer server;
    private final ServerSocket socket;
    /** The TVs connected, by uuidtv, and the lines each sent for its phone. */
    private final Map<String, Writer> tvs = new HashMap<>();
    private final Map<String, List<String>> said = new HashMap<>();
    private String lastTv;

    H5Relay(AppServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread accept = new Thread(this::accept, "h5-relay");
        accept.setDaemon(true);
        accept.start();
    }

    /** The QR picture of the phone's link page, as the config hands it to the TV. */
    String qrUrl() {
        return server.base + "/h5/connect.png";
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket tv = socket.accept();
                Thread reader = new Thread(() -> serveTv(tv), "h5-relay-tv");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveTv(Socket tv) {
        String id = null;
        try (Socket s = tv) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            String line = in.readLine();
            if (line == null) {
                return;
            }
            JsonObject info = JsonParser.parseString(line).getAsJsonObject();
            id = info.has("uuidtv") ? info.get("uuidtv").getAsString() : null;
            if (id == null) {
                return;
            }
            synchronized (this) {
                tvs.put(id, out);
                said.put(id, new ArrayList<>());
                lastTv = id;
            }
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    said.get(id).add(line);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the TV went away, or sent no connection info
        } finally {
            if (id != null) {
                synchronized (this) {
                    tvs.remove(id);
                }
            }
        }
    }

    /** GET /h5/connect?tv=, POST /h5/cmd?tv=, GET /h5/messages?tv=, GET /h5/connect.png */
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String tv = AppServer.query(ex.getRequestURI()).get("tv");
        if (tv == null) {
            synchronized (this) {
                tv = lastTv;
            }
        }
        if (path.equals("/h5/connect.png")) {
            AppServer.send(ex, 200, "image/png", Media.qr(server.base + "/h5/connect", 400), false);
        } else if (path.equals("/h5/cmd") && "POST".equals(ex.getRequestMethod())) {
            String cmd = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' ');
            Writer out;
            synchronized (this) {
                out = tvs.get(tv);
            }
            if (out == null) {
                AppServer.send(ex, 404, "text/plain", "tv not connected".getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            synchronized (out) {
                out.write(cmd + "\n");
                out.flush();
            }
            AppServer.send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8), false);
        } else if (path.equals("/h5/messages")) {
            List<String> lines;
            synchronized (this) {
                lines = new ArrayList<>(said.getOrDefault(tv, new ArrayList<>()));
            }
            AppServer.send(ex, 200, "application/json; charset=utf-8",
                    ("[" + String.join(",", lines) + "]").getBytes(StandardCharsets.UTF_8), false);
        } else if (path.equals("/h5/connect")) {
            AppServer.send(ex, 200, "text/html; charset=utf-8", page(tv).getBytes(StandardCharsets.UTF_8), false);
        } else {
            AppServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /** The phone's page: the catalogue's songs, each a button that asks the TV to sing it now. */
    private String page(String tv) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>点歌</title>"
                + "<script>function cmd(c){var x=new XMLHttpRequest();x.open('POST','" + server.base + "/h5/cmd"
                + (tv == null ? "" : "?tv=" + tv) + "');x.send(JSON.stringify(c));}</script></head><body>");
        for (Catalogue.Song s : server.catalogue.songs) {
            String song = server.gson.toJson(server.catalogue.songResource(s));
            html.append("<button onclick='cmd({cmd:\"PlaySongDirectly\",device:\"h5\",version:\"1\",params:")
                    .append(server.gson.toJson(song).replace("'", "&#39;")).append("})'>").append(s.name).append("</button>");
        }
        return html.append("</body></html>").toString();
    }
}
