/*
 * Stand-in for the app server's music side: the music player's songs, albums, top lists, singers and searches,
 * MVs and MV subjects, radio stations, the CMS columns, concerts and the star-singer corner, all computed from the
 * catalogue file.
 */
package stubs.server;

import static stubs.server.Catalogue.map;
import static stubs.server.Catalogue.pageOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/** Music, MV, radio, CMS and concert services. */
final class MusicServices {

    private MusicServices() {
    }

    static void register(Map<String, AppServer.Service> s) {
        s.put("musicSongListService", MusicServices::songList);
        s.put("musicAlbumService", MusicServices::albumsOfSinger);
        s.put("musicTopListService", c -> listings(c, c.cat.topLists, false));
        s.put("musicMvSubService", c -> listings(c, c.cat.mvSubjects, true));
        s.put("musicMvDetailService", MusicServices::mvsOfSubject);
        s.put("musicMvService", MusicServices::mvs);
        s.put("musicMvFileService", MusicServices::mvUrls);
        s.put("musicMVFileQkService", MusicServices::mvUrls);
        s.put("musicLryService", c -> musicLrc(c, song(c, c.s("songId"))));
        s.put("tvMusicSongFileService", c -> musicLrc(c, song(c, c.s(new String[] {"songId", "contentId"}))));
        s.put("musicSongByIdsService", MusicServices::songsByIds);
        s.put("musicSearchService", MusicServices::albumOrSinger);
        s.put("musicSearchSongService", MusicServices::searchMusic);
        s.put("musicSingerListService", MusicServices::singerList);
        s.put("musicHotSearchService", c -> map("hotSearch", String.join(",", c.cat.hotSearch)));
        s.put("musicRadioTypeService", MusicServices::radios);
        s.put("tvRadioRandomService", MusicServices::radioSongs);
        s.put("tvCMSColumnContentService", MusicServices::cms);
        s.put("tvSearchSong", c -> search(c, c.cat.musicBeans(c.cat.searchSongs(c.s("text")))));
        s.put("tvSearchMv", c -> search(c, c.cat.searchSongs(c.s("text")).stream().filter(Catalogue::isVideo)
                .map(x -> searchMv(c, x)).collect(Collectors.toList())));
        s.put("tvSearchSinger", c -> search(c, c.cat.searchSingers(c.s("text") == null ? "\u0000" : c.s("text"))
                .stream().map(x -> searchSinger(c, x)).collect(Collectors.toList())));
        s.put("tvSearchAlbum", c -> search(c, c.cat.albums.stream()
                .filter(a -> matches(c.s("text"), a.name) || matches(c.s("text"), c.cat.singer(a.singer).name)
                        || !Catalogue.norm(c.s("text")).isEmpty() && c.cat.singer(a.singer).initials.startsWith(Catalogue.norm(c.s("text"))))
                .map(c.cat::musicAlbum).collect(Collectors.toList())));
        s.put("musicDigitalInfo", MusicServices::digitalAlbum);
        s.put("musicSongDigitalInfo", c -> map("retCode", "0", "musicSong", c.cat.musicBean(song(c, c.s("songId")))));
        s.put("tvConcertbaner", c -> c.cat.concerts.stream().map(x -> concert(c, x)).collect(Collectors.toList()));
        s.put("tvConcertInfo", c -> concert(c, concertOf(c)));
        s.put("tvConcertList", MusicServices::concertList);
        s.put("tvConcertSearch", MusicServices::concertSearch);
        s.put("tvConcertHotSearch", c -> map("hotSearch", String.join(",", c.cat.concertHotSearch)));
        s.put("tvConcertPlay", MusicServices::concertPlay);
        s.put("tvGetMiguhuiImage", c -> map("list", c.cat.concerts.stream()
                .map(x -> map("image", c.cat.pic("concert-" + x.uuid, 640, 360), "h5Url", c.cat.url("/media/pic/h5-" + x.uuid + ".png")))
                .collect(Collectors.toList())));
        s.put("tvGetMiguhuiILiveConfig", c -> {
            Catalogue.Concert live = Catalogue.first(c.cat.concerts, x -> "live".equals(x.type));
            return map("retCode", live == null ? "1" : "0", "uuid", live == null ? "" : live.uuid);
        });
        s.put("miguhuiStarInfoService", c -> map("list", c.cat.singers.stream().limit(6)
                .map(x -> map("singerName", x.name, "singerPoster", c.cat.pic("singer-" + x.id, 400, 600), "musicListId", x.id))
                .collect(Collectors.toList())));
    }

