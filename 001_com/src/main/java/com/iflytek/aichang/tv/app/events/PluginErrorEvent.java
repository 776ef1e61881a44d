/*
 * Carries the SongEntity involved in a plugin error, set at construction.
 */
package com.iflytek.aichang.tv.app.events;

import com.iflytek.aichang.tv.model.SongEntity;

public class PluginErrorEvent {
    public SongEntity song;

    public PluginErrorEvent(SongEntity song) {
        this.song = song;
    }
}
