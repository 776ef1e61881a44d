/*
 * Stand-in for the app server: the start-up services (config, page settings, roll titles) and the karaoke song
 * choice (songs by keyword, pinyin initials or singer, recommendations, singers, song lists, one song to sing).
 */
package stubs.server;

import static stubs.server.Catalogue.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Start-up and song-choice services. */
final class KtvServices {

    /** The trial of VIP concerts and the home video, in seconds (the config's playtime). */
    static final int TRIAL_SECONDS = 30;

    private KtvServices() {
    }

    static void register(Map<String, AppServer.Service> s) {
        s.put("tvGetConfig", KtvServices::config);
        s.put("tvOperatorPageSetting", KtvServices::operatorPages);
        s.put("tvGetPageSetInfoService", KtvServices::page);
        s.put("tvGetRollSubtitles", KtvServices::rollTitles);
        s.put("tvGetKSongsByMuliType", KtvServices::songsByType);
        s.put("tvGetRecommendKSongs", KtvServices::recommendSongs);
        s.put("tvGetRecommendSongs", KtvServices::recommendSongs);
        s.put("tvGetKSingerClm", KtvServices::singerColumns);
        s.put("tvGetKSingersByClm", KtvServices::singersByColumn);
        s.put("tvGetKSingersByCapital", KtvServices::singersByColumn);
        s.put("tvGetKSingerInfoById", KtvServices::singerInfo);
        s.put("tvGetKSongListByNo", KtvServices::columns);
        s.put("tvGetKSongsBySongList", KtvServices::songsOfColumn);
        s.put("tvGetMiguMvsByClm", KtvServices::mvsOfColumn);
        s.put("tvGetTopRecommendSongs", KtvServices::topSongs);
        s.put("tvGetKSongInfoById", KtvServices::songInfo);
        s.put("tvGetPicsBySongId", KtvServices::songPictures);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** ConfigInfoResult: this server is its own base URL, so the app keeps it and asks no other host. */
    static Object config(Call c) {
        Catalogue cat = c.cat;
        long now = nowSeconds();
        List<Object> tabs = new ArrayList<>();
        for (Catalogue.Tab t : cat.tabs) {
            tabs.add(map("name", t.name, "desc", t.desc, "focus", cat.pic("tab-focus-" + t.name, 200, 60),
                    "checked", cat.pic("tab-checked-" + t.name, 200, 60), "normal", cat.pic("tab-" + t.name, 200, 60),
                    "width", 200, "height", 60));
        }
        String[] update = c.state.update;
        Map<String, Object> config = map("baseurl", c.server.base, "downloadurl", update == null ? "" : c.cat.apk(update[0]),
                "mobileurl", c.server.relay.qrUrl(), "updateinfo", update == null ? "" : update[1],
                "updateversion", update == null ? "" : update[0], "updatetype", update == null ? "0" : update[2],
                "channelActivity", false,
                "fillPhone", false, "loginTip", cat.pic("login-tip", 400, 120), "mikeIcon", cat.pic("mike-icon", 80, 80),
                "mikeQrCode", cat.pic("mike-qr", 200, 200),
                // true (setting appserver.hasMike): the operator sells microphones, so the app reminds a singer who has none
                "hasMike", Boolean.getBoolean("appserver.hasMike"),
                "tvimage", c.server.relay.qrUrl(), "tvimage2", cat.pic("tv-image2", 300, 300),
                "selectness", "c_hot", "funCorner", "c_kids", "mp3Top", cat.topLists.get(0).id,
                "hqTop", cat.mvSubjects.get(0).id, "miguTop", cat.cmsColumns.get(0).id,
                "miguhuiimage", cat.pic("concert-banner", 640, 360), "miguhuititle", cat.concerts.get(0).title,
                "initSlideshow", List.of(cat.pic("slide-1", 1280, 720), cat.pic("slide-2", 1280, 720)),
                "vipBackground", cat.pic("vip-bg", 1280, 720), "connectPhoneImage", cat.pic("connect-phone", 300, 300),
                "supportForConnectPhone", true, "vipPrizeTilte", "会员福利", "billUnsubscribeShow", "0",
                // "1" (setting appserver.ksongOrderShow) offers sing-time packs beside VIP for a paid song
                "ksongOrderShow", System.getProperty("appserver.ksongOrderShow", ""), "mobileDataActivity", 0);
        Map<String, Object> bg = map("splashUrl", cat.pic("splash", 1280, 720), "backgroundUrl",
                cat.pic("background", 1280, 720), "sTimeInForce", now - 86400, "sTimeoverForce", now + 30 * 86400L,
                "bgTimeInForce", now - 86400, "bgTimeoverForce", now + 30 * 86400L);
        Map<String, Object> lottery = OtherServices.lotteryMap(c);
        lottery.put("showAlert", Boolean.getBoolean("appserver.lotteryAlert")); // the launcher's pop-up: a setting, off
        return map("payWayState", 0, "useTone", false, "bgImage", bg, "lottery", lottery,
                "pages", map("tabs", tabs, "timeInForce", now - 86400, "timeoverForce", now + 30 * 86400L),
                "config", config, "concertEndTime", 0, "playtime", TRIAL_SECONDS, "playCostDesc", "开通会员观看完整内容",
                // the live concert's start, "yyyy-MM-dd HH:mm:ss" (setting appserver.huiLiveStartTime; the app compares it
                // with the TV's clock, or the reply's ServerDate when the two differ by over an hour): its notice runs from two hours before; default none
                "huiLiveStartTime", System.getProperty("appserver.huiLiveStartTime", ""));
    }

    private static Map<String, Object> widget(Catalogue cat, String page, Catalogue.Widget w) {
        return map("name", w.name, "jumpTo", w.jumpTo, "pictureUrl", cat.pic(page + "-" + w.name, 480, 270),
                "para", w.para == null ? new LinkedHashMap<>() : w.para);
    }

    /** TvOperatorPageSettingResult {settings: [Page]}. */
    static Object operatorPages(Call c) {
        List<Object> pages = new ArrayList<>();
        for (Catalogue.Page p : c.cat.operatorPages) {
            pages.add(map("page", p.page, "widgets",
                    p.widgets.stream().map(w -> widget(c.cat, p.page, w)).collect(Collectors.toList())));
        }
        return map("settings", pages);
    }

    /** SinglePageResult {tvPageSetting: SinglePage} for the page the app names. */
    static Object page(Call c) {
        String name = c.s("pageName", "name", "page");
        Catalogue.Page p = Catalogue.first(c.cat.pages, x -> x.page.equals(name));
        if (p == null) {
            throw Call.notFound("页面 " + name);
        }
        List<Object> widgets = p.widgets.stream().map(w -> widget(c.cat, p.page, w)).collect(Collectors.toList());
        return map("tvPageSetting", map("page", p.page, "widgets", widgets, "overdue", nowSeconds() + 7 * 86400L,
                "uuid", Wire.md5(c.server.gson.toJson(widgets))));
    }

    /** GetRollTitleResult: the roll lines for everyone plus those of the caller's province or city. */
    static Object rollTitles(Call c) {
        String province = c.s("province");
        String city = c.s("city");
        List<Object> info = new ArrayList<>();
        for (Catalogue.Roll r : c.cat.rolls) {
            boolean here = (r.province == null || r.province.equals(province) || r.province.equals(city))
                    && (r.city == null || r.city.equals(city));
            if (here) {
                info.add(map("subtitle", r.text));
            }
        }
        return map("rollConfig", map("rolltime", c.cat.rollSeconds), "info", info);
    }

    /** SongSearchResult {total, start, count, list, toplist}. */
    static Map<String, Object> songPage(Call c, List<Catalogue.Song> all, List<Catalogue.Song> top, int start,
                                        int count) {
        List<Catalogue.Song> page = Catalogue.page(all, start, count);
        return map("total", all.size(), "start", start, "count", page.size(), "list", c.cat.songResources(page),
                "toplist", c.cat.songResources(top));
    }

    /** Songs by pinyin initials (1, 4), by text in song or singer name (2), or of one singer (3). */
    static Object songsByType(Call c) {
        String type = c.s("signtype", "");
        String info = c.s("signinfo", "");
        List<Catalogue.Song> found;
        switch (type) {
            case "1":
            case "4":
                found = c.cat.songsByInitials(info);
                break;
            case "2":
                found = c.cat.searchSongs(info);
                break;
            case "3":
                if (c.cat.singer(info) == null) {
                    throw Call.notFound("歌手 " + info);
                }
                found = c.cat.songsOfSinger(info);
                break;
            default:
                throw new AppServer.Failure(-1099, "不支持的查询类型 " + type);
        }
        found.sort(Comparator.comparingInt((Catalogue.Song s) -> -s.plays));
        return songPage(c, found, new ArrayList<>(), c.start(), c.count(20));
    }

    /** Recommended songs: those of the words in toplist (song or singer names) on top, then the hot list. */
    static Object recommendSongs(Call c) {
        List<Catalogue.Song> top = new ArrayList<>();
        for (String word : c.list("toplist")) {
            for (Catalogue.Song s : c.cat.searchSongs(word)) {
                if (!top.contains(s)) {
                    top.add(s);
                }
            }
        }
        List<Catalogue.Song> rest = c.cat.songsOf("hot", null, null);
        rest.removeAll(top);
        return songPage(c, rest, top, c.start(), c.count(20));
    }

    /** KTVSingerTabResult: the singer tabs, paged by the text start and count. */
    static Object singerColumns(Call c) {
        List<Catalogue.SingerColumn> all = new ArrayList<>(c.cat.singerColumns);
        all.sort(Comparator.comparingInt(x -> x.sort));
        List<Catalogue.SingerColumn> page = Catalogue.page(all, c.start(), c.count(99));
        List<Object> list = page.stream().map(x -> map("sort", x.sort, "id", x.uuid, "name", x.name))
                .collect(Collectors.toList());
        return map("count", String.valueOf(list.size()), "list", list, "start", String.valueOf(c.start()),
                "total", String.valueOf(all.size()));
    }

    /**
     * SingerSearchResult: the singers of a tab (programno) or, with no tab, all singers; signinfo narrows them by
     * name or initials; the singers named in toplist come first as the top list.
     */
    static Object singersByColumn(Call c) {
        String column = c.s("programno");
        List<Catalogue.Singer> all;
        if (column != null) {
            Catalogue.SingerColumn clm = Catalogue.first(c.cat.singerColumns, x -> x.uuid.equals(column));
            if (clm == null) {
                throw Call.notFound("歌手分类 " + column);
            }
            all = c.cat.singersOf(clm);
        } else {
            all = new ArrayList<>(c.cat.singers);
            all.sort(Comparator.comparingInt((Catalogue.Singer s) -> -s.hot));
        }
        String info = c.s("signinfo");
        if (info != null) {
            List<Catalogue.Singer> match = c.cat.searchSingers(info);
            all.retainAll(match);
        }
        List<Catalogue.Singer> top = new ArrayList<>();
        for (String name : c.list("toplist")) {
            for (Catalogue.Singer s : c.cat.searchSingers(name)) {
                if (!top.contains(s)) {
                    top.add(s);
                }
            }
        }
        all.removeAll(top);
        List<Catalogue.Singer> page = Catalogue.page(all, c.start(), c.count(30));
        return map("total", all.size(), "start", c.start(), "count", page.size(),
                "list", c.cat.singerEntities(page), "toplist", c.cat.singerEntities(top));
    }

    /** GetSingerInfoResult {singer}. */
    static Object singerInfo(Call c) {
        String id = c.s("uuid", "singerno", "id");
        Catalogue.Singer s = c.cat.singer(id);
        if (s == null) {
            throw Call.notFound("歌手 " + id);
        }
        return map("singer", c.cat.singerEntity(s));
    }

    /** ColumnProgramResult: the song lists of a kind ("0" every kind, else the columntype). */
    static Object columns(Call c) {
        String type = c.s("programno", "0");
        List<Catalogue.Column> all = c.cat.columns.stream().filter(x -> "0".equals(type) || x.type.equals(type))
                .collect(Collectors.toList());
        List<Catalogue.Column> page = Catalogue.page(all, c.start(), c.count(20));
        return map("total", all.size(), "start", c.start(), "count", page.size(),
                "list", page.stream().map(c.cat::columnEntity).collect(Collectors.toList()));
    }

    /** SongProgramResult of a song list. */
    static Map<String, Object> programResult(Call c, Map<String, Object> columnInfo, List<Catalogue.Song> songs,
                                             String poster) {
        List<Catalogue.Song> page = Catalogue.page(songs, c.start(), c.count(20));
        return map("total", songs.size(), "count", page.size(), "columninfo", columnInfo,
                "list", c.cat.songResources(page), "start", c.start(), "poster", poster);
    }

    /** The songs of a song list (programno: a column number, or a singer id for a singer's list). */
    static Object songsOfColumn(Call c) {
        String no = c.s("programno", "");
        // a request that names no list (the home's hot-list tile of the built-in page config) gets the first column
        Catalogue.Column column = no.isEmpty() ? c.cat.columns.get(0) : c.cat.column(no);
        if (column != null) {
            Map<String, Object> result = programResult(c, c.cat.columnEntity(column), c.cat.songsOf(column),
                    c.cat.pic("poster-" + no, 1280, 720));
            if (column.widget != null) {
                result.put("widget", widget(c.cat, no, column.widget));
            }
            return result;
        }
        Catalogue.Singer singer = c.cat.singer(no);
        if (singer != null) {
            Map<String, Object> info = map("columnno", singer.id, "columnname", singer.name, "columntype", "3",
                    "tvbigpic", c.cat.pic("singer-" + singer.id, 480, 270), "songcount",
                    c.cat.songsOfSinger(singer.id).size());
            return programResult(c, info, c.cat.songsOfSinger(singer.id), c.cat.pic("singer-" + singer.id, 1280, 720));
        }
        throw Call.notFound("歌单 " + no);
    }

    /** The MV songs of a list: an MV column, an MV subject or any column's video songs. */
    static Object mvsOfColumn(Call c) {
        String no = c.s("programno", "");
        Catalogue.Column column = c.cat.column(no);
        Catalogue.Listing subject = Catalogue.first(c.cat.mvSubjects, x -> x.id.equals(no));
        List<Catalogue.Song> songs;
        Map<String, Object> info;
        if (column != null) {
            songs = c.cat.songsOf(column);
            info = c.cat.columnEntity(column);
        } else if (subject != null) {
            songs = c.cat.songsOf(subject.rule, subject.tag, null);
            info = map("columnno", subject.id, "columnname", subject.name, "columntype", "2");
        } else {
            throw Call.notFound("MV 列表 " + no);
        }
        songs.removeIf(s -> !Catalogue.isVideo(s));
        return programResult(c, info, songs, c.cat.pic("poster-" + no, 1280, 720));
    }

    /** The most sung songs. */
    static Object topSongs(Call c) {
        return programResult(c, map("columnno", "all", "columnname", "大家都在唱", "columntype", "1"),
                c.cat.songsOf("hot", null, null), c.cat.pic("poster-all", 1280, 720));
    }

    /** SongGetUrlResult {singresource, cansing}: every catalogue song can be sung; VIP songs keep their charge type. */
    static Object songInfo(Call c) {
        String id = c.s("resourceno", "resourceNo", "songid", "songId", "id");
        Catalogue.Song s = c.cat.song(id);
        if (s == null) {
            throw Call.notFound("歌曲 " + id);
        }
        return map("singresource", c.cat.songResource(s), "cansing", "1",
                "billingdesc", "2".equals(s.charge) ? "会员歌曲，开通会员后演唱" : "");
    }

    /** PhotoGetResult: the pictures of a song (its singer's and its own). */
    static Object songPictures(Call c) {
        String id = c.s("songId");
        Catalogue.Song s = c.cat.song(id);
        if (s == null) {
            throw Call.notFound("歌曲 " + id);
        }
        List<Object> all = new ArrayList<>();
        for (String seed : List.of("song-" + s.id, "singer-" + s.singer, "song-bg-" + s.id)) {
            all.add(map("urlsource", c.cat.pic(seed, 1280, 720), "id", seed, "urlsmall", c.cat.pic(seed, 320, 180),
                    "description", s.name, "status", "1"));
        }
        List<Object> page = Catalogue.page(all, c.start(), c.count(10));
        return map("total", all.size(), "count", page.size(), "list", page);
    }
}
