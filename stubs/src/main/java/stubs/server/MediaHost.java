/*
 * Stand-in for the app server's media links (song audio, lyric files, MVs, concert streams, pictures, uploaded
 * recordings): serves the small files Media makes for the catalogue's items.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** GET /media/... */
final class MediaHost {

    private MediaHost() {
    }

    static void serve(AppServer server, HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().substring("/media/".length()).split("/");
        Map<String, String> q = AppServer.query(ex.getRequestURI());
        Catalogue cat = server.catalogue;
        byte[] body = null;
        String type = "application/octet-stream";
        if (p.length == 2 && p[0].equals("pic") && p[1].endsWith(".png")) {
            body = Media.png(p[1], number(q.get("w"), 64), number(q.get("h"), 64));
            type = "image/png";
        } else if (p.length == 3 && p[0].equals("song") && cat.song(p[1]) != null) {
            Catalogue.Song s = cat.song(p[1]);
            String singer = cat.singerOf(s).name;
            switch (p[2]) {
                case "accompany.wav":
                    body = Media.wav(s.id, Catalogue.seconds(s));
                    type = "audio/wav";
                    break;
                case "original.wav":
                    body = Media.wav(s.id + "-original", Catalogue.seconds(s));
                    type = "audio/wav";
                    break;
                case "lyric.xml":
                    body = Media.cipherLyric(Media.lyricXml(s.name, singer, s.lyrics, 2.0), server.lyricKey);
                    break;
                case "lyric.lrc":
                    body = Media.lrc(s.name, singer, s.lyrics, 2.0).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                    break;
                default:
                    break;
            }
        } else if (p.length == 3 && p[0].equals("mv") && cat.song(p[1]) != null) {
            // The music app's MV (mv.wav) carries the song's sound only; the karaoke app's (sd, hd) is a video, its
            // picture announced as the player starts, as the app's player waits for before it drops its loading circle.
            boolean wav = p[2].endsWith(".wav");
            body = wav ? Media.wav(p[1] + "-mv-" + p[2], Catalogue.seconds(cat.song(p[1])))
                    : Media.mp4(Catalogue.seconds(cat.song(p[1])));
            type = wav ? "audio/wav" : "video/mp4";
        } else if (p.length == 3 && p[0].equals("concert") && cat.concert(p[1]) != null) {
            // a concert's play runs past the trial the config gives, so that the trial, not the stream, ends it
            body = Media.wav(p[1] + "-" + p[2], 2 * KtvServices.TRIAL_SECONDS);
            type = "audio/wav";
        } else if (p.length == 2 && p[0].equals("apk") && p[1].endsWith(".apk") && p[1].length() > 4) {
            body = Media.apk(p[1].substring(0, p[1].length() - 4));
            type = "application/vnd.android.package-archive";
        } else if (p.length == 2 && p[0].equals("upload")) {
            File f = new File(server.uploadDir, p[1]);
            if (!p[1].contains("..") && f.isFile()) {
                body = Files.readAllBytes(f.toPath());
            }
        }
        if (body == null) {
            AppServer.send(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8), false);
        } else {
            AppServer.send(ex, 200, type, body, false);
        }
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
