/*
 * Stand-in for the music app's server (family.migu.cn): the home layout, the catalogue columns, singers, MV
 * columns, radio, promotions and live shows, computed from the catalogue file in the music app's shapes.
 */
package stubs.server.music;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.music.MusicCatalogue.map;

/** The answers made of several catalogue items. */
final class Panels {

    private Panels() {
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map(keysAndValues);
        m.put("oper_code", "1");
        return m;
    }

    private static Map<String, Object> tile(MusicCatalogue cat, String id, String name, String action, String url) {
        return map("ID", id, "NAME", name, "IMG_URL", cat.pic("tile-" + id, 380, 200), "ACTION", action, "ACTION_URL", url);
    }

    private static Map<String, Object> box(String id, String name, String key, List<Map<String, Object>> tiles) {
        return map("ID", id, "NAME", name, "PANEL_KEY", key, "list", tiles);
    }

    private static String v3(MusicCatalogue cat, String path) {
        return cat.base + "/api/v3/" + path;
    }

    /** The home screen: one box per page (P1..P6), each with its tiles and their actions. */
    static Map<String, Object> home(MusicCatalogue cat) {
        List<Map<String, Object>> boxes = new ArrayList<>();
        List<Map<String, Object>> recommend = new ArrayList<>();
        for (MusicCatalogue.Listing l : cat.topLists) {
            recommend.add(tile(cat, l.id, l.name, "PlayAudio", v3(cat, "playlist/" + l.id + "/audio")));
        }
        for (MusicCatalogue.Album a : cat.albums) {
            recommend.add(tile(cat, "al" + a.id, a.name, "PlayAudio", cat.base + "/data/v3/albums/" + a.id + "/songs"));
        }
        boxes.add(box("b1", "推荐", "P1", recommend));
        boxes.add(box("b2", "曲库", "P2", List.of(
                tile(cat, "charts", "排行榜", "OpenMusicList", ""),
                tile(cat, "albums", "咪咕专辑", "OpenMiguAlbum", v3(cat, "columns/albums/list.json")),
                tile(cat, "topics", "音乐专题", "OpenMusicTheme", v3(cat, "columns/topics/list.json")),
                tile(cat, "singers", "歌手", "OpenSinger", v3(cat, "columns/singers/list.json")),
                tile(cat, "radio", "电台", "OpenHomeStation", ""),
                tile(cat, "search", "搜索", "OpenSearch", ""))));
        List<Map<String, Object>> video = new ArrayList<>();
        video.add(tile(cat, "hdmv", "高清MV", "OpenVideoTheme", v3(cat, "columns/" + cat.mvSubjects.get(0).id + "/mv-column-play.json")));
        for (MusicCatalogue.Listing l : cat.mvSubjects) {
            video.add(tile(cat, l.id, l.name, "OpenVideoTheme", v3(cat, "columns/" + l.id + "/mv-column-play.json")));
        }
        video.add(tile(cat, "live", "精彩回顾", "directSeeding", ""));
        video.add(tile(cat, "livewait", "精彩预告", "directSeeding", ""));
        boxes.add(box("b3", "视听", "P3", video));
        List<Map<String, Object>> mvs = new ArrayList<>();
        for (MusicCatalogue.Song s : cat.songs) {
            if (MusicCatalogue.isVideo(s) && mvs.size() < 8) {
                mvs.add(tile(cat, "mv" + s.id, s.name, "PlayVideo", v3(cat, "playlist/" + s.id + "/video")));
            }
        }
        boxes.add(box("b4", "MV", "P4", mvs));
        boxes.add(box("b5", "我的", "P5", List.of(
                tile(cat, "favor", "我的收藏", "MyFavorite", ""),
                tile(cat, "mylists", "我的歌单", "MySongPlaylist", ""),
                tile(cat, "recent", "最近播放", "NearPlay", ""),
                tile(cat, "diy", "DIY相册", "MusicDiy", ""),
                tile(cat, "member", "会员服务", "ColorRingOrderTone", ""),
                tile(cat, "more", "更多专辑", "OpenPanelDetail", v3(cat, "columns/albums/list.json")))));
        boxes.add(box("b6", "设置", "P6", List.of(
                tile(cat, "clean", "清理缓存", "ClearCache", ""),
                tile(cat, "market", "活动专区", "ActivityZone", ""),
                tile(cat, "update", "版本更新", "version_update", ""),
                tile(cat, "about", "关于我们", "about_us", ""),
                tile(cat, "intro", "功能介绍", "fuction_intro", ""),
                tile(cat, "karaoke", "K歌", "KalaOK", ""))));
        return ok("boxs", boxes);
    }

