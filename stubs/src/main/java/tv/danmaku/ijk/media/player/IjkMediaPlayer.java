/*
 * Stand-in for the ijkplayer fork's tv.danmaku.ijk.media.player.IjkMediaPlayer (native ffmpeg player,
 * outside library, not served). Nothing is decoded: prepareAsync reads the source (local path,
 * file:// or http(s)://, fetched to a temporary file) and takes its length from the container
 * headers (MediaProbe); start then "plays" that length in real time on SystemClock.uptimeMillis.
 * Every callback is posted on the main looper. As the fork's native side does, while the custom
 * audio track is switched on (native_useCustomAudioTrack) the player opens the app's audio track
 * class by name and feeds it PCM (silence, as nothing is decoded) while playing.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.option.AvFourCC;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_YV12 = 0x32315659;

    /** The class the fork's native audio output opens when the custom audio track is on. */
    private static final String CUSTOM_AUDIO_TRACK_CLASS = "com.iflytek.challenge.player.AudioTrackWrapper";

    private static volatile boolean useCustomAudioTrack;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    /**
     * ijkplayer delivers events on the looper of the thread that created the player, and falls
     * back to the main looper only when that thread has none. This stub always uses the main
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();

    private int state = IDLE;
    /** Bumped on reset/release so that events of an earlier source are dropped. */
    private int generation;
    private String dataSource;
    private MediaProbe media;
    private long basePosition;
    private long startedAt;
    private boolean looping;
    private boolean renderingStartSent;
    private float leftVolume = 1f, rightVolume = 1f;
    private int outputChannelLayout;
    private int audioStreamType = 3;
    private SurfaceHolder display;
    private Surface surface;
    private volatile long tcpSpeed;
    private volatile int bufferedPercent;
    private Runnable completion;

    private Object audioTrack;
    private Thread audioFeeder;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /**
     * ijkplayer's constructor loads its native libraries and sets up a native player. This stub's
     * constructor does nothing, so no native code is involved at any point.
     */
    public IjkMediaPlayer() {
    }

    public static void native_useCustomAudioTrack(boolean enabled) {
        useCustomAudioTrack = enabled;
    }

    // ---- options ----

    public synchronized void setOption(int category, String name, long value) {
        // ijkplayer hands each option to its native player. This stub only stores it, and
        // onPreparedOnMain reads just one of them: the player category's start-on-prepared, which
        // defaults to 1 when unset. reset clears the map, so options must be set again after a
        // reset.
        options.put(category + ":" + name, value);
    }

    public synchronized void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    private synchronized long longOption(int category, String name, long def) {
        Object v = options.get(category + ":" + name);
        if (v instanceof Long) {
            return (Long) v;
        }
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** Older API of the same player: these map onto the options above. */
    public void setMediaCodecEnabled(boolean enabled) {
        setOption(OPT_CATEGORY_PLAYER, "mediacodec", enabled ? 1 : 0);
    }

    public void setOverlayFormat(AvFourCC format) {
        setOption(OPT_CATEGORY_PLAYER, "overlay-format", format.getFourCC());
    }

    public void setAutoPlayOnPrepared(boolean autoPlay) {
        setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", autoPlay ? 1 : 0);
    }

    public void setCustomAudioTrackEnabled(boolean enabled) {
        native_useCustomAudioTrack(enabled);
    }

    public void setAvFormatOption(String name, String value) {
        setOption(OPT_CATEGORY_FORMAT, name, value);
    }

    public synchronized void setOutputChannelLayout(int layout) {
        outputChannelLayout = layout;
    }

    // ---- source and preparation ----

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Only stored. No frame is ever drawn into the holder or the surface, whereas ijkplayer
        // renders decoded video into them.
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public synchronized void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            Log.w(TAG, "prepareAsync in state " + state);
            return;
        }
        state = PREPARING;
        final int gen = generation;
        final String source = dataSource;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                load(gen, source);
            }
        }, "ijk-prepare");
        t.setDaemon(true);
        t.start();
    }

    private void load(final int gen, String source) {
        File file;
        File temp = null;
        try {
            // ijkplayer streams an http source and reports itself prepared after reading only
            // enough of it. Here the whole body is downloaded to a temporary file before probing,
            // so onPrepared waits for the full download. The buffering percentages during that
            // time follow the bytes fetched.
            if (source.startsWith("http://") || source.startsWith("https://")) {
                temp = File.createTempFile("ijk", ".media");
                download(gen, source, temp);
                file = temp;
            } else if (source.startsWith("file://")) {
                file = new File(source.substring("file://".length()));
            } else if (source.contains("://")) {
                throw new IOException("unsupported protocol: " + source);
            } else {
                file = new File(source);
            }
            final MediaProbe probe = MediaProbe.probe(file);
            Object track = useCustomAudioTrack ? openAudioTrack(probe.sampleRate > 0 ? probe.sampleRate : 44100) : null;
            synchronized (this) {
                if (gen != generation) {
                    releaseTrack(track);
                    return;
                }
                media = probe;
                audioTrack = track;
            }
            bufferedPercent = 100;
            post(gen, new Runnable() {
                @Override
                public void run() {
                    onPreparedOnMain();
                }
            });
        } catch (final IOException e) {
            Log.w(TAG, "prepare failed: " + e.getMessage());
            final int extra = e.getMessage() != null && e.getMessage().startsWith("no playable")
                    ? MEDIA_ERROR_UNSUPPORTED : MEDIA_ERROR_IO;
            post(gen, new Runnable() {
                @Override
                public void run() {
                    synchronized (IjkMediaPlayer.this) {
                        state = ERROR;
                    }
                    notifyError(MEDIA_ERROR_UNKNOWN, extra);
                }
            });
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
    }

    private void download(int gen, String url, File to) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLength();
            long read = 0;
            long began = SystemClock.elapsedRealtime();
            int lastPercent = -1;
            byte[] buf = new byte[16384];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    synchronized (this) {
                        if (gen != generation) {
                            throw new IOException("cancelled");
                        }
                    }
                    out.write(buf, 0, n);
                    read += n;
                    long ms = Math.max(1, SystemClock.elapsedRealtime() - began);
                    tcpSpeed = read * 1000 / ms;
                    if (total > 0) {
                        final int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            bufferedPercent = percent;
                            post(gen, new Runnable() {
                                @Override
                                public void run() {
                                    notifyBuffering(percent);
                                }
                            });
                        }
                    }
                }
            }
            tcpSpeed = 0;
        } finally {
            conn.disconnect();
        }
    }

    private void onPreparedOnMain() {
        boolean autoStart;
        synchronized (this) {
            if (state != PREPARING) {
                return;
            }
            state = PREPARED;
            basePosition = 0;
            autoStart = longOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0;
        }
        if (autoStart) {
            start();
        }
        OnPreparedListener l = onPreparedListener;
        if (l != null) {
            l.onPrepared(this);
        }
        notifyBuffering(100);
    }

    // ---- playback clock ----

    @Override
    public void start() throws IllegalStateException {
        boolean sendRenderingStart = false;
        synchronized (this) {
            if (state != PREPARED && state != PAUSED && state != COMPLETED && state != STARTED) {
                Log.w(TAG, "start in state " + state);
                return;
            }
            if (state == STARTED) {
                return;
            }
            if (state == COMPLETED) {
                basePosition = 0;
            }
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            // ijkplayer sends the rendering-start info after its first video frame is shown. Here
            // it goes out on the first start with any nonzero video width, though nothing is
            // rendered. The buffering start and end infos (701, 702) are never sent by this stub.
            if (!renderingStartSent && media.videoWidth > 0) {
                renderingStartSent = true;
                sendRenderingStart = true;
            }
            trackCall("play");
            startFeeder();
        }
        if (sendRenderingStart) {
            final int gen = generation;
            post(gen, new Runnable() {
                @Override
                public void run() {
                    notifyInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public synchronized void pause() throws IllegalStateException {
        if (state != STARTED && state != PREPARED) {
            Log.w(TAG, "pause in state " + state);
            return;
        }
        basePosition = position();
        state = PAUSED;
        cancelCompletion();
        trackCall("pause");
    }

    @Override
    public synchronized void stop() throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            Log.w(TAG, "stop in state " + state);
            return;
        }
        state = STOPPED;
        basePosition = 0;
        cancelCompletion();
        trackCall("stop");
        trackCall("flush");
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public synchronized void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            Log.w(TAG, "seekTo in state " + state);
            return;
        }
        basePosition = Math.max(0, Math.min(msec, media.durationMs));
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener l = onSeekCompleteListener;
                if (l != null) {
                    l.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized long getCurrentPosition() {
        return media == null || state == STOPPED || state == ERROR ? 0 : position();
    }

    @Override
    public synchronized long getDuration() {
        return media == null ? 0 : media.durationMs;
    }

    /**
     * The position comes from the uptime clock since the last start, capped at the probed
     * duration, rather than from decoded frames. For example, basePosition 10000 plus 2500 ms
     * elapsed gives 12500, unless the duration is shorter.
     */
    private long position() {
        long pos = basePosition;
        if (state == STARTED) {
            pos += SystemClock.uptimeMillis() - startedAt;
        }
        return Math.min(pos, media.durationMs);
    }

    private void scheduleCompletion() {
        cancelCompletion();
        final int gen = generation;
        completion = new Runnable() {
            @Override
            public void run() {
                onReachedEnd(gen, this);
            }
        };
        handler.postAtTime(completion, startedAt + media.durationMs - basePosition);
    }

    private void cancelCompletion() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
        }
    }

    private void onReachedEnd(int gen, Runnable which) {
        synchronized (this) {
            if (gen != generation || completion != which || state != STARTED) {
                return;
            }
            completion = null;
            if (looping) {
                basePosition = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            basePosition = media.durationMs;
            state = COMPLETED;
            trackCall("pause");
        }
        OnCompletionListener l = onCompletionListener;
        if (l != null) {
            l.onCompletion(this);
        }
    }

    // ---- teardown ----

    @Override
    public void release() {
        synchronized (this) {
            teardown();
            state = END;
        }
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public synchronized void reset() {
        teardown();
        state = IDLE;
        dataSource = null;
        options.clear();
    }

    private void teardown() {
        generation++;
        cancelCompletion();
        Object track = audioTrack;
        audioTrack = null;
        if (audioFeeder != null) {
            audioFeeder.interrupt();
            audioFeeder = null;
        }
        releaseTrack(track);
        media = null;
        basePosition = 0;
        renderingStartSent = false;
        bufferedPercent = 0;
    }

    // ---- plain properties ----

    @Override
    public synchronized int getVideoWidth() {
        return media == null ? 0 : media.videoWidth;
    }

    @Override
    public synchronized int getVideoHeight() {
        return media == null ? 0 : media.videoHeight;
    }

    @Override
    public synchronized void setVolume(float left, float right) {
        // ijkplayer applies the volume to its own audio output. This stub forwards it only to a
        // custom audio track. Without one, the values are only stored and never read again.
        leftVolume = left;
        rightVolume = right;
        if (audioTrack != null) {
            try {
                audioTrack.getClass().getMethod("setStereoVolume", float.class, float.class)
                        .invoke(audioTrack, left, right);
            } catch (Exception e) {
                Log.w(TAG, "setStereoVolume failed", e);
            }
        }
    }

    @Override
    public synchronized void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Download speed of the current network source in bytes per second (0 once it is all read). */
    public long getTcpSpeed() {
        return tcpSpeed;
    }

    public synchronized long getVideoCachedDuration() {
        return media == null || media.videoWidth == 0 ? 0 : cachedAhead();
    }

    public synchronized long getAudioCachedDuration() {
        return media == null ? 0 : cachedAhead();
    }

    /**
     * Computed from the percentage downloaded, not from demuxed packets waiting to be decoded as
     * ijkplayer reports. For example, a 200000 ms duration, 50 percent buffered and position 30000
     * give 200000 * 50 / 100 - 30000 = 70000 ms.
     */
    private long cachedAhead() {
        return Math.max(0, media.durationMs * bufferedPercent / 100 - position());
    }

    // ---- listeners ----

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void post(final int gen, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (IjkMediaPlayer.this) {
                    if (gen != generation) {
                        return;
                    }
                }
                r.run();
            }
        });
    }

    private void notifyBuffering(int percent) {
        OnBufferingUpdateListener l = onBufferingUpdateListener;
        if (l != null) {
            l.onBufferingUpdate(this, percent);
        }
    }

    private void notifyInfo(int what, int extra) {
        OnInfoListener l = onInfoListener;
        if (l != null) {
            l.onInfo(this, what, extra);
        }
    }

    /** As the library does: an error the listener leaves unhandled ends playback with onCompletion. */
    private void notifyError(int what, int extra) {
        OnErrorListener l = onErrorListener;
        boolean handled = l != null && l.onError(this, what, extra);
        if (!handled) {
            OnCompletionListener c = onCompletionListener;
            if (c != null) {
                c.onCompletion(this);
            }
        }
    }

    // ---- custom audio track (the fork's native output) ----

    private Object openAudioTrack(int sampleRate) {
        try {
            Class<?> cls = Class.forName(CUSTOM_AUDIO_TRACK_CLASS);
            int minBuffer = (Integer) cls.getMethod("getMinBufferSize", int.class, int.class, int.class)
                    .invoke(null, sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            Constructor<?> ctor = cls.getConstructor(int.class, int.class, int.class, int.class, int.class, int.class);
            return ctor.newInstance(audioStreamType, sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, sampleRate / 5), AudioTrack.MODE_STREAM);
        } catch (Throwable e) {
            Log.w(TAG, "custom audio track unavailable: " + e);
            return null;
        }
    }

    private void trackCall(String method) {
        if (audioTrack != null) {
            try {
                audioTrack.getClass().getMethod(method).invoke(audioTrack);
            } catch (Exception e) {
                Log.w(TAG, "audio track " + method + " failed: " + e);
            }
        }
    }

    private static void releaseTrack(Object track) {
        if (track != null) {
            try {
                track.getClass().getMethod("release").invoke(track);
            } catch (Exception e) {
                Log.w(TAG, "audio track release failed: " + e);
            }
        }
    }

    /** Writes 20 ms of 16-bit stereo silence per block for as long as the player is started. */
    private void startFeeder() {
        if (audioTrack == null || audioFeeder != null) {
            return;
        }
        final Object track = audioTrack;
        final int rate = media.sampleRate > 0 ? media.sampleRate : 44100;
        audioFeeder = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] block = new byte[rate / 50 * 4];
                try {
                    Method write = track.getClass().getMethod("write", byte[].class, int.class, int.class);
                    while (!Thread.currentThread().isInterrupted()) {
                        boolean playing;
                        synchronized (IjkMediaPlayer.this) {
                            playing = audioTrack == track && state == STARTED;
                            if (audioTrack != track) {
                                return;
                            }
                        }
                        if (playing) {
                            write.invoke(track, block, 0, block.length);
                        }
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    // released
                } catch (Exception e) {
                    Log.w(TAG, "audio track write failed: " + e);
                }
            }
        }, "ijk-audio");
        audioFeeder.setDaemon(true);
        audioFeeder.start();
    }
}