    static Catalogue.Song song(Call c, String id) {
        Catalogue.Song s = c.cat.song(id);
        if (s == null) {
            throw Call.notFound("歌曲 " + id);
        }
        return s;
    }

    static boolean matches(String text, String name) {
        String key = Catalogue.norm(text);
        return !key.isEmpty() && Catalogue.norm(name).contains(key);
    }

    /** PageResult / MusicListResult page of the music "page" and "size" (page from 1). */
    static Map<String, Object> pageResult(Call c, List<?> all) {
        return pageOf(all.size(), Catalogue.pageNo(all, c.i("page", 1), c.i("size", 20)));
    }

    /** MusicListResult: the songs of an album, a singer, a top list or (type) a tag. */
    static Object songList(Call c) {
        List<Catalogue.Song> songs;
        String album = c.s("albumId");
        String singer = c.s("singerId");
        String top = c.s("topId");
        if (album != null) {
            Catalogue.Album a = c.cat.album(album);
            if (a == null) {
                throw Call.notFound("专辑 " + album);
            }
            songs = c.cat.songsOf(null, null, a.songs);
        } else if (singer != null) {
            Catalogue.Singer sg = singerById(c, singer);
            songs = c.cat.songsOfSinger(sg.id);
        } else if (top != null) {
            Catalogue.Listing t = Catalogue.first(c.cat.topLists, x -> x.id.equals(top));
            if (t == null) {
                throw Call.notFound("榜单 " + top);
            }
            songs = c.cat.songsOf(t.rule, t.tag, null);
        } else {
            songs = c.cat.songsOf("hot", c.s("type"), null);
        }
        return map("page", pageResult(c, c.cat.musicBeans(songs)),
                "slideshowList", songs.stream().limit(3).map(x -> c.cat.pic("slide-" + x.id, 1280, 720)).collect(Collectors.toList()));
    }

    /** A singer by catalogue id ("s01") or by the number the music side uses (1). */
    static Catalogue.Singer singerById(Call c, String id) {
        Catalogue.Singer s = c.cat.singer(id);
        if (s == null && id.matches("\\d+")) {
            s = c.cat.singer(String.format("s%02d", Integer.parseInt(id)));
        }
        if (s == null) {
            throw Call.notFound("歌手 " + id);
        }
        return s;
    }

    static Object albumsOfSinger(Call c) {
        Catalogue.Singer s = singerById(c, c.s("id", "singerId", ""));
        List<Object> all = c.cat.albums.stream().filter(a -> a.singer.equals(s.id)).map(c.cat::musicAlbum)
                .collect(Collectors.toList());
        return map("page", pageOf(all.size(), Catalogue.pageNo(all, c.i("index", c.i("page", 1)), c.i("size", 20))));
    }

    /** PageResult of the top lists (MusicSubject) or MV subjects (MVSubject). */
    static Object listings(Call c, List<Catalogue.Listing> all, boolean mv) {
        List<Object> list = all.stream().map(t -> mv
                ? map("id", t.id, "desc", t.desc, "subjectName", t.name, "subjectPic", c.cat.pic("subject-" + t.id, 480, 270),
                "subjectNumber", String.valueOf(c.cat.songsOf(t.rule, t.tag, null).stream().filter(Catalogue::isVideo).count()),
                "createAt", "2024-01-01", "payType", t.payType)
                : map("id", t.id, "topName", t.name, "bgPic", c.cat.pic("top-bg-" + t.id, 1280, 720),
                "topPic", c.cat.pic("top-" + t.id, 480, 270), "topDesc", t.desc, "isContainOne", 0, "payType", t.payType))
                .collect(Collectors.toList());
        return map("page", pageResult(c, list));
    }

