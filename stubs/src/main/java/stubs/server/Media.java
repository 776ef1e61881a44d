/*
 * Stand-in for the app server's media host: the songs, MVs, lyric files and pictures that the app server's answers
 * point at cannot be had, so this makes small ones of its own (a short WAV tone, an MV's MP4 headers, a plain PNG, the
 * lyric files in the app's lyric format and cipher, LRC text).
 */
package stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Makes the media files that answers point at. */
final class Media {

    private Media() {
    }

    /** A short mono 16-bit PCM WAV: a tone whose pitch follows the seed, so each song sounds its own. */
    static byte[] wav(String seed, double seconds) {
        int rate = 8000;
        int samples = (int) (rate * seconds);
        double hz = 220 + Math.floorMod(seed.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 6000));
        }
        return b.array();
    }

    /** A 1280x720 MP4 video of that length holding its headers only (a movie, one picture track), no frames. */
    static byte[] mp4(double seconds) {
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108 + 8 + 92);
        b.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200);
        b.putInt(8 + 108 + 8 + 92).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd: version and flags, creation and change times, timescale (ms), duration, rate, volume, then zeros
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000)
                .putInt((int) (seconds * 1000)).putInt(0x10000).putShort((short) 0x100);
        b.position(b.position() + 10 + 36 + 24);
        b.putInt(2);
        b.putInt(8 + 92).put("trak".getBytes(StandardCharsets.US_ASCII));
        // tkhd: version and flags (enabled), times, track 1, duration, layer, group, volume, matrix, then 16.16 size
        b.putInt(92).put("tkhd".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putInt(0).putInt(1).putInt(0)
                .putInt((int) (seconds * 1000));
        b.position(b.position() + 8 + 8 + 36);
        b.putInt(1280 << 16).putInt(720 << 16);
        return b.array();
    }

    /**
     * An app package as the server hands it out: a zip (the APK container) whose manifest entry names the package or
     * version; the system installer, not this app, would read it.
     */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: app server stand-in\nName: " + name + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            // some body, so that a download shows progress
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/notes.wav"));
            zip.write(wav(name, 8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A plain one-colour RGB PNG; the colour follows the seed. */
    static byte[] png(String seed, int width, int height) {
        int rgb = seed.hashCode() & 0x7f7f7f | 0x404040;
        return png(Math.max(1, Math.min(width, 1920)), Math.max(1, Math.min(height, 1080)), (x, y) -> rgb);
    }

    /** A black-on-white QR code of the text (zxing), as a PNG of about size pixels square. */
    static byte[] qr(String text, int size) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
    }

    /** An RGB PNG of w x h pixels, each the colour (0xRRGGBB) that rgbAt gives for x, y. */
    private static byte[] png(int w, int h, IntBinaryOperator rgbAt) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int rgb = rgbAt.applyAsInt(x, y);
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            deflated.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * The karaoke lyric file as LyricsParser reads it: a general block of tags, then one sentence a line with one
     * timed tone a word (a character of Chinese text, a word of other text). Characters outside ASCII are written
     * as character references, so the text reads the same whatever charset the app decodes it with.
     */
    static String lyricXml(String name, String singer, List<String> lines, double lineSeconds) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?>\n<lyric>\n<general>");
        x.append("<name>").append(xml(name)).append("</name><singer>").append(xml(singer))
                .append("</singer><ses_type>1</ses_type></general>\n");
        double t = 1.0;
        for (String line : lines) {
            String[] words = words(line);
            double step = lineSeconds / Math.max(1, words.length);
            x.append("<sentence>");
            for (int i = 0; i < words.length; i++) {
                double begin = t + i * step;
                x.append(String.format(Locale.ROOT, "<tone begin=\"%.3f\" end=\"%.3f\" pitch=\"%d\"><word>",
                        begin, begin + step, 55 + Math.floorMod((line + i).hashCode(), 20)));
                x.append(xml(words[i])).append("</word></tone>");
            }
            x.append("</sentence>\n");
            t += lineSeconds;
        }
        return x.append("</lyric>\n").toString();
    }

    /** LRC text (for the music player): one "[mm:ss.xx]line" a line. */
    static String lrc(String name, String singer, List<String> lines, double lineSeconds) {
        StringBuilder x = new StringBuilder("[ti:" + name + "]\n[ar:" + singer + "]\n");
        double t = 1.0;
        for (String line : lines) {
            int cs = (int) Math.round(t * 100);
            x.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]%s\n", cs / 6000, cs / 100 % 60, cs % 100, line));
            t += lineSeconds;
        }
        return x.toString();
    }

    private static String[] words(String line) {
        if (line.codePoints().anyMatch(c -> c >= 0x3400)) {
            return line.replace(" ", "").codePoints().mapToObj(Character::toString).toArray(String[]::new);
        }
        return line.trim().split("\\s+");
    }

    private static String xml(String text) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(c -> {
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c > 0x7e) {
                out.append("&#").append(c).append(';');
            } else {
                out.appendCodePoint(c);
            }
        });
        return out.toString();
    }

    /**
     * The lyric file as it is downloaded: LyricsFileCipher reads it back by ByteCodec.decode, then
     * CipherUtil.crypt with the shared lyric key. This writes the inverse: the crypt of the text, then the encoding.
     */
    static byte[] cipherLyric(String text, String key) throws IOException {
        byte[] crypted = rc4(text.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getEncoder().encode(crypted);
    }

    /** RC4, the same function both ways. */
    static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
