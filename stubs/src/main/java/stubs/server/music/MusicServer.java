/*
 * Stand-in for the music app's server (family.migu.cn: api/v3, test/api/v3, api/v2, uc, search/v3, pe, data/v3,
 * re/AEPReqAdapter), which cannot be had: answers the paths the music app calls on the app-server stand-in's port,
 * computed from the request and the catalogue file, in the music app's JSON shapes (oper_code "1" success, "0" a
 * refusal with its message). Sign-in works by SMS code for the catalogue's users; no order is ever paid (only a
 * test's own markOrderPaid does that), so no user has the VIP right and no MV package.
 */
package stubs.server.music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.AppServer;

import static stubs.server.music.MusicCatalogue.map;

/** The music paths: {@link #handle} answers them (false for any other path). */
public final class MusicServer {
    /** Rights of a user: "1" member; "2" (the VIP right) only through a paid VIP order. */
    static final String RIGHT_MEMBER = "1", RIGHT_VIP = "2";
    /** The service id of the MV package. */
    static final String MV_PACKAGE = "600906007000006006";

    private static MusicServer running;

    private final MusicCatalogue cat;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private String lastSmsCode;
    /** Per user id (uid): the song lists made, in order. */
    private final Map<String, List<UserList>> lists = new LinkedHashMap<>();
    /** Per identity id (ucid): the favourite songs, and the collected things by type (playlists, radio...). */
    private final Map<String, Set<String>> favorSongs = new LinkedHashMap<>();
    private final Map<String, Set<String>> collected = new LinkedHashMap<>();
    /** Per user id: the DIY works (song id and gallery id). */
    private final Map<String, List<String[]>> diyes = new LinkedHashMap<>();
    /** Orders by number: {user, product, price in cents, paid "0"/"1", right or service it gives}. */
    private final Map<String, String[]> orders = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private int nextId = 1;

    static final class UserList {
        String playListID, name, coverPhoto, playPhoto, relateTag, createType;
        final List<String> songs = new ArrayList<>();
    }

    private MusicServer() {
        cat = MusicCatalogue.load();
    }

    private static synchronized MusicServer server() {
        if (running == null) {
            running = new MusicServer();
        }
        String base = AppServer.baseUrl();
        running.cat.base = base == null ? "" : base;
        return running;
    }

    // ---- for the tests and the start runner ----

    /** The last SMS code "sent" to a phone, or null. */
    public static String lastSmsCode() {
        MusicServer s = server();
        synchronized (s) {
            return s.lastSmsCode;
        }
    }

    /** Marks an order paid, as the payment provider would; only a test's own call does this. */
    public static boolean markOrderPaid(String orderNo) {
        MusicServer s = server();
        synchronized (s) {
            String[] order = s.orders.get(orderNo);
            if (order == null) {
                return false;
            }
            order[3] = "1";
            return true;
        }
    }

    /** The order numbers made so far, oldest first. */
    public static List<String> orders() {
        MusicServer s = server();
        synchronized (s) {
            return new ArrayList<>(s.orders.keySet());
        }
    }

    /** The paths called so far ("GET /api/v3/..."), oldest first. */
    public static List<String> calls() {
        MusicServer s = server();
        synchronized (s) {
            return new ArrayList<>(s.calls);
        }
    }

    /** The songs of a user's list, by the list's name; null when there is no such list. */
    public static List<String> listSongs(String userId, String listName) {
        MusicServer s = server();
        synchronized (s) {
            for (UserList l : s.lists.getOrDefault(userId, Collections.emptyList())) {
                if (l.name.equals(listName)) {
                    return new ArrayList<>(l.songs);
                }
            }
            return null;
        }
    }

    // ---- HTTP ----

    /** Answers a music path; false (nothing sent) for any other. */
    public static boolean handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (!path.matches("/(api/v3|test/api/v3|api/v2|uc|search/v3|pe|data/v3|re/AEPReqAdapter)/.*")) {
            return false;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            json.getAsJsonObject().entrySet().forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
        } else {
            parseForm(text, params);
        }
        MusicServer s = server();
        Object answer;
        synchronized (s) {
            s.calls.add(ex.getRequestMethod() + " " + path + (params.isEmpty() ? "" : " " + params));
            answer = s.answer(path.substring(1).split("/"), params);
        }
        // a page (String) as HTML, any other answer as JSON
        byte[] out = (answer instanceof String ? (String) answer : s.gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/html" : "application/json")
                + "; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map(keysAndValues);
        m.put("oper_code", "1");
        return m;
    }

