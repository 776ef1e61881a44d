/*
 * Receives the error, info, seek, completion and buffering events that both PlayerControl
 * implementations forward.
 */
package com.iflytek.challenge.player;

public interface PlayerEventListener {
    public boolean onError(int what, int extra);

    public boolean onInfo(PlayerControl mp, int what, int extra);

    public void onSeekComplete();

    public void onCompletion();

    public void onBufferingUpdate(int percent);
}