    /** The charts page: one box of eight chart tiles (the top lists, then the albums). */
    static Map<String, Object> charts(MusicCatalogue cat) {
        List<Map<String, Object>> tiles = new ArrayList<>();
        for (MusicCatalogue.Listing l : cat.topLists) {
            tiles.add(tile(cat, l.id, l.name, "OpenAudioList", v3(cat, "playlist/" + l.id + "/audio")));
        }
        for (MusicCatalogue.Album a : cat.albums) {
            if (tiles.size() < 8) {
                tiles.add(tile(cat, "al" + a.id, a.name, "OpenAudioList", cat.base + "/data/v3/albums/" + a.id + "/songs"));
            }
        }
        return ok("boxs", List.of(box("top", "排行榜", "P1", tiles)));
    }

    private static Map<String, Object> item(String id, String name, String picture, String dataUrl, String initials) {
        return map("ID", id, "NAME", name, "PICTURE_URL", picture, "DATA_URL", dataUrl,
                "FIRST_LETTER", MusicCatalogue.firstLetter(initials));
    }

    /**
     * A column of the library: "albums" (each plays), "topics" (a list per tag, each plays), or "singers" (the
     * singer groups by area; a group lists its singers). letter filters by first letter.
     */
    static Map<String, Object> column(MusicCatalogue cat, String column, String letter) {
        List<Map<String, Object>> items = new ArrayList<>();
        String name;
        if (column.equals("albums")) {
            name = "咪咕专辑";
            for (MusicCatalogue.Album a : cat.albums) {
                String initials = a.name.matches("[A-Za-z].*") ? a.name : cat.singer(a.singer).initials;
                items.add(item(String.valueOf(a.id), a.name, cat.pic("album-" + a.id, 360, 200),
                        cat.base + "/data/v3/albums/" + a.id + "/songs", initials));
            }
        } else if (column.equals("topics")) {
            name = "音乐专题";
            for (MusicCatalogue.Radio r : cat.radios) {
                items.add(item("tag-" + r.id, r.tag + "专题", cat.pic("topic-" + r.id, 360, 200),
                        cat.base + "/api/v3/v4/radio/" + r.id + "/getSongs.json", r.desc));
            }
        } else if (column.equals("singers")) {
            name = "歌手";
            Map<String, Integer> areas = new LinkedHashMap<>();
            for (MusicCatalogue.Singer s : cat.singers) {
                areas.merge(s.area, 1, Integer::sum);
            }
            for (String area : areas.keySet()) {
                items.add(item(area, area + "歌手", cat.pic("area-" + area.hashCode(), 300, 180), "", "A"));
            }
            while (items.size() < 12) {
                MusicCatalogue.Singer s = cat.singers.get(items.size() % cat.singers.size());
                items.add(item(s.area, s.name, cat.pic("singer-" + s.id, 300, 180), "", s.initials));
            }
        } else {
            return map("oper_code", "0", "message", "没有这个栏目");
        }
        if (letter != null) {
            items.removeIf(i -> !letter.equalsIgnoreCase((String) i.get("FIRST_LETTER")));
        }
        return ok("themes", List.of(map("ID", column, "NAME", name, "datas", items)));
    }

