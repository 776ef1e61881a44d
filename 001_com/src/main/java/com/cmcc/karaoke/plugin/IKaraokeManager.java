package com.cmcc.karaoke.plugin;

/**
 * Connects the plugin to its karaoke device and disconnects it again. Named by the plugin's
 * "IKaraokeManager" meta-data.
 */
public interface IKaraokeManager {
    void start();

    void stop();
}
