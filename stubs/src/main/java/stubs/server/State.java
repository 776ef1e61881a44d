/*
 * Stand-in for the app server's user store: the sign-in codes, sessions, follows, covers, photos, orders, play
 * records and reports that the app server keeps, held in memory for one run of the stand-in.
 */
package stubs.server;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/** What the server remembers between calls. All access goes through the server's lock. */
final class State {

    /** One recording of a user (from the catalogue or uploaded). */
    static final class Cover {
        String coverid, song, user, activity, title;
        int score, flowers, plays;
        long created;
        List<String> tags = new ArrayList<>();
        List<String> comments = new ArrayList<>();
        /** Uploaded file (the recording), when there is one. */
        File file;
        /** The CoverEntity fields the app sent with an upload. */
        Map<String, Object> sent;
    }

    static final class Photo {
        String id, user, cover, description;
        File file;
    }

    static final class Order {
        String orderNo, goods, user, phone, kind;
        int price;
        long created;
        boolean paid;
    }

    final Map<String, String> smsCodes = new LinkedHashMap<>();
    String lastSmsCode;
    final Map<String, String> sessions = new LinkedHashMap<>(); // token -> ucid
    final Set<String> follows = new LinkedHashSet<>(); // "from>to"
    final Set<String> upgraded = new LinkedHashSet<>(); // ucids whose account passport was upgraded
    final List<Cover> covers = new ArrayList<>();
    final List<Photo> photos = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> playRecords = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    final Map<String, Set<String>> registrations = new LinkedHashMap<>(); // activity -> ucids
    final Map<String, Integer> lotteryDraws = new LinkedHashMap<>(); // drawer@day -> draws used
    final List<Map<String, Object>> winners = new ArrayList<>();
    final Map<String, Set<String>> ringSettings = new LinkedHashMap<>(); // phone -> tone ids
    final List<File> uploads = new ArrayList<>();
    /** The app version published by a test's publishUpdate: version name, what is new; null when none. */
    String[] update;
    /** WeChat sign-in: QR state -> code ("" until scanned), code -> ucid, access token -> ucid. */
    final Map<String, String> wxStates = new LinkedHashMap<>();
    final Map<String, String> wxCodes = new LinkedHashMap<>();
    final Map<String, String> wxTokens = new LinkedHashMap<>();
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(1000);

    State(Catalogue catalogue) {
        for (List<String> pair : catalogue.follows) {
            follows.add(pair.get(0) + ">" + pair.get(1));
        }
        long now = System.currentTimeMillis();
        for (Catalogue.Cover c : catalogue.covers) {
            Cover cover = new Cover();
            cover.coverid = c.coverid;
            cover.song = c.song;
            cover.user = c.user;
            cover.activity = c.activity;
            cover.score = c.score;
            cover.flowers = c.flowers;
            cover.plays = c.plays;
            cover.created = now + c.days * 86400000L;
            cover.tags.addAll(c.tags);
            cover.comments.addAll(c.comments);
            covers.add(cover);
        }
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A new SMS code for the phone (AppServer.newSmsCode); the last one is kept for tests. */
    String sendCode(String phone) {
        String code = AppServer.newSmsCode(phone);
        smsCodes.put(phone, code);
        lastSmsCode = code;
        return code;
    }

    /** True once when the code is the one last sent to the phone. */
    boolean useCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    String openSession(String ucid) {
        String token = Wire.md5(ucid + System.nanoTime() + random.nextLong());
        sessions.put(token, ucid);
        return token;
    }

    boolean loggedIn(String ucid) {
        return ucid != null && sessions.containsValue(ucid);
    }

    List<String> following(String ucid) {
        return follows.stream().filter(f -> f.startsWith(ucid + ">")).map(f -> f.substring(ucid.length() + 1))
                .collect(Collectors.toList());
    }

    List<String> fans(String ucid) {
        return follows.stream().filter(f -> f.endsWith(">" + ucid)).map(f -> f.substring(0, f.indexOf('>')))
                .collect(Collectors.toList());
    }

    List<Cover> coversOf(String ucid) {
        return covers.stream().filter(c -> c.user.equals(ucid)).collect(Collectors.toList());
    }

    List<Photo> photosOf(String ucid) {
        return photos.stream().filter(p -> ucid.equals(p.user)).collect(Collectors.toList());
    }

    Cover cover(String id) {
        return Catalogue.first(covers, c -> c.coverid.equals(id));
    }
}
