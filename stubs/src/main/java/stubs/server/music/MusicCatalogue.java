/*
 * Stand-in for the music app's server (family.migu.cn): the same catalogue file as the app-server stand-in
 * (stubs/server/catalogue.json), read into what the music paths answer from, and the music app's JSON shapes of
 * its songs, albums, singers and lists.
 */
package stubs.server.music;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The catalogue file and the music app's shapes of its items. */
final class MusicCatalogue {

    static final class User {
        String ucid, uid, phone, nickname;
    }

    static final class Singer {
        String id, name, initials, area;
        int hot;
    }

    static final class Song {
        String id, name, initials, singer, type, charge;
        int year, plays;
        List<String> tags = new ArrayList<>();
        List<String> lyrics = new ArrayList<>();
    }

    static final class Album {
        int id, year;
        String name, singer;
        List<String> songs;
    }

    static final class Listing {
        String id, name, rule, tag, desc;
        int payType;
    }

    static final class Radio {
        int id;
        String name, tag, desc;
    }

    static final class Concert {
        String uuid, title, city;
        List<String> singers, songs;
        int startOffsetHours, hours;
        boolean notFree;
    }

    static final class Goods {
        String uuid, name, description;
        double price;
        int moneyServiceType, days;
    }

    String testPhone;
    List<User> users;
    List<Singer> singers;
    List<Song> songs;
    List<Album> albums;
    List<Listing> topLists, mvSubjects;
    List<Radio> radios;
    List<Concert> concerts;
    List<Goods> goods;
    List<String> hotSearch;

    /** The server's base URL, for the media links ("http://127.0.0.1:PORT"). */
    transient String base = "";

    static MusicCatalogue load() {
        try (Reader in = new InputStreamReader(MusicCatalogue.class.getResourceAsStream("/stubs/server/catalogue.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, MusicCatalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    // ---- look-ups ----

    Song song(String id) {
        for (Song s : songs) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Singer singer(String id) {
        for (Singer s : singers) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Album album(String id) {
        for (Album a : albums) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    Listing listing(List<Listing> lists, String id) {
        for (Listing l : lists) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    Radio radio(String id) {
        for (Radio r : radios) {
            if (String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        return null;
    }

    Concert concert(String uuid) {
        for (Concert c : concerts) {
            if (c.uuid.equals(uuid)) {
                return c;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User user(String id) {
        for (User u : users) {
            if (u.ucid.equals(id) || u.uid.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The songs of a list: by its rule (hot, new, video) or its tag. */
    List<Song> songsOf(Listing list) {
        List<Song> out = new ArrayList<>(songs);
        if (list.tag != null) {
            out.removeIf(s -> !s.tags.contains(list.tag));
        }
        if ("hot".equals(list.rule)) {
            out.sort(Comparator.comparingInt((Song s) -> -s.plays));
        } else if ("new".equals(list.rule)) {
            out.sort(Comparator.comparingInt((Song s) -> -s.year).thenComparingInt(s -> -s.plays));
        } else if ("video".equals(list.rule)) {
            out.removeIf(s -> !isVideo(s));
        }
        return out;
    }

    List<Song> songsOf(Album album) {
        List<Song> out = new ArrayList<>();
        for (String id : album.songs) {
            if (song(id) != null) {
                out.add(song(id));
            }
        }
        return out;
    }

    List<Song> songsTagged(String tag) {
        List<Song> out = new ArrayList<>(songs);
        out.removeIf(s -> !s.tags.contains(tag));
        return out;
    }

    List<Song> songsBy(String singerId) {
        List<Song> out = new ArrayList<>(songs);
        out.removeIf(s -> !s.singer.equals(singerId));
        return out;
    }

    static boolean isVideo(Song s) {
        return "2".equals(s.type) || "4".equals(s.type);
    }

    /** The first letter of a pinyin spelling, upper case ("ygxl" gives "Y"). */
    static String firstLetter(String initials) {
        return initials == null || initials.isEmpty() ? "#" : initials.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    // ---- links to the media the server makes (served under /media by the app-server stand-in) ----

    String pic(String seed, int width, int height) {
        return base + "/media/pic/" + seed + ".png?w=" + width + "&h=" + height;
    }

    String songUrl(Song s, String quality) {
        return base + "/media/song/" + s.id + "/original.wav?quality=" + quality;
    }

    String lyricUrl(Song s) {
        return base + "/media/song/" + s.id + "/lyric.lrc";
    }

    String mvUrl(Song s) {
        return base + "/media/mv/" + s.id + "/mv.wav";
    }

    String concertUrl(Concert c, String rate) {
        return base + "/media/concert/" + c.uuid + "/" + rate + ".wav";
    }

    // ---- the music app's shapes ----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A song as webservice/entry/AudioAlbumEntry.Audio: its play addresses come from products-play-url. */
    Map<String, Object> audio(Song s) {
        Singer singer = singer(s.singer);
        return map("SONG_ID", s.id, "SONG_NAME", s.name, "SINGER_NAME", singer == null ? "" : singer.name,
                "copyrightID", "cr-" + s.id, "THUMB_PATH", pic("song-" + s.id, 200, 200), "LYRIC_URL", lyricUrl(s),
                "LYRIC_CHARSET", "UTF-8", "duration", String.valueOf((int) (2 + 2.0 * s.lyrics.size())));
    }

    List<Map<String, Object>> audios(List<Song> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Song s : list) {
            out.add(audio(s));
        }
        return out;
    }

    /** A song list as AudioAlbumEntry: id, title, update time and the songs under "data". */
    Map<String, Object> audioAlbum(String id, String title, List<Song> list) {
        return map("oper_code", "1", "id", id, "titleName", title, "updateTime", "2024-06-01",
                "backgrounds", List.of(pic("bg-" + id, 1920, 1080)), "data", audios(list));
    }

    /** A song as an MV (MVAlbumEntry.MV): a charged song's MV has a price. */
    Map<String, Object> mv(Song s) {
        Singer singer = singer(s.singer);
        return map("MV_URL", mvUrl(s), "CONTENT_NAME", s.name, "CONTENT_ID", s.id, "COPYRIGHT_ID", "cr-" + s.id,
                "PRICE", "2".equals(s.charge) ? "300" : "0", "COVER_URL", pic("mv-" + s.id, 360, 200),
                "ACTOR_NAME", singer == null ? "" : singer.name);
    }

    /** A concert as LiveDataEntry.Live. */
    Map<String, Object> live(Concert c) {
        return map("id", c.uuid, "partenId", "migu", "channelId", "live-" + c.uuid, "productId", "p-" + c.uuid,
                "contentId", c.uuid, "title", c.title, "status", c.startOffsetHours > 0 ? "0" : "2",
                "startTime", (c.startOffsetHours > 0 ? c.startOffsetHours + "小时后" : "已结束"),
                "pictureUrl", pic("concert-" + c.uuid, 400, 200), "free", c.notFree ? "1" : "0",
                "LOOK_BACK_CONTENT_ID", c.startOffsetHours > 0 ? "" : "replay-" + c.uuid,
                "rateLevel", List.of(map("name", "高清", "value", "3"), map("name", "超清", "value", "4")));
    }
}
