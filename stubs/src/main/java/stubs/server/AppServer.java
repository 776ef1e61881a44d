/*
 * Stand-in for the app server (BuildConfig.BASE_URL, the "base_url" setting), which cannot be had: a small HTTP
 * server on 127.0.0.1 that speaks the app's own protocol (BASE/do, BASE/do_file, the WeChat sign-in calls) and
 * computes each answer from the request and the catalogue file. It answers no order as paid and no user as VIP.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app-server stand-in. {@link #start()} runs it and gives the base URL to put in the app's "base_url" setting;
 * tests read the SMS code it sent ({@link #lastSmsCode()}) and may mark an order paid ({@link #markOrderPaid}).
 */
public final class AppServer {

    /** The app's protocol key (OAuthHelper.E_KEY); setting "appserver.eKey" overrides it. */
    public static final String DEFAULT_E_KEY = "YOUR_E_KEY";
    /** The key the lyric files are ciphered with (the app's CipherUtil.key); setting "appserver.lyricKey" overrides it. */
    public static final String DEFAULT_LYRIC_KEY = "exmlLyricsKey";
    /** How far (seconds) a request's time may be from the server clock before its token is refused. */
    static final long TIME_WINDOW_SECONDS = 600;

    /** A service of the app's protocol: computes the Result of one call, or throws a {@link Failure}. */
    interface Service {
        Object answer(Call call);
    }

    /** An answer with the app's own error status (404 unknown id, -300 no such user or not signed in...). */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static AppServer running;

    final String eKey;
    final String lyricKey;
    final Catalogue catalogue;
    final State state;
    final Map<String, Service> services = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final File uploadDir;
    final String base;
    final H5Relay relay;
    private final HttpServer http;
    private final Front front;
    private final ExecutorService pool;
    private final Random random = new Random();

    private AppServer(int port) throws IOException {
        eKey = System.getProperty("appserver.eKey", DEFAULT_E_KEY);
        lyricKey = System.getProperty("appserver.lyricKey", DEFAULT_LYRIC_KEY);
        catalogue = Catalogue.load();
        state = new State(catalogue);
        uploadDir = Files.createTempDirectory("appserver-uploads").toFile();
        uploadDir.deleteOnExit();
        KtvServices.register(services);
        UserServices.register(services);
        PayServices.register(services);
        MusicServices.register(services);
        OtherServices.register(services);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // Started from a daemon thread, the server's dispatcher thread is a daemon too, so a run that never calls
        // stop() still ends.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        front = new Front(port, http.getAddress().getPort());
        base = "http://127.0.0.1:" + front.port();
        catalogue.base = base;
        relay = new H5Relay(this);
        // what the operator publishes, from settings: a new version, the launch poster ("JUMPTO?key=value&...")
        String update = System.getProperty("appserver.update", "");
        if (!update.isEmpty()) {
            state.update = new String[] {update, System.getProperty("appserver.updateNotes", "新版本"),
                    Boolean.getBoolean("appserver.updateForce") ? "2" : "1"};
        }
        String launch = System.getProperty("appserver.launchPage", "");
        if (!launch.isEmpty()) {
            int q = launch.indexOf('?');
            page("launchPage", "launch", q < 0 ? launch : launch.substring(0, q),
                    q < 0 ? Map.of() : query(URI.create("?" + launch.substring(q + 1))));
        }
    }

    // ---- the API for the Start runner and the tests ----

    /**
     * Starts the stand-in (once; later calls return the same one) on the port of setting "appserver.port", by default a
     * free one, and returns its base URL.
     */
    public static synchronized String start() {
        return start(Integer.getInteger("appserver.port", 0));
    }

