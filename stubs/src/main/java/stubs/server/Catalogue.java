/*
 * Stand-in for the app server's content store: the catalogue file (catalogue.json beside this class) with songs,
 * singers, lists, concerts, activities and goods, and the JSON shapes the app's entity classes read them in.
 */
package stubs.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The catalogue file, its look-ups, and the app's JSON shapes of its items. */
final class Catalogue {

    static final class User {
        String ucid, uid, phone, nickname, gender, birthday, level, levelname;
        /** The account's passport state as the catalogue gives it ("upgradeAble": an old account to be upgraded). */
        String passport;
    }

    static final class Singer {
        String id, name, initials, gender, area, birthplace;
        int hot;
    }

    static final class Song {
        String id, name, initials, singer, type, charge;
        int year, plays;
        List<String> tags = new ArrayList<>();
        List<String> lyrics = new ArrayList<>();
    }

    static final class Column {
        String no, name, type, rule, desc, payType, tag;
        List<String> songs;
        /** The recommendation tile shown beside the list's songs, if any. */
        Widget widget;
    }

    static final class SingerColumn {
        String uuid, name, rule, gender, area;
        int sort;
    }

    static final class Album {
        int id, year;
        String name, singer;
        List<String> songs;
        Map<String, Object> digital;
    }

    static final class Listing {
        String id, name, rule, tag, desc;
        int payType;
    }

    static final class Radio {
        int id;
        String name, tag, desc;
    }

    static final class CmsColumn {
        String id, title, type, rule, tag, parent;
        List<String> children;
    }

    static final class Concert {
        String uuid, title, type, city, province, address;
        List<String> singers, songs;
        int startOffsetHours, hours;
        boolean notFree;
    }

    static final class Activity {
        String uuid, name, status, songlistid, rule, prize, desc, maxupload;
        int beginDays, endDays;
    }

    static final class Prize {
        int num;
        String name, prompt;
        boolean type;
    }

    static final class Lottery {
        String uuid, name, cycle;
        int beginDays, endDays;
        /** How many times the lottery's pop-up shows to each TV or user. */
        int alertTimes;
        List<Prize> prizes;
    }

    static final class Goods {
        String uuid, name, description;
        double price;
        int moneyServiceType, payType, days, hours;
    }

    static final class Product {
        String id, name, desc;
        int pics;
    }

    static final class Shop {
        String shopId, name;
        List<Product> products;
    }

    static final class App {
        String name, packageName;
        int type;
    }

    static final class H5Subject {
        int id;
        String name, desc;
        /** The page's button: its text, and the app screen it opens through the jsbridge (Bridge method, json). */
        String button, bridge;
        Map<String, String> json;
    }

    static final class H5Column {
        int id;
        String name;
        List<H5Subject> subjects;
    }

    static final class Cover {
        String coverid, song, user, activity;
        int score, days, flowers, plays;
        List<String> tags = new ArrayList<>();
        List<String> comments = new ArrayList<>();
    }

    static final class Tag {
        String tag, tagtype;
    }

    static final class Roll {
        String text, province, city;
    }

    static final class Tab {
        String name, desc;
    }

    static final class Widget {
        String name, jumpTo;
        Map<String, String> para;
    }

    static final class Page {
        String page;
        List<Widget> widgets;
    }

    String testPhone;
    List<User> users;
    List<List<String>> follows;
    List<Singer> singers;
    List<Song> songs;
    List<Column> columns;
    List<SingerColumn> singerColumns;
    List<Album> albums;
    List<Listing> topLists, mvSubjects;
    List<Radio> radios;
    List<CmsColumn> cmsColumns;
    List<Concert> concerts;
    List<Activity> activities;
    Lottery lottery;
    List<Goods> goods, ksongGoods;
    List<Shop> shops;
    List<App> apps;
    List<H5Column> h5Columns;
    List<Cover> covers;
    List<Tag> findTags;
    List<Roll> rolls;
    String rollSeconds;
    List<Tab> tabs;
    List<Page> pages, operatorPages;
    List<String> hotSearch, concertHotSearch;

