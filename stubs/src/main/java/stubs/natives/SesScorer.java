/*
 * Part of the stand-in for the SES scoring engine's native library (libSesLocalEngine, outside
 * code): scores sung PCM sentence by sentence against the lyric file the engine is initialised
 * with. The lyric XML holds <sentence> elements of <tone begin=".." end=".." pitch=".."> (seconds;
 * pitch as a MIDI note number, or in Hz when 128 or more) with <word> children, and <general>
 * tags (ses_type "N" asks for a sentence score without details).
 * The PCM is cut into 40 ms frames; each frame gets its loudness and, by autocorrelation, its
 * pitch. Once the fed audio passes a sentence's end, the sentence is scored from the frames inside
 * its tones: rhythm = share of tone frames that are voiced, lyric = share of tones sung at all,
 * pitch = closeness of the sung pitch to the tone's note (octave-folded, 0 at 3 semitones off).
 */
package stubs.natives;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SesScorer {

    /** One finished sentence. */
    public static final class Result {
        public final int index;
        public final boolean detailed;
        public final float sentence, pitch, lyric, rhythm, loudness, sex;

        Result(int index, boolean detailed, float sentence, float pitch, float lyric, float rhythm, float loudness,
                float sex) {
            this.index = index;
            this.detailed = detailed;
            this.sentence = sentence;
            this.pitch = pitch;
            this.lyric = lyric;
            this.rhythm = rhythm;
            this.loudness = loudness;
            this.sex = sex;
        }
    }

    private static final class Tone {
        long begin, end;
        double targetHz;
    }

    private static final class Frame {
        long centerMs;
        double rms;
        double pitchHz;
    }

    private static final int FRAME_MS = 40;
    private static final double VOICED_RMS = 300;

    private final int sampleRate;
    private final List<List<Tone>> sentences = new ArrayList<>();
    private final boolean hasPitch;
    private final boolean detailed;
    private final int frameSamples;
    private final short[] pending;
    private int pendingCount;
    private long samplesDone;
    private final List<Frame> frames = new ArrayList<>();
    private int nextSentence;

    /** Throws IllegalArgumentException when the lyric has no sentence to score. */
    public SesScorer(byte[] lyricXml, int length, int sampleRate) throws Exception {
        if (lyricXml == null || length <= 0 || sampleRate <= 0) {
            throw new IllegalArgumentException("no lyric resource");
        }
        this.sampleRate = sampleRate;
        this.frameSamples = sampleRate * FRAME_MS / 1000;
        this.pending = new short[frameSamples];
        boolean[] flags = parse(Arrays.copyOf(lyricXml, length));
        hasPitch = flags[0];
        detailed = flags[0] && !flags[1];
        if (sentences.isEmpty()) {
            throw new IllegalArgumentException("lyric has no sentence");
        }
    }

    /** Returns {any tone has pitch, ses_type is "N"}. */
    private boolean[] parse(byte[] xml) throws Exception {
        String head = new String(xml, 0, Math.min(xml.length, 200), "ISO-8859-1");
        Matcher m = Pattern.compile("encoding=[\"']([^\"']+)[\"']").matcher(head);
        Charset charset = Charset.forName(m.find() ? m.group(1) : "GBK");
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new InputStreamReader(new ByteArrayInputStream(xml), charset));
        boolean anyPitch = false;
        boolean sesTypeN = false;
        List<Tone> sentence = null;
        Tone tone = null;
        boolean toneHasWord = false;
        String tag = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                tag = p.getName();
                if ("sentence".equalsIgnoreCase(tag)) {
                    sentence = new ArrayList<>();
                } else if ("tone".equalsIgnoreCase(tag)) {
                    tone = new Tone();
                    toneHasWord = false;
                    tone.begin = (long) (Double.parseDouble(attr(p, "begin", "0")) * 1000);
                    tone.end = (long) (Double.parseDouble(attr(p, "end", "0")) * 1000);
                    double pitch = Double.parseDouble(attr(p, "pitch", "0"));
                    if (pitch > 0.001) {
                        anyPitch = true;
                        tone.targetHz = pitch >= 128 ? pitch : 440 * Math.pow(2, (pitch - 69) / 12);
                    }
                }
            } else if (e == XmlPullParser.TEXT) {
                String text = p.getText().trim();
                if ("word".equalsIgnoreCase(tag) && tone != null && !text.isEmpty()) {
                    toneHasWord = true;
                } else if ("ses_type".equalsIgnoreCase(tag) && "N".equalsIgnoreCase(text)) {
                    sesTypeN = true;
                }
            } else if (e == XmlPullParser.END_TAG) {
                String name = p.getName();
                if ("tone".equalsIgnoreCase(name) && tone != null && sentence != null && toneHasWord) {
                    sentence.add(tone);
                } else if ("sentence".equalsIgnoreCase(name) && sentence != null && !sentence.isEmpty()) {
                    sentences.add(sentence);
                }
                tag = null;
            }
        }
        return new boolean[] {anyPitch, sesTypeN};
    }

    private static String attr(XmlPullParser p, String name, String def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : v;
    }

    /** Feeds mono 16-bit PCM; returns the sentences that this audio completed. */
    public List<Result> process(short[] data, int length) {
        List<Result> done = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            pending[pendingCount++] = data[i];
            if (pendingCount == frameSamples) {
                frames.add(analyse(pending, samplesDone * 1000 / sampleRate + FRAME_MS / 2));
                samplesDone += frameSamples;
                pendingCount = 0;
            }
        }
        long nowMs = samplesDone * 1000 / sampleRate;
        while (nextSentence < sentences.size()) {
            List<Tone> s = sentences.get(nextSentence);
            if (nowMs < s.get(s.size() - 1).end + FRAME_MS) {
                break;
            }
            done.add(score(nextSentence, s));
            nextSentence++;
        }
        return done;
    }

    private Frame analyse(short[] pcm, long centerMs) {
        Frame f = new Frame();
        f.centerMs = centerMs;
        double sum = 0;
        for (short s : pcm) {
            sum += (double) s * s;
        }
        f.rms = Math.sqrt(sum / pcm.length);
        if (f.rms >= VOICED_RMS) {
            f.pitchHz = pitch(pcm);
        }
        return f;
    }

    /** Autocorrelation pitch between 70 and 1000 Hz on the frame halved in rate; 0 if unpitched. */
    private double pitch(short[] pcm) {
        int n = pcm.length / 2;
        double rate = sampleRate / 2.0;
        double[] x = new double[n];
        double mean = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (pcm[2 * i] + pcm[2 * i + 1]) / 2.0;
            mean += x[i];
        }
        mean /= n;
        for (int i = 0; i < n; i++) {
            x[i] -= mean;
        }
        int minLag = (int) (rate / 1000);
        int maxLag = Math.min(n - 1, (int) (rate / 70));
        double energy = 0;
        for (double v : x) {
            energy += v * v;
        }
        if (energy <= 0) {
            return 0;
        }
        double best = 0;
        int bestLag = 0;
        for (int lag = Math.max(1, minLag); lag <= maxLag; lag++) {
            double c = 0;
            for (int i = 0; i + lag < n; i++) {
                c += x[i] * x[i + lag];
            }
            c /= energy * (n - lag) / n;
            if (c > best) {
                best = c;
                bestLag = lag;
            }
        }
        return best >= 0.5 && bestLag > 0 ? rate / bestLag : 0;
    }

    private Result score(int index, List<Tone> tones) {
        int toneFrames = 0, voiced = 0, sungTones = 0, pitched = 0;
        double pitchSum = 0, loudSum = 0;
        List<Double> voicedPitches = new ArrayList<>();
        for (Tone t : tones) {
            boolean sung = false;
            for (Frame f : frames) {
                if (f.centerMs < t.begin || f.centerMs >= t.end) {
                    continue;
                }
                toneFrames++;
                if (f.rms < VOICED_RMS) {
                    continue;
                }
                voiced++;
                sung = true;
                loudSum += Math.max(0, Math.min(1, (20 * Math.log10(f.rms / 32768) + 60) / 60));
                if (f.pitchHz > 0) {
                    voicedPitches.add(f.pitchHz);
                    if (t.targetHz > 0) {
                        double d = Math.abs(12 * Math.log(f.pitchHz / t.targetHz) / Math.log(2)) % 12;
                        d = Math.min(d, 12 - d);
                        pitchSum += Math.max(0, 1 - d / 3);
                        pitched++;
                    }
                }
            }
            if (sung) {
                sungTones++;
            }
        }
        double rhythm = toneFrames == 0 ? 0 : (double) voiced / toneFrames;
        double lyric = (double) sungTones / tones.size();
        double pitch = pitched == 0 ? 0 : pitchSum / pitched;
        double total = hasPitch ? 0.5 * pitch + 0.3 * rhythm + 0.2 * lyric : 0.6 * rhythm + 0.4 * lyric;
        double loudness = voiced == 0 ? 0 : loudSum / voiced;
        float sex = -1;
        if (!voicedPitches.isEmpty()) {
            Double[] sorted = voicedPitches.toArray(new Double[0]);
            Arrays.sort(sorted);
            sex = sorted[sorted.length / 2] > 165 ? 1 : 0;
        }
        // frames before this sentence's end are no longer needed
        long end = tones.get(tones.size() - 1).end;
        frames.removeIf(f -> f.centerMs < end);
        return new Result(index, detailed, (float) (100 * total), (float) (100 * pitch), (float) (100 * lyric),
                (float) (100 * rhythm), (float) (100 * loudness), sex);
    }
}