    /** Starts the stand-in on the port (0: any free one) and returns its base URL, "http://127.0.0.1:PORT". */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new AppServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("app server stand-in", e);
            }
        }
        return running.base;
    }

    /** Stops the stand-in; the next start begins with fresh users, sessions and orders. */
    public static synchronized void stop() {
        if (running != null) {
            running.front.close();
            running.http.stop(0);
            running.relay.close();
            running.pool.shutdownNow();
            for (File f : running.state.uploads) {
                f.delete();
            }
            running.uploadDir.delete();
            running = null;
        }
    }

    /** The base URL, or null when it is not running. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.base;
    }

    /** The phone number of the catalogue's test user, who signs in by SMS code. */
    public static String testPhone() {
        return server().catalogue.testPhone;
    }

    /**
     * A new SMS code "sent" to the phone (both apps' sign-in): the code of setting "appserver.smsCode" when given, else
     * six random digits; it is written to the run's output, where the user reads it as from the phone.
     */
    public static String newSmsCode(String phone) {
        String code = System.getProperty("appserver.smsCode", "");
        if (code.isEmpty()) {
            code = String.format("%06d", new Random().nextInt(1000000));
        }
        System.out.println("== app server: SMS code " + code + " sent to " + phone);
        return code;
    }

    /** The last SMS code the stand-in "sent" (tvGetVerificationCode), or null. */
    public static String lastSmsCode() {
        AppServer s = server();
        synchronized (s) {
            return s.state.lastSmsCode;
        }
    }

    /** Marks an order paid, as a payment provider would; only a test's own call does this. */
    public static boolean markOrderPaid(String orderNo) {
        AppServer s = server();
        synchronized (s) {
            State.Order order = s.state.orders.get(orderNo);
            if (order == null) {
                return false;
            }
            order.paid = true;
            return true;
        }
    }

    /** Marks the WeChat QR codes on show as scanned by the test user's phone; returns how many there were. */
    public static int scanWeChatQr() {
        AppServer s = server();
        synchronized (s) {
            return WeChat.scan(s);
        }
    }

    /**
     * Publishes a newer app version (name like "2.2.000") with its notes, as the operator would (a test's call, or at
     * start the settings appserver.update, appserver.updateNotes, appserver.updateForce). From then on the config and version services offer it, and its package downloads from
     * BASE/media/apk/. {@code force} makes it a required update; a null version withdraws it.
     */
    public static void publishUpdate(String version, String notes, boolean force) {
        AppServer s = server();
        synchronized (s) {
            s.state.update = version == null ? null : new String[] {version, notes, force ? "2" : "1"};
        }
    }

    /**
     * Publishes a page of one widget, as the operator would (e.g. "launchPage", the launch poster: widget "launch");
     * a test's call, or at start setting appserver.launchPage. tvGetPageSetInfoService then answers it; a null jumpTo withdraws it
     * (the catalogue's own page of that name is served again).
     */
    public static void publishPage(String page, String widget, String jumpTo, Map<String, String> para) {
        AppServer s = server();
        synchronized (s) {
            s.page(page, widget, jumpTo, para);
        }
    }

    private void page(String page, String widget, String jumpTo, Map<String, String> para) {
        catalogue.pages.removeIf(p -> p.page.equals(page));
        if (jumpTo == null) { // withdrawn: the catalogue's own page, if it has one, is served again
            Catalogue.Page own = Catalogue.first(Catalogue.load().pages, p -> p.page.equals(page));
            if (own != null) {
                catalogue.pages.add(own);
            }
        } else {
            Catalogue.Widget w = new Catalogue.Widget();
            w.name = widget;
            w.jumpTo = jumpTo;
            w.para = para;
            Catalogue.Page p = new Catalogue.Page();
            p.page = page;
            p.widgets = new ArrayList<>(List.of(w));
            catalogue.pages.add(p);
        }
    }

    /** A catalogue song as the server hands it to clients (the phone app of the phone link asks for songs too), as JSON. */
    public static String songJson(String id) {
        AppServer s = server();
        Catalogue.Song song = s.catalogue.song(id);
        return song == null ? null : s.gson.toJson(s.catalogue.songResource(song));
    }

    /** The order numbers created so far, oldest first. */
    public static List<String> orders() {
        AppServer s = server();
        synchronized (s) {
            return new ArrayList<>(s.state.orders.keySet());
        }
    }

    /** The services called so far with their data, one "service json" line each (reports included). */
    public static List<String> calls() {
        AppServer s = server();
        synchronized (s) {
            return new ArrayList<>(s.state.reports);
        }
    }

    private static synchronized AppServer server() {
        if (running == null) {
            throw new IllegalStateException("AppServer is not started");
        }
        return running;
    }

    /** Runs the stand-in alone: java stubs.server.AppServer [port]. */
    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server stand-in on " + url + " (test phone " + testPhone() + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/do")) {
                call(ex, false);
            } else if (path.endsWith("/do_file")) {
                call(ex, true);
            } else if (path.startsWith("/media/")) {
                MediaHost.serve(this, ex);
            } else if (path.startsWith("/h5/connect") || path.equals("/h5/cmd") || path.equals("/h5/messages")) {
                relay.serve(ex);
            } else if (path.startsWith("/h5/")) {
                H5Pages.serve(this, ex);
            } else if (path.equals("/ip")) {
                // what the public-IP services the network check asks answer: the caller's address, as text
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress()
                        .getBytes(StandardCharsets.UTF_8), false);
            } else if (path.startsWith("/sns/") || path.startsWith("/tv/login/")) {
                WeChat.serve(this, ex);
            } else if (path.equals("/ip")) {
                // the public-IP service of the network check (settings "net_check" ip_*): the caller's address
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress()
                        .getBytes(StandardCharsets.US_ASCII), false);
            } else if (!stubs.server.music.MusicServer.handle(ex)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), false);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            ex.close();
        }
    }

    /** One call of the app's protocol: check the token, decrypt the data, answer the service, encrypt the reply. */
    private void call(HttpExchange ex, boolean upload) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0], false);
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding")).contains("gzip")) {
            body = Wire.gunzip(body);
        }
        Map<String, Wire.Part> form = Wire.form(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String service = text(form, "service");
        String salt = text(form, "salt");
        String version = text(form, "version");
        String time = text(form, "time");
        String data = text(form, "data");
        String token = text(form, "token");
        if (service == null || salt == null || version == null || time == null || data == null || token == null) {
            send(ex, 400, "text/plain", "missing auth parts".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        long skew;
        try {
            skew = Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000);
        } catch (NumberFormatException e) {
            skew = Long.MAX_VALUE;
        }
        if (!Wire.token(service, time, data, salt, version, eKey).equals(token) || skew > TIME_WINDOW_SECONDS) {
            // Volley gives 401 to the app as AuthFailureError; OAuthRetryPolicy fixes its clock from the Date
            // header and signs again.
            send(ex, 401, "text/plain", "bad token".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        JsonObject param;
        try {
            JsonElement parsed = JsonParser.parseString(Wire.decrypt(data, salt, eKey));
            param = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad data".getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        List<File> files = new ArrayList<>();
        if (upload) {
            for (Wire.Part part : form.values()) {
                if (part.name.equals("files") || part.fileName != null) {
                    File f = new File(uploadDir, System.nanoTime() + "-" + safe(part.fileName));
                    Files.write(f.toPath(), part.bytes);
                    files.add(f);
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Object result = null;
        int status = 200;
        String message = "";
        synchronized (this) {
            state.reports.add(service + " " + param);
            state.uploads.addAll(files);
            Service handler = services.get(service);
            if (handler == null) {
                status = 404;
                message = "unknown service " + service;
            } else {
                try {
                    result = handler.answer(new Call(this, service, version, param, files));
                } catch (Failure f) {
                    status = f.status;
                    message = f.getMessage();
                }
            }
        }
        String replySalt = String.format("%06d", random.nextInt(1000000));
        reply.put("Status", status);
        reply.put("Message", message);
        reply.put("Salt", replySalt);
        if (result != null) {
            try {
                reply.put("RawData", Wire.encrypt(Wire.ascii(gson.toJson(result)), replySalt, eKey));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        reply.put("ServerDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        boolean gzip = !upload && String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
        send(ex, 200, "application/json; charset=utf-8",
                Wire.ascii(gson.toJson(reply)).getBytes(StandardCharsets.US_ASCII), gzip);
    }

    private static String text(Map<String, Wire.Part> form, String name) {
        Wire.Part part = form.get(name);
        return part == null ? null : part.text();
    }

    private static String safe(String name) {
        return name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Sends a reply; the HTTP server adds the Date header the app reads as the server time. */
    static void send(HttpExchange ex, int code, String type, byte[] body, boolean gzip) throws IOException {
        byte[] out = gzip ? Wire.gzip(body) : body;
        if (gzip) {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    static Map<String, String> query(URI uri) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