    /** The base URL of the running server, for the media links in answers. */
    transient String base = "";

    static Catalogue load() {
        try (Reader in = new InputStreamReader(Catalogue.class.getResourceAsStream("catalogue.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Catalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    // ---- look-ups ----

    Song song(String id) {
        return first(songs, s -> s.id.equals(id));
    }

    Singer singer(String id) {
        return first(singers, s -> s.id.equals(id));
    }

    Singer singerOf(Song song) {
        return singer(song.singer);
    }

    Column column(String no) {
        return first(columns, c -> c.no.equals(no));
    }

    Album album(String id) {
        return first(albums, a -> String.valueOf(a.id).equals(id));
    }

    User user(String ucid) {
        return first(users, u -> u.ucid.equals(ucid) || u.uid.equals(ucid));
    }

    User userByPhone(String phone) {
        return first(users, u -> u.phone.equals(phone));
    }

    Concert concert(String uuid) {
        return first(concerts, c -> c.uuid.equals(uuid));
    }

    Activity activity(String uuid) {
        return first(activities, a -> a.uuid.equals(uuid));
    }

    static <T> T first(List<T> list, Predicate<T> test) {
        if (list != null) {
            for (T item : list) {
                if (test.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The songs of a list: its own ids, or the rule (hot, new, video) or tag it names. */
    List<Song> songsOf(String rule, String tag, List<String> ids) {
        if (ids != null) {
            return ids.stream().map(this::song).filter(s -> s != null).collect(Collectors.toList());
        }
        List<Song> out = new ArrayList<>(songs);
        if (tag != null) {
            out.removeIf(s -> !s.tags.contains(tag));
        }
        if ("hot".equals(rule)) {
            out.sort(Comparator.comparingInt((Song s) -> -s.plays));
        } else if ("new".equals(rule)) {
            out.sort(Comparator.comparingInt((Song s) -> -s.year).thenComparingInt(s -> -s.plays));
        } else if ("video".equals(rule)) {
            out.removeIf(s -> !isVideo(s));
        }
        return out;
    }

    List<Song> songsOf(Column column) {
        return songsOf(column.rule, column.tag, column.songs);
    }

    List<Song> songsOfSinger(String singerId) {
        return songs.stream().filter(s -> s.singer.equals(singerId)).collect(Collectors.toList());
    }

    /** Songs whose name, singer name or pinyin initials contain the text (case and spaces ignored). */
    List<Song> searchSongs(String text) {
        String key = norm(text);
        if (key.isEmpty()) {
            return new ArrayList<>();
        }
        return songs.stream().filter(s -> norm(s.name).contains(key) || s.initials.startsWith(key)
                || norm(singerOf(s).name).contains(key) || singerOf(s).initials.startsWith(key))
                .collect(Collectors.toList());
    }

    /** Songs whose pinyin initials start with the letters, or whose name starts with the text. */
    List<Song> songsByInitials(String letters) {
        String key = norm(letters);
        return songs.stream().filter(s -> key.isEmpty() || s.initials.startsWith(key) || norm(s.name).startsWith(key))
                .collect(Collectors.toList());
    }

    /** Singers whose name contains the text or whose initials start with it. */
    List<Singer> searchSingers(String text) {
        String key = norm(text);
        return singers.stream().filter(s -> key.isEmpty() || norm(s.name).contains(key) || s.initials.startsWith(key))
                .collect(Collectors.toList());
    }

    List<Singer> singersOf(SingerColumn column) {
        List<Singer> out = new ArrayList<>(singers);
        if (column.gender != null) {
            out.removeIf(s -> !s.gender.equals(column.gender));
        }
        if (column.area != null) {
            out.removeIf(s -> !s.area.equals(column.area));
        }
        if ("hot".equals(column.rule)) {
            out.sort(Comparator.comparingInt((Singer s) -> -s.hot));
        }
        return out;
    }

    static String norm(String text) {
        return text == null ? "" : text.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    static boolean isVideo(Song s) {
        return "2".equals(s.type) || "4".equals(s.type);
    }

    /** The lyric lines last two seconds each, after one second of lead-in. */
    static double seconds(Song s) {
        return 2 + 2.0 * s.lyrics.size();
    }

    /** items start..start+count-1 of a list, with start counted from 1 (0 is read as 1). */
    static <T> List<T> page(List<T> list, int start, int count) {
        int from = Math.max(0, start - 1);
        if (from >= list.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, (int) Math.min(list.size(), (long) from + count)));
    }

    /** Page number (from 1) and size to a page of the list. */
    static <T> List<T> pageNo(List<T> list, int pageNo, int size) {
        return page(list, (Math.max(1, pageNo) - 1) * Math.max(0, size) + 1, size);
    }

    // ---- links to the media this server makes ----

    String url(String path) {
        return base + path;
    }

    String pic(String seed, int w, int h) {
        return url("/media/pic/" + seed + ".png?w=" + w + "&h=" + h);
    }

    String accompany(Song s) {
        return url("/media/song/" + s.id + "/accompany.wav");
    }

    String original(Song s) {
        return url("/media/song/" + s.id + "/original.wav");
    }

    String lyric(Song s) {
        return url("/media/song/" + s.id + "/lyric.xml");
    }

    String lrc(Song s) {
        return url("/media/song/" + s.id + "/lyric.lrc");
    }

    /** The package of an app version (a published update, or a recommended app). */
    String apk(String name) {
        return url("/media/apk/" + name + ".apk");
    }

    String mv(Song s, String quality) {
        return url("/media/mv/" + s.id + "/" + quality);
    }

    // ---- the app's JSON shapes ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }

    /** model.SongResourceEntity (+ ResourceinfoEntity). */
    Map<String, Object> songResource(Song s) {
        boolean video = isVideo(s);
        List<Object> infos = new ArrayList<>();
        if (video) {
            infos.add(map("type", "sd", "label", "标清", "path", mv(s, "sd"), "lrc", lyric(s), "scoreType", "1",
                    "chargeType", s.charge));
            infos.add(map("type", "hd", "label", "高清", "path", mv(s, "hd"), "lrc", lyric(s), "scoreType", "1",
                    "chargeType", "2"));
        } else {
            infos.add(map("type", "sd", "label", "标准", "path", accompany(s), "lrc", lyric(s), "scoreType", "1",
                    "chargeType", s.charge));
        }
        Singer singer = singerOf(s);
        return map("hd", video, "resourceno", s.id, "chargeType", s.charge, "singerno", singer.id,
                "resourcename", s.name, "singername", singer.name, "status", "1", "resourcetype", s.type,
                "scoretype", "1", "resourcepath", video ? mv(s, "sd") : accompany(s), "encryptlyricspath", lyric(s),
                "updatedTime", s.year + "-01-01 00:00:00", "oldTime", "", "songlength",
                String.valueOf((int) seconds(s)), "picpath", pic("song-" + s.id, 400, 400), "playCount", s.plays,
                "resourceinfos", infos, "hasPic", true);
    }

    List<Object> songResources(List<Song> list) {
        return list.stream().map(this::songResource).collect(Collectors.toList());
    }

    /** model.SingerEntity. */
    Map<String, Object> singerEntity(Singer s) {
        return map("singerno", s.id, "singername", s.name, "namefirstletter", s.initials.substring(0, 1).toUpperCase(),
                "avatar", pic("singer-" + s.id, 300, 300), "birthplace", s.birthplace);
    }

    List<Object> singerEntities(List<Singer> list) {
        return list.stream().map(this::singerEntity).collect(Collectors.toList());
    }

    /** model.ColumnEntity. */
    Map<String, Object> columnEntity(Column c) {
        int count = songsOf(c).size();
        return map("columnno", c.no, "columnname", c.name, "tvbigpic", pic("column-" + c.no, 480, 270),
                "tvsmallpic", pic("column-" + c.no, 240, 135), "mobilebigpic", pic("column-" + c.no, 480, 270),
                "mobilesmallpic", pic("column-" + c.no, 240, 135), "columntype", c.type, "columndesc", c.desc,
                "parentcolumnno", "", "sortno", String.valueOf(columns.indexOf(c) + 1), "isleafcolumn", "1",
                "extendinfo", "", "songcount", count, "singcount", count * 10,
                "payType", c.payType == null ? "0" : c.payType, "bgPic", pic("column-bg-" + c.no, 1280, 720));
    }

    /** model.MusicRate. */
    Map<String, Object> musicRate(Song s, String name, boolean vip) {
        return map("url", accompany(s), "name", name, "contenetId", s.id + "-" + name, "contentId", s.id,
                "free", vip ? 2 : 0, "copyrightId", "cr-" + s.id, "isVip", vip);
    }

    /** model.MusicBean (the music player's song). */
    Map<String, Object> musicBean(Song s) {
        boolean vipSong = "2".equals(s.charge);
        return map("id", s.id, "free", vipSong ? "2" : "1", "nq", musicRate(s, "nq", vipSong),
                "hq", musicRate(s, "hq", vipSong), "sq", musicRate(s, "sq", true), "np", musicRate(s, "zq", true),
                "songName", s.name, "zySongId", s.id, "singerName", singerOf(s).name, "pic", pic("song-" + s.id, 400, 400));
    }

    List<Object> musicBeans(List<Song> list) {
        return list.stream().map(this::musicBean).collect(Collectors.toList());
    }

    /** model.MV. */
    Map<String, Object> mv(Song s) {
        return map("mvId", s.id, "pic", pic("mv-" + s.id, 480, 270), "mvName", s.name, "mvSingerName",
                singerOf(s).name, "free", "2".equals(s.charge) ? "2" : "1", "copyrightId", "cr-" + s.id,
                "definition", "1", "contentId", s.id);
    }

    /** model.MusicSinger. */
    Map<String, Object> musicSinger(Singer s) {
        return map("id", Integer.parseInt(s.id.substring(1)), "name", s.name, "pic", pic("singer-" + s.id, 300, 300));
    }

    /** model.MusicAlbum. */
    Map<String, Object> musicAlbum(Album a) {
        return map("id", a.id, "name", a.name, "singerName", singer(a.singer).name, "pic", pic("album-" + a.id, 400, 400));
    }

    /** model.Page: {total, list}. */
    static Map<String, Object> pageOf(int total, List<?> list) {
        return map("total", total, "list", list);
    }

    /** model.AccessUserInfo. */
    Map<String, Object> userInfo(User u, State state) {
        return map("uid", u.uid, "accountid", u.ucid, "phone", u.phone, "nickname", u.nickname,
                "avatar", pic("user-" + u.ucid, 200, 200), "gender", u.gender, "email", "", "credit", "0",
                "level", u.level, "levelicon", pic("level-" + u.level, 40, 40), "levelname", u.levelname,
                "birthday", u.birthday.replace("-", "") + "000000", // the app reads yyyyMMddHHmmss
                "followusernum", String.valueOf(state.following(u.ucid).size()),
                "fansnum", String.valueOf(state.fans(u.ucid).size()),
                "covercount", String.valueOf(state.coversOf(u.ucid).size()), "photocount",
                String.valueOf(state.photosOf(u.ucid).size()), "friendstatus", "0", "activitycount", "0",
                "servicePassportUpgradeStatus", u.passport == null ? "1" : state.upgraded.contains(u.ucid) ? "upgraded" : u.passport, "vipIdt", "", "moneyServiceList", Collections.emptyList(),
                "isTvLogin", true, "accessToken", "");
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }
}
