/*
 * Wraps IjkMediaPlayer behind PlayerControl with an integer state machine and optional disk
 * caching of network audio. The state is 0 before a source, 10 after setDataSource, 30 after
 * prepareAsync, 40 once prepared, 50 after start, 60 after pause, 20 after stop and 5 after
 * release. Each control call checks the state and, when the state doesn't fit, logs an error
 * instead of throwing. setDataSource consults the cache and the DNS cache before handing the URL
 * to the native player, the buffering wrapper starts a background download once buffering nears
 * completion, and native callbacks are routed through this object to one PlayerEventListener.
 */
package com.iflytek.challenge.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.cache.AudioCache;
import com.iflytek.aichang.tv.cache.ResourceCache;
import com.iflytek.cache.CacheUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DelayedTask;
import com.iflytek.utils.io.DnsCache;

import java.io.IOException;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class IjkCachingPlayer extends IjkMediaPlayer implements PlayerControl,
        PlayerControl.PlayerMarker, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener {


    /**
     * Volatile so that a write made on one thread, such as in the prepared listener, is visible to
     * threads calling the state checks.
     */
    private volatile int state = 0;
    private PlayerMarker eventSink;

    private PlayerEventListener eventListener;

    /**
     * Null when caching is off or after release; every use checks for null first.
     */
    private ResourceCache cacheStore;

    /**
     * Holds the original, unencoded URL only when it was not found in the cache, so the buffering
     * task knows what to download; null when a cached file is played.
     */
    private String dataSourcePath;

    private int mode = 1;

    /**
     * Options are set before any data source. mediacodec enables hardware decoding, framedrop
     * allows frame dropping, start-on-prepared 0 makes playback wait for an explicit start() from
     * state 40, and opensles 0 keeps audio output off OpenSL ES. useIjkAudioTrack turns the native
     * custom audio track on, and AudioTrackWrapper.release turns it off again.
     */
    public IjkCachingPlayer(boolean cache, boolean useIjkAudioTrack) {
        if (cache) {
            cacheStore = new AudioCache();
        } else {
            cacheStore = null;
        }
        state = 0;
        setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        setOption(OPT_CATEGORY_PLAYER, "framedrop", 5);
        setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        setOption(OPT_CATEGORY_PLAYER, "opensles", 0);

        native_useCustomAudioTrack(useIjkAudioTrack);
    }

    public IjkCachingPlayer() {
        this(false, false);
    }

    @Override
    public void setChannelLayout(int channels) {
        if (!isActiveState())
            return;
        setOutputChannelLayout(channels);
    }

    @Override
    public void setVolumePercent(int percent) {
        // Maps 0..100 to a 0.0..1.0 gain for both channels, so 50 gives 0.5; a failure in the
        // native call is logged and not rethrown.
        float volume = percent / 100f;
        Logger.getDefault().info("setVolume:" + percent);
        try {
            super.setVolume(volume, volume);
        } catch (Exception e) {
            Logger.getDefault().error("setVolume throw exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isPaused() {
        return state == 60;
    }

    @Override
    public void pause() {
        // Only a playing player (50) may be paused. A stopped player must be prepared again.
        if (state == 50) {
            super.pause();
            state = 60;
            Logger.getDefault().info("pause");
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void start() {
        // Allowed from the prepared or paused state; a stopped player (20) needs prepareAsync and
        // a new prepared callback first.
        if (state == 40 || state == 60) {
            super.start();
            state = 50;
            Logger.getDefault().info("start");
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void prepareAsync() {
        // Accepts a fresh source (10) or a stopped player (20). reset always throws, so stop
        // followed by prepareAsync is the only way to replay the same source.
        if (state == 10 || state == 20) {
            super.prepareAsync();
            state = 30;
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {

        // Wraps the given listener, which must be non-null because it is called on every update.
        // From 90% onward, each update triggers the task. The task downloads the source into the
        // cache only if caching is on, the source was not served from the cache, and the cache
        // still has nothing under its MD5 key.
        super.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

            private DelayedTask task = new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    if (cacheStore != null && !TextUtils.isEmpty(dataSourcePath)) {
                        if (TextUtils.isEmpty(cacheStore.load(CacheUtils.md5(dataSourcePath)))) {
                            cacheStore.download(dataSourcePath);
                        }
                    }
                }
            });

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                listener.onBufferingUpdate(mp, percent);
                Logger.getDefault().debug("buffering " + percent + "%");
                // 后台把音频进行缓存
                if (percent >= 90) {
                    task.trigger();
                }
            }

        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        super.setOnInfoListener(listener);
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        // Accepted only once, before any source; later calls are logged and ignored, so a new
        // source needs a new instance.
        if (state == 0) {

            // 使用了缓存策略并且是网络地址
            if (cacheStore != null && url.startsWith("http")) {
                // The key is the MD5 of the URL as passed in, before encoding, which matches the
                // key the buffering task checks.
                String cachedPath = cacheStore.load(CacheUtils.md5(url));
                // 不存在缓存，先保存地址
                if (TextUtils.isEmpty(cachedPath)) {
                    dataSourcePath = url;
                    // Characters ":/?=&%" are kept so the scheme, path and query structure and
                    // existing escapes survive. Other characters, such as spaces, are percent-encoded.
                    url = Uri.encode(url, ":/?=&%");
                    Logger.getDefault().info("not found in cache, save the path.");
                } else {
                    // 存在缓存，播放本地文件
                    dataSourcePath = null;
                    url = cachedPath;
                    Logger.getDefault().info("found in cache, use path: " + cachedPath);
                }
            } else if (url.startsWith("http")) {

                url = Uri.encode(url, ":/?=&%");
            }
            // Skips loopback URLs and non-http paths such as a cached file. For other hosts, a
            // resolved IP is passed to the native format layer as the dns_cache_host and
            // dns_cache_ip options. A malformed URL makes new URL throw an IOException here, and
            // the state stays 0.
            if (!url.contains("127.0.0.1") && url.startsWith("http")) {
                String ip = DnsCache.getInstance().resolve(url);
                if (ip != null) {
                    setOption(OPT_CATEGORY_FORMAT, "dns_cache_host", new URL(url).getHost());
                    setOption(OPT_CATEGORY_FORMAT, "dns_cache_ip", ip);
                }
            }
            Logger.getDefault().info("setDataSource:" + url);
            super.setDataSource(url);
            state = 10;
        } else {
            Logger.getDefault().error("Illegal State! state = " + state);
        }
    }

    @Override
    public void release() {
        // The listener is cleared first so that callbacks arriving during or after release are
        // dropped. State 5 makes isActiveState false, so position and duration then read 0, and
        // any pending cache download is cancelled.
        eventListener = null;
        Logger.getDefault().info("release");
        state = 5;
        if (cacheStore != null) {
            cacheStore.cancel();
            cacheStore = null;
        }
        Log.e("debug", "xxxxxxxxxxxxxxx-release");
        super.release();
    }

    @Override
    public void reset() {
        // Always throws; a stopped player is reused through prepareAsync instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPosition() {
        if (!isActiveState()) {
            return 0;
        }
        return (int) super.getCurrentPosition();
    }

    @Override
    public void stop() {
        if (!isActiveState()) {
            Logger.getDefault().error("Illegal State! state = " + state);
            return;
        }
        super.stop();
        state = 20;
        Logger.getDefault().info("stop");
    }

    @Override
    public int getDurationMs() {
        if (!isActiveState()) {
            return 0;
        }
        return (int) super.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return state == 50;
    }

    @Override
    public boolean isActiveState() {
        // Covers the prepared, playing and paused states (40 to 60); position, duration, stop and
        // channel layout act only in these.
        return state >= 40 && state <= 60;
    }

    @Override
    public void setOnPreparedCallback(final PreparedCallback callback) {
        // The state is set to 40 before the callback runs, so the callback may call start(). A
        // KaraokeException from the callback becomes onError with what 10000 and extra 1, which
        // reaches the event listener if one is set.
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                state = 40;
                mode = 1;
                if (callback != null) {
                    Logger.getDefault().info("onPrepared");
                    try {
                        callback.onPrepared();
                    } catch (KaraokeException e) {
                        Logger.getSecondary().warn("onPrepared fail, start fail");
                        onError(null, 10000, 1);
                    }
                }
                if (cacheStore != null && TextUtils.isEmpty(dataSourcePath)) {

                }

            }
        });
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        // Points all native callbacks at this object, which forwards them to the listener. The
        // buffering registration goes through the overridden setOnBufferingUpdateListener, so the
        // caching wrapper is installed too. Calling this replaces any listeners set earlier
        // through those setters.
        this.eventListener = listener;
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        super.setOnInfoListener(this);
        eventSink = this;
        super.setOnSeekCompleteListener(this);
        setOnBufferingUpdateListener(this);

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false when no listener is set, as after release.
        return eventListener != null ? eventListener.onError(what, extra) : false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return eventListener != null ? eventListener.onInfo(this, what, extra) : false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The state is left unchanged here, so isPlaying still reports true after completion until
        // pause or stop changes it.
        if (eventListener != null)
            eventListener.onCompletion();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (eventListener != null)
            eventListener.onSeekComplete();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (eventListener != null)
            eventListener.onBufferingUpdate(percent);
    }
}