    /** GetMVByIDResult: the MVs of an MV subject (the app sends its id as musicSubId). */
    static Object mvsOfSubject(Call c) {
        String id = c.s("musicSubId", "");
        Catalogue.Listing t = Catalogue.first(c.cat.mvSubjects, x -> x.id.equals(id));
        if (t == null) {
            throw Call.notFound("MV 专题 " + id);
        }
        return map("musicMvVoList", c.cat.songsOf(t.rule, t.tag, null).stream().filter(Catalogue::isVideo)
                .map(c.cat::mv).collect(Collectors.toList()));
    }

    /** The MVs (of one singer when singerId or singerName is given), as PageResult and as GetSingerMVResult. */
    static Object mvs(Call c) {
        List<Catalogue.Song> songs = c.cat.songsOf("hot", null, null);
        songs.removeIf(x -> !Catalogue.isVideo(x));
        String singerId = c.s("singerId");
        String singerName = c.s("singerName");
        if (singerId != null || singerName != null) {
            Catalogue.Singer sg = singerId != null ? singerById(c, singerId)
                    : Catalogue.first(c.cat.singers, x -> x.name.equals(singerName));
            if (sg == null) {
                throw Call.notFound("歌手 " + singerName);
            }
            songs.removeIf(x -> !x.singer.equals(sg.id));
        }
        Map<String, Object> page = pageResult(c, songs.stream().map(c.cat::mv).collect(Collectors.toList()));
        return map("page", page, "musicMvVoList", page);
    }

    /** GetMVUrlResult: the MV's file in two definitions; free 1 for a VIP one (the app's trial gate applies). */
    static Object mvUrls(Call c) {
        Catalogue.Song s = song(c, c.s("mvId", "id", "contentID", "contentId"));
        if (!Catalogue.isVideo(s)) {
            throw Call.notFound("MV " + s.id);
        }
        int free = "2".equals(s.charge) ? 1 : 0;
        List<Object> urls = List.of(
                map("mvFileId", 1, "free", free, "url", c.cat.mv(s, "sd"), "definition", 1),
                map("mvFileId", 2, "free", 1, "url", c.cat.mv(s, "hd"), "definition", 2));
        return map("musicMvFileVoList", urls, "code", 0, "free", free);
    }

    /** MusicLrc: the song with its LRC lyric link. */
    static Map<String, Object> musicLrc(Call c, Catalogue.Song s) {
        return map("lry", c.cat.lrc(s), "voiceToneSign", false, "musicSongListVo", c.cat.musicBean(s),
                "free", "2".equals(s.charge) ? 0 : 1,
                "slideshowList", List.of(c.cat.pic("slide-" + s.id, 1280, 720), c.cat.pic("singer-" + s.singer, 1280, 720)));
    }

    static Object songsByIds(Call c) {
        List<Object> out = new ArrayList<>();
        for (String id : c.s("songList", "").split(",")) {
            Catalogue.Song s = c.cat.song(id.trim());
            if (s != null) {
                out.add(musicLrc(c, s));
            }
        }
        return out;
    }