    private static Map<String, Object> refuse(String message) {
        return map("oper_code", "0", "message", message);
    }

    // ---- routing: p is the path in parts ("api", "v3", ...) ----

    private Object answer(String[] p, Map<String, String> q) {
        String root = p[0];
        if (root.equals("test")) {
            return apiV3(Arrays.copyOfRange(p, 3, p.length), q);
        }
        if (root.equals("api") && p[1].equals("v3")) {
            return apiV3(Arrays.copyOfRange(p, 2, p.length), q);
        }
        if (root.equals("api") && p[1].equals("v2")) {
            return apiV2(Arrays.copyOfRange(p, 2, p.length), q);
        }
        if (root.equals("uc")) {
            return uc(Arrays.copyOfRange(p, 1, p.length), q);
        }
        if (root.equals("search")) {
            return search(p[2], q);
        }
        if (root.equals("pe")) {
            return pe(Arrays.copyOfRange(p, 1, p.length), q);
        }
        if (root.equals("data")) {
            return data(Arrays.copyOfRange(p, 2, p.length));
        }
        if (root.equals("re") && p.length >= 4 && p[3].equals("getPlayUrl4M")) {
            MusicCatalogue.Concert c = cat.concert(String.valueOf(q.get("contentid")).replace("replay-", ""));
            return c == null ? refuse("没有这场直播") : ok("playurl", cat.concertUrl(c, String.valueOf(q.get("ratelevel"))));
        }
        return null;
    }