    /** The singers of a group (an area), by first letter, a page at a time. */
    static Map<String, Object> singers(MusicCatalogue cat, String area, String initials, int page, int size) {
        List<MusicCatalogue.Singer> found = new ArrayList<>();
        for (MusicCatalogue.Singer s : cat.singers) {
            if (s.area.equals(area) && (initials == null || initials.isEmpty()
                    || MusicCatalogue.firstLetter(s.initials).equalsIgnoreCase(initials))) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingInt((MusicCatalogue.Singer s) -> -s.hot));
        List<Map<String, Object>> out = new ArrayList<>();
        int from = Math.min(found.size(), (Math.max(page, 1) - 1) * size);
        for (MusicCatalogue.Singer s : found.subList(from, Math.min(found.size(), from + size))) {
            out.add(map("ID", s.id, "NAME", s.name, "PICTURE_URL", cat.pic("singer-" + s.id, 240, 200),
                    "DATA_URL", cat.base + "/api/v3/singers/" + s.id + "/detail.json", "singerId", s.id));
        }
        return ok("count", found.size(), "total_page", (found.size() + size - 1) / Math.max(size, 1), "data", out);
    }

    /** A singer's page: picture, name, songs, albums and MVs. */
    static Map<String, Object> singer(MusicCatalogue cat, String id) {
        MusicCatalogue.Singer s = cat.singer(id);
        if (s == null) {
            return map("oper_code", "0", "message", "没有这个歌手");
        }
        List<Map<String, Object>> albums = new ArrayList<>();
        for (MusicCatalogue.Album a : cat.albums) {
            if (a.singer.equals(id)) {
                albums.add(map("ALBUM_ID", String.valueOf(a.id), "ALBUM_NAME", a.name, "ALBUM_PICM", cat.pic("album-" + a.id, 280, 180),
                        "PUBLISH_DATE", String.valueOf(a.year), "TRACK_COUNT", String.valueOf(a.songs.size())));
            }
        }
        List<Map<String, Object>> mvs = new ArrayList<>();
        for (MusicCatalogue.Song song : cat.songsBy(id)) {
            if (MusicCatalogue.isVideo(song)) {
                mvs.add(cat.mv(song));
            }
        }
        return ok("singerName", s.name, "singerID", s.id, "headUrl", cat.pic("singer-" + s.id, 200, 200),
                "songs", cat.audios(cat.songsBy(id)), "albums", albums, "mvs", mvs);
    }

    /** An MV column: the MVs of a subject (by id; the catalogue's second for any other), by first letter. */
    static Map<String, Object> mvColumn(MusicCatalogue cat, String id, String letter) {
        MusicCatalogue.Listing subject = cat.listing(cat.mvSubjects, id);
        if (subject == null) {
            subject = cat.mvSubjects.get(cat.mvSubjects.size() - 1);
        }
        List<MusicCatalogue.Song> songs = subject.tag != null ? cat.songsTagged(subject.tag) : cat.songsOf(subject);
        List<Map<String, Object>> items = new ArrayList<>();
        for (MusicCatalogue.Song s : songs) {
            if (letter == null || MusicCatalogue.firstLetter(s.initials).equalsIgnoreCase(letter)) {
                MusicCatalogue.Singer singer = cat.singer(s.singer);
                items.add(map("ID", s.id, "NAME", s.name, "PICTURE_URL", cat.pic("mv-" + s.id, 360, 200),
                        "DATA_URL", cat.base + "/api/v3/playlist/" + s.id + "/video", "SINGER", singer == null ? "" : singer.name,
                        "PLAYABLE", "1"));
            }
        }
        if (items.isEmpty()) {
            return map("oper_code", "1", "themes", new ArrayList<>());
        }
        return ok("themes", List.of(map("ID", subject.id, "NAME", subject.name, "datas", items)));
    }