    /** musicSearchService: an album's songs (zyAlbumId) as GetSearchAlbumResult, or a singer as NativeSinger. */
    static Object albumOrSinger(Call c) {
        String album = c.s("zyAlbumId");
        if (album != null) {
            Catalogue.Album a = c.cat.album(album);
            if (a == null) {
                throw Call.notFound("专辑 " + album);
            }
            List<Object> songs = c.cat.musicBeans(c.cat.songsOf(null, null, a.songs));
            return map("page", pageResult(c, songs), "free", a.digital == null ? 1 : 0,
                    "slideshowList", List.of(c.cat.pic("album-" + a.id, 1280, 720)), "albumPic", c.cat.pic("album-" + a.id, 400, 400));
        }
        Catalogue.Singer s = singerById(c, c.s("zySingerId", ""));
        return map("musicSingerListVo", c.cat.musicSinger(s));
    }

    static Object searchMusic(Call c) {
        String singer = c.s("singerName");
        String name = c.s("songName");
        List<Catalogue.Song> found = c.cat.songs.stream()
                .filter(x -> (singer == null || matches(singer, c.cat.singerOf(x).name))
                        && (name == null || matches(name, x.name)))
                .collect(Collectors.toList());
        if (singer == null && name == null) {
            found.clear();
        }
        return map("page", pageResult(c, c.cat.musicBeans(found)));
    }

    /** PageResult of singers by gender (1 male, 2 female, 3 band), area (1 mainland, 2 HK/TW, 3 west) and name. */
    static Object singerList(Call c) {
        int gender = c.i("gender", 0);
        int area = c.i("area", 0);
        String[] areas = {"", "内地", "港台", "欧美"};
        String name = c.s("name");
        List<Object> all = c.cat.singers.stream()
                .filter(x -> gender == 0 || x.gender.equals(String.valueOf(gender)))
                .filter(x -> area <= 0 || area >= areas.length || x.area.equals(areas[area]))
                .filter(x -> name == null || matches(name, x.name) || x.initials.startsWith(Catalogue.norm(name)))
                .sorted(Comparator.comparingInt((Catalogue.Singer x) -> -x.hot))
                .map(c.cat::musicSinger).collect(Collectors.toList());
        return map("page", pageResult(c, all));
    }

    /** RadioStationResult (model.MusicStation). */
    static Object radios(Call c) {
        return map("RadioIdList", c.cat.radios.stream().map(r -> map("id", String.valueOf(r.id), "type", r.tag, "topname", r.name,
                "toppic", c.cat.pic("radio-" + r.id, 300, 300), "topdes", r.desc)).collect(Collectors.toList()));
    }

    /** MusicListResult: "size" random songs of the station's tag. */
    static Object radioSongs(Call c) {
        int id = c.i("topId", -1);
        Catalogue.Radio r = Catalogue.first(c.cat.radios, x -> x.id == id);
        if (r == null) {
            throw Call.notFound("电台 " + id);
        }
        List<Catalogue.Song> songs = c.cat.songsOf(null, r.tag, null);
        Collections.shuffle(songs, new Random());
        List<Catalogue.Song> picked = songs.subList(0, Math.min(songs.size(), Math.max(1, c.i("size", 10))));
        return map("page", pageOf(picked.size(), c.cat.musicBeans(picked)));
    }

