/*
 * Carries the SongEntity involved in a plugin error followed by a replay.
 */
package com.iflytek.aichang.tv.app.events;

import com.iflytek.aichang.tv.model.SongEntity;

public class PluginErrorAndReplayEvent {
    public SongEntity song;

    public PluginErrorAndReplayEvent(SongEntity song) {
        this.song = song;
    }
}