    /** The radio stations, one per catalogue radio. */
    static Map<String, Object> radios(MusicCatalogue cat) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (MusicCatalogue.Radio r : cat.radios) {
            out.add(map("CATEGORY_ID", "music", "CATEGORY_NAME", "音乐电台", "RADIO_ID", String.valueOf(r.id),
                    "RADIO_NAME", r.name, "PICURL", cat.pic("radio-" + r.id, 300, 300)));
        }
        return ok("categoryId", "music", "data", out);
    }

    /**
     * The promotions: one theme of the top lists, each opening its songs; the first list's event page (a web page,
     * WEB_URL) comes first.
     */
    static Map<String, Object> market(MusicCatalogue cat) {
        List<Map<String, Object>> items = new ArrayList<>();
        MusicCatalogue.Listing event = cat.topLists.get(0);
        items.add(map("ID", "event-" + event.id, "NAME", "活动：" + event.name, "PICTURE_URL", cat.pic("event-" + event.id, 500, 280),
                "WEB_URL", cat.base + "/api/v3/market/" + event.id + ".html"));
        for (MusicCatalogue.Listing l : cat.topLists) {
            items.add(map("ID", l.id, "NAME", l.name + "：" + l.desc, "PICTURE_URL", cat.pic("market-" + l.id, 500, 280),
                    "ACTION", "PlayAudio", "ACTION_URL", cat.base + "/api/v3/playlist/" + l.id + "/audio"));
        }
        return ok("themes", List.of(map("ID", "m1", "NAME", "活动专区", "datas", items)));
    }

    /**
     * A promotion's event page: the list's songs, each a button that plays the list from it through the page's bridge
     * (the music app's MiguMusic.playAudio(album json, position)); null for no such list.
     */
    static String eventPage(MusicCatalogue cat, String id) {
        MusicCatalogue.Listing l = cat.listing(cat.topLists, id);
        if (l == null) {
            return null;
        }
        List<MusicCatalogue.Song> songs = cat.songsOf(l);
        String album = new Gson().toJson(cat.audioAlbum(l.id, l.name, songs));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(l.name)
                .append("</title><script>var album=").append(album).append(";function play(i){MiguMusic.playAudio(")
                .append("JSON.stringify(album),String(i));}</script></head><body><h1>").append(l.name).append("</h1><p>")
                .append(l.desc).append("</p>");
        for (int i = 0; i < songs.size(); i++) {
            html.append("<button onclick=\"play(").append(i).append(")\">").append(songs.get(i).name).append("</button>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * The live shows (directseeding/...): the list of coming shows and replays, the box's reminders, a show's
     * detail, and the concerts by first letter of their singer.
     */
    static Object live(MusicCatalogue cat, String[] p, Map<String, String> q) {
        String last = p[p.length - 1];
        List<Map<String, Object>> wait = new ArrayList<>(), over = new ArrayList<>();
        for (MusicCatalogue.Concert c : cat.concerts) {
            (c.startOffsetHours > 0 ? wait : over).add(cat.live(c));
        }
        if (last.startsWith("list.json")) {
            return ok("waitShow", wait, "over", over, "liveIng", new ArrayList<>());
        }
        if (last.startsWith("vocalConcertList.json")) {
            String letter = String.valueOf(q.get("keyword"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (MusicCatalogue.Concert c : cat.concerts) {
                MusicCatalogue.Singer s = cat.singer(c.singers.get(0));
                if (c.startOffsetHours <= 0 && s != null && MusicCatalogue.firstLetter(s.initials).equalsIgnoreCase(letter)) {
                    found.add(cat.live(c));
                }
            }
            return ok("data", found);
        }
        if (last.startsWith("getServerDate.json")) {
            return ok("time", String.valueOf(System.currentTimeMillis()));
        }
        if (last.startsWith("detail.json") && p.length >= 3) {
            MusicCatalogue.Concert c = cat.concert(p[p.length - 2]);
            return c == null ? map("oper_code", "0", "message", "没有这场直播") : ok("data", cat.live(c));
        }
        if (last.startsWith("playAttendCount.json")) {
            return ok();
        }
        if (last.startsWith("attendList.json")) {
            return ok("data", new ArrayList<>());
        }
        return ok("data", new ArrayList<>());
    }
}