    /** GetCMSContentResult of a CMS column: its child columns, songs or singers, paged by start (from 1). */
    static Object cms(Call c) {
        String id = c.s("columnId", "");
        Catalogue.CmsColumn col = Catalogue.first(c.cat.cmsColumns, x -> x.id.equals(id));
        if (col == null) {
            throw Call.notFound("栏目 " + id);
        }
        int start = Math.max(1, c.i("start", 1));
        int count = c.count(20);
        Map<String, Object> out = map();
        if (col.children != null) {
            List<Object> children = col.children.stream().map(ch -> Catalogue.first(c.cat.cmsColumns, x -> x.id.equals(ch)))
                    .filter(x -> x != null).map(x -> map("cmsColumnId", x.id, "cmsColumnTitle", x.title,
                            "cmsColumnPid", col.id, "cmsColumnPicUrl", c.cat.pic("cms-" + x.id, 480, 270),
                            "cmsColumnSmallPicUrl", c.cat.pic("cms-" + x.id, 240, 135), "contentType", contentType(x.type),
                            "cmsColumnSort", col.children.indexOf(x.id) + 1, "cmsColumnRecommendUrl", ""))
                    .collect(Collectors.toList());
            out.put("columnPage", map("total", children.size(), "cmsColumnId", col.id, "list", Catalogue.page(children, start, count)));
        }
        if ("song".equals(col.type)) {
            List<Object> songs = c.cat.musicBeans(c.cat.songsOf(col.rule, col.tag, null));
            out.put("songPage", map("total", songs.size(), "cmsColumnId", col.id, "list", Catalogue.page(songs, start, count)));
        }
        if ("singer".equals(col.type)) {
            List<Object> singers = c.cat.singers.stream().sorted(Comparator.comparingInt((Catalogue.Singer x) -> -x.hot))
                    .map(c.cat::musicSinger).collect(Collectors.toList());
            out.put("singerPage", map("total", singers.size(), "cmsColumnId", col.id, "list", Catalogue.page(singers, start, count)));
        }
        return out;
    }

    /** The app's name of a CMS column's content: songs, singers or more columns. */
    static String contentType(String type) {
        return "song".equals(type) ? "music_song" : "singer".equals(type) ? "music_singer" : "td_cms_column";
    }

    /** model.Page of a search (pageNo from 1, pageSize). */
    static Object search(Call c, List<?> all) {
        return pageOf(all.size(), Catalogue.pageNo(all, c.i("pageNo", c.i("page", 1)), c.i("pageSize", c.i("size", 20))));
    }

    static Map<String, Object> searchMv(Call c, Catalogue.Song s) {
        Catalogue.Singer sg = c.cat.singerOf(s);
        return map("actorName", sg.name, "actorNameLetter", sg.initials, "contentId", s.id, "copyrightId", "cr-" + s.id,
                "definition", 1, "free", "2".equals(s.charge) ? "NOT_FREE" : "FREE", "id", Integer.parseInt(s.id.substring(1)),
                "mvName", s.name, "mvLetter", s.initials, "mvPic", c.cat.pic("mv-" + s.id, 480, 270), "mvStatus", "1",
                "price", 0, "publishArea", sg.area, "songType", String.join(",", s.tags));
    }

    static Map<String, Object> searchSinger(Call c, Catalogue.Singer s) {
        return map("artistPic", c.cat.pic("singer-" + s.id, 300, 300), "country", s.area, "gender", s.gender,
                "hot", s.hot, "hotValue", s.hot, "id", Integer.parseInt(s.id.substring(1)), "singerArea", s.area,
                "singerName", s.name, "singerNameFirstLetter", s.initials.substring(0, 1).toUpperCase(),
                "singerNamePinyin", s.initials, "singerStatus", "1", "zyArtistId", s.id);
    }

    /** MusicAlbumSingle of a digital album, with its sale state. */
    static Object digitalAlbum(Call c) {
        String id = c.s("albumId", "");
        Catalogue.Album a = c.cat.album(id);
        if (a == null || a.digital == null) {
            throw Call.notFound("数字专辑 " + id);
        }
        Map<String, Object> album = c.cat.musicAlbum(a);
        album.put("digitalInfo", map("albumDesc", a.name, "albumStatus", ((Number) a.digital.get("status")).intValue(),
                "total", String.valueOf(a.songs.size()), "price", String.valueOf(a.digital.get("price")),
                "zyAlbumId", String.valueOf(a.id), "lineStatus", "1", "firstStartDate", a.year + "-01-01",
                "firstEndDate", (a.year + 5) + "-01-01", "presellDate", a.year + "-01-01", "salesEndDate", (a.year + 5) + "-01-01"));
        return map("retCode", "0", "album", album);
    }

    // ---- concerts ----