    private static boolean is(String[] p, String... parts) {
        if (p.length != parts.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("*") && !parts[i].equals(p[i]) && !(parts[i].endsWith("*")
                    && p[i].startsWith(parts[i].substring(0, parts[i].length() - 1)))) {
                return false;
            }
        }
        return true;
    }

    private Object apiV3(String[] p, Map<String, String> q) {
        if (is(p, "initPhoto", "image-url.json")) {
            return ok("imageUrl", cat.pic("splash", 1920, 1080));
        }
        if (is(p, "initPhoto", "audio-icon-url.json")) {
            return ok("imageUrl", cat.pic("logo", 160, 80));
        }
        if (is(p, "initPhoto", "qrCode-image-url.json")) {
            return ok("imageUrl", cat.pic("qrcode", 240, 240), "content", "电视音乐 客服热线 10086");
        }
        if (is(p, "v4", "versions", "*", "channels", "*", "panel-layout.json")) {
            return Panels.home(cat);
        }
        if (is(p, "v4", "versions", "*", "channels", "*", "panel-layout-top.json")) {
            return Panels.charts(cat);
        }
        if (p.length >= 2 && p[0].equals("versions") && p[1].equals("channels")) {
            String version = p.length > 3 ? p[3] : "0";
            return ok("versionCode", Integer.parseInt(version.isEmpty() ? "0" : version), "versionName", "2.2.0",
                    "content", "已是最新版本");
        }
        if (is(p, "searchKeyword", "getList.json")) {
            List<Map<String, Object>> words = new ArrayList<>();
            for (String w : cat.hotSearch) {
                words.add(map("KEYWORD_NAME", w));
            }
            return ok("data", words);
        }
        if (is(p, "playlist", "*", "audio")) {
            MusicCatalogue.Listing list = cat.listing(cat.topLists, p[1]);
            return list == null ? refuse("没有这个榜单") : cat.audioAlbum(list.id, list.name, cat.songsOf(list));
        }
        if (is(p, "playlist", "*", "userlists")) {
            UserList list = findList(p[1]);
            return list == null ? refuse("没有这个歌单") : cat.audioAlbum(list.playListID, list.name, songs(list.songs));
        }
        if (is(p, "playlist", "*", "video")) {
            MusicCatalogue.Song s = cat.song(p[1]);
            return s == null ? refuse("没有这个MV") : ok("total_page", 1, "data", List.of(cat.mv(s)));
        }
        if (is(p, "columns", "*", "list.json")) {
            return Panels.column(cat, p[1], null);
        }
        if (is(p, "columns", "*", "*", "list.json")) {
            return Panels.column(cat, p[1], p[2]);
        }
        if (is(p, "columns", "*", "sub-columns")) {
            return Panels.singers(cat, p[1], q.get("initials"), number(q.get("page"), 1), number(q.get("size"), 12));
        }
        if (is(p, "columns", "*", "mv-column-play.json*")) {
            return Panels.mvColumn(cat, p[1], null);
        }
        if (is(p, "columns", "*", "*", "mv-first-latter.json*")) {
            return Panels.mvColumn(cat, p[1], p[2]);
        }
        if (p.length == 2 && p[0].equals("market") && p[1].endsWith(".html")) {
            return Panels.eventPage(cat, p[1].substring(0, p[1].length() - 5));
        }
        if (is(p, "columns", "get-market")) {
            return Panels.market(cat);
        }
        if (is(p, "singers", "recommendList.json")) {
            MusicCatalogue.Singer top = Collections.max(cat.singers, (a, b) -> Integer.compare(a.hot, b.hot));
            return ok("data", map("SINGER_ID", top.id, "SINGER_NAME", top.name));
        }
        if (is(p, "singers", "*", "detail.json")) {
            return Panels.singer(cat, p[1]);
        }
        if (is(p, "v4", "radio", "getAllRadioCategory.json")) {
            return ok("data", List.of(map("CATEGORY_ID", "music", "CATEGORY_NAME", "音乐电台")));
        }
        if (is(p, "v4", "radio", "*", "getRadios.json")) {
            return Panels.radios(cat);
        }
        if (is(p, "v4", "radio", "*", "getSongs.json")) {
            MusicCatalogue.Radio radio = cat.radio(p[2]);
            return radio == null ? refuse("没有这个电台") : cat.audioAlbum("radio-" + radio.id, radio.name, cat.songsTagged(radio.tag));
        }
        if (p.length >= 1 && p[0].equals("directseeding")) {
            return Panels.live(cat, p, q);
        }
        if (is(p, "users", "*", "favors", "songs")) {
            return favorSongs(p[1], q.get("song_id"));
        }
        if (is(p, "users", "*", "favors", "songs", "*", "delete")) {
            favors(p[1]).remove(p[4]);
            return ok();
        }
        if (is(p, "users", "*", "favors", "playlists")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : collectedOf(p[1], "playlists")) {
                out.add(map("ID", id, "NAME", titleOf(id)));
            }
            return ok("data", out);
        }
        if (is(p, "users", "*", "favors", "myfavors.json")) {
            return myFavors(p[1]);
        }
        if (is(p, "users", "*", "diyes")) {
            return diy(p[1], q);
        }
        if (is(p, "galleries", "system")) {
            return ok("data", List.of(gallery("sys1", "风景"), gallery("sys2", "城市")));
        }
        if (is(p, "users", "*", "galleries")) {
            return ok("data", List.of(gallery("my-" + p[1], "我的相册")));
        }
        if (is(p, "*", "*", "*", "addFavorite.json")) {
            collectedOf(p[0], p[1]).add(p[2]);
            return ok();
        }
        if (is(p, "*", "*", "*", "delFavorite.json*")) {
            collectedOf(p[0], p[1]).remove(p[2]);
            return ok("uuid", p[0], "objectType", p[1], "objectId", p[2]);
        }
        if (is(p, "*", "*", "getFavorite.json*")) {
            return collectedList(p[0], p[1]);
        }
        if (is(p, "tariff", "getProductByUid.json")) {
            return rights(q.get("uuid"));
        }
        if (is(p, "tariff", "getAllProducts.json")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (MusicCatalogue.Goods g : cat.goods) {
                out.add(map("NAME", g.name, "DESCRIPTIONS", g.description, "PICTURE_URL", cat.pic("goods-" + g.uuid, 500, 240),
                        "PRODUCT_ID", g.uuid, "PRICE", String.valueOf(g.price)));
            }
            return ok("datas", out);
        }
        if (is(p, "tariff", "saveOrder.json")) {
            return order(q.get("uuid"), q.get("productId"));
        }
        if (is(p, "tariff", "*", "ringOrder.json")) {
            String[] order = orders.get(p[1]);
            return order == null ? refuse("没有这个订单") : ok("ORDERNO", p[1], "PAY_STATUS", order[3]);
        }
        if (p.length >= 1 && (p[0].equals("order-tone") || p[0].equals("present-tone") || p[0].equals("downmusic")
                || p[0].equals("present-music") || p[0].equals("order-mv") || p[0].equals("open-tone"))) {
            return refuse("订购未完成：没有支付");
        }
        return null;
    }

    private Object apiV2(String[] p, Map<String, String> q) {
        if (is(p, "logs", "upload")) {
            return ok();
        }
        if (is(p, "tag", "list")) {
            Set<String> tags = new LinkedHashSet<>();
            for (MusicCatalogue.Song s : cat.songs) {
                tags.addAll(s.tags);
            }
            return ok("tags", new ArrayList<>(tags));
        }
        if (is(p, "users", "system", "galleries")) {
            return ok("data", List.of(gallery("sys1", "风景"), gallery("sys2", "城市")));
        }
        return null;
    }

    private Object search(String what, Map<String, String> q) {
        String keyword = String.valueOf(q.get("keyword")).toLowerCase(Locale.ROOT);
        if (!what.equals("songs-by-name")) {
            return null;
        }
        List<MusicCatalogue.Song> found = new ArrayList<>();
        for (MusicCatalogue.Song s : cat.songs) {
            MusicCatalogue.Singer singer = cat.singer(s.singer);
            if (s.name.toLowerCase(Locale.ROOT).contains(keyword) || s.initials.startsWith(keyword)
                    || (singer != null && singer.name.toLowerCase(Locale.ROOT).contains(keyword))) {
                found.add(s);
            }
        }
        int row = number(q.get("row"), 30);
        int page = number(q.get("page"), 1);
        int from = Math.min(found.size(), (page - 1) * row);
        return ok("data", cat.audios(found.subList(from, Math.min(found.size(), from + row))),
                "totalPage", String.valueOf((found.size() + row - 1) / row));
    }

    private Object uc(String[] p, Map<String, String> q) {
        if (is(p, "user", "getCode", "*")) {
            if (cat.userByPhone(p[2]) == null) {
                return refuse("该手机号尚未注册");
            }
            String code = AppServer.newSmsCode(p[2]);
            smsCodes.put(p[2], code);
            lastSmsCode = code;
            return ok("message", "验证码已发送");
        }
        if (is(p, "user", "checkCodeLogin", "*")) {
            MusicCatalogue.User u = cat.userByPhone(p[2]);
            String code = smsCodes.get(p[2]);
            if (u == null || code == null || !code.equals(q.get("verifyCode"))) {
                return refuse("验证码错误，请重新输入");
            }
            smsCodes.remove(p[2]);
            return login(u);
        }
        if (is(p, "user", "login")) { // the account is a user's phone; the password is setting appserver.password
            MusicCatalogue.User u = cat.userByPhone(q.getOrDefault("accountName", ""));
            String password = System.getProperty("appserver.password", "");
            return u == null || password.isEmpty() || !password.equals(q.get("password")) ? refuse("账号或密码错误") : login(u);
        }
        if (is(p, "user", "getUserInfo", "*")) {
            MusicCatalogue.User u = cat.user(p[2]);
            return u == null ? refuse("没有这个用户") : login(u);
        }
        if (is(p, "playList", "get", "*")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (UserList l : lists.getOrDefault(p[2], Collections.emptyList())) {
                out.add(map("playListID", l.playListID, "name", l.name, "coverPhoto", l.coverPhoto, "playPhoto", l.playPhoto,
                        "relateTag", l.relateTag, "createType", l.createType, "songCount", String.valueOf(l.songs.size())));
            }
            return ok("playList", out);
        }
        if (is(p, "playList", "create", "*")) {
            if (cat.user(p[2]) == null || q.get("name") == null || q.get("name").isEmpty()) {
                return refuse("暂时无法创建歌单");
            }
            UserList l = new UserList();
            l.playListID = "pl" + nextId++;
            l.name = q.get("name");
            l.coverPhoto = q.get("coverPhoto");
            l.playPhoto = q.get("playPhoto");
            l.relateTag = q.get("relateTag");
            l.createType = q.getOrDefault("createType", "0");
            lists.computeIfAbsent(p[2], k -> new ArrayList<>()).add(l);
            return ok("playListID", l.playListID, "message", "歌单创建成功");
        }
        if (is(p, "playList", "update", "*")) {
            UserList l = findList(p[2]);
            if (l == null) {
                return refuse("没有这个歌单");
            }
            l.name = q.getOrDefault("SONG_NAME", l.name);
            l.coverPhoto = q.getOrDefault("coverPhoto", l.coverPhoto);
            l.playPhoto = q.getOrDefault("playPhoto", l.playPhoto);
            l.relateTag = q.getOrDefault("relateTag", l.relateTag);
            return ok("playListID", l.playListID);
        }
        if (is(p, "playList", "*", "addSong") || is(p, "playList", "*", "addMoreSong")) {
            UserList l = findList(p[1]);
            if (l == null) {
                return refuse("没有这个歌单");
            }
            for (String id : String.valueOf(q.get("songID")).split(",")) {
                if (cat.song(id) == null) {
                    return refuse("没有这首歌");
                }
                if (!l.songs.contains(id)) {
                    l.songs.add(id);
                }
            }
            return ok();
        }
        if (is(p, "playList", "*", "deleteSong")) {
            UserList l = findList(p[1]);
            return l == null || !l.songs.remove(q.get("songID")) ? refuse("歌单里没有这首歌") : ok();
        }
        if (is(p, "playList", "deleteMore", "*") || is(p, "playList", "delete", "*")) {
            List<String> ids = Arrays.asList(p[2].split(","));
            for (List<UserList> userLists : lists.values()) {
                userLists.removeIf(l -> ids.contains(l.playListID));
            }
            return ok();
        }
        if (is(p, "playList", "*", "songList")) {
            UserList l = findList(p[1]);
            return l == null ? refuse("没有这个歌单") : cat.audioAlbum(l.playListID, l.name, songs(l.songs));
        }
        return null;
    }

    private Object pe(String[] p, Map<String, String> q) {
        if (is(p, "check-user-order", "*")) {
            return ok("services", servicesOf(p[1]).toArray(new String[0]));
        }
        if (is(p, "order-mv-combo", "*") || is(p, "open-club", "*")) {
            MusicCatalogue.User u = cat.user(p[1]);
            if (u == null) {
                return refuse("请先登录");
            }
            String orderNo = newOrder(u.ucid, "mv-package", 1500, MV_PACKAGE);
            return refuse("订单" + orderNo + "尚未支付，包月未开通");
        }
        if (p.length >= 2 && p.length <= 3 && (p[0].equals("download") || p[0].equals("getMVPlayURL"))) {
            // download/{uid}/{userVersion}; the uid is empty (and its slash folded away) for a user not signed in
            String uid = p.length == 3 ? p[1] : "";
            MusicCatalogue.Song s = cat.song(q.get("contentID"));
            if (s == null) {
                return refuse("没有这个MV");
            }
            if ("2".equals(s.charge) && !servicesOf(uid).contains(MV_PACKAGE)) {
                return refuse("请先开通MV包月");
            }
            return ok("url", cat.mvUrl(s));
        }
        if (is(p, "check-price", "*")) {
            MusicCatalogue.Song s = cat.song(q.get("contentID"));
            return s == null ? refuse("没有这个MV") : ok("price", "2".equals(s.charge) ? "300" : "0");
        }
        if (is(p, "query-tone", "*")) {
            return ok("result", "0");
        }
        return null;
    }

    private Object data(String[] p) {
        if (is(p, "songs", "*", "products-play-url")) {
            MusicCatalogue.Song s = cat.song(p[1]);
            return s == null ? refuse("没有这首歌") : ok("audios", map("NQ", cat.songUrl(s, "NQ"), "HQ", cat.songUrl(s, "HQ"),
                    "SQ", cat.songUrl(s, "SQ")));
        }
        if (is(p, "songs", "*", "order-products")) {
            MusicCatalogue.Song s = cat.song(p[1]);
            if (s == null) {
                return refuse("该歌曲暂不提供订购服务");
            }
            return ok("songCL", product(s, "tone"), "songQQ", product(s, "full"));
        }
        if (is(p, "albums", "*", "songs")) {
            MusicCatalogue.Album a = cat.album(p[1]);
            return a == null ? refuse("没有这张专辑") : cat.audioAlbum(String.valueOf(a.id), a.name, cat.songsOf(a));
        }
        return null;
    }

    // ---- users, lists and orders ----

    private Map<String, Object> login(MusicCatalogue.User u) {
        return ok("token", "t-" + u.uid, "phoneNumber", u.phone, "timestamp", String.valueOf(System.currentTimeMillis()),
                "user", map("userID", u.uid, "identityID", u.ucid, "phoneNumber", u.phone, "nickname", u.nickname,
                        "email", "", "selfDefine", ""));
    }

    /** A member has the member right, and the rights their paid orders give. */
    private Map<String, Object> rights(String ucid) {
        MusicCatalogue.User u = cat.user(String.valueOf(ucid));
        if (u == null) {
            return refuse("没有这个用户");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(map("RIGHTS", RIGHT_MEMBER, "ORDER_BUSINESS", "0", "PRODUCT_ID", "member"));
        for (String[] order : orders.values()) {
            if (order[0].equals(u.ucid) && order[3].equals("1") && order[4].equals(RIGHT_VIP)) {
                out.add(map("RIGHTS", RIGHT_VIP, "ORDER_BUSINESS", "1", "PRODUCT_ID", order[1]));
            }
        }
        return ok("data", out);
    }

    private Set<String> servicesOf(String uid) {
        Set<String> out = new LinkedHashSet<>();
        MusicCatalogue.User u = cat.user(uid);
        for (String[] order : orders.values()) {
            if (u != null && order[0].equals(u.ucid) && order[3].equals("1") && order[4].equals(MV_PACKAGE)) {
                out.add(MV_PACKAGE);
            }
        }
        return out;
    }

    private String newOrder(String ucid, String product, int priceCents, String gives) {
        String orderNo = "MO" + (100000 + nextId++);
        orders.put(orderNo, new String[]{ucid, product, String.valueOf(priceCents), "0", gives});
        return orderNo;
    }

    /** A member product's order, unpaid until the payment provider says otherwise. */
    private Object order(String ucid, String productId) {
        MusicCatalogue.User u = cat.user(String.valueOf(ucid));
        MusicCatalogue.Goods goods = null;
        for (MusicCatalogue.Goods g : cat.goods) {
            if (g.uuid.equals(productId)) {
                goods = g;
            }
        }
        if (u == null || goods == null) {
            return refuse("暂时无法下单");
        }
        int cents = (int) Math.round(goods.price * 100);
        String orderNo = newOrder(u.ucid, goods.uuid, cents, RIGHT_VIP);
        return ok("data", map("ORDERNO", orderNo, "PRODUCT_ID", goods.uuid, "PRICE", cents, "CHANNEL_ID", "014B001",
                "CP_ID", "migu", "SP_CODE", "698000", "MEMBER_LEVEL", "VIP"));
    }

    private UserList findList(String id) {
        for (List<UserList> userLists : lists.values()) {
            for (UserList l : userLists) {
                if (l.playListID.equals(id)) {
                    return l;
                }
            }
        }
        return null;
    }

    private List<MusicCatalogue.Song> songs(List<String> ids) {
        List<MusicCatalogue.Song> out = new ArrayList<>();
        for (String id : ids) {
            if (cat.song(id) != null) {
                out.add(cat.song(id));
            }
        }
        return out;
    }

    /** The user's favourite songs; the screens name the user by identity id (ucid) or by user id (uid). */
    private Set<String> favors(String id) {
        MusicCatalogue.User u = cat.user(id);
        return favorSongs.computeIfAbsent(u == null ? id : u.ucid, k -> new LinkedHashSet<>());
    }

    private Object favorSongs(String ucid, String addSongId) {
        if (cat.user(ucid) == null) {
            return refuse("请先登录");
        }
        if (addSongId != null) {
            if (cat.song(addSongId) == null) {
                return refuse("没有这首歌");
            }
            favors(ucid).add(addSongId);
            return ok("message", "收藏成功");
        }
        return cat.audioAlbum("favor-" + ucid, "我的收藏", songs(new ArrayList<>(favors(ucid))));
    }

    private Set<String> collectedOf(String ucid, String type) {
        return collected.computeIfAbsent(ucid + "/" + type, k -> new LinkedHashSet<>());
    }

    private String titleOf(String playlistId) {
        MusicCatalogue.Album a = cat.album(playlistId);
        if (a != null) {
            return a.name;
        }
        MusicCatalogue.Listing l = cat.listing(cat.topLists, playlistId);
        return l == null ? playlistId : l.name;
    }

    private Object collectedList(String ucid, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : collectedOf(ucid, type)) {
            if (type.equals("radio") && cat.radio(id) != null) {
                MusicCatalogue.Radio r = cat.radio(id);
                out.add(map("RADIO_ID", id, "RADIO_NAME", r.name, "PICURL", cat.pic("radio-" + id, 300, 300)));
            } else if (type.equals("singer") && cat.singer(id) != null) {
                MusicCatalogue.Singer s = cat.singer(id);
                out.add(map("SINGERID", id, "SINGERNAME", s.name, "ARTIST_PICM", cat.pic("singer-" + id, 200, 200)));
            }
        }
        return ok("uuid", ucid, "objectType", type, "data", out);
    }

    private Object myFavors(String ucid) {
        List<Map<String, Object>> playlists = new ArrayList<>();
        for (String id : collectedOf(ucid, "playlists")) {
            boolean album = cat.album(id) != null;
            playlists.add(map("ID", id, "NAME", titleOf(id), "PICTURE_URL", cat.pic("list-" + id, 280, 180),
                    "DATA_URL", cat.base + (album ? "/data/v3/albums/" + id + "/songs" : "/api/v3/playlist/" + id + "/audio")));
        }
        List<Map<String, Object>> singers = new ArrayList<>();
        for (String id : collectedOf(ucid, "singer")) {
            MusicCatalogue.Singer s = cat.singer(id);
            if (s != null) {
                singers.add(map("SINGERID", id, "SINGERNAME", s.name, "ARTIST_PICM", cat.pic("singer-" + id, 200, 200)));
            }
        }
        List<Map<String, Object>> mvs = new ArrayList<>();
        for (String id : collectedOf(ucid, "mvlists")) {
            if (cat.song(id) != null) {
                mvs.add(cat.mv(cat.song(id)));
            }
        }
        return ok("songs", cat.audios(songs(new ArrayList<>(favors(ucid)))), "playlists", playlists, "singers", singers,
                "mvs", mvs);
    }

    private Map<String, Object> gallery(String id, String title) {
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            photos.add(cat.pic("gallery-" + id + "-" + i, 1920, 1080));
        }
        return map("ID", id, "TITLE", title, "THUMB_PATH", cat.pic("gallery-" + id, 280, 160), "PHOTOS", photos);
    }

    private Object diy(String uid, Map<String, String> q) {
        List<String[]> works = diyes.computeIfAbsent(uid, k -> new ArrayList<>());
        if (q.containsKey("song_id")) {
            if (cat.song(q.get("song_id")) == null || q.get("gallery_id") == null) {
                return refuse("暂时无法生成DIY作品");
            }
            String id = "diy" + nextId++;
            works.add(new String[]{id, q.get("song_id"), q.get("gallery_id")});
            return ok("id", id, "songId", q.get("song_id"), "galleryId", q.get("gallery_id"));
        }
        List<Map<String, Object>> audios = new ArrayList<>();
        for (String[] w : works) {
            Map<String, Object> audio = cat.audio(cat.song(w[1]));
            audio.put("DIY_ID", w[0]);
            List<String> photos = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                photos.add(cat.pic("gallery-" + w[2] + "-" + i, 1920, 1080));
            }
            audio.put("BACKGROUNDS", photos);
            audios.add(audio);
        }
        return ok("data", audios);
    }

    private Map<String, Object> product(MusicCatalogue.Song s, String kind) {
        return map("COPYRIGHT_ID", "cr-" + s.id, "CONTENT_ID", kind + "-" + s.id, "RESOURCE_ID", "res-" + s.id,
                "TONE_ID", "tone-" + s.id, "SONG_ID", s.id);
    }

    static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
