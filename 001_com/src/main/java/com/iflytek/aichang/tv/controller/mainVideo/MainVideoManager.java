/*
 * Process-wide cache of PlaySource objects keyed by a video's type, id and index. getPlayer builds
 * the text key, then returns the cached source or creates and stores one for the two known types.
 * isActive and release both go through getPlayer, so calling either can create and cache a source
 * as a side effect.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import java.util.HashMap;
import java.util.Map;

public class MainVideoManager {
    private static volatile MainVideoManager instance;

    private Map<String, PlaySource> players = new HashMap<>();

    private MainVideoManager() {
    }

    public static MainVideoManager getInstance() {
        if (instance == null) {
            synchronized (MainVideoManager.class) {
                if (instance == null) {
                    instance = new MainVideoManager();
                }
            }
        }
        return instance;
    }

    public final boolean isActive(VideoKey videoKey){
        PlaySource play = getPlayer(videoKey);
        return play != null && play.isLiveConcert();
    }

    public final PlaySource getPlayer(VideoKey videoKey){
        // Key is type, id and index joined as text with separators, e.g. "mv", "12", 0 gives "mv|12|0".
        String key = videoKey == null ? null : (videoKey.type + "|" + videoKey.id + "|" + String.valueOf(videoKey.index));
        PlaySource play = players.get(key);
        // 未缓存时按类型创建并缓存
        if (play == null) {
            // Only "mv" and "concert" produce a source; any other type returns null and caches
            // nothing, so the lookup repeats on every call.
            switch (videoKey.type) {
                case "mv":
                    play = new MvVideoSource();
                    players.put(key, play);
                    break;
                case "concert":
                    play = new MainVideoPresenter();
                    players.put(key, play);
                    break;
            }
        }
        return play;
    }

    /**
     * Reports playback on the source but leaves it in the map, so a later getPlayer with the same
     * key returns the same instance.
     */
    public final void release(VideoKey videoKey){
        PlaySource play = getPlayer(videoKey);
        if (play != null){
            play.reportPlay();
        }
    }
}