    static Catalogue.Concert concertOf(Call c) {
        String id = c.s(new String[] {"uuid", "id"});
        Catalogue.Concert x = c.cat.concert(id);
        if (x == null) {
            throw Call.notFound("演唱会 " + id);
        }
        return x;
    }

    /** model.ConcertBanner (times in seconds; concertType concert / trailer / back). */
    static Map<String, Object> concert(Call c, Catalogue.Concert x) {
        long start = System.currentTimeMillis() / 1000 + x.startOffsetHours * 3600L;
        List<Object> plays = new ArrayList<>();
        for (int i = 0; i < x.songs.size(); i++) {
            Catalogue.Song s = c.cat.song(x.songs.get(i));
            plays.add(map("playId", x.uuid + "-" + (i + 1), "pic", c.cat.pic("concert-" + x.uuid + "-" + i, 480, 270),
                    "num", i + 1, "playName", s.name, "playUrlList", rates(c, x, x.uuid + "-" + (i + 1))));
        }
        String type = "live".equals(x.type) ? "concert" : x.type;
        return map("uuid", x.uuid, "activityName", x.title, "createAt", start - 30 * 86400L, "updateAt", start - 86400L,
                "notFree", x.notFree, "notFree_new", x.notFree, "concertType", type,
                "poster", c.cat.pic("concert-" + x.uuid, 1280, 720), "number", x.uuid, "desc", x.title,
                "province", x.province, "city", x.city, "address", x.address, "play_count", 1000, "play_back_count", 200,
                "contentid", "trailer".equals(x.type) ? List.of() : plays, "content_bak_id", "back".equals(x.type) ? plays : List.of(),
                "start_time", start, "end_time", start + x.hours * 3600L, "title", x.title, "ratelevel", List.of(1, 2),
                "status", type, "activityType", "1",
                "artists", x.singers.stream().map(id -> c.cat.singer(id).name).collect(Collectors.toList()));
    }

    static List<Object> rates(Call c, Catalogue.Concert x, String playId) {
        return List.of(map("playurl", c.cat.url("/media/concert/" + x.uuid + "/" + playId + "-1"), "ratelevel", 1, "code", 0),
                map("playurl", c.cat.url("/media/concert/" + x.uuid + "/" + playId + "-2"), "ratelevel", 2, "code", 0));
    }

    /** ConcertListResult of a kind (0 all, 1 trailers, 2 live, 3 replays, others: all), paged by page and size. */
    static Object concertList(Call c) {
        int type = c.i("type", 0);
        String kind = type == 1 ? "trailer" : type == 2 ? "live" : type == 3 ? "back" : null;
        List<Object> all = c.cat.concerts.stream().filter(x -> kind == null || kind.equals(x.type))
                .map(x -> concert(c, x)).collect(Collectors.toList());
        List<Object> page = Catalogue.pageNo(all, c.i("page", 1), c.i("size", 20));
        return map("total", all.size(), "start", c.i("page", 1), "count", page.size(), "list", page);
    }

    static Object concertSearch(Call c) {
        String key = c.s("key", "keyword", "text");
        List<Object> all = c.cat.concerts.stream().filter(x -> matches(key, x.title)
                || x.singers.stream().anyMatch(id -> matches(key, c.cat.singer(id).name)))
                .map(x -> concert(c, x)).collect(Collectors.toList());
        List<Object> page = Catalogue.pageNo(all, c.i("page", 1), c.i("size", 20));
        return map("total", all.size(), "start", c.i("page", 1), "count", page.size(), "list", page);
    }

    /**
     * List of RateUrl for one play of a concert (playId), or its first. The app asks for it signed in or not (uid may be
     * empty): a paid concert then plays as the app's own trial, which ends it.
     */
    static Object concertPlay(Call c) {
        Catalogue.Concert x = concertOf(c);
        String playId = c.s("playId", x.uuid + "-1");
        if (!playId.startsWith(x.uuid + "-")) {
            throw Call.notFound("节目 " + playId);
        }
        return rates(c, x, playId);
    }
}
