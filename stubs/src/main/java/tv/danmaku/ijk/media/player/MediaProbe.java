/*
 * Part of the ijkplayer stand-in (the native ffmpeg demuxer is outside code): reads a media file's
 * length, sample rate and picture size from its container headers without decoding anything.
 * Understood: MP4/M4A/MOV (mvhd, tkhd), MP3 (frame headers), AAC/ADTS (frame headers), WAV (RIFF).
 */
package tv.danmaku.ijk.media.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class MediaProbe {
    long durationMs;
    int sampleRate;
    int videoWidth;
    int videoHeight;

    private static final int[][] MP3_BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448}, // MPEG1 layer I
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},    // MPEG1 layer II
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},     // MPEG1 layer III
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},    // MPEG2 layer I
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},         // MPEG2 layer II/III
    };
    private static final int[][] MP3_RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
            11025, 8000, 7350};

    /** Throws IOException when the file cannot be read or its format is not one of the above. */
    static MediaProbe probe(File file) throws IOException {
        MediaProbe p = new MediaProbe();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            int n = in.read(head);
            if (n < 12) {
                throw new IOException("too short: " + file);
            }
            String type4 = new String(head, 4, 4, "ISO-8859-1");
            if (new String(head, 0, 4, "ISO-8859-1").equals("RIFF") && new String(head, 8, 4, "ISO-8859-1").equals("WAVE")) {
                p.probeWav(in);
            } else if (type4.equals("ftyp") || type4.equals("moov") || type4.equals("mdat") || type4.equals("free")
                    || type4.equals("wide") || type4.equals("skip")) {
                p.probeMp4(in, 0, in.length());
            } else {
                p.probeFrames(in);
            }
        }
        if (p.durationMs <= 0) {
            throw new IOException("no playable stream in " + file);
        }
        return p;
    }

    private void probeWav(RandomAccessFile in) throws IOException {
        long pos = 12;
        long byteRate = 0;
        while (pos + 8 <= in.length()) {
            in.seek(pos);
            byte[] id = new byte[4];
            in.readFully(id);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            String name = new String(id, "ISO-8859-1");
            if (name.equals("fmt ")) {
                in.skipBytes(4);
                sampleRate = Integer.reverseBytes(in.readInt());
                byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            } else if (name.equals("data") && byteRate > 0) {
                long dataSize = Math.min(size, in.length() - pos - 8);
                durationMs = dataSize * 1000 / byteRate;
                return;
            }
            pos += 8 + size + (size & 1);
        }
    }

    private void probeMp4(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, "ISO-8859-1");
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                probeMp4(in, pos + header, Math.min(end, pos + size));
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if (type.equals("tkhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                int w = in.readInt() >>> 16;
                int h = in.readInt() >>> 16;
                if (w > 0 && h > 0) {
                    videoWidth = w;
                    videoHeight = h;
                }
            }
            pos += size;
        }
    }

    /** MP3 or ADTS AAC: sums the samples of every frame from the first frame header on. */
    private void probeFrames(RandomAccessFile in) throws IOException {
        long len = in.length();
        long pos = 0;
        byte[] h = new byte[10];
        in.seek(0);
        in.readFully(h);
        if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
            pos = 10 + (((h[6] & 0x7f) << 21) | ((h[7] & 0x7f) << 14) | ((h[8] & 0x7f) << 7) | (h[9] & 0x7f))
                    + ((h[5] & 0x10) != 0 ? 10 : 0);
        }
        long samples = 0;
        int rate = 0;
        long limit = pos + 65536;
        boolean synced = false;
        byte[] b = new byte[7];
        while (pos + 7 <= len) {
            in.seek(pos);
            in.readFully(b);
            int frameLen = 0;
            int frameSamples = 0;
            int frameRate = 0;
            if ((b[0] & 0xff) == 0xff && (b[1] & 0xf0) == 0xf0 && (b[1] & 0x06) == 0) {
                // ADTS: 12-bit sync, layer 00
                int rateIndex = (b[2] >> 2) & 0x0f;
                frameLen = ((b[3] & 0x03) << 11) | ((b[4] & 0xff) << 3) | ((b[5] & 0xe0) >> 5);
                if (rateIndex < ADTS_RATES.length && frameLen >= 7) {
                    frameRate = ADTS_RATES[rateIndex];
                    frameSamples = 1024 * ((b[6] & 0x03) + 1);
                }
            } else if ((b[0] & 0xff) == 0xff && (b[1] & 0xe0) == 0xe0) {
                int version = (b[1] >> 3) & 0x03;   // 0: 2.5, 2: 2, 3: 1
                int layer = (b[1] >> 1) & 0x03;     // 1: III, 2: II, 3: I
                int bitrateIndex = (b[2] >> 4) & 0x0f;
                int rateIndex = (b[2] >> 2) & 0x03;
                int padding = (b[2] >> 1) & 0x01;
                if (version != 1 && layer != 0 && bitrateIndex != 0 && bitrateIndex != 15 && rateIndex != 3) {
                    int table = version == 3 ? 3 - layer : (layer == 3 ? 3 : 4);
                    int bitrate = MP3_BITRATES[table][bitrateIndex] * 1000;
                    frameRate = MP3_RATES[version][rateIndex];
                    if (layer == 3) {
                        frameLen = (12 * bitrate / frameRate + padding) * 4;
                        frameSamples = 384;
                    } else if (layer == 2 || version == 3) {
                        frameLen = 144 * bitrate / frameRate + padding;
                        frameSamples = 1152;
                    } else {
                        frameLen = 72 * bitrate / frameRate + padding;
                        frameSamples = 576;
                    }
                }
            }
            if (frameSamples > 0 && frameLen > 0 && pos + frameLen <= len) {
                synced = true;
                samples += frameSamples;
                rate = frameRate;
                pos += frameLen;
            } else if (!synced && pos < limit) {
                pos++;
            } else {
                break;
            }
        }
        if (rate > 0) {
            sampleRate = rate;
            durationMs = samples * 1000 / rate;
        }
    }
}
