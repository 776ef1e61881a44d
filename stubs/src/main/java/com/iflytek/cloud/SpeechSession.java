/*
 * Part of the stand-in for the iFlytek MSC speech SDK (outside SDK; its cloud recognition cannot be
 * had here). A session takes 16 kHz 16-bit PCM through writeAudio, reports its loudness, and when
 * stopped answers with what was said: the text the run names in the system property
 * "stubs.msc.said", provided the written audio held at least 200 ms of voice; otherwise the SDK's
 * no-speech error. Callbacks come on the main looper.
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * Decides locally whether speech was heard instead of recognizing it. Each writeAudio chunk whose
 * RMS reaches 500 adds all of its samples to voicedSamples. end answers with the property's text
 * only once 3200 samples (200 ms at 16 kHz) have been counted, so a loud chunk counts in full and
 * quiet speech counts not at all. begin and abort bump generation, so callbacks already posted for
 * an earlier session are dropped.
 */
abstract class SpeechSession {
    static final String SAID_PROPERTY = "stubs.msc.said";
    private static final double VOICE_RMS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final java.util.Map<String, String> params = new java.util.HashMap<>();
    private boolean active;
    private boolean begun;
    private long voicedSamples;
    private int generation;

    public boolean setParameter(String key, String value) {
        synchronized (this) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
        return true;
    }

    synchronized void begin() {
        active = true;
        begun = false;
        voicedSamples = 0;
        generation++;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        final int gen;
        final boolean first;
        final int volume;
        final byte[] copy;
        synchronized (this) {
            if (!active || data == null) {
                return -1;
            }
            int n = Math.max(0, Math.min(length, data.length - offset)) / 2;
            double sum = 0;
            for (int i = 0; i < n; i++) {
                short s = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
                sum += (double) s * s;
            }
            double rms = n == 0 ? 0 : Math.sqrt(sum / n);
            if (rms >= VOICE_RMS) {
                voicedSamples += n;
            }
            volume = (int) Math.max(0, Math.min(30, 20 * Math.log10(rms + 1) - 40));
            first = !begun;
            begun = true;
            gen = generation;
            copy = java.util.Arrays.copyOfRange(data, offset, offset + 2 * n);
        }
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (first) {
                    onBegin();
                }
                onVolume(volume, copy);
            }
        });
        return 0;
    }

    /** Ends the session and answers. */
    void end() {
        final int gen;
        final boolean heard;
        synchronized (this) {
            if (!active) {
                return;
            }
            active = false;
            gen = generation;
            heard = voicedSamples >= 16000 / 5;
        }
        final String said = System.getProperty(SAID_PROPERTY, "").trim();
        post(gen, new Runnable() {
            @Override
            public void run() {
                onEnd();
                if (heard && !said.isEmpty()) {
                    onText(said);
                } else {
                    onFailure(new SpeechError(SpeechError.NO_SPEECH, "您好像没有说话哦"));
                }
            }
        });
    }

    synchronized void abort() {
        active = false;
        generation++;
    }

    synchronized boolean isActive() {
        return active;
    }

    private void post(final int gen, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSession.this) {
                    if (gen != generation) {
                        return;
                    }
                }
                r.run();
            }
        });
    }

    abstract void onBegin();

    abstract void onVolume(int volume, byte[] data);

    abstract void onEnd();

    abstract void onText(String said);

    abstract void onFailure(SpeechError error);

    static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String jsonEscape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
