/*
 * Stand-in for the set-top vendor's MediaPlayer extension com.cmcc.media.MediaPlayerEx (outside
 * firmware API, not served): a player that implements it can switch the output channel without
 * reselecting a track. No player in this build implements it.
 */
package com.cmcc.media;

public interface MediaPlayerEx {
    enum CHANNEL {
        LEFT, RIGHT, CENTER
    }

    boolean canSelectTrackImmediately();

    void switchChannel(CHANNEL channel);
}
