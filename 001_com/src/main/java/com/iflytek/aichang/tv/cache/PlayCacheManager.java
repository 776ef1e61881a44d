/*
 * Coordinates playback caching for one CoverItem, and acts as the listener of all three caches so
 * that their callbacks come back here. cacheItem stores the item, saves its resource path under
 * "last_play_resource" and loads that path through videoCache. onError records the given string as
 * the item's local resource URI and then loads the lyric path. onResult stores the lyric URI and
 * asks the UI listener to refresh lyrics. onStateChanged forwards to onResourceReady. cacheItem
 * must run before onError or onResult, because both dereference currentItem.
 */
package com.iflytek.aichang.tv.cache;

import android.text.TextUtils;

import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.util.SongResourceUtil;
import com.iflytek.challenge.control.ControlCallback;

public final class PlayCacheManager implements ControlCallback {
    private CoverItem currentItem;
    public PlayCacheListener listener;
    private LyricCache resourceCache = new LyricCache();
    private LocalProxyCache videoCache = new LocalProxyCache();
    private AudioCache lyricCache = new AudioCache();

    public PlayCacheManager() {
        videoCache.setListener(this);
        resourceCache.setListener(this);
        lyricCache.setListener(this);
    }

    public final void cacheItem(CoverItem item) {
        currentItem = item;
        SettingsManager.getInstance().putString2("last_play_resource", SongResourceUtil.getResourcePath(item.getResourceItem().resourceEntity));
        videoCache.load(SongResourceUtil.getResourcePath(item.getResourceItem().resourceEntity));
    }

    /**
     * 通知监听者资源已就绪
     *
     * @param s 资源地址
     */
    @Override
    public final void onStateChanged(String s) {
        if (listener != null) {
            listener.onResourceReady(s);
        }
    }

    /**
     * 记录本地资源地址, 歌词未缓存时开始下载
     *
     * @param s 本地资源地址
     */
    @Override
    public final void onError(String s) {
        currentItem.getResourceItem().setLocalResourceUri(s);

        String url = SongResourceUtil.getLrcPath(currentItem.getResourceItem().resourceEntity);
        // The lyric is downloaded only when load(url) returns null or an empty string, meaning
        // nothing is held for that path.
        if (TextUtils.isEmpty(resourceCache.load(url))) {
            resourceCache.download(url);
        }
    }

    /**
     * 歌词下载完成
     *
     * @param s 歌词本地地址
     */
    @Override
    public final void onResult(String s) {
        currentItem.getResourceItem().setLocalLyricUri(s);
        if (listener != null) {
            listener.refreshLyrics();
        }
    }

    /**
     * Cancels each cache and clears its listener, then drops the UI listener, so nothing outside
     * is referenced after release.
     */
    public final void release() {
        if (resourceCache != null) {
            resourceCache.cancel();
            resourceCache.setListener(null);
        }

        if (videoCache != null) {
            videoCache.cancel();
            videoCache.setListener(null);
        }

        if (lyricCache != null) {
            lyricCache.cancel();
            lyricCache.setListener(null);
        }

        listener = null;
    }

    public interface PlayCacheListener {
        void refreshLyrics();

        void onResourceReady(String directory);
    }
}
